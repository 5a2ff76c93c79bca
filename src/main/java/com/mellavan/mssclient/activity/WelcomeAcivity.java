/*
 * Splash screen that picks its welcome image from a server-published version file and falls back
 * to the last image cached in preferences. When online, the version file is read as
 * "version;infoUrl". A newer version fetches a JSON list, stores the new version, and stores and
 * shows the android entry's image. In every other case, including being offline, the cached image
 * URL is displayed. Separately, onResume schedules toMainPager after 2000 ms, and the skip text
 * also calls it, so the screen leaves whether or not the downloads have finished.
 */
package com.mellavan.mssclient.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.activity.bean.Welcome;
import com.mellavan.mssclient.business.MSSIApplication;
import com.mellavan.mssclient.utils.FilesUtils;
import com.mellavan.mssclient.utils.HttpUtil;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.List;

public class WelcomeAcivity extends Activity {

	private LinearLayout mainLayout;

	private ImageView welcomeImg = null;

	private TextView skip;

	private SharedPreferences preferences;

	/**
	 * Defaults to 0, so on a first run any server version above 0 triggers a fetch of the welcome
	 * info.
	 */
	private int localVersion;

	private String localImageUrl;

	/**
	 * Holds the server version between dealVersionResult and dealInfoResult; it is written to
	 * preferences only once the info list parses.
	 */
	private int pendingVersion;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome);
		initViews();
		boolean hasNetWork = MSSIApplication.isNetworkConnected(this);
		if (hasNetWork) {
			getWelVerson();
		}else {
			dealVersionResult(null);
		}

	}

	private void initViews() {
		preferences = getSharedPreferences("WelecomVersion", MODE_PRIVATE);
		localImageUrl = preferences.getString("welImage", null);
		localVersion = preferences.getInt("welVersion", 0);
		welcomeImg = (ImageView) findViewById(R.id.welcome_web_image);
		mainLayout = (LinearLayout) findViewById(R.id.welcome);
		skip = (TextView) findViewById(R.id.skip);
		skip.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				toMainPager();
			}
		});
	}


	private void startAnimation() {
		mainLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				toMainPager();
			}
		}, 2000);
	}
	private void getWelVerson() {
		String url = "http://cdn.example/mobile/mobile/mss_appLogo_data_version_f652e66ac0714627aa66c58471455680.txt";
		HttpUtil.downFile(this, url, new FileAsyncHttpResponseHandler(this.getApplicationContext()) {

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, File file) {
				dealVersionResult(null);
				Log.d("WelcomeActivity", "获取服务器欢迎界面版本信息失败");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, File file) {
				// A response arriving after the activity began finishing is ignored, so nothing is
				// parsed or displayed for a screen that is going away.
				if (!isFinishing()) {
					String result = FilesUtils.readTxtFile(file);
					Log.d("WelcomeResult", result);
					try {
						// A malformed file, for example "abc", where parseInt fails, or "5" with
						// no ";" so that split[1] is out of range, throws here; the exception is
						// caught and logged.
						dealVersionResult(result);
					} catch (Exception e) {
						Log.d("WelcomeActivity", e.getMessage());
					}
				}
			}
		});
	}

	private void dealVersionResult(String result) {
		if (TextUtils.isEmpty(result)) {
			displayImage(localImageUrl);
		}else {
			// Example: "5;<info url>" splits into version 5 and the URL that getServerWelcomeInfo
			// downloads.
			String[] split = result.split(";");
			int serverVerson = Integer.parseInt(split[0]);
			// The comparison is strictly greater, so an equal server version keeps the cached
			// image and makes no second request.
			if (serverVerson > localVersion) {
				Log.d("WelcomeActivity", "服务器的欢迎界面版本大于本地的版本");
				pendingVersion = serverVerson;
				getServerWelcomeInfo(split[1]);
			}else {
				Log.d("WelcomeActivity", "欢迎界面没有新版本版本");
				displayImage(localImageUrl);
			}
		}
	}

	private void getServerWelcomeInfo(String url) {
		HttpUtil.downString(this, url, new TextHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				dealInfoResult(null);
				Log.d("WelcomeActivity", "获取服务器欢迎信息出错");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				dealInfoResult(responseString);
			}
		});
	}

	private void dealInfoResult(String result) {
		if (!TextUtils.isEmpty(result)) {
			Type types = new TypeToken<List<Welcome>>() {
			}.getType();
			List<Welcome> list;
			try {
				// Gson throws JsonParseException on malformed JSON and returns null for some
				// inputs, such as the literal "null"; both cases fall back to the cached image.
				list = new Gson().fromJson(result, types);
			} catch (JsonParseException e) {
				list = null;
			}
			if (list == null) {
				displayImage(localImageUrl);
				return;
			}
			// The new version is stored as soon as the list parses, before any android entry is
			// looked for.
			preferences.edit().putInt("welVersion", pendingVersion).commit();
			for (Welcome welcome : list) {
				// The first entry whose equipOs is "android" wins; its image URL is both shown and
				// saved as the offline fallback.
				if (welcome.getEquipOs().equals("android")) {
					String newUrl = welcome.getImgPath();
					displayImage(newUrl);
					preferences.edit().putString("welImage", newUrl).commit();
					return;
				}
			}
		}else {
			displayImage(localImageUrl);
		}
	}
	
	private void displayImage(String imgUrl) {
		if (TextUtils.isEmpty(imgUrl)) {
			Log.d("WelcomeActivity", "图片地址为null");
			// With no URL cached yet, for example on a first run without network, the image area
			// is left plain white.
			welcomeImg.setBackgroundColor(getResources().getColor(R.color.white));
		}else {
			ImageLoader.getInstance().displayImage(imgUrl, welcomeImg);
		}
	}

	/**
	 * Both the delayed runnable and the skip click can reach this method. Pending HTTP requests
	 * and image loads are cancelled first. Because finish() makes isFinishing true, a second call
	 * does not start MainActivity again.
	 */
	private synchronized void toMainPager() {
		HttpUtil.getClient().cancelRequests(this, true);
		ImageLoader.getInstance().cancelDisplayTask(welcomeImg);
		mainLayout.clearAnimation();
		if (!isFinishing()) {
			Intent intent = new Intent();
			intent.setClass(WelcomeAcivity.this, MainActivity.class);
			startActivity(intent);
			this.finish();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The timer is scheduled again on every resume; the isFinishing check in toMainPager keeps
		// repeated timers from launching the main screen twice.
		startAnimation();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key press, Back included, is consumed, so the splash can only be left through skip
		// or the timer.
		return true;
	}
}
