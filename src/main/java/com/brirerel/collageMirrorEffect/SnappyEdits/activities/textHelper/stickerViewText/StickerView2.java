/*
 * A framed container that can be dragged and rotated, holding one content view supplied by a
 * subclass, plus a border and four corner handles. init builds the children and registers one
 * shared touch listener on the frame and on each handle. Dragging moves the sticker by the change
 * in raw pointer position, and dragging a handle also sets the rotation to the angle from the
 * sticker's center to the finger. Controls hide while pressed and reappear on release or click,
 * and each press notifies OnTouchSticker and records the touched view's id in
 * SnappyEditingActivity. Subclasses must supply getMainView, which the constructor calls.
 */
package com.brirerel.collageMirrorEffect.SnappyEdits.activities.textHelper.stickerViewText;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.brirerel.collageMirrorEffect.SnappyEdits.activities.SnappyEditingActivity;
import com.brirerel.mirror.photo.mirrorpic.editor.R;

public abstract class StickerView2 extends FrameLayout implements View.OnClickListener, View.OnTouchListener {
    /**
     * Size of the handles in dp; init halves it to get the border margin.
     */
    private static final int BUTTON_SIZE_DP = 10;
    private static final int SELF_SIZE_DP = 100;
    public static final String TAG = "com.stickerViewText";
    /**
     * Sticker center in screen pixels, captured on a handle's ACTION_DOWN and used as the pivot
     * point for the rotation angle during ACTION_MOVE.
     */
    private double centerX;
    private double centerY;
    private BorderView borderView;
    private int motionaction;
    /**
     * One listener is shared by the frame and all four handles, and the view tags tell them apart.
     */
    private View.OnTouchListener mTouchListener = new View.OnTouchListener() {
        // Field initializers run right after super(context) and before init, so this listener
        // already exists when init registers it.
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // The rotation block runs only for the four handles, which init tags "iv_scale"; the
            // frame itself is tagged "DraggableViewGroup" and skips straight to the drag logic
            // below.
            if (!view.getTag().equals("DraggableViewGroup") && view.getTag().equals("iv_scale")) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        Log.v(TAG, "iv_scale action down");
                        StickerView2.this.this_orgX = StickerView2.this.getX();
                        StickerView2.this.this_orgY = StickerView2.this.getY();
                        StickerView2.this.scale_orgWidth = StickerView2.this.getLayoutParams().width;
                        StickerView2.this.scale_orgHeight = StickerView2.this.getLayoutParams().height;
                        StickerView2.this.rotate_orgX = motionEvent.getRawX();
                        StickerView2.this.rotate_orgY = motionEvent.getRawY();
                        // centerX adds the parent's x, this view's x and half its width, so it can
                        // be compared with getRawX.
                        StickerView2.this.centerX = ((View) StickerView2.this.getParent()).getX() + StickerView2.this.getX() + StickerView2.this.getWidth() / 2.0f;
                        // getIdentifier returns 0 when the resource is missing, and then no status
                        // bar height is added.
                        int identifier = StickerView2.this.getResources().getIdentifier("status_bar_height", "dimen", "android");
                        // The status bar height is added so centerY lines up with getRawY, which
                        // counts from the top of the screen. Example: status bar 60, parent y 0,
                        // sticker y 400, height 210 gives centerY = 60 + 400 + 105 = 565.
                        StickerView2.this.centerY = ((double) (identifier > 0 ? StickerView2.this.getResources().getDimensionPixelSize(identifier) : 0)) + (((View) StickerView2.this.getParent()).getY() + StickerView2.this.getY()) + StickerView2.this.getHeight() / 2.0f;
                        break;
                    case MotionEvent.ACTION_UP:
                        Log.v(TAG, "iv_scale action up");
                        break;
                    case MotionEvent.ACTION_MOVE:
                        Log.v(TAG, "iv_scale action move");
                        StickerView2.this.rotate_newX = motionEvent.getRawX();
                        StickerView2.this.rotate_newY = motionEvent.getRawY();
                        // Angle from center to finger in degrees, with y growing downward.
                        // Example: a finger 100 px right of and 100 px below the center gives
                        // atan2(100, 100) = 45 degrees, a clockwise tilt; directly above the
                        // center gives -90.
                        double degrees = Math.atan2(motionEvent.getRawY() - StickerView2.this.centerY, motionEvent.getRawX() - StickerView2.this.centerX) * 180.0 / Math.PI;
                        Log.v(TAG, "log angle: " + degrees);
                        // setRotation turns the view about its pivot, which defaults to the view's
                        // center, so the sticker spins in place.
                        StickerView2.this.setRotation((float) degrees);
                        Log.v(TAG, "getRotation(): " + StickerView2.this.getRotation());
                        // onRotate is a no-op hook here that subclasses may override to react to
                        // each angle change.
                        StickerView2.this.onRotate();
                        StickerView2.this.rotate_orgX = StickerView2.this.rotate_newX;
                        StickerView2.this.rotate_orgY = StickerView2.this.rotate_newY;
                        StickerView2.this.postInvalidate();
                        StickerView2.this.requestLayout();
                        break;
                }
            }
            // Runs for the frame and for the handles alike, so touchedViewId holds whichever of
            // them received this event.
            SnappyEditingActivity.touchedViewId = view.getId();
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Border and handles are hidden for the whole press and shown again on
                    // ACTION_UP.
                    StickerView2.this.setControlItemsHidden(true);
                    // stickerListener is assigned in the constructor after init, and it is
                    // dereferenced on every ACTION_DOWN.
                    StickerView2.this.stickerListener.onTouchedSticker();
                    // Anchor for the drag: each MOVE measures its offset from this raw position.
                    StickerView2.this.move_orgX = motionEvent.getRawX();
                    StickerView2.this.move_orgY = motionEvent.getRawY();
                    break;
                case MotionEvent.ACTION_UP:
                    StickerView2.this.setControlItemsHidden(false);
                    break;
                case MotionEvent.ACTION_MOVE:
                    float deltaY = motionEvent.getRawY() - StickerView2.this.move_orgY;
                    // Moves by the pointer's change since the last event. Example: raw x 200 at
                    // DOWN, 215 now gives a shift of +15, and the anchor then becomes 215, so the
                    // next MOVE measures from there and offsets never add up twice.
                    StickerView2.this.setX((motionEvent.getRawX() - StickerView2.this.move_orgX) + StickerView2.this.getX());
                    StickerView2.this.setY(StickerView2.this.getY() + deltaY);
                    StickerView2.this.move_orgX = motionEvent.getRawX();
                    StickerView2.this.move_orgY = motionEvent.getRawY();
                    break;
            }
            // Returning true claims the gesture, so later MOVE and UP events for this pointer come
            // back to this listener.
            return true;
        }
    };
    /**
     * Last raw pointer position of the drag; -1 until the first ACTION_DOWN sets it.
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
    /**
     * Set by the constructor and called on each ACTION_DOWN.
     */
    OnTouchSticker stickerListener;

    public interface OnTouchSticker {
        void onTouchedSticker();
    }

    protected abstract View getMainView();

    /**
     * Returns false; init registers mTouchListener, not this method, as the touch listener.
     */
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return false;
    }

    public StickerView2(Context context, OnTouchSticker onTouchSticker) {
        super(context);
        // init calls the subclass's getMainView while the subclass is still being constructed, so
        // subclasses must build their view there on demand.
        init(context);
        this.stickerListener = onTouchSticker;
    }

    private static int convertDpToPixel(float dp, Context context) {
        // Converts by density, truncating toward zero. Example: densityDpi 480 gives 3 px per dp,
        // so 10 dp becomes 30 px and 70 dp becomes 210 px.
        return (int) ((context.getResources().getDisplayMetrics().densityDpi / 160.0f) * dp);
    }

    /**
     * Euclidean distance between (x1, y1) and (x2, y2).
     */
    private double getLength(double x1, double y1, double x2, double y2) {
        return Math.sqrt(Math.pow(y2 - y1, 2.0d) + Math.pow(x2 - x1, 2.0d));
    }

    /**
     * Converts absolute coordinates into the parent's space by subtracting the parent's x and y.
     * Example: (500, 300) with the parent at (100, 50) gives (400, 250).
     */
    private float[] getRelativePos(float absX, float absY) {
        Log.v("ken", "getRelativePos getX:" + ((View) getParent()).getX());
        Log.v("ken", "getRelativePos getY:" + ((View) getParent()).getY());
        float[] relativePos = {absX - ((View) getParent()).getX(), absY - ((View) getParent()).getY()};
        Log.v(TAG, "getRelativePos absY:" + absY);
        Log.v(TAG, "getRelativePos relativeY:" + relativePos[1]);
        return relativePos;
    }

    private void init(Context context) {
        this.borderView = new BorderView(context);
        this.scaleHandle1 = new ImageView(context);
        this.scaleHandle2 = new ImageView(context);
        this.scaleHandle3 = new ImageView(context);
        this.scaleHandle4 = new ImageView(context);
        this.scaleHandle1.setImageResource(R.drawable.rotate4);
        this.scaleHandle2.setImageResource(R.drawable.rotate2);
        this.scaleHandle3.setImageResource(R.drawable.rotate3);
        this.scaleHandle4.setImageResource(R.drawable.rotate1);
        setTag("DraggableViewGroup");
        this.borderView.setTag("iv_border");
        this.scaleHandle1.setTag("iv_scale");
        this.scaleHandle2.setTag("iv_scale");
        this.scaleHandle3.setTag("iv_scale");
        this.scaleHandle4.setTag("iv_scale");
        // Half the handle size, so the border sits inset from the frame edge where the handles
        // overlap it. Example: 30 px handles give a 15 px margin on each side.
        int borderMargin = convertDpToPixel(BUTTON_SIZE_DP, getContext()) / 2;
        // The sticker starts at 100 x 70 dp, centered.
        FrameLayout.LayoutParams selfParams = new FrameLayout.LayoutParams(convertDpToPixel(SELF_SIZE_DP, getContext()), convertDpToPixel(70.0f, getContext()));
        selfParams.gravity = Gravity.CENTER;
        FrameLayout.LayoutParams mainViewParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mainViewParams.gravity = Gravity.CENTER;
        FrameLayout.LayoutParams borderParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        borderParams.gravity = Gravity.CENTER;
        borderParams.setMargins(borderMargin, borderMargin, borderMargin, borderMargin);
        FrameLayout.LayoutParams bottomRightHandleParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        bottomRightHandleParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        FrameLayout.LayoutParams topRightHandleParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        topRightHandleParams.gravity = Gravity.TOP | Gravity.RIGHT;
        FrameLayout.LayoutParams topLeftHandleParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        topLeftHandleParams.gravity = Gravity.TOP | Gravity.LEFT;
        FrameLayout.LayoutParams bottomLeftHandleParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        bottomLeftHandleParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
        // These params apply when the parent adds the sticker without its own params, giving the
        // starting size and centered position.
        setLayoutParams(selfParams);
        // FrameLayout draws children in the order added, so the content goes first and the border
        // and handles draw on top of it.
        addView(getMainView(), mainViewParams);
        addView(this.borderView, borderParams);
        // Each handle is pinned to one corner by its gravity; all four share the same listener and
        // rotate the sticker the same way.
        addView(this.scaleHandle1, bottomRightHandleParams);
        addView(this.scaleHandle2, topRightHandleParams);
        addView(this.scaleHandle3, topLeftHandleParams);
        addView(this.scaleHandle4, bottomLeftHandleParams);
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
     * INVISIBLE rather than GONE keeps the border and handles in the layout, so hiding them during
     * a drag does not shift the content.
     */
    public void setControlItemsHidden(boolean hidden) {
        if (hidden) {
            this.borderView.setVisibility(View.INVISIBLE);
            this.scaleHandle1.setVisibility(View.INVISIBLE);
            this.scaleHandle2.setVisibility(View.INVISIBLE);
            this.scaleHandle3.setVisibility(View.INVISIBLE);
            this.scaleHandle4.setVisibility(View.INVISIBLE);
            return;
        }
        this.borderView.setVisibility(View.VISIBLE);
        this.scaleHandle1.setVisibility(View.VISIBLE);
        this.scaleHandle2.setVisibility(View.VISIBLE);
        this.scaleHandle3.setVisibility(View.VISIBLE);
        this.scaleHandle4.setVisibility(View.VISIBLE);
    }

    private class BorderView extends View {
        public BorderView(Context context) {
            super(context);
        }

        public BorderView(Context context, AttributeSet attributeSet) {
            super(context, attributeSet);
        }

        public BorderView(Context context, AttributeSet attributeSet, int defStyleAttr) {
            super(context, attributeSet, defStyleAttr);
        }

        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // The cast holds because init adds the border with FrameLayout.LayoutParams.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
            Log.v(StickerView2.TAG, "params.leftMargin: " + layoutParams.leftMargin);
            Rect rect = new Rect();
            // Each edge of the rect is the border's own edge moved back by its margin on that
            // side.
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
