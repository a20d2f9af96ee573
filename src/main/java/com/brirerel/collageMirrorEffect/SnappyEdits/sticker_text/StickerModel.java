/*
 * Pairs one drawable resource id with a mutable selected flag, as built by setStickers. The id
 * field is boxed, but both the constructor and the setter take a plain int.
 */
package com.brirerel.collageMirrorEffect.SnappyEdits.sticker_text;

public class StickerModel {

    Integer stickerId;
    boolean selected;
    public StickerModel(int stickerId,boolean selected){
        this.stickerId = stickerId;
        this.selected = selected;
    }
    public int getStickerId() {
        return stickerId;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setStickerId(int stickerId) {
        this.stickerId = stickerId;
    }
}
