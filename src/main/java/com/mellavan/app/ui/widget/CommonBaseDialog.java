/*
 * Wraps an AlertDialog.Builder in a chainable API. Each getInstance call creates a new wrapper,
 * the setters return it for chaining, and show builds and displays a dialog from whatever has been
 * set so far.
 */
package com.mellavan.app.ui.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

public class CommonBaseDialog {
	private AlertDialog.Builder mBuilder = null;
	// 对话框关闭监听
	private OnBaseDialogClickListener mListener;

	private Context mContext;

	private CommonBaseDialog(Context context) {
		// context must be an activity.
		this.mBuilder = new AlertDialog.Builder(context);
		mContext = context;
	}

	public static CommonBaseDialog getInstance(Context context) {
		return new CommonBaseDialog(context);
	}

	public void show() {
		mBuilder.show();
	}

	public CommonBaseDialog setIcon(int iconId) {
		mBuilder.setIcon(iconId);
		return this;
	}

	public CommonBaseDialog setTitle(String title) {
		mBuilder.setTitle(title);
		return this;
	}

	/**
	 * Resolves the string through the stored context before handing it to the builder.
	 */
	public CommonBaseDialog setTitle(int resid) {
		mBuilder.setTitle(mContext.getResources().getString(resid));
		return this;
	}

	public CommonBaseDialog setMessage(String msg) {
		mBuilder.setMessage(msg);
		return this;
	}

	public CommonBaseDialog setMessage(int resid) {
		mBuilder.setMessage(mContext.getResources().getString(resid));
		return this;
	}

	/**
	 * Adds each button only when its label is non-empty. Both buttons read the shared mListener
	 * field, so a later addButton call also replaces the listener for buttons added earlier. With
	 * a null listener, a click only closes the dialog.
	 */
	public CommonBaseDialog addButton(String positive, String nagitive, OnBaseDialogClickListener listener) {
		mListener = listener;
		if (!TextUtils.isEmpty(positive)) {
			mBuilder.setPositiveButton(positive, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					if(mListener != null){
						mListener.onPositiveButtonClick();
					}
				}
			});
		}
		if (!TextUtils.isEmpty(nagitive)) {
			mBuilder.setNegativeButton(nagitive, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
				if(mListener != null){
					mListener.onNegitiveButtonClick();
				}
				}
			});
		}
		return this;
	}

	public interface OnBaseDialogClickListener {
		void onPositiveButtonClick();

		void onNegitiveButtonClick();
	}

}
