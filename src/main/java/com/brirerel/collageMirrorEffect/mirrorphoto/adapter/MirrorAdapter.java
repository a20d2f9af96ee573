/*
 * Mirror picker rows: the icon comes from each Mirror, the label is the row index, and a tap goes
 * to the hosting activity's MirrorMethod.
 */
package com.brirerel.collageMirrorEffect.mirrorphoto.adapter;

import android.app.Activity;

import com.brirerel.collageMirrorEffect.mirrorphoto.model.Mirror;

import java.util.ArrayList;

/**
 * Mirror picker. A tap calls the activity, which must implement MirrorCallback, with the tapped
 * list position.
 */
public class MirrorAdapter extends IconListAdapter {

    ArrayList<Mirror> list;

    public interface MirrorCallback {
        void MirrorMethod(int position);
    }

    public MirrorAdapter(Activity activity, ArrayList<Mirror> list) {
        super(activity, list);
        this.list = list;
    }

    @Override
    int icon(int position) {
        return list.get(position).getIcon();
    }

    @Override
    String label(int position) {
        // No name is shown, just the index; for example, row 3 reads "3".
        return String.valueOf(position);
    }

    /**
     * The cast throws ClassCastException if the activity does not implement MirrorCallback.
     */
    @Override
    void onTap(int position) {
        ((MirrorCallback) activity).MirrorMethod(position);
    }
}
