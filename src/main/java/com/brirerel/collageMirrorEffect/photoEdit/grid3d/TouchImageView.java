package com.brirerel.collageMirrorEffect.photoEdit.grid3d;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView the user zooms (pinch) and pans (drag). The photo always fills the view: it starts
 * centre-cropped, cannot be zoomed out below that, nor panned so that a gap shows.
 * <p>
 * The mirror editor keeps mirrored panels in step: when one panel moves it calls the listener,
 * and the other panels copy its zoom and pan with the set*Position methods, mirrored the way
 * their photos were flipped, so the panels stay mirror images of each other.
 */
public class TouchImageView extends ImageView {

    public interface OnTouchImageViewListener {
        void onMove();
    }

    private static final int NONE = 0, DRAG = 1, ZOOM = 2;
    private static final float MAX_ZOOM = 5f;
    // the flips MirrorActivity.flip gives a panel's photo, as bits
    private static final int FLIP_H = 1, FLIP_V = 2;

    private Matrix matrix;
    private int mode = NONE;
    private final PointF last = new PointF();
    private ScaleGestureDetector scaleDetector;
    private OnTouchImageViewListener touchImageViewListener;

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        matrix = new Matrix();
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        setScaleType(ScaleType.MATRIX);
        fitImage();
    }

    public void setOnTouchImageViewListener(OnTouchImageViewListener listener) {
        this.touchImageViewListener = listener;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImage();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    /**
     * Two panels (imageView1, imageView2): positions 1 and 2 flip the second photo left to right,
     * 3 and 4 top to bottom, 11 and 12 both ways; 9 and 10 show the same photo twice.
     */
    public void setImagePosition(TouchImageView view, int pos) {
        int flip = 0;
        if (pos == 1 || pos == 2) {
            flip = FLIP_H;
        } else if (pos == 3 || pos == 4) {
            flip = FLIP_V;
        } else if (pos == 11 || pos == 12) {
            flip = FLIP_H | FLIP_V;
        }
        copyPosition(view, flip);
    }

    /**
     * Four panels numbered 3 to 6 (ivMyCreation, imageView4, imageView5, imageView6): view is
     * panel from, this is panel to, and pos the mirror position that flipped their photos.
     */
    public void setFourPanelImagePosition(TouchImageView view, int pos, int from, int to) {
        int[] flips = panelFlips(pos);
        copyPosition(view, flips[from - 3] ^ flips[to - 3]);
    }

    /**
     * The flips changeImageMirror gives the four panels for each four-panel position.
     */
    private static int[] panelFlips(int pos) {
        switch (pos) {
            case 5:
                return new int[]{0, FLIP_H, FLIP_V, FLIP_H | FLIP_V};
            case 6:
                return new int[]{FLIP_H, 0, FLIP_H | FLIP_V, FLIP_V};
            case 7:
                return new int[]{FLIP_V, FLIP_H | FLIP_V, 0, FLIP_H};
            case 8:
                return new int[]{FLIP_H | FLIP_V, FLIP_V, FLIP_H, 0};
            case 13:
                return new int[]{FLIP_H, 0, FLIP_H, 0};
            case 14:
                return new int[]{0, FLIP_H, FLIP_H, 0};
            case 15:
                return new int[]{FLIP_H, 0, 0, FLIP_H};
            case 16:
                return new int[]{0, FLIP_H, 0, FLIP_H};
            default:
                return new int[]{0, 0, 0, 0};
        }
    }

    /**
     * Two 3D shapes: the second always shows the first one's photo flipped left to right.
     */
    public void setShapeImagePosition(TouchImageView view) {
        copyPosition(view, FLIP_H);
    }

    /**
     * Four 3D shapes numbered 1 to 4: odd and even shapes show the photo flipped left to right
     * against each other, shapes of the same parity show it the same way.
     */
    public void setFourShapeImagePosition(TouchImageView view, int from, int to) {
        copyPosition(view, from % 2 == to % 2 ? 0 : FLIP_H);
    }

    /**
     * Takes the zoom and pan of source. A flipped axis is mirrored within this view, so what
     * source shows at x this view shows at width - x.
     */
    private void copyPosition(TouchImageView source, int flip) {
        Drawable drawable = getDrawable();
        if (drawable == null || source.getDrawable() == null) {
            return;
        }
        float[] values = new float[9];
        source.matrix.getValues(values);
        float scale = values[Matrix.MSCALE_X];
        float transX = values[Matrix.MTRANS_X];
        float transY = values[Matrix.MTRANS_Y];
        if ((flip & FLIP_H) != 0) {
            transX = getWidth() - scale * drawable.getIntrinsicWidth() - transX;
        }
        if ((flip & FLIP_V) != 0) {
            transY = getHeight() - scale * drawable.getIntrinsicHeight() - transY;
        }
        matrix.setScale(scale, scale);
        matrix.postTranslate(transX, transY);
        setImageMatrix(matrix);
    }

    /**
     * Centre-crops the photo: the smallest zoom at which it fills the view.
     */
    private void fitImage() {
        Drawable drawable = getDrawable();
        if (matrix == null || drawable == null || getWidth() == 0 || getHeight() == 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        float scale = fillScale();
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - scale * drawable.getIntrinsicWidth()) / 2f,
                (getHeight() - scale * drawable.getIntrinsicHeight()) / 2f);
        setImageMatrix(matrix);
    }

    private float fillScale() {
        Drawable drawable = getDrawable();
        return Math.max((float) getWidth() / drawable.getIntrinsicWidth(),
                (float) getHeight() / drawable.getIntrinsicHeight());
    }

    private float currentScale() {
        float[] values = new float[9];
        matrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /**
     * Pans back so the photo covers the view.
     */
    private void fixTrans() {
        Drawable drawable = getDrawable();
        float[] values = new float[9];
        matrix.getValues(values);
        float scale = values[Matrix.MSCALE_X];
        float fixX = fixTrans(values[Matrix.MTRANS_X], getWidth(), scale * drawable.getIntrinsicWidth());
        float fixY = fixTrans(values[Matrix.MTRANS_Y], getHeight(), scale * drawable.getIntrinsicHeight());
        matrix.postTranslate(fixX, fixY);
    }

    private static float fixTrans(float trans, float viewSize, float contentSize) {
        float min = Math.min(0, viewSize - contentSize);
        float max = Math.max(0, viewSize - contentSize);
        if (trans < min) {
            return min - trans;
        }
        if (trans > max) {
            return max - trans;
        }
        return 0;
    }

    private void moved() {
        fixTrans();
        setImageMatrix(matrix);
        if (touchImageViewListener != null) {
            touchImageViewListener.onMove();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null || getWidth() == 0 || getHeight() == 0) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                last.set(event.getX(), event.getY());
                mode = DRAG;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    matrix.postTranslate(event.getX() - last.x, event.getY() - last.y);
                    last.set(event.getX(), event.getY());
                    moved();
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                mode = ZOOM;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                break;
        }
        return true;
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            mode = ZOOM;
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float minScale = fillScale();
            float current = currentScale();
            float target = Math.max(minScale, Math.min(minScale * MAX_ZOOM, current * detector.getScaleFactor()));
            matrix.postScale(target / current, target / current, detector.getFocusX(), detector.getFocusY());
            moved();
            return true;
        }
    }
}
