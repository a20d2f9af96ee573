/*
 * Reuses the base picker's pick handling but sends the result to InitialCropActivity instead of
 * MirrorActivity.
 */
package com.brirerel.collageMirrorEffect.collagebland;

import android.content.Intent;

import com.brirerel.collageMirrorEffect.mirrorphoto.util.Const;

import java.util.ArrayList;

/** The blend picker: hands the picked path and Const.gotoActivity on to InitialCropActivity. */
public class ImageSelectionActivity extends com.brirerel.collageMirrorEffect.mirrorphoto.EditingActivity.mirror.ImageSelectionActivity {

    @Override
    protected void onImagesPicked(ArrayList<String> paths) {
        Intent intent = new Intent(this, InitialCropActivity.class);
        // Only the first path goes on, and the base class never calls this with an empty list.
        intent.putExtra(Const.imgList, paths.get(0));
        intent.putExtra(Const.gotoActivity, getIntent().getStringExtra(Const.gotoActivity));
        startActivity(intent);
    }
}
