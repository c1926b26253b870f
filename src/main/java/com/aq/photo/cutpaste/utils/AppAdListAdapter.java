/*
 * Shows each JSON object of the given array as one list row, with app title, package text and an
 * icon that ImageLoader loads from the object's "icon_url". The row's button image is a star when
 * the row's package equals the running app's own package name, and a download arrow otherwise.
 * Rows are recycled: the first inflation stores a ViewHolder in the view's tag, and later calls
 * reuse its looked-up views.
 */
package com.aq.photo.cutpaste.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.aq.photo.cutpaste.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppAdListAdapter extends BaseAdapter {
    private LayoutInflater l_Inflater;
    JSONArray apps;
    /**
     * Shared across getView calls and holds the object of the row built most recently.
     */
    JSONObject currentApp = null;
    ImageLoader imageLoader = ImageLoader.getInstance();
    Context context;

    public AppAdListAdapter(Context context, JSONArray results) {
        apps = results;
        l_Inflater = LayoutInflater.from(context);
        this.context = context;
    }

    public int getCount() {
        // One row per array element, so an empty array gives an empty list.
        return apps.length();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflate and look up the four views only for a new row. A recycled row brings its holder
        // back through getTag.
        if (convertView == null) {
            convertView = l_Inflater.inflate(R.layout.app_ad_list_item, null);
            holder = new ViewHolder();
            holder.txt_Name = convertView.findViewById(R.id.txtAdAppTitle);
            holder.txt_pcge = convertView.findViewById(R.id.txtAdAppPackage);
            holder.imageV = convertView.findViewById(R.id.imgAdAppLogo);
            holder.btnInstall = convertView.findViewById(R.id.btnAdAppInstall);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Each row reads the "app_name", "p_name" and "icon_url" keys. A missing key is logged and
        // that field is cleared.
        try {
            currentApp = apps.getJSONObject(position);
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
        try {
            holder.txt_Name.setText(currentApp.getString("app_name"));
        } catch (JSONException e1) {
            e1.printStackTrace();
            holder.txt_Name.setText("");
        }
        try {
            holder.txt_pcge.setText(currentApp.getString("p_name"));
        } catch (JSONException e1) {
            e1.printStackTrace();
            holder.txt_pcge.setText("");
        }
        String image_url = null;
        try {
            image_url = currentApp.getString("icon_url");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The comparison reads the text just put in the view, so a missing "p_name" gives "" and
        // the download image. If "p_name" equals context.getPackageName(), the star is shown.
        String pcge = holder.txt_pcge.getText().toString();
        if (pcge.equals(context.getPackageName())) {
            holder.btnInstall.setImageResource(R.drawable.ic_star_rate);
        } else {
            holder.btnInstall.setImageResource(R.drawable.ic_download);
        }
        // image_url stays null when the entry has no "icon_url".
        imageLoader.displayImage(image_url, holder.imageV);
        return convertView;
    }

    /**
     * Caches the row's views so recycled rows skip findViewById.
     */
    class ViewHolder {
        TextView txt_Name;
        TextView txt_pcge;
        ImageView imageV;
        ImageView btnInstall;
    }
}
