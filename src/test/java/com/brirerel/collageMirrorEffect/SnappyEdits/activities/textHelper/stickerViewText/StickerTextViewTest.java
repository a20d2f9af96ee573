/*
 * Checks that dragging the third child of a StickerTextView, its rotate handle, sets the view's
 * rotation to the angle from the sticker's centre to the finger. The sticker sits in a 400x400
 * frame laid out by hand so it has a size and position. The centre the test computes is shifted
 * down by the status bar height, the same offset carried by the coordinates the handle works with.
 * A move straight right of the centre must give 0 degrees and one straight below it 90, as atan2
 * gives when y grows downward.
 */
package com.brirerel.collageMirrorEffect.SnappyEdits.activities.textHelper.stickerViewText;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StickerTextViewTest {

    @Test
    public void handleTurnsTheStickerAroundItsCenter() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);
        // The listener is an empty lambda, because only rotation is checked.
        StickerTextView sticker = new StickerTextView(activity, () -> { });
        parent.addView(sticker);
        parent.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        parent.layout(0, 0, 400, 400);

        int bar = activity.getResources().getDimensionPixelSize(activity.getResources().getIdentifier("status_bar_height", "dimen", "android"));
        float centerX = sticker.getX() + sticker.getWidth() / 2f, centerY = bar + sticker.getY() + sticker.getHeight() / 2f;
        View handle = sticker.getChildAt(2);
        // The DOWN is 40 right and 30 below the centre, so a later angle comes from the finger's
        // position and not from how far it moved.
        handle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, centerX + 40, centerY + 30, 0));
        handle.dispatchTouchEvent(MotionEvent.obtain(0, 5, MotionEvent.ACTION_MOVE, centerX + 100, centerY, 0));
        assertEquals(0f, sticker.getRotation(), 0.5f); // straight right of the center
        handle.dispatchTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_MOVE, centerX, centerY + 100, 0));
        assertEquals(90f, sticker.getRotation(), 0.5f); // straight below it
    }
}
