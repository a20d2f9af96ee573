/*
 * Keeps four static string lists that any class can read or fill, and a connectivity test that
 * answers false when the connectivity service is absent or no active network is connected.
 */
package com.brirerel.collageMirrorEffect.Splashscreen;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;

// The more-apps feed as MainActivity.DownloadJSON read it, and the network check before it.
public class Utils {

    public static ArrayList<String> listName = new ArrayList<>();
    public static ArrayList<String> listIcon = new ArrayList<>();
    public static ArrayList<String> listUrl = new ArrayList<>();
    public static ArrayList<String> listStatus = new ArrayList<>();

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when no network is active, so that case also yields
        // false.
        return info != null && info.isConnected();
    }
}
