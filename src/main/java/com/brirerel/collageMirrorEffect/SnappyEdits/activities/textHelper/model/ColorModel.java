/*
 * Holds a text color paired with either a thumbnail color or a Drawable, depending on which
 * constructor is used. The field the chosen constructor skips keeps its default (0 or null) until
 * a setter fills it. getTransImage and setTransImage read and write that Drawable.
 */
package com.brirerel.collageMirrorEffect.SnappyEdits.activities.textHelper.model;

import android.graphics.drawable.Drawable;

public class ColorModel
{
    int textColor;
    int thumbColor;
    Drawable drawable;

    public ColorModel(int thumbColor, int textColor) {
        this.thumbColor = thumbColor;
        this.textColor = textColor;
    }

    public ColorModel(Drawable drawable, int textColor) {
        this.textColor = textColor;
        this.drawable = drawable;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getThumbColor() {
        return thumbColor;
    }

    public Drawable getTransImage() {
        return drawable;
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }

    public void setThumbColor(int thumbColor) {
        this.thumbColor = thumbColor;
    }

    public void setTransImage(Drawable drawable) {
        this.drawable = drawable;
    }
}
