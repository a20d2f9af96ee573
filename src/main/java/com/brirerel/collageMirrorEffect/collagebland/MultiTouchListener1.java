package com.brirerel.collageMirrorEffect.collagebland;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Drags a blend layer with one finger and pinch-scales it with two. A layer is the RelativeLayout
 * PhotoBlendActivity.addImage builds: child 0 holds the resized photo, child 1 the blurred overlay.
 * Touching a layer makes it the one the seek bars act on.
 */
public class MultiTouchListener1 implements View.OnTouchListener {

    private float lastX, lastY;
    private boolean dragging;
    private float startDistance, startScale;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                select(view);
                lastX = event.getRawX();
                lastY = event.getRawY();
                dragging = true;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Distances are taken in screen pixels (view pixels times the current scale).
                startDistance = distance(event) * view.getScaleX();
                startScale = view.getScaleX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    if (startDistance > 0) {
                        float scale = startScale * distance(event) * view.getScaleX() / startDistance;
                        view.setScaleX(scale);
                        view.setScaleY(scale);
                    }
                } else if (!dragging) {
                    // After a pinch the remaining finger starts a fresh drag, so the layer does not jump.
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                    dragging = true;
                } else {
                    view.setTranslationX(view.getTranslationX() + event.getRawX() - lastX);
                    view.setTranslationY(view.getTranslationY() + event.getRawY() - lastY);
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                dragging = false;
                break;
        }
        return true;
    }

    private static float distance(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /** The layer's overlay becomes PhotoBlendActivity.selectedImageView, its photo effectBitmap. */
    private static void select(View view) {
        if (!(view instanceof ViewGroup) || ((ViewGroup) view).getChildCount() < 2) {
            return;
        }
        ViewGroup layer = (ViewGroup) view;
        Drawable photo = ((ImageView) layer.getChildAt(0)).getDrawable();
        PhotoBlendActivity.selectedImageView = (ImageView) layer.getChildAt(1);
        if (photo instanceof BitmapDrawable) {
            PhotoBlendActivity.effectBitmap = ((BitmapDrawable) photo).getBitmap();
        }
        // The opacity bar disables itself while no layer was touched; a touched layer enables it.
        if (PhotoBlendActivity.SbOpacity != null) {
            PhotoBlendActivity.SbOpacity.setEnabled(true);
        }
    }
}
