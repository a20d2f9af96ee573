/*
 * Shared string keys: two intent extras that hand an image path and a store path to
 * ImageSaveActivity, and preference names.
 */
package com.brirerel.collageMirrorEffect.photoEdit.util;

public class LibConst {

    // intent extras handed to ImageSaveActivity
    public static final String INT_IMAGEPATH = "imagePath";
    public static final String INT_STOREPATH = "storePath";

    // preferences
    public static final String PRFS_NAME = "MirrorPhotoPrefs";
    public static final String PRFS_ADS1 = "ads1";
    public static final String PRFS_ADS2 = "ads2";
}
