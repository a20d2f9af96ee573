package com.brirerel.collageMirrorEffect.SnappyEdits.activities;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

/**
 * Colour effects laid on a collage tile as a colour filter, so they also apply to a bitmap set
 * on the view afterwards.
 */
public class Effects {

    /**
     * Sepia: the tile turns grey, then warm brown.
     */
    public static void applySepia(ImageView imageView) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        ColorMatrix tint = new ColorMatrix();
        tint.setScale(1.0f, 0.85f, 0.6f, 1.0f);
        matrix.postConcat(tint);
        imageView.setColorFilter(new ColorMatrixColorFilter(matrix));
    }
}
