package com.brirerel.collageMirrorEffect.mirrorphoto.util;

import android.view.View;

public class Const {

    // intent extra keys shared by the pickers and the editors
    public static final String imgId = "imgId";
    public static final String imgList = "imgList";
    public static final String gotoActivity = "gotoActivity";
    public static final String imgSharePath = "imgSharePath";

    public static final int visibleLayout = View.VISIBLE;
    public static final int goneLayout = View.GONE;
}
