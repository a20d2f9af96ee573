/*
 * Holds app-wide statics: a shared image string list, names, three hue angles in degrees and a
 * folder helper.
 */
package com.brirerel.collageMirrorEffect.SnappyEdits.mirror;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;

public class Glob {
    public static ArrayList<String> IMAGEALLARY = new ArrayList<>();
    public static String app_name = "Snap Effect";
    public static String Edit_Folder_name = "Snap Effect";




    public final static float HUE_CYAN = 180;
    public final static float HUE_MAGENTA = 300;
    public final static float HUE_VIOLET = 270;



    /**
     * Returns true when the folder under the external storage root already exists; otherwise
     * returns whether mkdirs created it with any missing parents.
     */
    public static boolean createDirIfNotExists(String folderName) {
        boolean result = true;
        File folder = new File(Environment.getExternalStorageDirectory(), "/"+folderName);

        if (!folder.exists()) {
            result = folder.mkdirs();
        } else System.out.println("Can't create folder");
        return result;
    }
}
