/*
 * Robolectric tests drive the collage editor through its real views in native graphics mode. Most
 * tests build it with editor(), which first fills the static MainActivity.bitmap with a photo that
 * is red on the left and blue on the right. They then send taps, drags and clicks and check the
 * shown fragment, tile drawables and matrices, view properties and started intents. The static
 * bitmap is state shared by every tile, and the filter tool replaces it, so each test resets it
 * through editor() or home(). The last two tests start at MainActivity and follow its snap and
 * collage paths into the editor.
 */
package com.brirerel.collageMirrorEffect.SnappyEdits.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.brirerel.collageMirrorEffect.SnappyEdits.fragment.*;
import com.brirerel.collageMirrorEffect.SnappyEdits.mirror.MaskScrollImageViewTouch;
import com.brirerel.collageMirrorEffect.SnappyEdits.sticker_text.Glob_Sticker;
import com.brirerel.collageMirrorEffect.SnappyEdits.sticker_text.StickerModel;
import com.brirerel.collageMirrorEffect.SnappyEdits.sticker_text.StickerView;
import com.brirerel.collageMirrorEffect.SnappyEdits.view.HorizontalListView;
import com.brirerel.collageMirrorEffect.collagebland.ImageSaveActivity;
import com.brirerel.collageMirrorEffect.mirrorphoto.EditingActivity.CustomStckerTextView;
import com.brirerel.collageMirrorEffect.mirrorphoto.EditingActivity.MainActivity;
import com.brirerel.collageMirrorEffect.mirrorphoto.EditingActivity.collage.ImageSelectionActivity;
import com.brirerel.collageMirrorEffect.photoEdit.util.LibConst;
import com.brirerel.mirror.photo.mirrorpic.editor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

