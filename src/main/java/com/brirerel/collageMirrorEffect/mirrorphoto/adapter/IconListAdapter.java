/*
 * Shared base of the icon pickers: each row inflates mirror_adapter_item, and a subclass supplies
 * the icon and label for a position and decides what a tap does. The base keeps the list only for
 * its size; subclasses hold their own typed reference to the same list for lookups.
 */
package com.brirerel.collageMirrorEffect.mirrorphoto.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirerel.mirror.photo.mirrorpic.editor.R;

import java.util.List;

/**
 * The editors' icon lists (mirror, 3D, filter): one row per entry, an icon and a label, and a tap
 * reported to the activity with the tapped list position.
 */
public abstract class IconListAdapter extends RecyclerView.Adapter<IconListAdapter.ViewHolder> {

    /**
     * Package-visible so subclasses can cast it to their callback interface when a row is tapped.
     */
    final Activity activity;
    private final List<?> list;

    IconListAdapter(Activity activity, List<?> list) {
        this.activity = activity;
        this.list = list;
    }

    abstract int icon(int position);

    abstract String label(int position);

    abstract void onTap(int position);

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false: the parent supplies the layout params, and RecyclerView adds the
        // row itself.
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.mirror_adapter_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.imageView.setImageResource(icon(position));
        holder.textView.setText(label(position));
        // A new listener is set on each bind, replacing the one from the row's previous position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTap(position);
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
