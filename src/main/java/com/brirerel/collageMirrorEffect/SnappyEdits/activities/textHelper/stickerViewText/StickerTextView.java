package com.brirerel.collageMirrorEffect.SnappyEdits.activities.textHelper.stickerViewText;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

public class StickerTextView extends StickerView2 {
    private TextView iv_main;

    public StickerTextView(Context context, OnTouchSticker onTouchSticker) {
        super(context, onTouchSticker);
    }

    private int convertDpToPx(float f) {
        return Math.round((((float) getResources().getDisplayMetrics().xdpi) / 160.0f) * f);
    }

    /**
     * StickerView2's constructor calls this before this class's fields are set up, so the TextView
     * is created lazily here. iv_main must keep no initializer, or it would wipe out the view made
     * during the super constructor.
     */
    public View getMainView() {
        if (this.iv_main == null) {
            this.iv_main = new TextView(getContext());
        }
        return this.iv_main;
    }

    /**
     * iv_main is null until getMainView has run. The constructor always runs it first.
     */
    public String getText() {
        return this.iv_main.getText().toString();
    }

    public void setGravity(int i) {
        this.iv_main.setGravity(i);
    }

    public void setText(CharSequence charSequence) {
        this.iv_main.setText(charSequence);
    }

    public void setTextColor(int i) {
        this.iv_main.setTextColor(i);
    }

    public void setTextSize1(float f) {
        this.iv_main.setTextSize(f);
    }

    public void setTypeface(Typeface typeface) {
        this.iv_main.setTypeface(typeface);
    }
}
