package com.brirerel.collageMirrorEffect.mirrorphoto.adapter;

import android.app.Activity;

import com.brirerel.collageMirrorEffect.mirrorphoto.model.Filter;

import java.util.ArrayList;

/**
 * Filter picker of MirrorActivity and SnappyEditingActivity. A tap calls the activity, which must
 * implement FilterCallback, with the tapped list position.
 */
public class FilterAdapter extends IconListAdapter {

    ArrayList<Filter> list;

    public interface FilterCallback {
        void FilterMethod(int position);
    }

    public FilterAdapter(Activity activity, ArrayList<Filter> list) {
        super(activity, list);
        this.list = list;
    }

    @Override
    int icon(int position) {
        return list.get(position).getIcon();
    }

    @Override
    String label(int position) {
        return list.get(position).getName();
    }

    @Override
    void onTap(int position) {
        ((FilterCallback) activity).FilterMethod(position);
    }
}
