/*
 * matrix maps bitmap pixels to view coordinates. place sets it once per bitmap, as soon as the
 * view has a size, and touch gestures then post onto it. DRAG translates the bitmap. ROTATE, from
 * the handle, and PINCH, from two fingers, go through scaleAndRotate about the bitmap's centre.
 * corners caches the mapped corners: mapCorners refreshes it before drawing the frame, testing the
 * handles and finding the centre.
 */
package com.brirerel.collageMirrorEffect.SnappyEdits.sticker_text;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.brirerel.mirror.photo.mirrorpic.editor.R;

/**
 * A sticker laid over the whole editing area (the editors add it MATCH_PARENT). Its bitmap is
 * placed by a matrix: a drag on the bitmap moves it, the bottom-right handle (or two fingers)
 * scales and rotates it, and the top-left handle deletes it. Frame and handles are drawn only
 * while in edit, so a saved drawing carries none. A touch off the bitmap is not consumed, so it
 * reaches the sticker below; the touched sticker becomes the one in edit (onEdit) and is reported
 * as the top one (onTop).
 */
public class StickerView extends View {
    /**
     * NONE holds between gestures and after a delete tap, so moves then change nothing.
     */
    private static final int NONE = 0, DRAG = 1, ROTATE = 2, PINCH = 3;

