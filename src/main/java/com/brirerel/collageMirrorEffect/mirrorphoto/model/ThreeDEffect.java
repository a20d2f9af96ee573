package com.brirerel.collageMirrorEffect.mirrorphoto.model;

/**
 * One 3D mirror effect: the shape drawn over the panels (also the picker's icon), the position
 * changeImage3D uses and the number of panels (2 or 4).
 */
public class ThreeDEffect {
    int shape;
    int position;
    int dimen;

    public ThreeDEffect(int shape, int position, int dimen) {
        this.shape = shape;
        this.position = position;
        this.dimen = dimen;
    }

    public int getShape() {
        return shape;
    }

    public int getPosition() {
        return position;
    }

    public int getDimen() {
        return dimen;
    }
}
