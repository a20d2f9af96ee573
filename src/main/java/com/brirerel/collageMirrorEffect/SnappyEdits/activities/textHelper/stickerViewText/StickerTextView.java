package com.brirerel.collageMirrorEffect.SnappyEdits.activities.textHelper.stickerViewText;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

public class StickerTextView extends StickerView2 {
    private TextView tv_main;

    public StickerTextView(Context context, OnTouchSticker onTouchSticker) {
        super(context, onTouchSticker);
    }

    private int convertDpToPx(float dp) {
        return Math.round((getResources().getDisplayMetrics().xdpi / 160.0f) * dp);
    }

    /**
     * StickerView2's constructor calls this before this class's fields are set up, so the TextView
     * is created lazily here. tv_main must keep no initializer, or it would wipe out the view made
     * during the super constructor.
     */
    public View getMainView() {
        if (this.tv_main == null) {
            this.tv_main = new TextView(getContext());
        }
        return this.tv_main;
    }

    /**
     * tv_main is null until getMainView has run. The constructor always runs it first.
     */
    public String getText() {
        return this.tv_main.getText().toString();
    }

    public void setGravity(int gravity) {
        this.tv_main.setGravity(gravity);
    }

    public void setText(CharSequence text) {
        this.tv_main.setText(text);
    }

    public void setTextColor(int color) {
        this.tv_main.setTextColor(color);
    }

    public void setTextSize(float size) {
        this.tv_main.setTextSize(size);
    }

    public void setTypeface(Typeface typeface) {
        this.tv_main.setTypeface(typeface);
    }
}
