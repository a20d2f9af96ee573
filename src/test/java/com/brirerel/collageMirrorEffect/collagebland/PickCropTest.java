/*
 * Robolectric tests for the photo pickers and croppers that come before the editors. Test PNGs
 * give every pixel its own colour, so a cropped bitmap can be checked pixel by pixel against its
 * source coordinates. pick() builds a picker activity, checks that it asked for an image, answers
 * it, and returns whichever screen it starts next. The crop tests drag the corners of the crop
 * view in view coordinates, derived from the image matrix, and then read the result from
 * MainActivity.mImage. A @Before method clears both MainActivity bitmaps so that no earlier test's
 * output can satisfy the asserts.
 */
package com.brirerel.collageMirrorEffect.collagebland;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

import com.brirerel.collageMirrorEffect.SnappyEdits.activities.SnappyEditingActivity;
import com.brirerel.collageMirrorEffect.collagebland.utils.CroperActivity;
import com.brirerel.collageMirrorEffect.mirrorphoto.EditingActivity.MainActivity;
import com.brirerel.collageMirrorEffect.mirrorphoto.EditingActivity.mirror.MirrorActivity;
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
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PickCropTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void reset() {
        // Both static bitmaps are cleared, so each assert reads values written by the test under
        // way.
        MainActivity.bitmap = null;
        MainActivity.mImage = null;
    }

    /** A PNG whose every pixel has its own colour (x in green, y in blue). */
    static String png(String name, int w, int h) throws Exception {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < w; x++) for (int y = 0; y < h; y++) b.setPixel(x, y, color(x, y));
        // Written to the app's external files directory, and the absolute path is returned to
        // serve as a file URI or extra.
        File f = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getAbsolutePath();
    }

    /**
     * Puts x in the green byte and y in the blue byte: (40,20) gives 0xFF002814. Sizes up to 256
     * keep the two channels apart, and every size used here fits.
     */
    static int color(int x, int y) {
        return 0xFF000000 | (x << 8) | y;
    }

    /** Starts the picker, checks it asked the system picker, answers it; returns the next screen. */
    private Intent pick(Class<? extends Activity> picker, Intent start, int code, Intent result) {
        Activity a = Robolectric.buildActivity(picker, start).setup().get();
        ShadowActivity s = shadowOf(a);
        ShadowActivity.IntentForResult asked = s.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, asked.intent.getAction());
        assertEquals("image/*", asked.intent.getType());
        s.getNextStartedActivity(); // the picker itself
        // Delivering the result should finish the picker and start at most one further screen.
        s.receiveResult(asked.intent, code, result);
        assertTrue(a.isFinishing());
        // Returns null when the picker starts nothing further, as in the cancelled case.
        return s.getNextStartedActivity();
    }

    @Test
    public void mirrorPickerOpensMirrorWithPath() throws Exception {
        String path = png("m.png", 20, 10);
        // Mirror picker with imgId "1"; it must pass the picked file's path to MirrorActivity
        // under Const.imgList.
        Intent next = pick(com.brirerel.collageMirrorEffect.mirrorphoto.EditingActivity.mirror.ImageSelectionActivity.class,
                new Intent().putExtra(Const.imgId, "1"), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(path))));
        assertEquals(MirrorActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(path, next.getStringExtra(Const.imgList));
    }

    @Test
    public void collagePickerMakesFirstPhotoTheBitmap() throws Exception {
        // Two photos in ClipData. The first is 30x20, so a bitmap of that size shows the first one
        // was used.
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(new File(png("c1.png", 30, 20))));
        clip.addItem(new ClipData.Item(Uri.fromFile(new File(png("c2.png", 20, 30)))));
        Intent result = new Intent();
        result.setClipData(clip);
        Intent next = pick(com.brirerel.collageMirrorEffect.mirrorphoto.EditingActivity.collage.ImageSelectionActivity.class,
                new Intent().putExtra(Const.imgId, "9"), Activity.RESULT_OK, result);
        assertEquals(SnappyEditingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(30, MainActivity.bitmap.getWidth());
        assertEquals(20, MainActivity.bitmap.getHeight());
    }

    @Test
    public void blendPickerHandsPathAndGotoToCrop() throws Exception {
        String path = png("b.png", 20, 10);
        // The gotoActivity extra given to the picker must reach the crop screen unchanged.
        Intent next = pick(ImageSelectionActivity.class, new Intent().putExtra(Const.imgId, "1").putExtra(Const.gotoActivity, "1"),
                Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(path))));
        assertEquals(InitialCropActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(path, next.getStringExtra(Const.imgList));
        assertEquals("1", next.getStringExtra(Const.gotoActivity));
    }

    @Test
    public void cancelledPickFinishesWithoutNextScreen() {
        // A cancelled pick with no data finishes the picker and starts nothing.
        assertNull(pick(ImageSelectionActivity.class, new Intent().putExtra(Const.imgId, "1"), Activity.RESULT_CANCELED, null));
    }

    private static void touch(View v, int action, float x, float y) {
        MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /**
     * Presses at the start point, moves there in two halves, and releases at the end point.
     */
    private static void drag(View v, float[] from, float dx, float dy) {
        touch(v, MotionEvent.ACTION_DOWN, from[0], from[1]);
        touch(v, MotionEvent.ACTION_MOVE, from[0] + dx / 2, from[1] + dy / 2);
        touch(v, MotionEvent.ACTION_MOVE, from[0] + dx, from[1] + dy);
        touch(v, MotionEvent.ACTION_UP, from[0] + dx, from[1] + dy);
    }

    @Test
    public void cropKeepsTheDraggedRectangleAndOpensBlend() throws Exception {
        Intent start = new Intent(app, InitialCropActivity.class)
                .putExtra(Const.imgList, png("k.png", 200, 100)).putExtra(Const.gotoActivity, "1");
        InitialCropActivity a = Robolectric.buildActivity(InitialCropActivity.class, start).setup().get();
        ShadowLooper.idleMainLooper();
        android.widget.ImageView crop = a.findViewById(R.id.cropImageView);
        Matrix m = crop.getImageMatrix();
        // Maps a unit length through the image matrix to get the view pixels per photo pixel, so
        // drags can be given in photo pixels.
        float s = m.mapRadius(1f);
        float[] corners = {0, 0, 200, 100};
        // The photo's corners (0,0) and (200,100) are converted in place to view coordinates,
        // where touches land.
        m.mapPoints(corners);
        // top-left corner to (40,20), bottom-right corner to (140,70), in photo pixels
        drag(crop, new float[]{corners[0], corners[1]}, 40 * s, 20 * s);
        // The bottom-right corner moves from (200,100) by (-60,-30) to (140,70), so the crop is
        // 140-40=100 wide and 70-20=50 high.
        drag(crop, new float[]{corners[2], corners[3]}, -60 * s, -30 * s);
        a.findViewById(R.id.btnDone).performClick();

        Bitmap out = MainActivity.mImage;
        assertEquals(100, out.getWidth());
        assertEquals(50, out.getHeight());
        // Every 9th column and 7th row is checked: output pixel (x,y) must equal source pixel
        // (40+x,20+y), so the crop is copied without scaling.
        for (int x = 0; x < 100; x += 9) for (int y = 0; y < 50; y += 7) {
            assertEquals(color(40 + x, 20 + y), out.getPixel(x, y));
        }
        // The last output pixel maps to (139,69): the dragged right and bottom edges are
        // exclusive.
        assertEquals(color(139, 69), out.getPixel(99, 49));
        assertEquals(PhotoBlendActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void cropForResultReturnsOkWithWholePhotoByDefault() throws Exception {
        String path = png("r.png", 60, 40);
        // Without gotoActivity the crop screen returns a result and does not open the next screen.
        Intent start = new Intent(app, InitialCropActivity.class).putExtra(Const.imgList, path);
        InitialCropActivity a = Robolectric.buildActivity(InitialCropActivity.class, start).setup().get();
        a.findViewById(R.id.btnDone).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // The result's data carries the same path that came in.
        assertEquals(path, shadowOf(a).getResultIntent().getData().getPath());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(60, MainActivity.mImage.getWidth());
        // With no drag, the whole 60x40 photo is kept, down to its last pixel.
        assertEquals(color(59, 39), MainActivity.mImage.getPixel(59, 39));
    }

    @Test
    public void pixelPickGoesThroughCroperToBlend() throws Exception {
        // The permission is granted first; without it the button only asks for permission.
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.btnPixel).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(home).getNextStartedActivityForResult();
        shadowOf(home).receiveResult(asked.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File(png("p.png", 50, 30)))));
        // After the pick result, the home screen opens CroperActivity.
        Intent croper = shadowOf(home).getNextStartedActivity();
        assertEquals(CroperActivity.class.getName(), croper.getComponent().getClassName());

        CroperActivity a = Robolectric.buildActivity(CroperActivity.class, croper).setup().get();
        // Done with no drag keeps the whole 50x30 photo and opens the blend screen.
        a.findViewById(R.id.btnDone).performClick();
        assertEquals(50, MainActivity.mImage.getWidth());
        assertEquals(color(49, 29), MainActivity.mImage.getPixel(49, 29));
        assertEquals(PhotoBlendActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
