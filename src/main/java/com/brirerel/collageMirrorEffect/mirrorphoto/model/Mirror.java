package com.brirerel.collageMirrorEffect.mirrorphoto.model;

/**
 * One mirror layout of MirrorActivity: the icon the picker shows, the position changeImageMirror
 * draws, the number of panels (2 or 4) and, for two panels, the LinearLayout orientation they sit in.
 */
public class Mirror {
    int icon;
    int position;
    int dimen;
    int orientation;

    public Mirror(int icon, int position, int dimen, int orientation) {
        this.icon = icon;
        this.position = position;
        this.dimen = dimen;
        this.orientation = orientation;
    }

    public int getIcon() {
        return icon;
    }

    public int getPosition() {
        return position;
    }

    public int getDimen() {
        return dimen;
    }

    public int getOrientation() {
        return orientation;
    }
}
