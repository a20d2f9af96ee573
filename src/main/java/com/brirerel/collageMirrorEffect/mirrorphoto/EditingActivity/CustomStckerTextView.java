/*
 * Wraps StickerView's listener so callers receive one typed to this class: each callback is
 * forwarded, and the edit and top callbacks cast the view back to this type.
 */
package com.brirerel.collageMirrorEffect.mirrorphoto.EditingActivity;

import android.content.Context;

import com.brirerel.collageMirrorEffect.SnappyEdits.sticker_text.StickerView;

/**
 * The text sticker: a StickerView showing the bitmap the text dialog drew (setBitmap). Its
 * listener is told about this type.
 */
public class CustomStckerTextView extends StickerView {

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(CustomStckerTextView customStckerTextView);

        void onTop(CustomStckerTextView customStckerTextView);
    }

    public CustomStckerTextView(Context context) {
        super(context);
    }

    public void setOperationListener(final OperationListener operationListener) {
        super.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                operationListener.onDeleteClick();
            }

            @Override
            public void onEdit(StickerView stickerView) {
                // The cast requires the StickerView passed in to be a CustomStckerTextView; any
                // other view here throws ClassCastException.
                operationListener.onEdit((CustomStckerTextView) stickerView);
            }

            @Override
            public void onTop(StickerView stickerView) {
                operationListener.onTop((CustomStckerTextView) stickerView);
            }
        });
    }
}
