/*
 * Loads the remote app list on a background thread and keeps it in the static AppUtil.apps for
 * other code to read. It then asks the shared ImageLoader to fetch each entry's icon ahead of
 * display. The URL comes from WebRequest when the task is built, and the result string is always
 * null.
 */
package com.aq.photo.cutpaste.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import org.json.JSONException;
import org.json.JSONObject;

public class AdsLoadTask extends AsyncTask<String, String, String> {

    WebRequest webRequest = new WebRequest();
    /**
     * Static, so each new task rewrites it for all instances.
     */
    private static String url_all_Ads;
    ImageLoader imageLoader;
    Activity activity;


    public AdsLoadTask(Activity act) {
        url_all_Ads = WebRequest.getAppListUrl();
        imageLoader = ImageLoader.getInstance();
        activity = act;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    protected String doInBackground(String... args) {
        String json = webRequest.makeWebServiceCall(url_all_Ads, 1);
        JSONObject jsonObj = null;
        try {
            // Unparsable text leaves jsonObj null, so success stays 0 and nothing is stored.
            jsonObj = new JSONObject(json);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        try {
            int success = 0;
            if (jsonObj != null) {
                success = jsonObj.getInt(AppUtil.TAG_SUCCESS);
            }
            // Only a success value of exactly 1 replaces AppUtil.apps. For example, {"success":0}
            // keeps whatever list was stored before.
            if (success == 1) {
                AppUtil.apps = jsonObj.getJSONArray(AppUtil.TAG_ALL);
                // preload each app icon through the image loader
                for (int i = 0; i < AppUtil.apps.length(); i++) {
                    JSONObject app = AppUtil.apps.getJSONObject(i);
                    String url = app.getString("icon_url");
                    // The listener ignores the bitmap; the call is made only so the loader fetches
                    // the icon.
                    imageLoader.loadImage(url, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view,
                                Bitmap loadedImage) {
                        }

                    });
                }
            }
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Does nothing with the null result; callers get no completion signal from this task.
     */
    protected void onPostExecute(String file_url) {

    }
}
