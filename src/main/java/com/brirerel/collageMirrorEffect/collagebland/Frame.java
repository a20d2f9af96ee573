/*
 * Holds two int values, an icon and an image, which are given at construction and can be changed
 * through setters.
 */
package com.brirerel.collageMirrorEffect.collagebland;

public class Frame {
    int icon;
    int image;

    public Frame(int icon, int image) {
        this.icon = icon;
        this.image = image;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }
}
