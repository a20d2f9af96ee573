/*
 * Feeds a grid with one centred white "Abc" sample per font name, each drawn in its own font;
 * position, item and id all map straight onto the fonts array, so the grid has exactly
 * fonts.length cells.
 */
package com.brirerel.collageMirrorEffect.mirrorphoto;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brirerel.collageMirrorEffect.collagebland.FontCache;

/**
 * Font grid of the text dialog: one sample per asset font, in that font. Position i is fonts[i].
 */
public class FontStyleAdapter extends BaseAdapter {

    Context context;
    String[] fonts;

    public FontStyleAdapter(Context context, String[] fonts) {
        this.context = context;
        this.fonts = fonts;
    }

    @Override
    public int getCount() {
        return fonts.length;
    }

    @Override
    public Object getItem(int position) {
        return fonts[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Any TextView handed back is reused, and every property is set again below, so a recycled
        // cell never keeps the previous cell's font.
        TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        textView.setGravity(Gravity.CENTER);
        // Padding is in raw pixels, while the text size below is in sp.
        textView.setPadding(8, 24, 8, 24);
        textView.setTextSize(20);
        textView.setTextColor(0xFFFFFFFF);
        textView.setText("Abc");
        textView.setTypeface(FontCache.getTypeface(fonts[position], context));
        return textView;
    }
}
