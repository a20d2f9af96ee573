package com.brirerel.collageMirrorEffect.mirrorphoto.util;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Bitmap helpers shared by the editors: loading a picked photo at screen size, writing the
 * edited result to a temp file, fitting and edge-fading a bitmap, and resolving a picked Uri.
 */
public class CompressImage {

    /** Decodes the file, scaled down (never up) to fit the screen, keeping its aspect ratio. */
    public static Bitmap getCompressedBitmap(String path) {
        if (path == null) {
            return null;
        }
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        int maxW = dm.widthPixels;
        int maxH = dm.heightPixels;

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        // largest power of two that still leaves the image at least as big as its fitted size
        float scale = Math.min(1f, Math.min((float) maxW / options.outWidth, (float) maxH / options.outHeight));
        int sample = 1;
        while (options.outWidth / (sample * 2) >= options.outWidth * scale
                && options.outHeight / (sample * 2) >= options.outHeight * scale) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        if (bitmap.getWidth() > maxW || bitmap.getHeight() > maxH) {
            return resize(bitmap, maxW, maxH);
        }
        return bitmap;
    }

    /** The full-size photo, as an ARGB_8888 bitmap. */
    public static Bitmap originalBitmap(Bitmap bitmap) {
        if (bitmap == null || bitmap.getConfig() == Bitmap.Config.ARGB_8888) {
            return bitmap;
        }
        return bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    /** Writes the bitmap as a PNG to a new file in the app's cache and returns that file. */
    public static File tempImage(Context context, Bitmap bitmap) {
        File file = new File(context.getCacheDir(), "temp_" + System.currentTimeMillis() + ".png");
        try {
            OutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    /** Draws the view into a bitmap and writes it like {@link #tempImage(Context, Bitmap)}. */
    public static File tempImage(Context context, View view) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return tempImage(context, bitmap);
    }

    /** Scales the bitmap to the largest size that fits inside width x height, keeping its aspect. */
    public static Bitmap resize(Bitmap bitmap, int width, int height) {
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        int w = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int h = Math.max(1, Math.round(bitmap.getHeight() * scale));
        if (w == bitmap.getWidth() && h == bitmap.getHeight()) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, w, h, true);
    }

    /**
     * A copy whose edges fade out: alpha ramps from 0 at the border to full at {@code amount}
     * pixels inside; the centre is untouched.
     */
    public static Bitmap sideBlur(Bitmap bitmap, int amount) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        if (amount > 0) {
            for (int y = 0; y < h; y++) {
                int dy = Math.min(y, h - 1 - y);
                for (int x = 0; x < w; x++) {
                    int d = Math.min(dy, Math.min(x, w - 1 - x));
                    if (d < amount) {
                        int i = y * w + x;
                        int alpha = (pixels[i] >>> 24) * d / amount;
                        pixels[i] = (alpha << 24) | (pixels[i] & 0x00FFFFFF);
                    }
                }
            }
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }

    /**
     * The file path of a picked image: a file:// Uri gives its path; a content:// Uri the
     * MediaStore DATA column, or else a copy of its stream in the cache.
     */
    public static String getPath(Uri uri, Context context) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        try {
            Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null) {
                int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (column >= 0 && cursor.moveToFirst()) {
                    path = cursor.getString(column);
                }
                cursor.close();
            }
        } catch (Exception e) {
            path = null;
        }
        if (path != null && new File(path).canRead()) {
            return path;
        }
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            File file = new File(context.getCacheDir(), "picked_" + System.currentTimeMillis());
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            out.close();
            in.close();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
