/*
 * Indeterminate ProgressDialog with a fixed loading message, created only through the static show
 * factories. dismissCompleteHud turns it into a completion message kept for DISSCOMELETE_TIME
 * milliseconds; during that window misShowComplete makes dismiss calls do nothing, then the
 * delayed task clears the flag and closes the dialog.
 */
package com.mellavan.app.ui.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

public class OFProgressHUD extends ProgressDialog {
	private static final int DISSCOMELETE_TIME = 2000;
	/**
	 * Static, so each show call overwrites it for every instance; the overload without a thread
	 * name stores an empty string.
	 */
	private static String mThreadName;
	private boolean misShowComplete = false;

	private OFProgressHUD(Context context) {
		super(context);
	}

	private OFProgressHUD(Context context, int theme) {
		super(context, theme);
	}

	public static String getmThreadName() {
		return mThreadName;
	}

	public static OFProgressHUD show(Context context, String title, String threadName) {
		return show(context, title, threadName, false, null);
	}

	public static OFProgressHUD show(Context context, String title, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		return show(context, title, "", cancelable, cancelListener);
	}

	public static OFProgressHUD show(Context context, String title, String threadName, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		mThreadName = threadName;
		OFProgressHUD dialog = new OFProgressHUD(context);
		dialog.setCancelable(cancelable);
		dialog.setOnCancelListener(cancelListener);

		dialog.setIndeterminate(true);
		dialog.setInverseBackgroundForced(false);
		dialog.setCanceledOnTouchOutside(cancelable);
		dialog.setMessage("加载中...");
		dialog.show();
		return dialog;
	}

	@Override
	public void dismiss() {
		if (!misShowComplete) {
			super.dismiss();
		}
	}

	/**
	 * 完成消失
	 */
	public void dismissCompleteHud(String comtext) {
		// Closes the dialog while the flag is still false, then reopens it showing the completion
		// text.
		dismiss();

		misShowComplete = true;
		setMessage(comtext);
		show();

		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				misShowComplete = false;
				dismiss();
			}
		}, DISSCOMELETE_TIME);
	}

}
