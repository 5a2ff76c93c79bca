/*
 * Lets the user enter a new Wi-Fi name and password for the default car's device and posts them to
 * the server. Three text watchers show a tick or cross next to each field while typing, using
 * stringLength, which weighs Chinese characters more. save applies stricter checks before
 * modifyWifiInfo sends the change: matching passwords, isName, a UTF-8 byte limit and isPassword.
 * On success the activity returns RESULT_OK, so WifiManageActivity reloads the info.
 */
package com.mellavan.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.mellavan.app.MyApplication;
import com.mellavan.app.bean.CarInfo;
import com.mellavan.app.net.OFNetMessage;
import com.mellavan.app.net.PackagePostData;
import com.mellavan.app.ui.base.BaseActivtiy;
import com.mellavan.app.utils.StatusbarTextUtils;
import com.mellavan.carclient.R;

import java.io.UnsupportedEncodingException;
import java.util.regex.Pattern;

public class WifiSetActivity extends BaseActivtiy {
	private EditText etSSID;
	private EditText etPsd;
	private EditText etPsdConfirm;
	private ImageView ivWifiName;
	private ImageView ivPsd;
	private ImageView ivPsdConfirm;
	private CarInfo mCarInfo;

	/**
	 * These limits are compared with the weighted count from stringLength, not the raw character
	 * count, and they only choose the tick or cross icon.
	 */
	private final int maxSsidLegth = 16;
	private final int minPsdLength = 6;
	private final int maxPsdLegth = 16;
	
