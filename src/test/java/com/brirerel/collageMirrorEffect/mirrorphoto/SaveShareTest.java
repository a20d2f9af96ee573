/*
 * Robolectric tests for the path an edited image takes after an editor: ImageSaveActivity shows
 * it, saves it into a folder named after the app on external storage and opens ShareActivity,
 * which shares it through a chooser. CreationPhotoAlbumActivity is tested listing that same
 * folder, newest first, and showing a message when it holds nothing. setUp grants the storage
 * permission and mounts external storage so the save can reach the folder. Failure cases check
 * that a save that writes nothing shows a toast, starts no share screen and keeps the save screen
 * open.
 */
package com.brirerel.collageMirrorEffect.mirrorphoto;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirerel.collageMirrorEffect.collagebland.ImageSaveActivity;
import com.brirerel.collageMirrorEffect.mirrorphoto.EditingActivity.moment.CreationPhotoAlbumActivity;
import com.brirerel.collageMirrorEffect.mirrorphoto.util.Const;
import com.brirerel.collageMirrorEffect.photoEdit.util.LibConst;
import com.brirerel.mirror.photo.mirrorpic.editor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Legacy graphics by default; only the failure test needs native decoding.
 */
@RunWith(RobolectricTestRunner.class)
public class SaveShareTest {

    private Application app;
    private File folder;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Saving needs the write permission; without the grant the save screen would not write.
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        // External storage must read as mounted for the app's folder to be usable.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The folder saves go into and the album lists, named by the app_name string.
        folder = new File(Environment.getExternalStorageDirectory(), app.getString(R.string.app_name));
    }

    private static File png(File file, int color) throws Exception {
        // Creates missing parent folders, so files can be placed in the app folder before any save
        // has made it.
        file.getParentFile().mkdirs();
        // A 6 by 4 image, so a shown width of 6 proves the screen displays this exact file.
        Bitmap bmp = Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static int shownWidth(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth();
    }

    // as MirrorActivity / SnappyEditingActivity start the save screen
    private ImageSaveActivity startSaveScreen() throws Exception {
        // A solid green image in the cache, as an editor would hand over.
        return startSaveScreen(png(new File(app.getCacheDir(), "edit.png"), 0xFF00FF00));
    }

    private ImageSaveActivity startSaveScreen(File image) {
        Intent editor = new Intent(app, ImageSaveActivity.class)
                .putExtra(LibConst.INT_IMAGEPATH, image.getAbsolutePath())
                .putExtra(LibConst.INT_STOREPATH, app.getString(R.string.save_image_name_1));
        return Robolectric.buildActivity(ImageSaveActivity.class, editor).setup().get();
    }

    @Test
    public void editorImageIsShownOnSaveScreen() throws Exception {
        assertEquals(6, shownWidth((ImageView) startSaveScreen().findViewById(R.id.finalimag)));
    }

    @Test
    public void saveWritesIntoFolderAndShareScreenSharesIt() throws Exception {
        ImageSaveActivity save = startSaveScreen();
        save.findViewById(R.id.btnSave).performClick();
        // The save screen keeps the saved file's path in its static url_shareImage field, read
        // here once the click returns.
        File saved = new File(ImageSaveActivity.url_shareImage);
        assertEquals(folder, saved.getParentFile());
        assertTrue(saved.getName().startsWith("Mirror_"));
        Bitmap back = BitmapFactory.decodeFile(saved.getPath());
        int pixel = back.getPixel(1, 1); // saved as JPEG: green within its loss
        // JPEG loss may shift channels a little, so green only has to stay above 240 and red and
        // blue below 16.
        assertTrue(Color.green(pixel) > 240 && Color.red(pixel) < 16 && Color.blue(pixel) < 16);

        Intent toShare = shadowOf(save).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), toShare.getComponent().getClassName());
        // The share screen is built from the exact intent the save screen started, so it sees the
        // same extras.
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, toShare).setup().get();
        assertEquals(6, shownWidth((ImageView) share.findViewById(R.id.ivShareImage)));

        share.findViewById(R.id.btnShare).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent under EXTRA_INTENT, so that inner intent carries
        // the type and stream.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        // The stream is a file Uri of the saved file itself.
        assertEquals(Uri.fromFile(saved), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // legacy graphics decode any file to a stand-in image
    public void saveThatWritesNothingStaysAndSaysSo() throws Exception {
        File notAnImage = new File(app.getCacheDir(), "edit.txt");
        Files.write(notAnImage.toPath(), "text".getBytes());
        // Text cannot be decoded as an image, so there is nothing to save.
        ImageSaveActivity save = startSaveScreen(notAnImage);
        save.findViewById(R.id.btnSave).performClick();
        // A failed save must not go on to the share screen.
        assertNull(shadowOf(save).getNextStartedActivity());
        assertEquals("Image not saved.", ShadowToast.getTextOfLatestToast());

        assertTrue(folder.delete()); // the try above made it, empty
        Files.write(folder.toPath(), new byte[0]); // a file where the folder goes: the image can't be written
        save = startSaveScreen();
        save.findViewById(R.id.btnSave).performClick();
        // With a plain file where the folder should be, the image cannot be written, so again no
        // share screen opens and the save screen stays.
        assertNull(shadowOf(save).getNextStartedActivity());
        assertFalse(save.isFinishing());
    }

    @Test
    public void myCreationsListsSavedImagesAndOpensShare() throws Exception {
        File older = png(new File(folder, "Mirror_1.png"), 0xFFFF0000);
        File newer = png(new File(folder, "Collage_2.png"), 0xFF0000FF);
        // The second file is newer, so with newest first it sits at position 0 and the older one
        // at 1.
        older.setLastModified(1000000L);
        newer.setLastModified(2000000L);

        CreationPhotoAlbumActivity album = Robolectric.buildActivity(CreationPhotoAlbumActivity.class).setup().get();
        GridView grid = (GridView) album.findViewById(R.id.gvCreations);
        // Both files are listed even though their names start with different prefixes.
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(View.GONE, album.findViewById(R.id.tvNoCreation).getVisibility());

        // Clicking position 1 must open the share screen for the older file, which proves the sort
        // order.
        grid.performItemClick(null, 1, 1);
        Intent toShare = shadowOf(album).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), toShare.getComponent().getClassName());
        assertEquals(older.getAbsolutePath(), toShare.getStringExtra(Const.imgSharePath));
    }

    @Test
    public void myCreationsSaysSoWhenNothingIsSaved() {
        // Nothing has been written to the app folder in this test.
        CreationPhotoAlbumActivity album = Robolectric.buildActivity(CreationPhotoAlbumActivity.class).setup().get();
        assertEquals(0, ((GridView) album.findViewById(R.id.gvCreations)).getAdapter().getCount());
        TextView empty = (TextView) album.findViewById(R.id.tvNoCreation);
        assertEquals(View.VISIBLE, empty.getVisibility());
        // With no images the grid is empty and the no_creation message is shown in its place.
        assertEquals(app.getString(R.string.no_creation), empty.getText().toString());
    }
}
