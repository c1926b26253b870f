/*
 * Opens the system picker for an image and, for a readable result, decodes it into the static
 * AppUtil.bitGet before starting Cut_activity. The intent carries no extras, so the photo travels
 * only through that field. Meanwhile an AdsLoadTask fetches the app list off the main thread and,
 * when it finishes, fills lstApps from AppUtil.apps.
 */
package com.aq.photo.cutpaste.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.aq.photo.cutpaste.R;
import com.aq.photo.cutpaste.utils.AdsLoadTask;
import com.aq.photo.cutpaste.utils.AppAdListAdapter;
import com.aq.photo.cutpaste.utils.AppUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.IOException;
import java.io.InputStream;

/**
 * The launcher: picks a photo into AppUtil.bitGet for Cut_activity, and lists the apps that
 * AdsLoadTask loads.
 */
public class MainActivity extends Activity {
	private static final int PICK_PHOTO = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));

		final ListView lstApps = findViewById(R.id.lstApps);
		new AdsLoadTask(this) {

			@Override
			protected void onPostExecute(String file_url) {
				// Runs on the main thread after the load. apps stays null when no list has ever
				// loaded, and then the list is left without an adapter.
				if (AppUtil.apps != null) {
					lstApps.setAdapter(new AppAdListAdapter(MainActivity.this, AppUtil.apps));
				}
			}
		}.execute();

		findViewById(R.id.btnPick).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				startActivityForResult(intent, PICK_PHOTO);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick, or one without data, leaves bitGet as it was and starts nothing.
		if (requestCode != PICK_PHOTO || resultCode != RESULT_OK || data == null) {
			return;
		}
		try {
			InputStream in = getContentResolver().openInputStream(data.getData());
			AppUtil.bitGet = BitmapFactory.decodeStream(in);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		// decodeStream gives null for data it cannot decode as an image, so Cut_activity opens
		// only with a photo in hand.
		if (AppUtil.bitGet != null) {
			startActivity(new Intent(this, Cut_activity.class));
		}
	}
}
