/*
 * A BaseAdapter that draws each StickerModel as a square grid cell, with the sticker image loaded
 * by Glide and a selection overlay on top. Selection lives in the models: the overlay is visible
 * when isSelected() is true, so a caller changes the model and then redraws. A ViewHolder stored
 * as the view's tag lets reused views skip the lookups.
 */
package com.brirerel.collageMirrorEffect.SnappyEdits.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.brirerel.collageMirrorEffect.SnappyEdits.sticker_text.StickerModel;
import com.brirerel.mirror.photo.mirrorpic.editor.R;

import java.util.ArrayList;

public class MultipleStickerAdapter extends BaseAdapter {

    Context context;
    ArrayList<StickerModel> stickers;
    private LayoutInflater inflater;
    private int width;

    public MultipleStickerAdapter(Context context, ArrayList<StickerModel> stickers) {
        this.context = context;
        this.stickers = stickers;
        inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return stickers.size();
    }

    @Override
    public Object getItem(int position) {
        return stickers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        ViewHolder holder;
        // The width is read on every call but applied only when a view is first inflated, so a
        // reused view keeps the size it got then.
        width = context.getResources().getDisplayMetrics().widthPixels;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.snap_sticker_grid_item, null);
            holder = new ViewHolder();
            holder.mainLayout = (FrameLayout) convertView.findViewById(R.id.fl_Main);
            holder.stickerImage = (ImageView) convertView.findViewById(R.id.ivSticker);
            holder.selectedImage = (ImageView) convertView.findViewById(R.id.ivSelected);
            // Each cell is a square a quarter of the screen width on a side. A 1080 px wide screen
            // gives 270 by 270, with integer division dropping any remainder.
            holder.mainLayout.setLayoutParams(new LinearLayout.LayoutParams(width / 4, width / 4));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Glide.with(context).load(stickers.get(position).getStickerId()).into(holder.stickerImage);

        // Both branches set visibility because a reused view may still show another sticker's
        // overlay. INVISIBLE keeps the overlay's space in the layout.
        if (stickers.get(position).isSelected()) {
            holder.selectedImage.setVisibility(View.VISIBLE);
        } else {
            holder.selectedImage.setVisibility(View.INVISIBLE);
        }

        System.gc();

        return convertView;
    }

    public class ViewHolder {
        FrameLayout mainLayout;
        ImageView stickerImage, selectedImage;
    }
}
