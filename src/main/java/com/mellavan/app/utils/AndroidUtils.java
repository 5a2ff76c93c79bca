/*
 * Device helpers: identifier lookups that fall back to an empty string on any failure, and a cache
 * directory path. Bitmap helpers make a white screen-sized base, center one image on another, and
 * save a snapshot of the current window as a PNG. A last helper hands a file and text to the
 * system share chooser.
 */
package com.mellavan.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

public class AndroidUtils {

	/** 读不到（没有权限或没有电话功能）时为空串 */
	public static String getIMEI(Context context) {
		// Any exception, such as a missing permission, gives the empty string instead of a crash.
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = tm.getDeviceId();
			return imei == null ? "" : imei;
		} catch (Exception e) {
			return "";
		}
	}

	public static String getIMSI(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String imsi = tm.getSubscriberId();
			return imsi == null ? "" : imsi;
		} catch (Exception e) {
			return "";
		}
	}

	public static String getLocalMacAddress(Context context) {
		try {
			// Looks up the Wi-Fi service through the application context.
			WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi.getConnectionInfo();
			return info == null || info.getMacAddress() == null ? "" : info.getMacAddress();
		} catch (Exception e) {
			return "";
		}
	}

	/** 缓存目录，以分隔符结尾，可直接接文件名 */
	public static String getCacheDirectory(Context context) {
		// Falls back to the internal cache when external storage gives no directory.
		File dir = context.getExternalCacheDir();
		if (dir == null) {
			dir = context.getCacheDir();
		}
		dir.mkdirs();
		return dir.getAbsolutePath() + File.separator;
	}

	/** 分享图片的底图：屏幕大小的白色图片 */
	public static Bitmap getBackground(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// ARGB_8888 uses 4 bytes a pixel, so a 1080 by 1920 screen takes about 8.3 MB.
		Bitmap bg = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
		bg.eraseColor(Color.WHITE);
		return bg;
	}

	/** 把前景图居中画到底图上，任一为null时返回null */
	public static Bitmap combineBitmap(Bitmap background, Bitmap foreground, Context context) {
		if (background == null || foreground == null) {
			return null;
		}
		Bitmap result = Bitmap.createBitmap(background.getWidth(), background.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		canvas.drawBitmap(background, 0, 0, null);
		// For example, a 1080-wide base and an 800-wide image give a left offset of 140; a wider
		// image gets a negative offset and is clipped.
		canvas.drawBitmap(foreground, (background.getWidth() - foreground.getWidth()) / 2f,
				(background.getHeight() - foreground.getHeight()) / 2f, null);
		return result;
	}

	/** 把当前界面画成图片存到缓存目录 */
	public static File DrawCacheView(Activity activity) {
		View view = activity.getWindow().getDecorView();
		// At least 1 pixel each way, because createBitmap rejects zero sizes, as before the view
		// is laid out.
		int width = Math.max(view.getWidth(), 1);
		int height = Math.max(view.getHeight(), 1);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		File file = new File(getCacheDirectory(activity) + "screen_" + System.currentTimeMillis() + ".png");
		try {
			FileOutputStream out = new FileOutputStream(file);
			// PNG is lossless, so the quality 100 has no effect.
			boolean ok = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			if (!ok) {
				// A failed write leaves no partial file behind.
				file.delete();
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			file.delete();
			return null;
		}
		return file;
	}

	/** 用系统分享把图片和文字发给其他应用 */
	public static void ShareSDK(Activity activity, String title, File file, String text) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType(file != null ? "image/png" : "text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		if (file != null) {
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
		}
		activity.startActivity(Intent.createChooser(intent, title));
	}
}
