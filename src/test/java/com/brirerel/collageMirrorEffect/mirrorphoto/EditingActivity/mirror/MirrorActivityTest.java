/*
 * Robolectric tests that drive MirrorActivity through its bottom tabs, item lists, dialogs, menu
 * and back button, and check the panels, layouts and started screens that result. start() writes a
 * photo split into four coloured quarters to the cache and launches the activity with that file's
 * path. Every action is followed by an idle of the main looper so that posted and briefly delayed
 * work has run before anything is asserted. Flips are read from the top-left pixel of each panel's
 * bitmap, which names the quarter of the photo shown there. Panel movement is checked with
 * TouchImageViewTest's drag, pinch and assertMirrored helpers.
 */
package com.brirerel.collageMirrorEffect.mirrorphoto.EditingActivity.mirror;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.brirerel.collageMirrorEffect.SnappyEdits.activities.AddStickerActivity;
import com.brirerel.collageMirrorEffect.SnappyEdits.sticker_text.Glob_Sticker;
import com.brirerel.collageMirrorEffect.SnappyEdits.sticker_text.StickerModel;
import com.brirerel.collageMirrorEffect.SnappyEdits.sticker_text.StickerView;
import com.brirerel.collageMirrorEffect.collagebland.ImageSaveActivity;
import com.brirerel.collageMirrorEffect.mirrorphoto.EditingActivity.CustomStckerTextView;
import com.brirerel.collageMirrorEffect.mirrorphoto.EditingActivity.MainActivity;
import com.brirerel.collageMirrorEffect.mirrorphoto.util.Const;
import com.brirerel.collageMirrorEffect.photoEdit.grid3d.TouchImageView;
import com.brirerel.collageMirrorEffect.photoEdit.grid3d.TouchImageViewTest;
import com.brirerel.collageMirrorEffect.photoEdit.util.LibConst;
import com.brirerel.mirror.photo.mirrorpic.editor.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics gives bitmaps real pixel storage, which every corner colour check depends on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MirrorActivityTest {

    /**
     * Quarter colours by index: 0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right, in the
     * same order as the letters of "IHVB".
     */
    private static final int[] QUAD = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};
    /**
     * Built anew by start() before each test, so no test sees another's taps.
     */
    private MirrorActivity activity;

    @Before
    public void start() throws Exception {
        // 40x30 photo in four coloured quarters, so every flip shows in the top-left pixel
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // Index is the column half plus twice the row half; for example pixel (25, 20) gives 1 + 2
        // = 3, yellow.
        for (int y = 0; y < 30; y++)
            for (int x = 0; x < 40; x++)
                photo.setPixel(x, y, QUAD[(x < 20 ? 0 : 1) + (y < 15 ? 0 : 2)]);
        // PNG is lossless, so decoded colours equal the QUAD values exactly and can be compared
        // with assertEquals.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MirrorActivity.class)
                .putExtra(Const.imgList, file.getAbsolutePath());
        // setup() takes the activity through create, start, resume and visible, so its views are
        // laid out before the first tap.
        activity = Robolectric.buildActivity(MirrorActivity.class, intent).setup().get();
        idle();
    }

    private void idle() {
        // Advances the main looper clock by 200 ms and runs every task due in that window, so work
        // posted with a shorter delay has run when this returns.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
    }

    /**
     * The caller's declared type picks the cast; asking for the wrong view type fails with
     * ClassCastException at the assignment.
     */
    private <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    private void tab(int position) {
        ((SmartTabLayout) view(R.id.viewPagerBottomTab)).getTabAt(position).performClick();
        idle();
    }

    /**
     * The list is scrolled first because findViewHolderForAdapterPosition returns null for rows
     * that are not laid out, and the idle lets that layout pass run.
     */
    private void tapItem(int listId, int position) {
        RecyclerView list = view(listId);
        list.scrollToPosition(position);
        idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /** Top-left colour of a panel: which quarter of the photo, so which flip, it shows there. */
    private static int corner(ImageView panel) {
        // Fails with ClassCastException if the panel holds anything other than a BitmapDrawable.
        return ((BitmapDrawable) panel.getDrawable()).getBitmap().getPixel(0, 0);
    }

    /**
     * Sends a real down and up touch through the list instead of calling performClick, for lists
     * whose rows react to touch events rather than click listeners.
     */
    private void tapRow(int listId, int position) {
        RecyclerView list = view(listId);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // The row's left and top are relative to the RecyclerView, so the centre point is in the
        // list's own coordinates, as dispatchTouchEvent expects.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);  // past the double-tap time
    }

    // what each mirror item shows in its panels: I the photo, H flipped left-right, V top-bottom, B both
    private static final String[] PANELS = {"I", "IH", "HI", "IV", "VI", "IHVB", "HIBV", "VBIH", "BVHI",
            "II", "II", "IB", "IB", "HIHI", "IHHI", "HIIH", "IHIH"};
    /**
     * Panel views in the order of the letters in PANELS; for "HI", imageView1 must show the green
     * top-right quarter and imageView2 the red one.
     */
    private static final int[] TWO = {R.id.imageView1, R.id.imageView2};
    private static final int[] FOUR = {R.id.ivMyCreation, R.id.imageView4, R.id.imageView5, R.id.imageView6};

    @Test
    public void mirrorItemsShowThePhotoAndItsFlips() {
        // Walks all 17 mirror items in order, so each item's layout is also checked after the
        // previous item's layout.
        for (int i = 0; i < PANELS.length; i++) {
            tapItem(R.id.recyclerViewMirror, i);
            // Four-letter items use the four-panel mainLayout1 in place of mainFrameLayout.
            boolean four = PANELS[i].length() == 4;
            assertEquals(four ? View.GONE : View.VISIBLE, view(R.id.mainFrameLayout).getVisibility());
            assertEquals(four ? View.VISIBLE : View.GONE, view(R.id.mainLayout1).getVisibility());
            if (!four) {
                // Item 0 is the single "I" entry, so its second panel is hidden.
                assertEquals(i == 0 ? View.GONE : View.VISIBLE, view(R.id.imageView2).getVisibility());
            }
            for (int p = 0; p < PANELS[i].length(); p++) {
                // For example item 6 "HIBV", panel 2 is 'B', index 3, so ivMyCreation's neighbour
                // imageView5 must start yellow.
                int expected = QUAD["IHVB".indexOf(PANELS[i].charAt(p))];
                assertEquals("item " + i + " panel " + p, expected, corner(view((four ? FOUR : TWO)[p])));
            }
        }
        // The frames tab is visited so that returning to tab 0 has to bring back the four-panel
        // layout chosen at item 16.
        tab(5);
        tab(0);  // back on the Mirror tab the four panels last picked show again
        assertEquals(View.VISIBLE, view(R.id.mainLayout1).getVisibility());
    }

    /**
     * The flag pairs follow the partner's letter in PANELS: item 1 "IH" gives (true, false), item
     * 3 "IV" gives (false, true), and item 5 "IHVB" gives H, V and B for its other three panels.
     */
    @Test
    public void movingAPanelMovesItsMirrorPartnersMirrored() {
        tapItem(R.id.recyclerViewMirror, 1);
        TouchImageViewTest.drag(view(R.id.imageView1), -30, 0);
        TouchImageViewTest.assertMirrored(view(R.id.imageView1), view(R.id.imageView2), true, false);
        tapItem(R.id.recyclerViewMirror, 3);
        TouchImageViewTest.drag(view(R.id.imageView2), 0, 20);
        TouchImageViewTest.assertMirrored(view(R.id.imageView2), view(R.id.imageView1), false, true);
        tapItem(R.id.recyclerViewMirror, 5);
        TouchImageView first = view(R.id.ivMyCreation);
        // Partners are checked after both a pinch and a drag on the first panel, so their scale
        // and their offset are compared.
        TouchImageViewTest.pinch(first, 200, 400);
        TouchImageViewTest.drag(first, 25, 10);
        TouchImageViewTest.assertMirrored(first, view(R.id.imageView4), true, false);
        TouchImageViewTest.assertMirrored(first, view(R.id.imageView5), false, true);
        TouchImageViewTest.assertMirrored(first, view(R.id.imageView6), true, true);
    }

    @Test
    public void threeDTabShowsShapesKeptInStep() {
        tab(1);  // the first visit renders filter 0, then builds 3D item 0: two shapes, flipped one first
        assertEquals(View.VISIBLE, view(R.id.layout_mirror_3d).getVisibility());
        assertNotNull(((ImageView) view(R.id.shapeImageView)).getDrawable());
        TouchImageView s1 = view(R.id.shapeImageView1), s2 = view(R.id.shapeImageView2);
        // Shape 1 starts on the green top-right quarter, the flipped copy, and shape 2 on the red
        // unflipped photo.
        assertEquals(QUAD[1], corner(s1));
        assertEquals(QUAD[0], corner(s2));
        // Dragging the unflipped shape must move its flipped partner mirrored left-right only.
        TouchImageViewTest.drag(s2, 15, 0);
        TouchImageViewTest.assertMirrored(s2, s1, true, false);

        tapItem(R.id.recyclerViewMirror3D, 5);  // four shapes, photo first
        assertEquals(View.GONE, view(R.id.mainFrameLayout).getVisibility());
        TouchImageView s3 = view(R.id.shapeImageView3), s4 = view(R.id.shapeImageView4);
        assertEquals(View.VISIBLE, s4.getVisibility());
        // In the four-shape item, shape 3 is the photo and shape 4 its left-right flip.
        assertEquals(QUAD[0], corner(s3));
        assertEquals(QUAD[1], corner(s4));
        TouchImageViewTest.drag(s3, -20, 0);
        // Shape 1 follows shape 3 with no mirroring on either axis, while shape 4 mirrors it
        // left-right.
        TouchImageViewTest.assertMirrored(s3, s1, false, false);
        TouchImageViewTest.assertMirrored(s3, s4, true, false);
    }

    @Test
    public void filterRendersAndFeedsTheMirror() {
        // Item 1 is picked first so that two panels are showing when the filter result reaches
        // them.
        tapItem(R.id.recyclerViewMirror, 1);
        tab(2);
        assertEquals(View.VISIBLE, view(R.id.layout_mirror_filter).getVisibility());
        tapItem(R.id.recyclerViewMirrorFilter, 2);  // "Gray"; the panels change after the delay
        GPUImageView gpu = view(R.id.gpuImageView);
        assertTrue(gpu.getFilter() instanceof GPUImageGrayscaleFilter);
        // gpuBitmap is the activity's rendered filter result, read straight from its field.
        assertNotNull(activity.gpuBitmap);
        // The same bitmap object, not a copy, must end up in imageView1.
        assertSame(activity.gpuBitmap, ((BitmapDrawable) ((ImageView) view(R.id.imageView1)).getDrawable()).getBitmap());
        assertEquals(QUAD[1], corner(view(R.id.imageView2)));
    }

    @Test
    public void stickerTabPlacesThePickedStickers() {
        tab(3);
        // Entering the sticker tab starts the picker for a result instead of changing the panels.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(AddStickerActivity.class.getName(), pick.getComponent().getClassName());
        // The picked sticker goes into the static Glob_Sticker list, which the activity reads,
        // because the returned intent carries nothing; that list is shared by every test in the
        // process.
        Glob_Sticker.SelectedSticker.add(new StickerModel(R.drawable.s1, true));
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent());
        ViewGroup frame = view(R.id.mainframlay);
        // New stickers are appended, so the last child of mainframlay is the one just placed.
        assertTrue(frame.getChildAt(frame.getChildCount() - 1) instanceof StickerView);
        assertEquals(View.VISIBLE, view(R.id.layout_mirror).getVisibility());  // back on the Mirror tab
    }

    @Test
    public void textDialogAddsTextButNotEmptyText() {
        tab(4);
        // The text tab opens its dialog straight away; it is fetched from Robolectric's record of
        // the latest dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Done with an empty field must show a toast and leave the dialog open.
        dialog.findViewById(R.id.ivDone).performClick();
        assertEquals("text empty", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.edittext)).setText("Hello");
        // With text entered, Done closes the dialog and appends the text view to mainframlay.
        dialog.findViewById(R.id.ivDone).performClick();
        assertFalse(dialog.isShowing());
        ViewGroup frame = view(R.id.mainframlay);
        assertTrue(frame.getChildAt(frame.getChildCount() - 1) instanceof CustomStckerTextView);
    }

    @Test
    public void frameItemsSetAndClearTheBorder() {
        tab(5);
        assertEquals(View.VISIBLE, view(R.id.MirrorFrameLayout).getVisibility());
        View border = view(R.id.borderRelative);
        tapRow(R.id.recyclerViewMirrorFrame, 1);
        // getDrawable returns a new Drawable on each call, but drawables from the same resource
        // share a ConstantState, so comparing those proves which resource is the background.
        assertSame(activity.getResources().getDrawable(activity.frameArrayList.get(1).getImage()).getConstantState(),
                border.getBackground().getConstantState());
        // Row 0 clears the border by setting the transparent background resource.
        tapRow(R.id.recyclerViewMirrorFrame, 0);
        assertSame(activity.getResources().getDrawable(R.drawable.transparent_background).getConstantState(),
                border.getBackground().getConstantState());
    }

    @Test
    public void doneSavesTheImageAndOpensTheSaveScreen() {
        // The done menu item must write the captured layout to a file and pass its path to the
        // save screen under INT_IMAGEPATH.
        shadowOf(activity).clickMenuItem(R.id.menu_done);
        Intent save = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageSaveActivity.class.getName(), save.getComponent().getClassName());
        Bitmap saved = BitmapFactory.decodeFile(save.getStringExtra(LibConst.INT_IMAGEPATH));
        // A saved width equal to captureLayout's width shows the file holds that layout drawn at
        // full size.
        assertEquals(view(R.id.captureLayout).getWidth(), saved.getWidth());
    }

    @Test
    public void backAsksBeforeLeaving() {
        // Back does not leave at once but shows a confirmation AlertDialog.
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button only dismisses the dialog; the activity keeps running.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
