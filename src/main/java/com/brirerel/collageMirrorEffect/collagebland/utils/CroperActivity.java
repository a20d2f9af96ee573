package com.brirerel.collageMirrorEffect.collagebland.utils;

import com.brirerel.collageMirrorEffect.collagebland.InitialCropActivity;
import com.brirerel.collageMirrorEffect.mirrorphoto.util.CompressImage;

/**
 * The crop screen for the photo MainActivity's Pixel button picked (Utils.selectedImageUri);
 * from main ("isFromMain") Done opens PhotoBlendActivity.
 */
public class CroperActivity extends InitialCropActivity {

    @Override
    protected String sourcePath() {
        return CompressImage.getPath(Utils.selectedImageUri, getApplicationContext());
    }

    @Override
    protected boolean opensBlend() {
        return getIntent().getBooleanExtra("isFromMain", false);
    }
}
