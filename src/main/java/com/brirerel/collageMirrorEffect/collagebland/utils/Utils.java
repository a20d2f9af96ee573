package com.brirerel.collageMirrorEffect.collagebland.utils;

import android.net.Uri;

public class Utils {

    // the photo MainActivity's Pixel button picked, read by CroperActivity
    public static Uri selectedImageUri;
}
