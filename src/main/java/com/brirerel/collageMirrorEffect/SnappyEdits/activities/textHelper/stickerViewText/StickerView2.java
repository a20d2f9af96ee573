package com.brirerel.collageMirrorEffect.SnappyEdits.activities.textHelper.stickerViewText;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.brirerel.collageMirrorEffect.SnappyEdits.activities.SnappyEditingActivity;
import com.brirerel.mirror.photo.mirrorpic.editor.R;

/**
 * Frame holding the main view, a border and four corner handles. Dragging the frame or a handle
 * moves it, and dragging a handle also rotates it.
 */
public abstract class StickerView2 extends FrameLayout implements View.OnClickListener, View.OnTouchListener {
    private static final int BUTTON_SIZE_DP = 10;
    private static final int SELF_SIZE_DP = 100;
    public static final String TAG = "com.stickerViewText";
    private double centerX;
    private double centerY;
    private BorderView iv_border;
    private int motionaction;
    /**
     * One listener is shared by the frame and all four handles, and the view tags tell them apart.
     * Action codes 0, 1 and 2 are DOWN, UP and MOVE.
     */
    private View.OnTouchListener mTouchListener = new View.OnTouchListener() {
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Only handle touches (tag "iv_scale") reach this block. The frame itself is tagged
            // "DraggableViewGroup" and skips it.
            if (!view.getTag().equals("DraggableViewGroup") && view.getTag().equals("iv_scale")) {
                switch (motionEvent.getAction()) {
                    case 0:
                        Log.v("com.stickerViewText", "iv_scale action down");
                        StickerView2.this.this_orgX = StickerView2.this.getX();
                        StickerView2.this.this_orgY = StickerView2.this.getY();
                        StickerView2.this.scale_orgWidth = (double) StickerView2.this.getLayoutParams().width;
                        StickerView2.this.scale_orgHeight = (double) StickerView2.this.getLayoutParams().height;
                        StickerView2.this.rotate_orgX = motionEvent.getRawX();
                        StickerView2.this.rotate_orgY = motionEvent.getRawY();
                        StickerView2.this.centerX = ((View) StickerView2.this.getParent()).getX() + StickerView2.this.getX() + ((float) StickerView2.this.getWidth()) / 2.0f;
                        int identifier = StickerView2.this.getResources().getIdentifier("status_bar_height", "dimen", "android");
                        // Adds the status bar height when that system resource exists, otherwise
                        // 0.
                        StickerView2.this.centerY = ((double) (identifier > 0 ? StickerView2.this.getResources().getDimensionPixelSize(identifier) : 0)) + (((View) StickerView2.this.getParent()).getY() + StickerView2.this.getY()) + ((float) StickerView2.this.getHeight()) / 2.0f;
                        break;
                    case 1:
                        Log.v("com.stickerViewText", "iv_scale action up");
                        break;
                    case 2:
                        Log.v("com.stickerViewText", "iv_scale action move");
                        StickerView2.this.rotate_newX = motionEvent.getRawX();
                        StickerView2.this.rotate_newY = motionEvent.getRawY();
                        StickerView2.convertDpToPixel(100.0f, StickerView2.this.getContext());
                        // Absolute angle of the finger around the stored center, from -180 to 180
                        // degrees. For example, a finger straight below the center gives 90. The
                        // rotation is set outright, not added to the current one.
                        double degrees = Math.atan2(((double) motionEvent.getRawY()) - StickerView2.this.centerY, ((double) motionEvent.getRawX()) - StickerView2.this.centerX) * 180.0 / Math.PI;
                        Log.v("com.stickerViewText", "log angle: " + degrees);
                        StickerView2.this.setRotation((float) degrees);
                        Log.v("com.stickerViewText", "getRotation(): " + StickerView2.this.getRotation());
                        StickerView2.this.onRotate();
                        StickerView2.this.rotate_orgX = StickerView2.this.rotate_newX;
                        StickerView2.this.rotate_orgY = StickerView2.this.rotate_newY;
                        StickerView2.this.postInvalidate();
                        StickerView2.this.requestLayout();
                        break;
                }
            }
            // Runs for handle touches too, so dragging a handle also shifts the whole sticker by
            // the finger's movement.
            SnappyEditingActivity.touchedViewId = view.getId();
            switch (motionEvent.getAction()) {
                case 0:
                    // Controls hide while a finger is down and reappear on up.
                    StickerView2.this.setControlItemsHidden(true);
                    // No null check here, so the OnTouchSticker passed to the constructor must not
                    // be null.
                    StickerView2.this.stickerListener.onTouchedSticker();
                    StickerView2.this.move_orgX = motionEvent.getRawX();
                    StickerView2.this.move_orgY = motionEvent.getRawY();
                    break;
                case 1:
                    StickerView2.this.setControlItemsHidden(false);
                    break;
                case 2:
                    // Applies only the raw movement since the last event, then resets the origin.
                    // For example, raw X going from 100 to 120 shifts the sticker 20 px.
                    float deltaY = motionEvent.getRawY() - StickerView2.this.move_orgY;
                    StickerView2.this.setX((motionEvent.getRawX() - StickerView2.this.move_orgX) + StickerView2.this.getX());
                    StickerView2.this.setY(StickerView2.this.getY() + deltaY);
                    StickerView2.this.move_orgX = motionEvent.getRawX();
                    StickerView2.this.move_orgY = motionEvent.getRawY();
                    break;
            }
            return true;
        }
    };
    /**
     * -1 means no gesture has recorded a position yet.
     */
    private float move_orgX = -1.0f;
    private float move_orgY = -1.0f;
    private ImageView scaleHandle1;
    private ImageView scaleHandle2;
    private ImageView scaleHandle3;
    private ImageView scaleHandle4;
    private float rotate_newX = -1.0f;
    private float rotate_newY = -1.0f;
    private float rotate_orgX = -1.0f;
    private float rotate_orgY = -1.0f;
    private double scale_orgHeight = -1.0d;
    private double scale_orgWidth = -1.0d;
    private float this_orgX = -1.0f;
    private float this_orgY = -1.0f;
    OnTouchSticker stickerListener;

    public interface OnTouchSticker {
        void onTouchedSticker();
    }

    protected abstract View getMainView();

    public boolean onTouch(View view, MotionEvent motionEvent) {
        return false;
    }

    /**
     * init runs before stickerListener is assigned and calls getMainView, so subclasses cannot
     * rely on their own field initializers at that point.
     */
    public StickerView2(Context context, OnTouchSticker onTouchSticker) {
        super(context);
        init(context);
        this.stickerListener = onTouchSticker;
    }

    /**
     * Scales by densityDpi/160 and truncates. For example, 10 dp at 480 dpi gives 30 px.
     */
    private static int convertDpToPixel(float f, Context context) {
        return (int) ((((float) context.getResources().getDisplayMetrics().densityDpi) / 160.0f) * f);
    }

    /**
     * Euclidean distance between (d, d2) and (d3, d4).
     */
    private double getLength(double d, double d2, double d3, double d4) {
        return Math.sqrt(Math.pow(d4 - d2, 2.0d) + Math.pow(d3 - d, 2.0d));
    }

    /**
     * Converts an absolute position to one relative to the parent's top-left by subtracting the
     * parent's X and Y.
     */
    private float[] getRelativePos(float f, float f2) {
        Log.v("ken", "getRelativePos getX:" + ((View) getParent()).getX());
        Log.v("ken", "getRelativePos getY:" + ((View) getParent()).getY());
        float[] fArr = {f - ((View) getParent()).getX(), f2 - ((View) getParent()).getY()};
        Log.v(TAG, "getRelativePos absY:" + f2);
        Log.v(TAG, "getRelativePos relativeY:" + fArr[1]);
        return fArr;
    }

    private void init(Context context) {
        this.iv_border = new BorderView(this, context);
        this.scaleHandle1 = new ImageView(context);
        this.scaleHandle2 = new ImageView(context);
        this.scaleHandle3 = new ImageView(context);
        this.scaleHandle4 = new ImageView(context);
        this.scaleHandle1.setImageResource(R.drawable.rotate4);
        this.scaleHandle2.setImageResource(R.drawable.rotate2);
        this.scaleHandle3.setImageResource(R.drawable.rotate3);
        this.scaleHandle4.setImageResource(R.drawable.rotate1);
        setTag("DraggableViewGroup");
        this.iv_border.setTag("iv_border");
        this.scaleHandle1.setTag("iv_scale");
        this.scaleHandle2.setTag("iv_scale");
        this.scaleHandle3.setTag("iv_scale");
        this.scaleHandle4.setTag("iv_scale");
        // Half the button size, used as the border's margin. At 480 dpi that is 30 / 2 = 15 px.
        int convertDpToPixel = convertDpToPixel(10.0f, getContext()) / 2;
        // The sticker starts at 100 x 70 dp, centered (gravity 17 is CENTER).
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(convertDpToPixel(100.0f, getContext()), convertDpToPixel(70.0f, getContext()));
        layoutParams.gravity = 17;
        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT.
        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(-1, -1);
        layoutParams2.gravity = 17;
        FrameLayout.LayoutParams layoutParams3 = new FrameLayout.LayoutParams(-2, -2);
        layoutParams3.gravity = 17;
        layoutParams3.setMargins(convertDpToPixel, convertDpToPixel, convertDpToPixel, convertDpToPixel);
        FrameLayout.LayoutParams layoutParams4 = new FrameLayout.LayoutParams(-2, -2);
        // 85 is BOTTOM|RIGHT, 53 is TOP|RIGHT and 51 is TOP|LEFT.
        layoutParams4.gravity = 85;
        FrameLayout.LayoutParams layoutParams5 = new FrameLayout.LayoutParams(-2, -2);
        layoutParams5.gravity = 53;
        FrameLayout.LayoutParams layoutParams6 = new FrameLayout.LayoutParams(-2, -2);
        layoutParams6.gravity = 51;
        FrameLayout.LayoutParams layoutParams7 = new FrameLayout.LayoutParams(-2, -2);
        layoutParams7.gravity = 83;
        setLayoutParams(layoutParams);
        // Add order sets the stacking: main view at the bottom, border above it, handles on top,
        // so handles get touches before the main view.
        addView(getMainView(), layoutParams2);
        addView(this.iv_border, layoutParams3);
        addView(this.scaleHandle1, layoutParams4);
        addView(this.scaleHandle2, layoutParams5);
        addView(this.scaleHandle3, layoutParams6);
        addView(this.scaleHandle4, layoutParams7);
        setOnTouchListener(this.mTouchListener);
        setOnClickListener(this);
        this.scaleHandle1.setOnTouchListener(this.mTouchListener);
        this.scaleHandle2.setOnTouchListener(this.mTouchListener);
        this.scaleHandle3.setOnTouchListener(this.mTouchListener);
        this.scaleHandle4.setOnTouchListener(this.mTouchListener);
    }

    public void onClick(View view) {
        setControlItemsHidden(false);
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    protected void onRotate() {
    }

    /**
     * INVISIBLE rather than GONE keeps the controls' layout space, so hiding them does not resize
     * or shift the main view.
     */
    public void setControlItemsHidden(boolean z) {
        if (z) {
            this.iv_border.setVisibility(View.INVISIBLE);
            this.scaleHandle1.setVisibility(View.INVISIBLE);
            this.scaleHandle2.setVisibility(View.INVISIBLE);
            this.scaleHandle3.setVisibility(View.INVISIBLE);
            this.scaleHandle4.setVisibility(View.INVISIBLE);
            return;
        }
        this.iv_border.setVisibility(View.VISIBLE);
        this.scaleHandle1.setVisibility(View.VISIBLE);
        this.scaleHandle2.setVisibility(View.VISIBLE);
        this.scaleHandle3.setVisibility(View.VISIBLE);
        this.scaleHandle4.setVisibility(View.VISIBLE);
    }

    private class BorderView extends View {
        public BorderView(StickerView2 stickerView2, Context context) {
            super(context);
        }

        public BorderView(StickerView2 stickerView2, Context context, AttributeSet attributeSet) {
            super(context, attributeSet);
        }

        public BorderView(StickerView2 stickerView2, Context context, AttributeSet attributeSet, int i) {
            super(context, attributeSet, i);
        }

        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
            Log.v(StickerView2.TAG, "params.leftMargin: " + layoutParams.leftMargin);
            Rect rect = new Rect();
            rect.left = getLeft() - layoutParams.leftMargin;
            rect.top = getTop() - layoutParams.topMargin;
            rect.right = getRight() - layoutParams.rightMargin;
            rect.bottom = getBottom() - layoutParams.bottomMargin;
            Paint paint = new Paint();
            paint.setStrokeWidth(7.0f);
            paint.setColor(getResources().getColor(R.color.white_trans));
            paint.setStyle(Paint.Style.STROKE);
        }
    }
}
