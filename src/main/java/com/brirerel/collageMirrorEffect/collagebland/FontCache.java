/*
 * Loads a typeface from the app's assets by file name and keeps it in a static map, so later calls
 * for the same name reuse the loaded object.
 */
package com.brirerel.collageMirrorEffect.collagebland;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

public class FontCache {

    public static Typeface getTypeface(String fontname, Context context)
    {
        Typeface tf = fontCache.get(fontname);
        if(tf == null) {
            try {
                tf = Typeface.createFromAsset(context.getAssets(), fontname);
            }
            catch (Exception e) {
                // A failed load returns null and caches nothing, so the next call for that name
                // tries the asset again.
                return null;
            }
            fontCache.put(fontname, tf);
        }
        return tf;
    }

    private static HashMap<String, Typeface> fontCache=new HashMap<String, Typeface>();



}
