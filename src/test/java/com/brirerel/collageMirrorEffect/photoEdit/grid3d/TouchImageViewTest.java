/*
 * Robolectric tests for TouchImageView that build sized panels, drive them with synthetic drag and
 * pinch touch sequences, then check the resulting image matrix. One test checks that a partner
 * panel copies a source's zoom and pan, mirrored to suit each layout position. The other checks
 * that gestures zoom and pan but keep the photo covering the panel, and that they notify the move
 * listener.
 */
package com.brirerel.collageMirrorEffect.photoEdit.grid3d;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TouchImageViewTest {

    /**
     * Measure and layout give the view a real 100x80 size, which drag, pinch and assertMirrored
     * read. Covering 100x80 with a 40x30 bitmap takes scale max(2.5, 2.667) = 2.667, giving
     * 106.7x80 with left edge (100 - 106.7) / 2 = -3.33.
     */
    private static TouchImageView panel() {
        TouchImageView view = new TouchImageView(RuntimeEnvironment.getApplication());
        view.setImageBitmap(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(80, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 100, 80);
        return view;
    }

    /** Two photo points: what from shows at (x, y), to shows at (width - x, y) for a flip in x (same for y). */
    public static void assertMirrored(TouchImageView from, TouchImageView to, boolean flipX, boolean flipY) {
        Drawable d = to.getDrawable();
        float w = d.getIntrinsicWidth(), h = d.getIntrinsicHeight();
        // Two off-centre points in photo coordinates, so a missing or wrong flip moves them and
        // fails the check.
        float[] p = {0.3f * w, 0.6f * h, 0.9f * w, 0.1f * h};
        float[] q = new float[4];
        for (int i = 0; i < 4; i += 2) {
            // A flip in photo space: for example, x = 0.3w becomes 0.7w.
            q[i] = flipX ? w - p[i] : p[i];
            q[i + 1] = flipY ? h - p[i + 1] : p[i + 1];
        }
        from.getImageMatrix().mapPoints(p);
        to.getImageMatrix().mapPoints(q);
        for (int i = 0; i < 4; i += 2) {
            // The partner's point must land at the source's point reflected across the view. For
            // example, 30 in a 100-wide view becomes 70, within 0.01 px.
            assertEquals(flipX ? to.getWidth() - p[i] : p[i], q[i], 0.01f);
            assertEquals(flipY ? to.getHeight() - p[i + 1] : p[i + 1], q[i + 1], 0.01f);
        }
    }

    /**
     * The touch starts at the view centre, and a single move carries the whole offset before
     * release.
     */
    public static void drag(View view, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    /** Two fingers moving apart (toSpan > fromSpan) or together, about the view's centre. */
    public static void pinch(View view, float fromSpan, float toSpan) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(fingers(t, t, MotionEvent.ACTION_DOWN, view, fromSpan, 1));
        // Pointer index 1 in the action bits marks the second finger going down.
        view.dispatchTouchEvent(fingers(t, t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), view, fromSpan, 2));
        for (int i = 1; i <= 5; i++) {
            // Five moves change the span linearly: for 200 to 400 they give 240, 280, 320, 360 and
            // 400.
            view.dispatchTouchEvent(fingers(t, t + 10 * i, MotionEvent.ACTION_MOVE, view, fromSpan + (toSpan - fromSpan) * i / 5, 2));
        }
        view.dispatchTouchEvent(fingers(t, t + 60, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), view, toSpan, 2));
        view.dispatchTouchEvent(fingers(t, t + 70, MotionEvent.ACTION_UP, view, toSpan, 1));
    }

    /**
     * Pointer 0 sits half the span left of centre and pointer 1 half the span right. Their
     * distance equals span, and their midpoint stays at the view centre. With count 1, only the
     * left finger exists.
     */
    private static MotionEvent fingers(long down, long time, int action, View view, float span, int count) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = view.getWidth() / 2f + (i == 0 ? -span : span) / 2;
            coords[i].y = view.getHeight() / 2f;
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // After the coordinates come metaState 0, buttonState 0, x and y precision 1, deviceId 0,
        // edgeFlags 0, source 0 and flags 0.
        return MotionEvent.obtain(down, time, action, count, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void partnersCopyZoomAndPanMirroredAsTheirPhotosWereFlipped() {
        // Zooming and panning the source first gives it a matrix that is not symmetric. A centred
        // default image looks the same mirrored, so the flip checks would prove little.
        TouchImageView source = panel(), partner = panel();
        pinch(source, 200, 400);
        drag(source, 20, -15);
        partner.setImagePosition(source, 1);        // second half flipped left to right
        assertMirrored(source, partner, true, false);
        partner.setImagePosition(source, 3);        // top to bottom
        assertMirrored(source, partner, false, true);
        partner.setImagePosition(source, 11);       // turned half way round
        assertMirrored(source, partner, true, true);
        partner.setImagePosition(source, 9);        // the same photo twice
        assertMirrored(source, partner, false, false);
        // position 6: panels 3..6 hold the photo flipped H, -, H+V, V
        partner.setFourPanelImagePosition(source, 6, 4, 6);
        assertMirrored(source, partner, false, true);
        partner.setFourPanelImagePosition(source, 6, 3, 4);
        assertMirrored(source, partner, true, false);
        // 3D shapes: odd and even shapes are mirror images, same parity the same
        partner.setShapeImagePosition(source);
        assertMirrored(source, partner, true, false);
        partner.setFourShapeImagePosition(source, 1, 3);
        assertMirrored(source, partner, false, false);
        partner.setFourShapeImagePosition(source, 2, 3);
        assertMirrored(source, partner, true, false);
    }

    @Test
    public void gesturesZoomAndPanButKeepThePhotoFillingThePanel() {
        TouchImageView view = panel();
        // A one-element array lets the anonymous listener increment a captured counter.
        final int[] moves = {0};
        view.setOnTouchImageViewListener(new TouchImageView.OnTouchImageViewListener() {
            @Override
            public void onMove() {
                moves[0]++;
            }
        });
        RectF photo = new RectF(0, 0, 40, 30);
        view.getImageMatrix().mapRect(photo);
        assertEquals(-10 / 3f, photo.left, 0.01f);  // centre-cropped: 80 high, 106.7 wide
        assertEquals(80, photo.height(), 0.01f);

        // Zooming out from the initial fit must leave the width unchanged, so the fit is the
        // minimum zoom.
        pinch(view, 400, 200);                       // zooming out stops at filling the panel
        RectF out = new RectF(0, 0, 40, 30);
        view.getImageMatrix().mapRect(out);
        assertEquals(photo.width(), out.width(), 0.01f);

        pinch(view, 200, 400);                       // zooming in
        // A drag far past the edge must be clamped so the photo's left and top edges sit exactly
        // at the panel's edges.
        drag(view, 1000, 1000);                      // a long drag stops at the photo's edge
        RectF in = new RectF(0, 0, 40, 30);
        view.getImageMatrix().mapRect(in);
        assertTrue(in.width() > 1.5f * photo.width());
        assertEquals(0, in.left, 0.01f);
        assertEquals(0, in.top, 0.01f);
        // The count spans both pinches and the drag, each delivering several move events.
        assertTrue(moves[0] > 2);
    }
}
