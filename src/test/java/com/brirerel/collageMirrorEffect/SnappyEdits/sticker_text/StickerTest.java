/*
 * Robolectric tests for stickers on the mirror editor. Before each test a blank 40x30 PNG is
 * written to the cache, and MirrorActivity starts with its path. Tests open bottom tabs (3 for
 * stickers, 4 for text), feed picks through the static Glob_Sticker.SelectedSticker list and a
 * returned result, and then lay out the window at 480x800 so the new views have sizes. Checks read
 * drawn pixels and compare them with a pixel of the source drawable. Touches go to the mainframlay
 * area, which passes them on to the stickers.
 */
package com.brirerel.collageMirrorEffect.SnappyEdits.sticker_text;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.brirerel.collageMirrorEffect.SnappyEdits.activities.AddStickerActivity;
import com.brirerel.collageMirrorEffect.mirrorphoto.EditingActivity.CustomStckerTextView;
import com.brirerel.collageMirrorEffect.mirrorphoto.EditingActivity.mirror.MirrorActivity;
import com.brirerel.collageMirrorEffect.mirrorphoto.util.Const;
import com.brirerel.mirror.photo.mirrorpic.editor.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerTest {
    private MirrorActivity mirror;
    private FrameLayout area;

    @Before
    public void startMirror() throws Exception {
        // The photo has to exist as a file, because the activity is given only its path under
        // Const.imgList.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        mirror = Robolectric.buildActivity(MirrorActivity.class, new Intent().putExtra(Const.imgList, file.getAbsolutePath())).setup().get();
        area = mirror.findViewById(R.id.mainframlay);
        ShadowLooper.idleMainLooper();
    }

    private void tab(int position) {
        ((SmartTabLayout) mirror.findViewById(R.id.viewPagerBottomTab)).getTabAt(position).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void tap(AdapterView<?> list, int position) {
        // performItemClick calls the list's item listener directly, with the position used as the
        // id as well, and skips touch handling.
        list.performItemClick(list.getChildAt(position), position, position);
        ShadowLooper.idleMainLooper();
    }

    /** Opens the picker from the sticker tab, as the user does. */
    private AddStickerActivity openPicker() {
        tab(3);
        Intent intent = shadowOf(mirror).getNextStartedActivityForResult().intent;
        assertEquals(AddStickerActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(AddStickerActivity.class, intent).setup().get();
    }

    private List<StickerView> stickers() {
        List<StickerView> found = new ArrayList<>();
        for (int i = 0; i < area.getChildCount(); i++)
            if (area.getChildAt(i) instanceof StickerView) found.add((StickerView) area.getChildAt(i));
        return found;
    }

    private void addStickers(int... ids) {
        // Clearing first makes the list hold exactly the given ids. peekNextStartedActivity leaves
        // the picker intent queued, and the reply carries null data, so MirrorActivity takes the
        // stickers from the static list.
        Glob_Sticker.SelectedSticker.clear();
        for (int id : ids) Glob_Sticker.SelectedSticker.add(new StickerModel(id, true));
        shadowOf(mirror).receiveResult(shadowOf(mirror).peekNextStartedActivity(), Activity.RESULT_OK, null);
        layout();
    }

    /**
     * Lays out the whole window at exactly 480x800, so freshly added stickers have sizes and
     * positions before pixels are read.
     */
    private void layout() {
        View root = mirror.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    /**
     * Renders the view alone into a bitmap of its own size and reads one pixel; x and y are in
     * that view's coordinates.
     */
    private static int pixel(View view, float x, float y) {
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        return shot.getPixel((int) x, (int) y);
    }

    private boolean touch(int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Each event gets the current time for both its down and event time. The return value
        // tells whether the area handled the event.
        return area.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    private void drag(float x, float y, float dx, float dy) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_MOVE, x + dx, y + dy);
        touch(MotionEvent.ACTION_UP, x + dx, y + dy);
    }

    /** The first sticker's left-top corner, where the delete handle sits: placed centred, a third of the area. */
    private float[] corner() {
        // The side is a third of the shorter side and the square is centred; for example a 480 by
        // 600 area gives a side of 160 and a corner at (160, 220).
        float side = Math.min(area.getWidth(), area.getHeight()) / 3f;
        return new float[]{(area.getWidth() - side) / 2f, (area.getHeight() - side) / 2f, side};
    }

    @Test
    public void stickersPickedInTwoGroupsAppearOnTheMirrorImage() {
        AddStickerActivity picker = openPicker();
        tap((AdapterView<?>) picker.findViewById(R.id.gvSticker), 0);
        // The picker first picks item 0 of the first group, then switches to group 1 and picks its
        // third item, so picks from both groups add up to one result.
        tap((AdapterView<?>) picker.findViewById(R.id.hlvStickerGroup), 1);
        tap((AdapterView<?>) picker.findViewById(R.id.gvSticker), 2);
        picker.findViewById(R.id.ivStickerDone).performClick();
        ShadowActivity shadow = shadowOf(picker);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());

        // The picker's own result code and intent go back to the mirror against the picker's
        // launch intent.
        shadowOf(mirror).receiveResult(picker.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
        layout();
        List<StickerView> added = stickers();
        assertEquals(2, added.size());
        // s1 (first of group 1) and s33 (third of group 2), centred; s33 on top in the picture
        float[] c = corner();
        // The point is horizontally centred and a quarter of the side down, inside both centred
        // stickers.
        float x = c[0] + c[2] / 2, y = c[1] + c[2] / 4;
        // The first sticker drawn alone shows s1 there. The whole picture shows s33, because the
        // sticker added later draws on top.
        assertEquals(colour(R.drawable.s1), pixel(added.get(0), x, y));
        View picture = mirror.findViewById(R.id.captureLayout);
        int[] at = new int[2], base = new int[2];
        area.getLocationInWindow(at);
        picture.getLocationInWindow(base);
        // The window offsets convert area coordinates into captureLayout coordinates.
        assertEquals(colour(R.drawable.s33), pixel(picture, x + at[0] - base[0], y + at[1] - base[1]));
    }

    private static int colour(int id) {
        // The reference colour is pixel (2, 2) of the decoded drawable, matched against pixels
        // drawn from the sticker.
        return BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), id).getPixel(2, 2);
    }

    @Test
    public void secondTapUnpicksAndBackReturnsNothing() {
        AddStickerActivity picker = openPicker();
        AdapterView<?> grid = picker.findViewById(R.id.gvSticker);
        tap(grid, 4);
        // The ivSelected marker of item 4 shows after the first tap and hides after the second,
        // which also empties the static list.
        assertEquals(View.VISIBLE, grid.getChildAt(4).findViewById(R.id.ivSelected).getVisibility());
        tap(grid, 4);
        assertEquals(View.INVISIBLE, grid.getChildAt(4).findViewById(R.id.ivSelected).getVisibility());
        assertTrue(Glob_Sticker.SelectedSticker.isEmpty());
        // Back finishes the picker with RESULT_CANCELED, so the mirror receives no stickers.
        picker.onBackPressed();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
    }

    @Test
    public void dragMovesScaleHandleGrowsDeleteHandleRemoves() {
        tab(3);
        addStickers(R.drawable.s5);
        StickerView sticker = stickers().get(0);
        float[] c = corner();
        // cx, cy is where the sticker's centre lands after the drag by 60 and 40.
        float side = c[2], cx = c[0] + side / 2 + 60, cy = c[1] + side / 2 + 40;
        drag(c[0] + side / 2, c[1] + side / 2, 60, 40);
        int colour = colour(R.drawable.s5);
        // A point 0.45 of the side below the new centre is inside the moved sticker. The old
        // bottom-left corner and a point 0.6 of the side right of the centre are outside it.
        assertEquals(colour, pixel(sticker, cx, cy + side * 0.45f));
        assertNotEquals(colour, pixel(sticker, c[0] + 2, c[1] + side - 2));
        assertNotEquals(colour, pixel(sticker, cx + side * 0.6f, cy));
        // The drag starts on the bottom-right corner and moves it a quarter side on both axes, so
        // the half side grows from side/2 to 3·side/4 and the point 0.6 of the side right of the
        // centre is now covered.
        drag(cx + side / 2, cy + side / 2, side / 4, side / 4);   // bottom-right handle: 1.5 times
        assertEquals(colour, pixel(sticker, cx + side * 0.6f, cy));
        // The grown sticker's top-left delete handle sits 0.75 of the side up and left of the
        // centre, and one DOWN there removes the sticker.
        touch(MotionEvent.ACTION_DOWN, cx - side * 0.75f, cy - side * 0.75f);
        assertTrue(stickers().isEmpty());
    }

    @Test
    public void touchingAnotherStickerPutsOnlyThatOneInEdit() {
        tab(3);
        addStickers(R.drawable.s1, R.drawable.s2);
        StickerView first = stickers().get(0), second = stickers().get(1);
        float[] c = corner();
        int delete = colour(R.drawable.ic_sticker_delete);
        // the delete handle (off its middle, where its word is) shows on the last one added only
        assertEquals(delete, pixel(second, c[0] - 8, c[1] - 8));
        assertNotEquals(delete, pixel(first, c[0] - 8, c[1] - 8));
        // A drag of 1.5 sides down from the centre moves the top sticker, s2, the last added,
        // clear of s1.
        drag(c[0] + c[2] / 2, c[1] + c[2] / 2, 0, c[2] * 1.5f);   // moves the top one (s2) away
        // A DOWN at the old centre now hits s1, so s1 shows the delete handle and s2 loses it at
        // its new place 1.5 sides lower.
        touch(MotionEvent.ACTION_DOWN, c[0] + c[2] / 2, c[1] + c[2] / 2); // s1 is under the finger now
        assertEquals(delete, pixel(first, c[0] - 8, c[1] - 8));
        assertNotEquals(delete, pixel(second, c[0] - 8, c[1] - 8 + c[2] * 1.5f));
    }

    @Test
    public void textDialogAddsTextSticker() {
        tab(4);
        // Tab 4 opens the text dialog at once, without starting another activity.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edittext)).setText("Hello");
        dialog.findViewById(R.id.ivDone).performClick();
        ShadowLooper.idleMainLooper();
        layout();
        // Done closes the dialog and adds one sticker. CustomStckerTextView is a StickerView, so
        // stickers() finds it.
        assertFalse(dialog.isShowing());
        List<StickerView> added = stickers();
        assertEquals(1, added.size());
        assertTrue(added.get(0) instanceof CustomStckerTextView);
        Bitmap shot = Bitmap.createBitmap(area.getWidth(), area.getHeight(), Bitmap.Config.ARGB_8888);
        added.get(0).draw(new Canvas(shot));
        // Counts non-transparent pixels along the middle row of a render at the area's size; any
        // count above zero shows the text drew something.
        int drawn = 0;
        for (int x = 0; x < shot.getWidth(); x++)
            if (Color.alpha(shot.getPixel(x, shot.getHeight() / 2)) != 0) drawn++;
        assertTrue(drawn > 0);
    }
}
