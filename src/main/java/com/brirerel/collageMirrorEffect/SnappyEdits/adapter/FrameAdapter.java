/*
 * A RecyclerView adapter that draws one row per Frame in the list and puts a border on the row at
 * selectedPosition. Row 0 is a fixed "none" entry: it shows the tvEmpty label on a white
 * background and never loads an icon. Every other row loads its Frame's icon with Glide.
 * selection() only stores the new index, so the border moves when rows are next bound. Each holder
 * is marked non-recyclable as it is bound.
 */
package com.brirerel.collageMirrorEffect.SnappyEdits.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brirerel.collageMirrorEffect.collagebland.Frame;
import com.brirerel.mirror.photo.mirrorpic.editor.R;

import java.util.ArrayList;

public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.ViewHolder> {


    /**
     * The row count is list.size(), so the first Frame fills the "none" row and its icon is never
     * read.
     */
    ArrayList<Frame> list;
    Activity activity;
    /**
     * Defaults to "0", so the "none" row has the border until selection() is called. The value ""
     * hides every border.
     */
    String selectedPosition = "0";

    public FrameAdapter(Activity activity, ArrayList<Frame> list) {
        this.list = list;
        this.activity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        v = LayoutInflater.from(activity).inflate(R.layout.snap_adapter_frame, parent, false);
        return new ViewHolder(v);
    }


    @Override
    public void onBindViewHolder(final FrameAdapter.ViewHolder holder, final int position) {
        // Unless it is empty, selectedPosition must parse as an int, or parseInt throws
        // NumberFormatException. Only the row whose position equals it gets the border.
        if (selectedPosition.equals("")) {
            holder.border.setVisibility(View.INVISIBLE);
        } else if (position == Integer.parseInt(selectedPosition)) {
            holder.border.setVisibility(View.VISIBLE);
        } else {
            holder.border.setVisibility(View.INVISIBLE);
        }
        // RecyclerView keeps this holder out of its recycle pool, so a bound row's view is not
        // rebound to another position.
        holder.setIsRecyclable(false);
        if (position==0) {
            holder.txtNone.setVisibility(View.VISIBLE);
            holder.imageView.setBackgroundColor(Color.WHITE);
        } else {
            holder.txtNone.setVisibility(View.GONE);
            Glide.with(activity).load(list.get(position).getIcon()).into(holder.imageView);
        }


    }

    /**
     * This does not notify the adapter. For example, selection("3") followed by
     * notifyDataSetChanged() puts the border on row 3 and clears it from the others.
     */
    public void selection(String selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        RelativeLayout border;
        TextView txtNone;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
            border = (RelativeLayout) itemView.findViewById(R.id.borderLayout);
            txtNone = (TextView) itemView.findViewById(R.id.tvEmpty);
        }
    }
}
