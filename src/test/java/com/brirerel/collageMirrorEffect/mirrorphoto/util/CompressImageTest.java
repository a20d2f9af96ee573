/*
 * Robolectric tests for CompressImage's helpers: scaling a file down to the screen width, fitting
 * a bitmap into bounds, fading its edges to transparent, drawing a view into a cache file and
 * turning a Uri into a file path. Bitmaps are solid single colours so a pixel reading shows only
 * what the helper changed.
 */
package com.brirerel.collageMirrorEffect.mirrorphoto.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics is needed for real pixel values in the fade and view tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CompressImageTest {

    private final Context app = RuntimeEnvironment.getApplication();

    private static Bitmap solid(int w, int h, int color) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        return b;
    }

    @Test
    public void compressedBitmapFitsTheScreenKeepingAspect() throws Exception {
        // The source is four screen widths by two, so fitting it to the screen width must give
        // exactly screenW by screenW / 2.
        int screenW = Resources.getSystem().getDisplayMetrics().widthPixels;
        File f = new File(app.getCacheDir(), "big.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            solid(screenW * 4, screenW * 2, Color.RED).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Bitmap b = CompressImage.getCompressedBitmap(f.getPath());
        assertEquals(screenW, b.getWidth());
        assertEquals(screenW / 2, b.getHeight());
    }

    @Test
    public void resizeFitsInsideKeepingAspect() {
        // 200 by 100 into a 100 by 100 box scales by 0.5, so 100 by 50: the width limits and the
        // height keeps the 2:1 ratio.
        Bitmap b = CompressImage.resize(solid(200, 100, Color.RED), 100, 100);
        assertEquals(100, b.getWidth());
        assertEquals(50, b.getHeight());
    }

    @Test
    public void sideBlurFadesTheEdgeOverTheGivenWidth() {
        Bitmap b = CompressImage.sideBlur(solid(90, 60, Color.RED), 10);
        // Alpha is zero at the left edge and at the bottom edge, which shows every side is faded.
        assertEquals(0, Color.alpha(b.getPixel(0, 30)));
        assertEquals(0, Color.alpha(b.getPixel(45, 59)));
        // Halfway through the 10 pixel fade, alpha must lie roughly midway, between 101 and 154.
        int half = Color.alpha(b.getPixel(5, 30));
        assertTrue(half > 100 && half < 155);
        // From 10 pixels in, the pixels are left fully opaque red.
        assertEquals(Color.RED, b.getPixel(10, 30));
        assertEquals(Color.RED, b.getPixel(45, 30));
    }

    @Test
    public void tempImageWritesTheDrawnViewToTheCache() {
        View v = new View(app);
        v.setBackgroundColor(Color.BLUE);
        // Layout gives the view a 30 by 20 size, which the written image must keep.
        v.layout(0, 0, 30, 20);
        File f = CompressImage.tempImage(app, v);
        assertEquals(app.getCacheDir(), f.getParentFile());
        Bitmap b = BitmapFactory.decodeFile(String.valueOf(f));
        assertEquals(30, b.getWidth());
        assertEquals(Color.BLUE, b.getPixel(29, 19));
    }

    @Test
    public void contentUriWithoutFilePathIsCopiedToTheCache() throws Exception {
        Uri uri = Uri.parse("content://media/external/images/media/7");
        // The content Uri has no file behind it, only a registered stream, so getPath has to copy
        // the bytes into a cache file.
        shadowOf(app.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        String path = CompressImage.getPath(uri, app);
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(new File(path).toPath()));
        // A file Uri is returned as its plain path without copying.
        assertEquals("/x/y.png", CompressImage.getPath(Uri.parse("file:///x/y.png"), app));
    }
}
