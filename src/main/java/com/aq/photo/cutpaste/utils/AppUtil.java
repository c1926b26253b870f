/*
 * Holds the JSON key names, static state shared between classes, and a connectivity check.
 */
package com.aq.photo.cutpaste.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.json.JSONArray;

public class AppUtil {

    // JSON Node names
    public static final String TAG_SUCCESS = "success";
    public static final String TAG_ALL = "app_list";
    public static Bitmap bitGet = null;
    public static String bitUrlPath = "";
    public static final String MORE_APP_LINK = "https://play.google.com/store/apps/developer?id=ExampleStudio";
    /**
     * Null until AdsLoadTask receives a reply whose "success" is 1.
     */
    public static JSONArray apps = null;

    // calling the connectivity service to check status
    public static boolean isNetworkAvailable(Activity act) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) act.getSystemService(Activity.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // A missing active network yields false, as does one that exists but is not connected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

}
