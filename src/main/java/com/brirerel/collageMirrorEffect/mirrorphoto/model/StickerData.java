/*
 * Pairs a fixed drawable name with a mutable selection flag that stays false until setSelected
 * changes it.
 */
package com.brirerel.collageMirrorEffect.mirrorphoto.model;

public class StickerData {

    private final String name;
    private boolean selected;

    public StickerData(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
