/*
 * Declares one accessor for the bitmap an implementing object exposes.
 */
package com.brirerel.collageMirrorEffect.SnappyEdits.mirror;

import android.graphics.Bitmap;

public interface IBitmapDrawable {
    public Bitmap getBitmap();
}
