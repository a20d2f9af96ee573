/*
 * 3D picker rows: each effect's shape drawable doubles as its icon, the label is the row index,
 * and a tap goes to the hosting activity's ThreeDMethod.
 */
package com.brirerel.collageMirrorEffect.mirrorphoto.adapter;

import android.app.Activity;

import com.brirerel.collageMirrorEffect.mirrorphoto.model.ThreeDEffect;

import java.util.ArrayList;

/**
 * 3D effect picker. A tap calls the activity, which must implement ThreeDCallback, with the tapped
 * list position.
 */
public class ThreeDEffectAdapter extends IconListAdapter {

    ArrayList<ThreeDEffect> list;

    public interface ThreeDCallback {
        void ThreeDMethod(int position);
    }

    public ThreeDEffectAdapter(Activity activity, ArrayList<ThreeDEffect> list) {
        super(activity, list);
        this.list = list;
    }

    @Override
    int icon(int position) {
        return list.get(position).getShape();
    }

    @Override
    String label(int position) {
        // Row 4 reads "4"; no effect names are shown.
        return String.valueOf(position);
    }

    /**
     * A host that does not implement ThreeDCallback makes this cast throw ClassCastException.
     */
    @Override
    void onTap(int position) {
        ((ThreeDCallback) activity).ThreeDMethod(position);
    }
}
