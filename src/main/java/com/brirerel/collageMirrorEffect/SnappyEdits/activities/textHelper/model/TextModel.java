/*
 * Bundles a StickerTextView with an integer id and the text shown on it, so callers can keep the
 * three together. The id and text are stored as given and are not pushed into the view, so setText
 * here changes only this record and leaves the StickerTextView unchanged.
 */
package com.brirerel.collageMirrorEffect.SnappyEdits.activities.textHelper.model;

import com.brirerel.collageMirrorEffect.SnappyEdits.activities.textHelper.stickerViewText.StickerTextView;

public class TextModel
{
    StickerTextView stickerTextView;
    int textId;
    CharSequence text;

    public TextModel(int id, StickerTextView sv, CharSequence t) {
        this.stickerTextView = sv;
        this.textId = id;
        this.text = t;
    }

    public int getId() {
        return textId;
    }

    public StickerTextView getStickerTextView() {
        return stickerTextView;
    }

    public CharSequence getText() {
        return text;
    }

    public void setId(int id) {
        this.textId = id;
    }

    public void setStickerTextView(StickerTextView stickerTextView) {
        this.stickerTextView = stickerTextView;
    }

    public void setText(CharSequence text) {
        this.text = text;
    }
}
