/*
 * Keeps the crop rectangle in bitmap pixels and converts only at the edges. Touches are mapped
 * into bitmap space through the inverted image matrix, and the rectangle is mapped back to view
 * space for hit tests and drawing. ACTION_DOWN picks a mode and records the start point and start
 * rectangle; each ACTION_MOVE rebuilds the rectangle from that start plus the total offset,
 * clamped by drag. setImageBitmap must come first: touches and drawing do nothing without a
 * bitmap, and getCroppedBitmap needs one.
 */
package com.brirerel.collageMirrorEffect.collagebland.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Shows a photo (fit centre) with a crop rectangle over it: dragging inside the rectangle moves
 * it, dragging a corner resizes it. The rectangle starts as the whole photo.
 */
public class CropImageView extends ImageView {

    /**
     * Which part of the rectangle the current gesture holds; NONE between gestures and after a
     * refused touch.
     */
    private static final int NONE = 0, MOVE = 1, TOP_LEFT = 2, TOP_RIGHT = 3, BOTTOM_LEFT = 4, BOTTOM_RIGHT = 5;

    private Bitmap bitmap;
    // the crop rectangle in bitmap pixels
    private final RectF crop = new RectF();
    /**
     * The rectangle and touch point at ACTION_DOWN, both in bitmap pixels. Every move is measured
     * from them rather than from the previous event, so each move sets the rectangle from the
     * gesture's start.
     */
    private final RectF downCrop = new RectF();
    private final float[] downPoint = new float[2];
    private int mode = NONE;
    private final float touchRadius;
    private final Paint shadePaint = new Paint();
    private final Paint borderPaint = new Paint();

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        // 24 dp is half the side of the square around each corner that grabs it, for example 72 px
        // on a density-3 screen.
        touchRadius = 24 * getResources().getDisplayMetrics().density;
        // Translucent black for the area outside the rectangle.
        shadePaint.setColor(0x99000000);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        bitmap = bm;
        if (bm != null) {
            // A new photo resets the rectangle to the full bitmap. A null bitmap keeps the old
            // rectangle, but touches and drawing then stop.
            crop.set(0, 0, bm.getWidth(), bm.getHeight());
        }
        invalidate();
    }

    /** The part of the photo inside the crop rectangle. */
    public Bitmap getCroppedBitmap() {
        // Example: a crop from 10.4 to 110.6 gives left 10 and width round(110.6) - 10 = 101. The
        // max(1, ...) keeps width and height at least 1, because createBitmap rejects a size of
        // zero.
        int left = Math.round(crop.left);
        int top = Math.round(crop.top);
        int width = Math.max(1, Math.round(crop.right) - left);
        int height = Math.max(1, Math.round(crop.bottom) - top);
        return Bitmap.createBitmap(bitmap, left, top, width, height);
    }

    /** The crop rectangle (or a bitmap point) in view coordinates. */
    private RectF onScreen(RectF rect) {
        RectF r = new RectF(rect);
        // mapRect applies the FIT_CENTER scale and offset; the image matrix does not include
        // padding, so the padding is added afterwards.
        getImageMatrix().mapRect(r);
        r.offset(getPaddingLeft(), getPaddingTop());
        return r;
    }

    /** A view point in bitmap pixels. */
    private float[] toBitmap(float x, float y) {
        Matrix inverse = new Matrix();
        getImageMatrix().invert(inverse);
        // Padding is removed before the inverse matrix is applied, which reverses onScreen's
        // order.
        float[] p = {x - getPaddingLeft(), y - getPaddingTop()};
        inverse.mapPoints(p);
        return p;
    }

    private static boolean near(float x, float y, float px, float py, float radius) {
        // A square test, not a circle: a point up to radius away on each axis counts as near.
        return Math.abs(x - px) <= radius && Math.abs(y - py) <= radius;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                RectF s = onScreen(crop);
                // Corners are tested before the inside, so a touch near a corner resizes rather
                // than moves. A touch outside the rectangle and all handles returns false, so this
                // view takes no part in that gesture.
                if (near(x, y, s.left, s.top, touchRadius)) {
                    mode = TOP_LEFT;
                } else if (near(x, y, s.right, s.top, touchRadius)) {
                    mode = TOP_RIGHT;
                } else if (near(x, y, s.left, s.bottom, touchRadius)) {
                    mode = BOTTOM_LEFT;
                } else if (near(x, y, s.right, s.bottom, touchRadius)) {
                    mode = BOTTOM_RIGHT;
                } else if (s.contains(x, y)) {
                    mode = MOVE;
                } else {
                    return false;
                }
                float[] p = toBitmap(x, y);
                downPoint[0] = p[0];
                downPoint[1] = p[1];
                downCrop.set(crop);
                return true;
            case MotionEvent.ACTION_MOVE:
                // mode stays NONE when DOWN was refused, so later moves change nothing.
                if (mode != NONE) {
                    float[] q = toBitmap(x, y);
                    drag(q[0] - downPoint[0], q[1] - downPoint[1]);
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                return true;
        }
        // Any other action, such as a second pointer, goes to ImageView's own handling.
        return super.onTouchEvent(event);
    }

    private void drag(float dx, float dy) {
        float w = bitmap.getWidth();
        float h = bitmap.getHeight();
        // smallest rectangle: the size of a corner handle on screen, at most the photo
        float min = Math.min(Math.min(w, h), touchRadius / getImageMatrix().mapRadius(1f));
        if (mode == MOVE) {
            // Moving keeps the size and clamps left and top so the rectangle stays inside the
            // photo; for example, width 400 in a 1000-wide photo lets left range from 0 to 600.
            float left = clamp(downCrop.left + dx, 0, w - downCrop.width());
            float top = clamp(downCrop.top + dy, 0, h - downCrop.height());
            crop.set(left, top, left + downCrop.width(), top + downCrop.height());
            return;
        }
        // Each axis moves only the edge of the held corner. That edge is clamped between the photo
        // bound and a point min pixels short of the opposite edge, which stays where it is.
        if (mode == TOP_LEFT || mode == BOTTOM_LEFT) {
            crop.left = clamp(downCrop.left + dx, 0, crop.right - min);
        } else {
            crop.right = clamp(downCrop.right + dx, crop.left + min, w);
        }
        if (mode == TOP_LEFT || mode == TOP_RIGHT) {
            crop.top = clamp(downCrop.top + dy, 0, crop.bottom - min);
        } else {
            crop.bottom = clamp(downCrop.bottom + dy, crop.top + min, h);
        }
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        // Both the full photo and the rectangle are mapped to view coordinates. The top and bottom
        // strips span the photo's full width; the side strips fill only the band between them.
        RectF image = onScreen(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()));
        RectF s = onScreen(crop);
        // shade the photo outside the rectangle
        canvas.drawRect(image.left, image.top, image.right, s.top, shadePaint);
        canvas.drawRect(image.left, s.bottom, image.right, image.bottom, shadePaint);
        canvas.drawRect(image.left, s.top, s.left, s.bottom, shadePaint);
        canvas.drawRect(s.right, s.top, image.right, s.bottom, shadePaint);
        canvas.drawRect(s, borderPaint);
        // Corner marks are squares of side touchRadius/2 centred on each corner, a quarter of the
        // grab square's side.
        float r = touchRadius / 2;
        canvas.drawRect(s.left - r / 2, s.top - r / 2, s.left + r / 2, s.top + r / 2, borderPaint);
        canvas.drawRect(s.right - r / 2, s.top - r / 2, s.right + r / 2, s.top + r / 2, borderPaint);
        canvas.drawRect(s.left - r / 2, s.bottom - r / 2, s.left + r / 2, s.bottom + r / 2, borderPaint);
        canvas.drawRect(s.right - r / 2, s.bottom - r / 2, s.right + r / 2, s.bottom + r / 2, borderPaint);
    }
}