/** The collage editor, started as MainActivity starts it: MainActivity.bitmap holds the photo. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SnappyEditingTest {

    /** Starts the editor as MainActivity does, on a photo red on the left and blue on the right. */
    private static SnappyEditingActivity editor() {
        // The red fill comes first; setPixels then overwrites columns 20 to 39 (offset 0, stride
        // 20, x 20, y 0, 20 wide, 30 tall) with blue, so only the left half of the 40x30 photo
        // stays red.
        MainActivity.bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        MainActivity.bitmap.eraseColor(Color.RED);
        // 20 * 30 = 600 pixels, exactly the right half that setPixels writes with a stride of 20.
        int[] blue = new int[20 * 30];
        java.util.Arrays.fill(blue, Color.BLUE);
        MainActivity.bitmap.setPixels(blue, 0, 20, 20, 0, 20, 30);
        // setup() creates, starts, resumes and shows the activity so its views get laid out, and
        // idling the main looper then runs any work posted during startup before the test reads
        // the tiles.
        SnappyEditingActivity editor = Robolectric.buildActivity(SnappyEditingActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return editor;
    }

    /** A touch from (x, y) to (x + dx, y), lifted after a pause so that it never flings. */
    private static void touch(View view, float x, float y, float dx) {
        // The MOVE and UP keep the DOWN time as their down time, so the three events form one
        // gesture.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, x + dx, y, 0));
        // Advancing the looper clock between MOVE and UP delivers delayed messages from the move.
        // The 350 ms gap before a stationary UP keeps the measured velocity near zero, so the view
        // sees a drag and not a fling.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 400, MotionEvent.ACTION_UP, x + dx, y, 0));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /** Taps (at 0 ms, 150 ms, ...), then waits past the double tap timeout. */
    private static void tap(View view, float x, float y, int taps) {
        long now = SystemClock.uptimeMillis();
        // Each tap starts 150 ms after the one before, inside the platform double tap timeout, so
        // taps = 2 reads as a double tap. The one second idle after the loop passes that timeout,
        // so the pending tap callbacks fire before the caller asserts.
        for (int i = 0; i < taps; i++, now += 150) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private static void tapChild(ViewGroup list, int index) {
        // The tap lands on the child's centre in the list's own coordinates, because child bounds
        // are relative to the parent that receives the events.
        View child = list.getChildAt(index);
        tap(list, child.getLeft() + child.getWidth() / 2f, child.getTop() + child.getHeight() / 2f, 1);
    }

    /**
     * Depth-first walk: a matching view is added and not searched further, and any other ViewGroup
     * is walked child by child in index order.
     */
    private static void collectTiles(View view, List<MaskScrollImageViewTouch> tiles) {
        if (view instanceof MaskScrollImageViewTouch) {
            tiles.add((MaskScrollImageViewTouch) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTiles(((ViewGroup) view).getChildAt(i), tiles);
            }
        }
    }

    /** A photo file as the gallery holds it, written without Android. */
    private static Uri png(int width, String name) throws Exception {
        // ImageIO writes the PNG through java.io without Android's encoder. The image is width x
        // 30 and black, as a new TYPE_INT_RGB raster is all zero, so only its width tells the
        // files apart later.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        ImageIO.write(new BufferedImage(width, 30, BufferedImage.TYPE_INT_RGB), "png", file);
        return Uri.fromFile(file);
    }

    @Test
    public void everyThumbnailShowsItsLayoutWithThePhotoInEveryTile() throws Exception {
        // expected and tiles are indexed by thumbnail position, so their order must follow the
        // row's item order; tiles holds the count of shaped tiles in each layout.
        Class<?>[] expected = {Collage_1.class, Collage_2.class, Collage_12.class, Collage_13.class,
                Collage_5.class, Collage_6.class, Collage_7.class, Collage_8.class, Collage_9.class,
                Collage_10.class, Collage_3.class, Collage_4.class, Collage_14.class};
        int[] tiles = {5, 5, 6, 6, 6, 10, 6, 5, 2, 6, 5, 6, 3};
        SnappyEditingActivity editor = editor();
        HorizontalListView row = editor.findViewById(R.id.hlv_Collage);
        for (int position = 0; position < 13; position++) {
            View item;
            // A thumbnail is tapped only once it is fully inside the row. While its child is null
            // (scrolled away) or its right edge passes the row's width, a 60 px leftward drag
            // moves the row on, and the child index is recomputed from the first visible position.
            while ((item = row.getChildAt(position - row.getFirstVisiblePosition())) == null || item.getRight() > row.getWidth()) {
                touch(row, row.getWidth() / 2f, 10, -60); // scroll the row on
            }
            tapChild(row, position - row.getFirstVisiblePosition());
            Fragment shown = editor.getFragmentManager().findFragmentById(R.id.container);
            assertEquals(expected[position], shown.getClass());
            List<MaskScrollImageViewTouch> views = new ArrayList<>();
            collectTiles(shown.getView(), views);
            // One view more than the layout's tiles is expected: the extra one is the main touch
            // view, which also shows the shared photo.
            assertEquals(tiles[position] + 1, views.size());
            for (MaskScrollImageViewTouch view : views) {
                assertTrue(view.isShown() && view.getWidth() > 0);
                // assertSame and not equality: every tile must draw the very Bitmap object held in
                // MainActivity.bitmap.
                assertSame(MainActivity.bitmap, ((BitmapDrawable) view.getDrawable()).getBitmap());
                // Collage_6 colours its fifth tile only
                assertEquals(shown instanceof Collage_6 && view.getId() == R.id.PorterShapeImageView5,
                        view.getColorFilter() != null);
            }
            // another photo handed to the layout leaves the shared one, still on the touch view, whole
            shown.getClass().getMethod("setMirrorImageBitmap", Bitmap.class).invoke(shown, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
            assertFalse(MainActivity.bitmap.isRecycled());
        }
    }

    @Test
    public void tileZoomsOnDoubleTapAndPansWithinThePhoto() {
        // Double tap zoom is checked on the first tile, the pan clamp on the same tile, and then
        // the main touch view, which must ignore double taps.
        SnappyEditingActivity editor = editor();
        MaskScrollImageViewTouch tile = editor.findViewById(R.id.PorterShapeImageView1);
        // The centre of the tile in the tile's own coordinates, where both taps land.
        float x = tile.getWidth() / 2f, y = tile.getHeight() / 2f;
        tap(tile, x, y, 2);
        assertEquals(2f, tile.getScale(), 0.01f);

        // A 5000 px drag to the right is far more than the zoomed photo overflows the tile, so the
        // pan must clamp. values[2] is the matrix x translation (MTRANS_X), and 0 means the
        // photo's left edge sits on the tile's left edge.
        touch(tile, x, y, 5000);
        float[] values = new float[9];
        tile.getImageMatrix().getValues(values);
        assertEquals(0f, values[2], 0.5f); // dragged far right: stops at the photo's left edge

        MaskScrollImageViewTouch main = editor.findViewById(R.id.mainTouchView);
        tap(main, 10, 10, 2);
        assertEquals(1f, main.getScale(), 0.01f); // double tap zoom is off on the main view
    }

    @Test
    public void frameListSetsTheBorderAndNoneClearsIt() {
        SnappyEditingActivity editor = editor();
        // The frame tool swaps the bottom bar: the frame list shows and the layout row becomes
        // GONE.
        editor.findViewById(R.id.frame).performClick();
        RecyclerView frames = editor.findViewById(R.id.recyclerViewMirrorFrame);
        assertEquals(View.VISIBLE, frames.getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.hlv_Collage).getVisibility());
        // Idling lets the RecyclerView lay out its children before tapChild reads them.
        ShadowLooper.idleMainLooper();

        View border = editor.findViewById(R.id.borderRelative);
        // Position 1 must set mframe1 as the border background. sameAs compares pixels, because
        // the test decodes its own copy of the resource and it is a different object.
        tapChild(frames, 1);
        Bitmap frame = BitmapFactory.decodeResource(editor.getResources(), R.drawable.mframe1);
        assertTrue(frame.sameAs(((BitmapDrawable) border.getBackground()).getBitmap()));
        // Position 0 moves the selection marker (borderLayout) from item 1 to item 0 and leaves a
        // background that is no longer a BitmapDrawable.
        tapChild(frames, 0);
        assertEquals(View.INVISIBLE, frames.getChildAt(1).findViewById(R.id.borderLayout).getVisibility());
        assertEquals(View.VISIBLE, frames.getChildAt(0).findViewById(R.id.borderLayout).getVisibility());
        assertTrue(!(border.getBackground() instanceof BitmapDrawable));
    }

    @Test
    public void filterReplacesThePhotoAndReloadsTheLayout() {
        SnappyEditingActivity editor = editor();
        // The old reference is kept so the test can prove the filter stores a new Bitmap object in
        // the static field.
        Bitmap before = MainActivity.bitmap;
        editor.findViewById(R.id.iv_filter).performClick();
        RecyclerView filters = editor.findViewById(R.id.recyclerViewMirrorFilter);
        assertEquals(View.VISIBLE, filters.getVisibility());
        ShadowLooper.idleMainLooper();
        filters.getChildAt(2).performClick();
        // Advancing 200 ms runs delayed work posted by the click before the checks.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertTrue(MainActivity.bitmap != before);
        MaskScrollImageViewTouch tile = editor.findViewById(R.id.PorterShapeImageView1);
        // After the filter the reloaded tile must draw the new static bitmap and not the old one.
        assertSame(MainActivity.bitmap, ((BitmapDrawable) tile.getDrawable()).getBitmap());
    }

    @Test
    public void flipMirrorsTheCollageAndFlipsBack() {
        SnappyEditingActivity editor = editor();
        View collage = editor.findViewById(R.id.save_layout);
        // Rotation accumulates: each click adds 180 degrees around the y axis and does not toggle,
        // so the second click reads 360 and not 0.
        editor.findViewById(R.id.llflip).performClick();
        assertEquals(180f, collage.getRotationY(), 0f);
        editor.findViewById(R.id.llflip).performClick();
        assertEquals(360f, collage.getRotationY(), 0f);
    }

    /**
     * Clicks save and checks what the editor hands on: the started intent must target
     * ImageSaveActivity with the save_image_name_4 string as store path, and the file named by the
     * image path extra is decoded into the returned bitmap.
     */
    private static Bitmap save(SnappyEditingActivity editor) throws Exception {
        editor.findViewById(R.id.ivSave).performClick();
        Intent save = shadowOf(editor).getNextStartedActivity();
        assertEquals(ImageSaveActivity.class.getName(), save.getComponent().getClassName());
        assertEquals(editor.getString(R.string.save_image_name_4), save.getStringExtra(LibConst.INT_STOREPATH));
        byte[] saved = Files.readAllBytes(new File(save.getStringExtra(LibConst.INT_IMAGEPATH)).toPath());
        return BitmapFactory.decodeByteArray(saved, 0, saved.length);
    }

    @Test
    public void saveOpensImageSaveWithTheCollageAsShownFlippedOrNot() throws Exception {
        SnappyEditingActivity editor = editor();
        Bitmap image = save(editor);
        View collage = editor.findViewById(R.id.save_layout);
        // The saved image has the collage view's size, so view coordinates can index it directly.
        assertEquals(collage.getWidth(), image.getWidth());
        assertEquals(collage.getHeight(), image.getHeight());
        // a quarter into the first tile (top left) the photo's red half shows; mirrored, the blue
        View tile = editor.findViewById(R.id.PorterShapeImageView1);
        // The tile's offset inside the collage comes from the difference of two window locations.
        // x is a quarter into the tile and y its vertical middle.
        int[] at = new int[2], origin = new int[2];
        tile.getLocationInWindow(at);
        collage.getLocationInWindow(origin);
        int x = at[0] - origin[0] + tile.getWidth() / 4, y = at[1] - origin[1] + tile.getHeight() / 2;
        // mirrorX reflects x about the image's vertical centre; for example a 480 wide image and x
        // = 50 give 480 - 1 - 50 = 429.
        int mirrorX = image.getWidth() - 1 - x;
        assertEquals(Color.RED, image.getPixel(x, y));
        assertEquals(Color.BLUE, image.getPixel(mirrorX, y));

        // After the flip the saved image follows the rotated view, so red and blue trade places at
        // the same two points.
        editor.findViewById(R.id.llflip).performClick();
        Bitmap flipped = save(editor);
        assertEquals(Color.BLUE, flipped.getPixel(x, y));
        assertEquals(Color.RED, flipped.getPixel(mirrorX, y));
    }

    @Test
    public void backGoesHome() {
        SnappyEditingActivity editor = editor();
        // Back must start MainActivity and finish the editor.
        editor.findViewById(R.id.ivBack).performClick();
        Intent home = shadowOf(editor).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(editor.isFinishing());
    }

    @Test
    public void stickerAndTextToolsAddToTheCollage() {
        SnappyEditingActivity editor = editor();
        ViewGroup collage = editor.findViewById(R.id.save_layout);
        editor.findViewById(R.id.llsticker).performClick();
        // The sticker tool starts AddStickerActivity for a result. The test fills
        // Glob_Sticker.SelectedSticker itself and replies with null data, so the editor has to
        // take the picked stickers from that static list.
        IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(AddStickerActivity.class.getName(), pick.intent.getComponent().getClassName());
        Glob_Sticker.SelectedSticker.add(new StickerModel(R.drawable.s1, true));
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, null);
        editor.findViewById(R.id.lltext).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edittext)).setText("Hi");
        dialog.findViewById(R.id.ivDone).performClick();
        // The sticker and then the text view are added after the collage's first child, in the
        // order they were added.
        assertTrue(collage.getChildAt(1) instanceof StickerView);
        assertTrue(collage.getChildAt(2) instanceof CustomStckerTextView);
    }

    private static MainActivity home() {
        // The storage permission is granted up front so MainActivity's permission check passes.
        // Clearing the static bitmap means a later non-null value can only come from the path
        // under test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        MainActivity.bitmap = null;
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void editorShowsMainActivityBitmap(Intent open) {
        // The editor is built from the very intent the launch path started, and its first tile
        // must draw the bitmap that path stored.
        assertEquals(SnappyEditingActivity.class.getName(), open.getComponent().getClassName());
        assertNotNull(MainActivity.bitmap);
        SnappyEditingActivity editor = Robolectric.buildActivity(SnappyEditingActivity.class, open).setup().get();
        ShadowLooper.idleMainLooper();
        MaskScrollImageViewTouch tile = editor.findViewById(R.id.PorterShapeImageView1);
        assertSame(MainActivity.bitmap, ((BitmapDrawable) tile.getDrawable()).getBitmap());
    }

    @Test
    public void snapOpensTheGalleryPhotoInTheEditor() {
        MainActivity home = home();
        home.findViewById(R.id.btnSnap).performClick();
        IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        // Robolectric's MediaStore.Images.Media.getBitmap hands back a stand-in bitmap for any Uri
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // The Uri goes back as the gallery result's data. MainActivity then starts the editor for
        // a result, so the intent is read from the started-for-result queue.
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        editorShowsMainActivityBitmap(shadowOf(home).getNextStartedActivityForResult().intent);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY) // CompressImage reads the file by name: that needs java.io opened in native mode
    public void collageOpensTheFirstPickedPhotoInTheEditor() throws Exception {
        MainActivity home = home();
        home.findViewById(R.id.btnCollage).performClick();
        Intent start = shadowOf(home).getNextStartedActivity();
        // The picker is built from MainActivity's intent and starts the gallery pick for a result
        // as it opens.
        ImageSelectionActivity picker = Robolectric.buildActivity(ImageSelectionActivity.class, start).setup().get();
        IntentForResult pick = shadowOf(picker).getNextStartedActivityForResult();
        // Two files, 60 and 20 wide, in ClipData order. The width 60 check at the end proves that
        // the first picked photo is the one loaded.
        ClipData photos = ClipData.newRawUri("photos", png(60, "first.png"));
        photos.addItem(new ClipData.Item(png(20, "second.png")));
        Intent result = new Intent();
        result.setClipData(photos);
        shadowOf(picker).receiveResult(pick.intent, Activity.RESULT_OK, result);
        editorShowsMainActivityBitmap(shadowOf(picker).getNextStartedActivity());
        assertEquals(60, MainActivity.bitmap.getWidth());
    }
}