    private Bitmap mBitmap;
    private final Matrix matrix = new Matrix();
    private final float[] corners = new float[8];
    private final Bitmap deleteBitmap;
    private final Bitmap rotateBitmap;
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 28 dp in pixels, e.g. 84 at density 3. It sizes the handles and their hit boxes, and it is
     * the smallest edge a scale may leave.
     */
    private final float handleSize;
    private boolean isInEdit;
    /**
     * placed is false until matrix is set for the current bitmap; touches are ignored until then.
     */
    private boolean placed;
    /** Image stickers start at a third of the area; text keeps its size unless it is too big. */
    private boolean fitThird;
    private int mode = NONE;
    /**
     * Reference values from the last event; each move applies only the change since then and
     * stores the new values.
     */
    private float lastX, lastY, lastDistance, lastAngle;
    private OperationListener operationListener;

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView stickerView);

        void onTop(StickerView stickerView);
    }

    public StickerView(Context context) {
        super(context);
        handleSize = 28 * getResources().getDisplayMetrics().density;
        deleteBitmap = handle(R.drawable.ic_sticker_delete);
        rotateBitmap = handle(R.drawable.ic_sticker_rotate);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    private Bitmap handle(int resId) {
        Bitmap b = BitmapFactory.decodeResource(getResources(), resId);
        // The handle is scaled to a handleSize square, cast to int, to match the hit boxes in
        // onHandle.
        return Bitmap.createScaledBitmap(b, (int) handleSize, (int) handleSize, true);
    }

    public void setImageResource(int resId) {
        fitThird = true;
        setBitmap(BitmapFactory.decodeResource(getResources(), resId));
    }

    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        // Clearing placed makes a new bitmap recentre, discarding earlier moves. If the view has
        // no size yet, place waits for onSizeChanged.
        placed = false;
        place();
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        isInEdit = inEdit;
        // Only one sticker of the area shows its frame and handles.
        if (inEdit && getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) getParent();
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                if (child != this && child instanceof StickerView && ((StickerView) child).isInEdit) {
                    ((StickerView) child).setInEdit(false);
                }
            }
        }
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Once placed, place returns at once, so later resizes keep the user's placement.
        place();
    }

    /** Centres the bitmap once the view has a size. */
    private void place() {
        if (placed || mBitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float w = getWidth(), h = getHeight(), bw = mBitmap.getWidth(), bh = mBitmap.getHeight();
        // Image example: in a 900×1200 view, min 900 / 3 = 300 over a 600×300 bitmap gives 0.5, so
        // 300×150. Text example: min(1, 0.9·900/600 = 1.35, 0.9·1200/300 = 3.6) = 1, so text is
        // only shrunk, never enlarged.
        float scale = fitThird ? Math.min(w, h) / 3f / Math.max(bw, bh) : Math.min(1f, Math.min(0.9f * w / bw, 0.9f * h / bh));
        matrix.reset();
        matrix.postScale(scale, scale);
        // The translation is taken on the scaled size, so the bitmap's centre lands on the view's
        // centre.
        matrix.postTranslate((w - bw * scale) / 2f, (h - bh * scale) / 2f);
        placed = true;
    }

    /** Corners of the placed bitmap: top-left, top-right, bottom-right, bottom-left. */
    private void mapCorners() {
        float bw = mBitmap.getWidth(), bh = mBitmap.getHeight();
        float[] src = {0, 0, bw, 0, bw, bh, 0, bh};
        matrix.mapPoints(corners, src);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap == null) {
            return;
        }
        canvas.drawBitmap(mBitmap, matrix, bitmapPaint);
        if (isInEdit) {
            mapCorners();
            // Each corner joins the next; the % 8 wraps the last edge back to the top-left and
            // closes the frame.
            for (int i = 0; i < 8; i += 2) {
                canvas.drawLine(corners[i], corners[i + 1], corners[(i + 2) % 8], corners[(i + 3) % 8], framePaint);
            }
            // Each handle is centred on its corner: delete on the top-left (corners 0 and 1),
            // rotate on the bottom-right (4 and 5).
            canvas.drawBitmap(deleteBitmap, corners[0] - handleSize / 2, corners[1] - handleSize / 2, null);
            canvas.drawBitmap(rotateBitmap, corners[4] - handleSize / 2, corners[5] - handleSize / 2, null);
        }
    }

    private boolean onHandle(float x, float y, int corner) {
        // The hit box is a handleSize square around corner index corner (x) and corner + 1 (y),
        // taken from the last mapCorners.
        return Math.abs(x - corners[corner]) <= handleSize / 2 && Math.abs(y - corners[corner + 1]) <= handleSize / 2;
    }

    private boolean onBitmap(float x, float y) {
        Matrix inverse = new Matrix();
        float[] p = {x, y};
        // The touch is mapped back into bitmap pixels, so a rotated or scaled bitmap is hit
        // exactly. A matrix that cannot be inverted counts as a miss.
        if (!matrix.invert(inverse)) {
            return false;
        }
        inverse.mapPoints(p);
        return p[0] >= 0 && p[1] >= 0 && p[0] <= mBitmap.getWidth() && p[1] <= mBitmap.getHeight();
    }

    private float[] centre() {
        mapCorners();
        // The midpoint of the top-left to bottom-right diagonal is the centre, because the matrix
        // keeps the mapped bitmap a parallelogram.
        return new float[]{(corners[0] + corners[4]) / 2f, (corners[1] + corners[5]) / 2f};
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Before placement no touch is consumed.
        if (mBitmap == null || !placed) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // corners is refreshed first because moves since the last draw may have changed
                // matrix.
                mapCorners();
                // Delete is tested before rotate and the bitmap, so a tap where they overlap
                // deletes. Handles work only while in edit, when they are drawn. Without a
                // listener the tap does nothing more.
                if (isInEdit && onHandle(x, y, 0)) {
                    mode = NONE;
                    if (operationListener != null) {
                        operationListener.onDeleteClick();
                    }
                    return true;
                }
                // The rotate handle starts from the finger's distance and angle to the centre.
                if (isInEdit && onHandle(x, y, 4)) {
                    mode = ROTATE;
                    float[] c = centre();
                    lastDistance = distance(x - c[0], y - c[1]);
                    lastAngle = angle(x - c[0], y - c[1]);
                } else if (onBitmap(x, y)) {
                    mode = DRAG;
                } else {
                    // Returning false on down means this view gets no more events of the gesture.
                    return false;
                }
                lastX = x;
                lastY = y;
                // A first touch on an idle sticker lets the listener choose the edited one; with
                // no listener the sticker marks itself.
                if (!isInEdit) {
                    if (operationListener != null) {
                        operationListener.onEdit(this);
                    } else {
                        setInEdit(true);
                    }
                }
                if (operationListener != null) {
                    operationListener.onTop(this);
                }
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only a drag turns into a pinch; a second finger during a rotate is ignored.
                if (mode == DRAG && event.getPointerCount() == 2) {
                    mode = PINCH;
                    // Distance and angle are taken of the vector from the first finger to the
                    // second.
                    lastDistance = distance(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
                    lastAngle = angle(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    matrix.postTranslate(x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                } else if (mode == ROTATE) {
                    float[] c = centre();
                    // centre() also refreshes corners, which scaleAndRotate then reads for the
                    // edge lengths.
                    scaleAndRotate(distance(x - c[0], y - c[1]), angle(x - c[0], y - c[1]), c);
                } else if (mode == PINCH && event.getPointerCount() >= 2) {
                    scaleAndRotate(distance(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0)),
                            angle(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0)), centre());
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting any finger ends the gesture; after a pinch, the finger left down does
                // not drag until a new touch starts.
                mode = NONE;
                return true;
        }
        return true;
    }

    /** Scales by the change of distance and turns by the change of angle, about the centre c. */
    private void scaleAndRotate(float distance, float angle, float[] c) {
        // A zero distance is skipped so the ratio never divides by zero or collapses the bitmap.
        if (lastDistance > 0 && distance > 0) {
            float scale = distance / lastDistance;
            // The longer of the top and left edges, from the corners of the latest mapCorners.
            float side = Math.max(distance(corners[2] - corners[0], corners[3] - corners[1]), distance(corners[6] - corners[0], corners[7] - corners[1]));
            // A shrink that would leave the edge under handleSize is refused while the turn still
            // applies: with 84 px handles, an edge of 100 and a factor of 0.8 gives 80, so no
            // scale.
            if (side * scale >= handleSize) {
                matrix.postScale(scale, scale, c[0], c[1]);
            }
        }
        // atan2 jumps at ±180, so going from 179 to -179 posts -358°, which looks the same as the
        // +2° turn.
        matrix.postRotate(angle - lastAngle, c[0], c[1]);
        lastDistance = distance;
        lastAngle = angle;
    }

    private static float distance(float dx, float dy) {
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    private static float angle(float dx, float dy) {
        // atan2 gives -180..180. Screen y grows downward, so positive angles turn clockwise.
        return (float) Math.toDegrees(Math.atan2(dy, dx));
    }
}
