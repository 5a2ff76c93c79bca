/*
 * Shows a given view as a full-width popup panel, either below an anchor or at the top of the
 * window holding another view. Each instance keeps at most one panel open.
 */
package com.mellavan.app.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 从标题栏下方展开的面板（车辆选择），点面板外收起
 */
public class OFOpenFolder {
	/** 在锚点下方展开 */
	public static final int MODE_BELOW = 1;

	private PopupWindow mWindow;

	public OFOpenFolder(Context context) {
	}

	/**
	 * anchor 是面板贴着的标题栏，background 是面板盖住的界面；mode 为 MODE_BELOW 时贴在锚点下方，
	 * 否则贴在界面顶部
	 */
	public void openFolderView(View anchor, View background, View folder, int height, int mode) {
		dismiss();
		// A view can have only one parent, so the panel is detached before it is put in a popup.
		if (folder.getParent() instanceof ViewGroup) {
			((ViewGroup) folder.getParent()).removeView(folder);
		}
		mWindow = new PopupWindow(folder, ViewGroup.LayoutParams.MATCH_PARENT, height, true);
		mWindow.setOutsideTouchable(true);
		// A background is set along with outside touch so that a tap outside closes the panel.
		mWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		if (mode == MODE_BELOW) {
			mWindow.showAsDropDown(anchor);
		} else {
			mWindow.showAtLocation(background, Gravity.TOP, 0, 0);
		}
	}

	public void dismiss() {
		if (mWindow != null && mWindow.isShowing()) {
			mWindow.dismiss();
		}
		mWindow = null;
	}
}
