/*
 * Collage variant of the photo picker: instead of opening MirrorActivity, it decodes the first
 * picked path into the static MainActivity.bitmap and opens SnappyEditingActivity.
 */
package com.brirerel.collageMirrorEffect.mirrorphoto.EditingActivity.collage;

import android.content.Intent;

import com.brirerel.collageMirrorEffect.SnappyEdits.activities.SnappyEditingActivity;
import com.brirerel.collageMirrorEffect.mirrorphoto.EditingActivity.MainActivity;
import com.brirerel.collageMirrorEffect.mirrorphoto.util.CompressImage;

import java.util.ArrayList;

/** The collage picker: the first picked photo becomes MainActivity.bitmap for SnappyEditingActivity. */
public class ImageSelectionActivity extends com.brirerel.collageMirrorEffect.mirrorphoto.EditingActivity.mirror.ImageSelectionActivity {

    @Override
    protected void onImagesPicked(ArrayList<String> paths) {
        // Any further paths are ignored. If decoding gives null nothing opens, and the base class
        // still finishes, so the user lands back on the caller.
        MainActivity.bitmap = CompressImage.getCompressedBitmap(paths.get(0));
        if (MainActivity.bitmap != null) {
            startActivity(new Intent(this, SnappyEditingActivity.class));
        }
    }
}
