package com.garbevio.huy.utils;

import android.app.Activity;
import android.content.Context;

import com.garbevio.huy.baseads.R;
import com.garbevio.huy.mylibs.ProgressHUD;

public class PDUtils {
	private static final String TAG = PDUtils.class.getName();
	private static ProgressHUD mProgressHUD;

	/**
	 * <p>
	 * Show the progress dialog
	 * </p>
	 * 
	 * @param context
	 *            The context
	 */
	public static void showProgressHUD(Context context) {
		showProgressHUD(context, context.getString(R.string.progress_dialog_message));
	}

	/**
	 * <p>
	 * Show the progress dialog
	 * </p>
	 * 
	 * @param context
	 *            The context
	 * @param message
	 *            The message
	 */
	public static void showProgressHUD(Context context, String message) {
		// A null context or a finishing activity makes this return without showing anything.
		if (context instanceof Activity && ((Activity) context).isFinishing()
				|| context == null)
			return;
		try {
			// Only one HUD is kept across calls. While it exists it is reused, even when a
			// different context is passed.
			if (mProgressHUD == null) {
				mProgressHUD = ProgressHUD.show(context, message, true, false, null);
				mProgressHUD.show();
			} else if (!mProgressHUD.isShowing()) {
				mProgressHUD.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// When a cached HUD fails it is dropped and the show is retried once with a new one; a
			// new HUD that fails is not retried.
			if (mProgressHUD != null) {
				mProgressHUD = null;
				showProgressHUD(context, message);
			}
		}
	}

	/**
	 * <p>
	 * Dismiss The progress dialog
	 * </p>
	 */
	public static void dismissProgressDialog() {
		try {
			if (mProgressHUD != null && mProgressHUD.isShowing()) {
				mProgressHUD.dismiss();
				// Cleared only after a dismiss, so the next show builds a new HUD.
				mProgressHUD = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
