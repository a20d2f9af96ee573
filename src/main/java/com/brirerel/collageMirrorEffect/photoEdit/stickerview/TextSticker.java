package com.brirerel.collageMirrorEffect.photoEdit.stickerview;

/**
 * A text sticker. The mirror editor only declares a field of this type; text goes onto the image
 * as a CustomStckerTextView.
 */
public class TextSticker {
}
