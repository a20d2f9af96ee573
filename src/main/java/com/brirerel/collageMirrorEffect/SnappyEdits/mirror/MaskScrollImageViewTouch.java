/*
 * The drawn transform is baseMatrix, the centre-crop fit set by resetMatrix, followed by
 * suppMatrix, the user's zoom and pan. Pinch and double tap reach zoomTo, and drags reach panBy.
 * Both post onto suppMatrix, let fitBounds push the image back over the view, then call apply,
 * which joins the two matrices into displayMatrix and sets it on the view. A new drawable or a
 * size change reruns resetMatrix, which drops any zoom and pan.
 */
package com.brirerel.collageMirrorEffect.SnappyEdits.mirror;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView whose image fills the view inside its padding (centre crop) and which the user zooms (pinch, or double
 * tap when enabled) and pans with a finger. The image always covers the view: zoom runs from 1
 * (fill) to MAX_ZOOM, and panning stops at the image's edges.
 */
public class MaskScrollImageViewTouch extends ImageView {
    /**
     * Relative to the fill scale: at 4 the image is four times the size that just covers the view.
     */
    public static final float MAX_ZOOM = 4f;
    /**
     * Length of the double-tap zoom animation in milliseconds.
     */
    private static final long ZOOM_DURATION = 300;

    /**
     * baseMatrix maps the image's intrinsic pixels to fill the view; suppMatrix holds only uniform
     * scales and translations, in view coordinates.
     */
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    /**
     * displayMatrix and values are scratch space rewritten on each use.
     */
    private final Matrix displayMatrix = new Matrix();
    private final float[] values = new float[9];
    private final Easing easing = new Cubic();
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    private boolean doubleTapToZoomEnabled = true;

    public MaskScrollImageViewTouch(Context context) {
        this(context, null);
    }

    public MaskScrollImageViewTouch(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaskScrollImageViewTouch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // ImageView uses the image matrix only under ScaleType.MATRIX, so without this call
        // setImageMatrix would have no visible effect.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The scale compounds with each step: at 1.5, a factor of 1.1 asks for 1.65. The
                // focus is shifted by the padding because the matrix works inside it.
                zoomTo(getScale() * detector.getScaleFactor(), detector.getFocusX() - getPaddingLeft(), detector.getFocusY() - getPaddingTop());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down makes GestureDetector deliver the scrolls and double tap
                // that follow.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX and distanceY are the previous position minus the current one, so
                // negating them moves the image with the finger.
                panBy(-distanceX, -distanceY);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (!doubleTapToZoomEnabled) {
                    return false;
                }
                // Acts as a toggle: any zoom above fill goes back to 1, and fill goes to 2.
                zoomAnimated(getScale() > 1f ? 1f : 2f, e.getX() - getPaddingLeft(), e.getY() - getPaddingTop());
                return true;
            }
        });
        resetMatrix();
    }

    public void setDoubleTapToZoomEnabled(boolean value) {
        doubleTapToZoomEnabled = value;
    }

    /**
     * The current zoom: 1 when the image just fills the view.
     */
    public float getScale() {
        // suppMatrix is never rotated and its scales are uniform, so the x scale alone gives the
        // zoom.
        suppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // ImageView's constructor calls this before our detectors exist.
        if (scaleDetector != null) {
            resetMatrix();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no image there is nothing to zoom or pan, so ImageView's default handling applies.
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        // Scrolls are not fed to the gesture detector while a pinch runs, so two moving fingers do
        // not also pan the image.
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        // All events are consumed so this view keeps receiving the rest of each gesture.
        return true;
    }

    /**
     * Zooms about (focusX, focusY), in pixels from the top left of the area inside the padding;
     * the scale is kept within 1..MAX_ZOOM.
     */
    public void zoomTo(float scale, float focusX, float focusY) {
        // The request is clamped, then turned into a factor on the current zoom: at 3, asking for
        // 6 clamps to 4 and posts a factor of 4/3.
        scale = Math.max(1f, Math.min(MAX_ZOOM, scale));
        float delta = scale / getScale();
        suppMatrix.postScale(delta, delta, focusX, focusY);
        // Scaling about a focus near an edge, or zooming back out, can leave a gap, and fitBounds
        // closes it before drawing.
        fitBounds();
        apply();
    }

    public void panBy(float dx, float dy) {
        suppMatrix.postTranslate(dx, dy);
        fitBounds();
        apply();
    }

    /**
     * Runs on the UI thread through post and repeats every 16 ms. Each run eases from the starting
     * zoom toward the target by elapsed time, capped at ZOOM_DURATION. The run that reaches 300 ms
     * is the last one.
     */
    private void zoomAnimated(final float target, final float focusX, final float focusY) {
        final long start = SystemClock.uptimeMillis();
        final float from = getScale();
        post(new Runnable() {
            @Override
            public void run() {
                long time = Math.min(ZOOM_DURATION, SystemClock.uptimeMillis() - start);
                zoomTo((float) easing.easeOut(time, from, target - from, ZOOM_DURATION), focusX, focusY);
                if (time < ZOOM_DURATION) {
                    postDelayed(this, 16);
                }
            }
        });
    }

    private void resetMatrix() {
        suppMatrix.reset();
        baseMatrix.reset();
        Drawable drawable = getDrawable();
        int viewWidth = contentWidth(), viewHeight = contentHeight();
        // With no image, no size yet, or a drawable without an intrinsic size (ColorDrawable
        // reports -1), baseMatrix stays identity.
        if (drawable != null && viewWidth > 0 && viewHeight > 0
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            float w = drawable.getIntrinsicWidth(), h = drawable.getIntrinsicHeight();
            // The larger ratio covers both sides. Example: a 400×300 view and an 800×400 image
            // give ratios 0.5 and 0.75. Scale 0.75 makes the image 600×300, moved by (400-600)/2 =
            // -100 in x and 0 in y.
            float scale = Math.max(viewWidth / w, viewHeight / h);
            baseMatrix.postScale(scale, scale);
            baseMatrix.postTranslate((viewWidth - w * scale) / 2f, (viewHeight - h * scale) / 2f);
        }
        // Applied even when baseMatrix stays identity, so the previous image's matrix does not
        // linger.
        apply();
    }

    /**
     * Moves the image back so that it covers the view.
     */
    private void fitBounds() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        // The image bounds are mapped through base then supp, giving where the image now lies in
        // the view.
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        displayMatrix.set(baseMatrix);
        displayMatrix.postConcat(suppMatrix);
        displayMatrix.mapRect(rect);
        float dx = 0, dy = 0;
        // baseMatrix already covers the view and the zoom is at least 1, so the image is never
        // smaller than the view. Only one side per axis can show a gap. Example: left edge at 20
        // pulls the image by -20.
        if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < contentWidth()) {
            dx = contentWidth() - rect.right;
        }
        if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < contentHeight()) {
            dy = contentHeight() - rect.bottom;
        }
        // The shift goes into suppMatrix so it lasts for the next gesture.
        suppMatrix.postTranslate(dx, dy);
    }

    // ImageView draws the image matrix inside the padding
    private int contentWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int contentHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    private void apply() {
        // supp is applied after base, so its zoom focus and pan offsets are in view pixels,
        // matching the touch coordinates.
        displayMatrix.set(baseMatrix);
        displayMatrix.postConcat(suppMatrix);
        setImageMatrix(displayMatrix);
    }
}
