package com.brirerel.collageMirrorEffect.mirrorphoto.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirerel.collageMirrorEffect.mirrorphoto.model.Filter;
import com.brirerel.mirror.photo.mirrorpic.editor.R;

import java.util.ArrayList;

/**
 * Filter picker of MirrorActivity and SnappyEditingActivity. A tap calls the activity, which must
 * implement FilterCallback, with the tapped list position.
 */
public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.ViewHolder> {

    ArrayList<Filter> list;
    Activity activity;

    public interface FilterCallback {
        void FilterMethod(int position);
    }

    public FilterAdapter(Activity activity, ArrayList<Filter> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.mirror_adapter_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.imageView.setImageResource(list.get(position).getIcon());
        holder.textView.setText(list.get(position).getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((FilterCallback) activity).FilterMethod(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView textView;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
            textView = (TextView) itemView.findViewById(R.id.textView);
        }
    }
}
