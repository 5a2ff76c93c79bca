/*
 * Alert dialog built from a fixed layout. Setters fill in the title, icon, text or an inflated
 * custom view, and set button text and listeners. Each button runs its listener, when one is set,
 * and then dismisses the dialog, so a listener sees the dialog still showing and cannot keep it
 * open.
 */
package com.mellavan.app.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellavan.carclient.R;

/**
 * 提示框：标题、图标、文字或自定义内容，确定和取消按钮。按下按钮先回调再关闭。
 */
public class OFAlertDialog extends Dialog {
	private TextView mTitle;
	private ImageView mIcon;
	private TextView mMessage;
	private ViewGroup mContent;
	private Button mPositive;
	private Button mNegative;
	private View.OnClickListener mPositiveListener;
	private View.OnClickListener mNegativeListener;

	public OFAlertDialog(Context context) {
		super(context);
		// Must come before setContentView, since window features cannot be requested after content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.of_alert_dialog);
		mTitle = (TextView) findViewById(R.id.of_dialog_title);
		mIcon = (ImageView) findViewById(R.id.of_dialog_icon);
		mMessage = (TextView) findViewById(R.id.of_dialog_message);
		mContent = (ViewGroup) findViewById(R.id.of_dialog_content);
		mPositive = (Button) findViewById(R.id.of_dialog_positive);
		mNegative = (Button) findViewById(R.id.of_dialog_negative);
		mPositive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mPositiveListener != null) {
					mPositiveListener.onClick(v);
				}
				// Runs whether or not a listener was set.
				dismiss();
			}
		});
		mNegative.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mNegativeListener != null) {
					mNegativeListener.onClick(v);
				}
				dismiss();
			}
		});
	}

	public void setTitles(int resId) {
		setTitles(getContext().getString(resId));
	}

	public void setTitles(String title) {
		mTitle.setText(title);
	}

	/** 0 表示不显示图标 */
	public void setIcon(int resId) {
		// Zero hides the icon view so it takes no space.
		if (resId == 0) {
			mIcon.setVisibility(View.GONE);
		} else {
			mIcon.setVisibility(View.VISIBLE);
			mIcon.setImageResource(resId);
		}
	}

	public void setMessage(int resId) {
		setMessage(getContext().getString(resId));
	}

	public void setMessage(String message) {
		// Shows the text again if setCustomView hid it; custom content already inflated stays.
		mMessage.setVisibility(View.VISIBLE);
		mMessage.setText(message);
	}

	/** 用布局替换文字内容，之后可用 findViewById 找其中的控件 */
	public void setCustomView(int layoutId) {
		mMessage.setVisibility(View.GONE);
		// Clears earlier custom content so repeated calls do not stack layouts.
		mContent.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutId, mContent, true);
	}

	/**
	 * Changes only the listener; the button keeps the text from its layout.
	 */
	public void setPositiveButtonListener(View.OnClickListener listener) {
		mPositiveListener = listener;
	}

	public void setPositiveButton(int textId, View.OnClickListener listener) {
		mPositive.setText(textId);
		mPositiveListener = listener;
	}

	public void setNegativeButton(int textId, View.OnClickListener listener) {
		mNegative.setText(textId);
		mNegativeListener = listener;
	}

	/** 取消按钮只关闭提示框时传 null */
	public void setNegativeButton(View.OnClickListener listener) {
		// Keeps the button text from the layout.
		mNegativeListener = listener;
	}
}
