/*
 * Scales the shared bitmap to the size of rlmain and adds a CutView holding it, with a progress
 * dialog shown in the meantime. onCreate seeds height and width from the display, then starts
 * doBack. doBack shows the dialog and, from the UI thread, registers a layout listener that
 * overwrites height and width with rlmain's measured size. Its onPostExecute then scales
 * AppUtil.bitGet to those values.
 */
package com.aq.photo.cutpaste.activity;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.aq.photo.cutpaste.R;
import com.aq.photo.cutpaste.touch.CutView;
import com.aq.photo.cutpaste.utils.AppUtil;
import com.github.ybq.android.spinkit.style.CubeGrid;

/**
 * Shows the shared bitmap AppUtil.bitGet scaled to fill rlmain, inside a CutView, behind a
 * progress dialog while the scaling runs.
 */
public class Cut_activity extends Activity {
	ImageView bback;
	RelativeLayout rlmain;
	private ViewTreeObserver viewTreeObserver;
	/**
	 * Target size for the scaled bitmap: screen pixels at first, then rlmain's size once a layout
	 * pass has reported it.
	 */
	int height, width;
	Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cut);
		rlmain = findViewById(R.id.rlmainn);

		bback = findViewById(R.id.imgBack);

		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		// These are fallback values. If no global layout has fired before onPostExecute, the
		// bitmap is scaled to the full display, e.g. 1080 by 1920 rather than rlmain's 1080 by
		// 1600.
		height = displaymetrics.heightPixels;
		width = displaymetrics.widthPixels;

		viewTreeObserver = rlmain.getViewTreeObserver();

		new doBack().execute();

		bback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	/**
	 * Set Progress dialog
	 * 
	 */
	private void showProgressDialog() {
		try {
			// Dialog_No_Border plus no title leaves only the dlg_progress layout, whose bar is
			// given a CubeGrid spinner.
			dialog = new Dialog(Cut_activity.this, R.style.Dialog_No_Border);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

			dialog.setContentView(R.layout.dlg_progress);
			ProgressBar progressBar = dialog
					.findViewById(R.id.progressPasscode);
			progressBar.setIndeterminateDrawable(new CubeGrid());

			dialog.show();

		} catch (Exception e) {
		}
	}

	/**
	 * 
	 * Background activity
	 */
	private class doBack extends AsyncTask<Void, Void, Void> {

		public doBack() {
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			showProgressDialog();

		}

		@Override
		protected Void doInBackground(Void... params) {

			// The listener copies rlmain's size on every global layout. onPostExecute uses
			// whichever size is stored when it runs. It is added on the UI thread.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					viewTreeObserver = rlmain.getViewTreeObserver();
					viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
								
						@SuppressWarnings("deprecation")
						@Override
						public void onGlobalLayout() {
							height = rlmain.getHeight();
							width = rlmain.getWidth();
						}
					});
				}
			});
			return null;
		}

		@SuppressWarnings("deprecation")
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// Overwrites the shared field, so AppUtil.bitGet holds the scaled copy from here on.
			// width and height are whatever the listener or onCreate stored last.
			AppUtil.bitGet = Bitmap.createScaledBitmap(AppUtil.bitGet, width,
					height, true);

			// The CutView is added as a child of rlmain with the already-scaled bitmap, after
			// which the dialog is closed.
			rlmain.addView(new CutView(Cut_activity.this, AppUtil.bitGet));
			
			
			// Dismiss dialog.
			if (dialog.isShowing()) {
				dialog.dismiss();
			}

		}
	}

}
