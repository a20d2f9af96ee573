/*
 * Robolectric tests for PhotoBlendActivity, started the way the crop screen leaves it, with a
 * bitmap already placed in MainActivity.mImage so that relSave opens with a frame and one layer.
 * Small helpers make solid bitmaps, write a small PNG to the cache directory, and pump the main
 * looper until a condition holds. pickAndCrop answers the two screens the blend activity starts
 * for a result: first the gallery pick, then InitialCropActivity. The assertions read static
 * fields of PhotoBlendActivity (selectedImageView, SbOpacity, Sbborder, effectBitmap), which every
 * instance shares, so each test sets or clears the statics it depends on before building the
 * activity.
 */
package com.brirerel.collageMirrorEffect.collagebland;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brirerel.collageMirrorEffect.mirrorphoto.EditingActivity.MainActivity;
import com.brirerel.collageMirrorEffect.mirrorphoto.util.Const;
import com.brirerel.mirror.photo.mirrorpic.editor.R;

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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics mode makes bitmaps hold real pixels, so the compress, getPixel and alpha checks
 * below see actual colours.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BlendTest {

    private PhotoBlendActivity blend;
    /**
     * Each child of this container is one layer (child 0 is the frame), so its child count is how
     * the tests count layers.
     */
    private ViewGroup relSave;

    /**
     * Every pixel of the ARGB_8888 bitmap is set to the given colour, for example 0xFF00FF00 for
     * opaque green.
     */
    static Bitmap solid(int w, int h, int color) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        return b;
    }

    /**
     * Writes a 30x20 green PNG under the given name, replacing any earlier file, and returns its
     * absolute path; OverlayTest also uses it for its share path.
     */
    static String png(String name) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            solid(30, 20, 0xFF00FF00).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getAbsolutePath();
    }

    /**
     * Each round moves the main looper's clock forward 50 ms and sleeps 10 ms of real time. After
     * 500 rounds, about 25 s of looper time and 5 s of wall time, the final assert fails if the
     * condition still does not hold.
     */
    static void waitFor(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS); // also lets Picasso's delayed batches run
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    @Before
    public void startAsCropDoes() {
        // Set before the activity is built, because the activity places this bitmap as its first
        // layer while it is created.
        MainActivity.mImage = solid(90, 60, 0xFFFF0000);
        // setup() runs create, start and resume, so the views and the static bars exist once it
        // returns.
        blend = Robolectric.buildActivity(PhotoBlendActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PhotoBlendActivity.class)).setup().get();
        relSave = blend.findViewById(R.id.relSave);
    }

    /** Answers the gallery pick, then the crop (which leaves its result in MainActivity.mImage). */
    private void pickAndCrop(Bitmap cropped) throws Exception {
        ShadowActivity s = shadowOf(blend);
        // Removes the pending for-result start from the shadow's queue, so the next call returns
        // the start that follows it.
        Intent pick = s.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        String path = png("p.png");
        // Answering the pick with a file URI makes the activity start the crop screen, passing the
        // file's path under Const.imgList.
        s.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(path))));
        Intent crop = s.getNextStartedActivityForResult().intent;
        assertEquals(InitialCropActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(path, crop.getStringExtra(Const.imgList));
        // Assigned before the crop result is delivered, so the result handler finds it; passing
        // null drives the path where the crop is asked for again.
        MainActivity.mImage = cropped;
        s.receiveResult(crop, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(path))));
    }

    @Test
    public void photoAddsLayerOverThePlacedOne() throws Exception {
        assertEquals(2, relSave.getChildCount()); // frame + the layer of MainActivity.mImage
        // Clicking the photo tab starts the gallery pick that pickAndCrop then answers.
        blend.findViewById(R.id.photoLayout).performClick();
        pickAndCrop(null); // the crop came back without an image: it is asked for again
        ShadowActivity.IntentForResult retry = shadowOf(blend).getNextStartedActivityForResult();
        // The retry goes straight back to the crop with REQUEST_CODE_CROP_IMAGE and does not start
        // a new gallery pick.
        assertEquals(PhotoBlendActivity.REQUEST_CODE_CROP_IMAGE, retry.requestCode);
        MainActivity.mImage = solid(40, 80, 0xFF0000FF);
        // The result intent is empty: the new layer comes only from MainActivity.mImage.
        shadowOf(blend).receiveResult(retry.intent, Activity.RESULT_OK, new Intent());
        assertEquals(3, relSave.getChildCount());
        // The new layer is appended after the frame and the first layer. Inside a layer, child 0
        // shows the base bitmap and child 1 is the overlay that becomes selected.
        ViewGroup layer = (ViewGroup) relSave.getChildAt(2);
        assertSame(PhotoBlendActivity.selectedImageView, layer.getChildAt(1));
        assertEquals(125, PhotoBlendActivity.selectedImageView.getImageAlpha());
        // the blur bar takes the new layer's range: a third of its shorter side, starting halfway
        Bitmap base = ((BitmapDrawable) ((ImageView) layer.getChildAt(0)).getDrawable()).getBitmap();
        // The division is integer division: a base 40 pixels on its shorter side would give a max
        // of 13 and a progress of 6.
        assertEquals(Math.min(base.getWidth(), base.getHeight()) / 3, PhotoBlendActivity.SbOpacity.getMax());
        assertEquals(PhotoBlendActivity.SbOpacity.getMax() / 2, PhotoBlendActivity.SbOpacity.getProgress());
        // The overlay keeps its current blur value as text in its content description.
        assertEquals("" + PhotoBlendActivity.SbOpacity.getProgress(), PhotoBlendActivity.selectedImageView.getContentDescription());
    }

    @Test
    public void borderBarWithoutAPhotoChangesNothing() {
        MainActivity.mImage = null; // opened without a cropped photo, in a fresh process
        // Cleared so that no layer left selected by an earlier test can take the bar change.
        PhotoBlendActivity.selectedImageView = null;
        PhotoBlendActivity empty = Robolectric.buildActivity(PhotoBlendActivity.class).setup().get();
        empty.findViewById(R.id.blendLayout).performClick();
        PhotoBlendActivity.Sbborder.setProgress(10);
        // Only the frame is present, so moving the bar with nothing selected adds nothing and
        // throws nothing.
        assertEquals(1, ((ViewGroup) empty.findViewById(R.id.relSave)).getChildCount());
    }

    @Test
    public void touchMovesAndSelectsLayerAndBarsActOnIt() throws Exception {
        // The extra layer goes after the first one, so the first layer stays at index 1.
        blend.addImage(solid(60, 60, 0xFF0000FF));
        ViewGroup first = (ViewGroup) relSave.getChildAt(1);

        PhotoBlendActivity.SbOpacity.setProgress(30); // no layer touched yet
        assertEquals("Please touch on image first.", ShadowToast.getTextOfLatestToast());
        // Until a layer is touched, the bar only shows the toast and stays disabled.
        assertFalse(PhotoBlendActivity.SbOpacity.isEnabled());

        // Down at (10,10) and up at (30,25) should move the layer by (20,15), which the
        // translation asserts check.
        first.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        first.dispatchTouchEvent(MotionEvent.obtain(0, 5, MotionEvent.ACTION_MOVE, 30, 25, 0));
        first.dispatchTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_UP, 30, 25, 0));
        assertEquals(20f, first.getTranslationX(), 0.01);
        assertEquals(15f, first.getTranslationY(), 0.01);
        ImageView overlay = (ImageView) first.getChildAt(1);
        assertSame(overlay, PhotoBlendActivity.selectedImageView);
        // A touch makes the layer's overlay the selection and points effectBitmap at the same base
        // bitmap object, not a copy.
        assertSame(((BitmapDrawable) ((ImageView) first.getChildAt(0)).getDrawable()).getBitmap(), PhotoBlendActivity.effectBitmap);
        assertTrue(PhotoBlendActivity.SbOpacity.isEnabled());

        // Sbborder sets the overlay's image alpha (55 gives 200 here), while SbOpacity sets the
        // value stored in the content description.
        PhotoBlendActivity.Sbborder.setProgress(55);
        assertEquals(200, overlay.getImageAlpha());
        PhotoBlendActivity.SbOpacity.setProgress(40);
        assertEquals("40", overlay.getContentDescription());
        Bitmap edged = ((BitmapDrawable) overlay.getDrawable()).getBitmap();
        // The unsigned shift extracts the alpha byte. Left edge transparent and centre opaque
        // means the overlay's edges were faded.
        assertEquals(0, edged.getPixel(0, edged.getHeight() / 2) >>> 24);
        assertEquals(0xFF, edged.getPixel(edged.getWidth() / 2, edged.getHeight() / 2) >>> 24);
    }

    @Test
    public void pinchScalesLayer() {
        ViewGroup layer = (ViewGroup) relSave.getChildAt(1);
        MotionEvent.PointerProperties[] p = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        p[1].id = 1;
        layer.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // The second finger goes down as pointer index 1, encoded in the action's index bits, 40
        // px from the first (x 10 and 50).
        layer.dispatchTouchEvent(pinch(p, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 50));
        // The second finger moves to x 90, so the span grows from 40 to 80; that ratio of 2 is the
        // expected scaleX.
        layer.dispatchTouchEvent(pinch(p, MotionEvent.ACTION_MOVE, 90));
        assertEquals(2f, layer.getScaleX(), 0.01);
    }

    /**
     * Builds a two-finger event with both fingers at y 10, so the span is x2 minus 10. The
     * arguments after the coordinates are meta state, buttons, x/y precision 1, device, edge
     * flags, source and flags.
     */
    private static MotionEvent pinch(MotionEvent.PointerProperties[] p, int action, float x2) {
        MotionEvent.PointerCoords a = new MotionEvent.PointerCoords(), b = new MotionEvent.PointerCoords();
        a.x = 10; a.y = 10; b.x = x2; b.y = 10;
        return MotionEvent.obtain(0, 1, action, 2, p, new MotionEvent.PointerCoords[]{a, b}, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void backgroundThumbnailsPutTheirBackground() throws Exception {
        final ImageView frame = blend.findViewById(R.id.frameImage);
        final RecyclerView list = blend.findViewById(R.id.recyclerView);
        // Waits until the list has laid out the item at position 3, because items bind
        // asynchronously.
        waitFor(() -> list.findViewHolderForAdapterPosition(3) != null);
        list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.imageView).performClick();
        // The frame is compared by one pixel, not by bitmap identity, because the image is loaded
        // asynchronously and may arrive as a different bitmap object.
        final int bg3 = BitmapFactory.decodeResource(blend.getResources(), R.drawable.bg3).getPixel(2, 2);
        waitFor(() -> frame.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) frame.getDrawable()).getBitmap().getPixel(2, 2) == bg3);

        // Item 0 stands for the user's own photo: it starts the gallery pick, and the cropped
        // bitmap itself, the same instance, becomes the frame.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imageView).performClick();
        Bitmap own = solid(50, 50, 0xFF123456);
        pickAndCrop(own);
        assertSame(own, ((BitmapDrawable) frame.getDrawable()).getBitmap());
    }

    @Test
    public void doneOpensOverlayWithCapture() {
        shadowOf(blend).clickMenuItem(R.id.menu_done);
        Intent next = shadowOf(blend).getNextStartedActivity();
        assertEquals(PhotoOverlayActivity.class.getName(), next.getComponent().getClassName());
        // The path handed on must name a file that decodes as an image, so the capture was written
        // to disk before the next screen starts.
        assertNotNull(BitmapFactory.decodeFile(next.getStringExtra(Const.imgSharePath)));
    }

    @Test
    public void backAsksNoStaysYesLeaves() {
        blend.onBackPressed();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button only closes the dialog; idling the looper lets the dismissal take
        // effect before the checks.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(ask.isShowing());
        assertFalse(blend.isFinishing());
        blend.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(blend.isFinishing());
    }
}
