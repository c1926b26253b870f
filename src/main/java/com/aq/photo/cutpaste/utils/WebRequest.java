/*
 * Fetches a URL's whole body as a UTF-8 string, turning any I/O failure into an empty string, and
 * names the URL the app list comes from.
 */
package com.aq.photo.cutpaste.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class WebRequest {

    /** The app-list URL: the system property "adlist.url", by default the stand-in ad server here. */
    public static String getAppListUrl() {
        return System.getProperty("adlist.url", "http://localhost:8765/app_list.json");
    }

    /** Returns the response body, or "" when the call fails. Method 1, the only one called, is GET. */
    public String makeWebServiceCall(String url, int method) {
        try {
            // URL.openStream follows the URL's scheme, so file: URLs work as well as http: ones.
            InputStream in = new URL(url).openStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            return body.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}