	private String SSIDStr;
	private String psdStr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wifi_set);
		StatusbarTextUtils.changeStatusBarDardMode(getWindow());
		mCarInfo = MyApplication.getDefaultCar();
		SSIDStr = getIntent().getStringExtra("ssid");
		psdStr = getIntent().getStringExtra("psd");
		initViews();
	}

	private void initViews() {
		enableBackIcon();
		setTitleBarCenterText(R.string.change_wifi_info);
		ivWifiName = (ImageView) findViewById(R.id.iv_name);
		ivPsd = (ImageView) findViewById(R.id.iv_psd);
		ivPsdConfirm = (ImageView) findViewById(R.id.iv_psd_confirm);

		etSSID = (EditText) findViewById(R.id.et_wifi_name);
		// The current SSID is only a hint, so the field starts empty and save requires a name to
		// be typed.
		etSSID.setHint(SSIDStr);
		etSSID.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
						// An empty field hides the icon; otherwise a weighted length over 16 shows
						// a cross, e.g. 11 Chinese characters weigh about 17.6.
						if (TextUtils.isEmpty(s)) {
							ivWifiName.setVisibility(View.INVISIBLE);
						} else {
							ivWifiName.setVisibility(View.VISIBLE);
							if (stringLength(s.toString()) > maxSsidLegth) {
								ivWifiName
										.setImageResource(R.drawable.ic_cross);
							} else {
								ivWifiName
										.setImageResource(R.drawable.ic_correct);
							}
						}
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {

					}

					@Override
					public void afterTextChanged(Editable s) {

					}
				});
		etPsd = (EditText) findViewById(R.id.et_wifi_psd);
		etPsd.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
						// The icon stays hidden until 6 characters are typed. The lower bound uses
						// the raw length, while the upper bound uses the weighted length.
						if (!TextUtils.isEmpty(s) && s.length() >= minPsdLength) {
							ivPsd.setVisibility(View.VISIBLE);
							if (stringLength(s.toString()) > maxPsdLegth) {
								ivPsd.setImageResource(R.drawable.ic_cross);
							} else {
								ivPsd.setImageResource(R.drawable.ic_correct);
							}
						} else {
							ivPsd.setVisibility(View.INVISIBLE);
						}
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {

					}

					@Override
					public void afterTextChanged(Editable s) {

					}
				});
		etPsdConfirm = (EditText) findViewById(R.id.et_wifi_confirm);
		etPsdConfirm.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
						if (!TextUtils.isEmpty(s) && s.length() >= minPsdLength) {
							ivPsdConfirm.setVisibility(View.VISIBLE);
							if (stringLength(s.toString()) > maxPsdLegth) {
								ivPsdConfirm
										.setImageResource(R.drawable.ic_cross);
							} else {
								ivPsdConfirm
										.setImageResource(R.drawable.ic_correct);
							}
						} else {
							ivPsdConfirm.setVisibility(View.INVISIBLE);
						}
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {

					}

					@Override
					public void afterTextChanged(Editable s) {

					}
				});
		findViewById(R.id.btn_save).setOnClickListener(this);
	}

	// 1个汉字按1.6个字符计
	public float stringLength(String value) {
		float valueLength = 0;
		for (int i = 0; i < value.length(); i++) {
			// Takes one char at a time, so a character outside the Basic Multilingual Plane counts
			// as two units of weight 1.
			String temp = value.substring(i, i + 1);
			if (isChinese(temp))
				valueLength += 1.6;
			else
				valueLength += 1;
		}
		return valueLength;
	}

	private boolean isChinese(String temp) {
		// The pattern matches exactly one character, so only single-character strings can match.
		String chinese = "[\u4e00-\u9fa5]";
		return temp.matches(chinese);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.layout_titlebar_left) {
			super.onBackPressed();
		} else if (v.getId() == R.id.btn_save) {
			save();
		}
	}

	/**
	 * WIFI信息修改
	 * 
	 * @param [wifiSSID:WiFi名称][wifiPassword:WiFi密码]
	 *            */
	public void modifyWifiInfo(String wifiSSID, String wifiPassword) {
		if (mCarInfo != null) {
			showProgressHUD("", "modifyWifiInfo");
			String param = PackagePostData.modifyWifiInfo(mCarInfo.objId,
					wifiSSID, wifiPassword);
			netPost("modifyWifiInfo", param, null);
		}
	}

	@Override
	public void uiSuccess(OFNetMessage msg) {
		if ("modifyWifiInfo".equals(msg.threadName)) {
			showToast("修改成功,可能要等一段时间，您可以返回前一个页面！");
			Intent intent = new Intent(this, WifiManageActivity.class);
			// RESULT_OK is what WifiManageActivity's onActivityResult waits for before reloading.
			setResult(RESULT_OK, intent);
			finish();
		}
		super.uiSuccess(msg);
	}

	private void save() {
		if (TextUtils.isEmpty(etSSID.getText().toString())) {
			showToast("请输入WIFI名称");
		} else if (!etPsdConfirm.getText().toString().equals(etPsd.getText().toString())) {
			showToast("您输入的二次密码不一样！");
		} else {
			try {
				// The name may contain only characters in the isName range, letters and digits,
				// and must be under 32 UTF-8 bytes. For example, 10 Chinese characters take 30
				// bytes and pass, while 11 take 33 and are rejected.
				if (!isName(etSSID.getText().toString())
						|| etSSID.getText().toString().getBytes("utf-8").length >= 32) {
					showToast("名称长度不得超过10个汉字或16个数字字母组合。");
					return;
				}
				// An empty password skips the format check and is sent as an empty string. Any
				// other password must be 6 to 16 ASCII letters or digits.
				if (!isPassword(etPsd.getText().toString())
						&& !"".equals(etPsd.getText().toString())) {
					showToast("密码只能为英文和数字6~16位！");
				} else {
					modifyWifiInfo(etSSID.getText().toString(), etPsd.getText().toString());
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}

	public static boolean isPassword(String pass) {
		// matches() requires the whole string to fit the pattern, and the pattern is compiled anew
		// on each call.
		return Pattern.compile("^[0-9A-Za-z]{6,16}$").matcher(pass).matches();
	}

	public static boolean isName(String name) {
		return Pattern.compile("^([一-龥A-Za-z0-9]{1,})$").matcher(name).matches();
	}
}
