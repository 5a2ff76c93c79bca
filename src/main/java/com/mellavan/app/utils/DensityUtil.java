/*
 * Screen size and dp-to-pixel conversion from the display metrics.
 */
package com.mellavan.app.utils;

import android.content.Context;

public class DensityUtil {

	public static float getHeightInPx(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static float getWidthInPx(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to nearest: 10 dp at density 2.75 gives 27.5 + 0.5, so 28 px.
		return (int) (dpValue * scale + 0.5f);
	}
}
