/*
 * A BaseAdapter for a grid of drawable resource ids. getView reuses convertView when one is given
 * and looks up its child views again. It then loads the id at the position with Glide and sets the
 * cell background from selectedPosition. The three view fields are overwritten on each call, so
 * they refer to the cell drawn last.
 */
package com.brirerel.collageMirrorEffect.SnappyEdits.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brirerel.mirror.photo.mirrorpic.editor.R;

import java.util.ArrayList;

/**
 * Grid adapter over drawable resource ids. The item whose index equals selectedPosition gets a bordered
 * background.
 */
public class HLCollageAdpter extends BaseAdapter {

    Context context;
    private LayoutInflater inflater;
    ArrayList<Integer> imageIds;
    private int selectedPosition;
    TextView positionText;
    ImageView imageView;
    private LinearLayout fl_Main;


    public HLCollageAdpter(Context context, ArrayList<Integer> imageIds) {
        this.context = context;
        this.imageIds = imageIds;
        inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Takes effect on the next getView, so the caller refreshes the grid afterwards. selectedPosition defaults
     * to 0, so the first item is highlighted until this is called.
     */
    public void background(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getCount() {
        return imageIds.size();
    }

    @Override
    public Object getItem(int position) {
        return imageIds.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the index, so it changes if imageIds is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View vi = convertView;
        if (convertView == null)
            vi = inflater.inflate(R.layout.item_collage1, null);
        imageView = (ImageView) vi.findViewById(R.id.imageitem);
        fl_Main = (LinearLayout) vi.findViewById(R.id.fl_Main);
        positionText = (TextView) vi.findViewById(R.id.tv_pos);
        Glide.with(context).load(imageIds.get(position))
                .into(imageView);
        System.gc();

        // The position is written into the label and the label is then hidden, so the cell carries
        // its index without showing it.
        positionText.setText("" + position);
        positionText.setVisibility(View.GONE);
        // Both branches run because a reused cell may still carry an earlier border. For example,
        // after background(2) and a redraw, cell 2 gets rectangle_border1 and resource 0 clears
        // the background of every other cell.
        if (selectedPosition == position) {
            fl_Main.setBackgroundResource(R.drawable.rectangle_border1);
        } else {
            fl_Main.setBackgroundResource(0);
        }

        return vi;
    }
}
