package com.brirerel.collageMirrorEffect.glstub;

import android.graphics.Bitmap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import jp.co.cyberagent.android.gpuimage.GPUImage;

/**
 * Test stand-in for the GL renderer behind GPUImage (a device: EGL/GLES natives, absent under
 * Robolectric). Only the off-screen render is replaced: it hands back a copy of the image it was
 * given, the same size, with no filter drawn. Everything else of GPUImage runs as it is.
 * Registered for tests in src/test/resources/robolectric.properties.
 */
@Implements(GPUImage.class)
public class ShadowGPUImage {

    @Implementation
    public Bitmap getBitmapWithFilterApplied(Bitmap bitmap) {
        return bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }
}
