/*
 * Shows the image saved at AppUtil.bitUrlPath and sends it to other apps through ACTION_SEND
 * intents. Buttons for four messaging and social apps run ImageSetAsyncTask with a package name.
 * shareComn tries to start that package and returns a status string, which onPostExecute turns
 * into a toast; the remaining button opens a system chooser instead. strAppName is set before each
 * task so the toast can name the app. When the isAdVisible resource is true, a banner and an
 * interstitial are loaded, and the interstitial is shown on back press if it has finished loading.
 */
package com.aq.photo.cutpaste.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.aq.photo.cutpaste.R;
import com.aq.photo.cutpaste.utils.AppUtil;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;

public class ShareActivity extends Activity {

	ImageView img;

	private AdView mAdView;
	private InterstitialAd mInterstitialAd;
	private ProgressDialog pDialog;
	private String strAppName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);

		// Ads are set up only under this flag; otherwise mAdView and mInterstitialAd stay null.
		if (getResources().getBoolean(R.bool.isAdVisible)) {
			try {
				mAdView = findViewById(R.id.adView);
				AdRequest adRequest = new AdRequest.Builder().build();

				// When offline the banner is hidden, but the request is still sent.
				if (AppUtil.isNetworkAvailable(ShareActivity.this)) {
					mAdView.setVisibility(View.VISIBLE);
				} else {
					mAdView.setVisibility(View.GONE);
				}
				mAdView.loadAd(adRequest);

				mInterstitialAd = new InterstitialAd(this);
				mInterstitialAd
						.setAdUnitId(getString(R.string.INTRESTITIAL_AD_PUB_ID));
				mInterstitialAd.loadAd(adRequest);
				mInterstitialAd.setAdListener(new AdListener() {

					@Override
					public void onAdLoaded() {

					}

					@Override
					public void onAdFailedToLoad(int errorCode) {
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		img = findViewById(R.id.imgFinalView);
		// BitmapFactory returns null when the file cannot be decoded, which leaves the view empty.
		img.setImageBitmap(readBitmap());

		findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	public void shareImg() {

		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("image/jpeg");

		Uri screenshotUri = Uri.parse("file://" + AppUtil.bitUrlPath);
		sharingIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
		startActivity(Intent.createChooser(sharingIntent, "Share Image"));

	}

	public Bitmap readBitmap() {
		File image = new File(AppUtil.bitUrlPath);

		// Setting option factory
		BitmapFactory.Options bmOptions = new BitmapFactory.Options();

		// Default options apply no sampling, so the whole image is decoded at its stored
		// resolution.
		return BitmapFactory.decodeFile(image.getAbsolutePath(), bmOptions);
	}

	public void shareActClick(View v) {

		switch (v.getId()) {

		case R.id.imgShWt:
			// strAppName is stored before the task starts because onPostExecute reads it for the
			// not-installed message.
			strAppName = "Whatsapp";
			new ImageSetAsyncTask().execute("com.whatsapp");
			break;

		case R.id.imgShFb:
			strAppName = "Facebook";
			new ImageSetAsyncTask().execute("com.facebook.katana");
			break;

		case R.id.imgShMsgr:
			strAppName = "Messenger";
			new ImageSetAsyncTask().execute("com.facebook.orca");
			break;

		case R.id.imgShInsta:
			strAppName = "Instagram";
			new ImageSetAsyncTask().execute("com.instagram.android");
			break;

		case R.id.imgShMore:
			shareImg();
			break;

		}
	}

	private String shareComn(String strAppPkg){
		// The result is one of four strings. "true" means the target activity started,
		// "not_installed" means the package had no matching activity, "image_null" means no path
		// is stored, and "false" covers any other exception.
		String strAppInstalled = "false";
		try {
			if (AppUtil.bitUrlPath != null) {
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("image/*");
				intent.putExtra(Intent.EXTRA_STREAM,
						Uri.parse(("file://" + AppUtil.bitUrlPath)));
				intent.setPackage(strAppPkg);
				// Set before startActivity so that an ActivityNotFoundException leaves this value
				// in place.
				strAppInstalled = "not_installed";
				try {
					startActivity(intent);
					strAppInstalled = "true";
				} catch (ActivityNotFoundException ex) {
				}
			} else {
				strAppInstalled = "image_null";
			}
		} catch (Exception e) {
			e.printStackTrace();
			strAppInstalled = "false";
		}
		return strAppInstalled;
	}

	@Override
	public void onBackPressed() {
		// Shown before super.onBackPressed finishes the activity, and only if the ad has already
		// loaded. Otherwise back simply closes with the slide-right transition.
		showInterstitial();
		super.onBackPressed();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	private void showInterstitial() {
		if (getResources().getBoolean(R.bool.isAdVisible)) {
			if (mInterstitialAd.isLoaded()) {
				mInterstitialAd.show();
			}
		}
	}

	@Override
	public void onPause() {
		// mAdView is null when ads are disabled, hence the null checks here and in onResume and
		// onDestroy.
		if (mAdView != null) {
			mAdView.pause();
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mAdView != null) {
			mAdView.resume();
		}
	}

	@Override
	public void onDestroy() {
		if (mAdView != null) {
			mAdView.destroy();
		}
		super.onDestroy();
	}

	private class ImageSetAsyncTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(ShareActivity.this);
			pDialog.setMessage("Please wait...");
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			String strAppInstalled = "false";
			try {
				strAppInstalled = shareComn(params[0]);
			} catch (Exception e) {
				Log.d("ImageSetAsyncTask", "" + e);
			}
			return strAppInstalled;
		}

		protected void onPostExecute(String strAppInstalled) {
			// -1 stands for the "true" case: no string matches, so no toast appears and only the
			// dialog is dismissed.
			int intCase = -1;
			try {
				switch (strAppInstalled) {
				case "image_null":
					intCase = 0;
					break;
				case "not_installed":
					intCase = 1;
					break;
				case "false":
					intCase = 2;
					break;
				}

				switch (intCase) {
				case 0:
					Toast.makeText(getApplicationContext(), "Image not found!", Toast.LENGTH_SHORT).show();	
					break;
				case 1:
					Toast.makeText(getApplicationContext(), strAppName
							+ " have not been installed.", Toast.LENGTH_SHORT)
							.show();
					break;
				case 2:
					Toast.makeText(getApplicationContext(), "Something went wrong!",
							Toast.LENGTH_SHORT).show();
					break;
				}
				
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(getApplicationContext(), "Something went wrong!", Toast.LENGTH_SHORT).show();
			}
			// Dismissed after any toast whatever the outcome, since the dialog was made
			// non-cancelable.
			if (pDialog.isShowing()) {
				pDialog.dismiss();
			}
		}
	}

}
