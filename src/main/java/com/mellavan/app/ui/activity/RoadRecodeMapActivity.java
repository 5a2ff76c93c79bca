/*
 * Shows one recorded trip on a Baidu map, with its fuel, distance, time and speed figures and
 * counts of harsh driving events. onCreate reads the trip JSON and its RoadSegItem from
 * MyApplication's transfer store, draws the track with start and end markers, and records the
 * first and last point times. Those times drive the "vehicleBehaviorDetail" request, and uiSuccess
 * fills the four event counters from its reply. The share button snapshots the map, merges it with
 * a background image, saves it as a PNG and posts it through UmengSocialManager.
 */
package com.mellavan.app.ui.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.mellavan.app.MyApplication;
import com.mellavan.app.bean.RoadSegItem;
import com.mellavan.app.bean.VehicleBehaviorDetailBean;
import com.mellavan.app.net.OFNetMessage;
import com.mellavan.app.net.PackagePostData;
import com.mellavan.app.utils.AndroidUtils;
import com.mellavan.app.utils.StatusbarTextUtils;
import com.mellavan.carclient.R;
import com.peltarix.umeng.share.UmengSocialManager;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoadRecodeMapActivity extends BDMapActivity {
	/**
	 * Set from the first and last track points in onCreate; both stay null when the track is empty
	 * or cannot be parsed, which stops the behaviour request.
	 */
	String startTime = null;
	String endTime = null;
	String startAddress;
	String endAddress;
	String objId;
	/**
	 * These marker icons are passed to mapController.manageMarker in onCreate and reused for the
	 * start and end markers.
	 */
	private BitmapDescriptor bdStart = BitmapDescriptorFactory.fromResource(R.drawable.icon_st);
	private BitmapDescriptor bdEnd = BitmapDescriptorFactory.fromResource(R.drawable.icon_en);
	private MapView mapView;
	private String totalFuelAge;
	private String totalMileAge;
	private String duration;
	/** 油耗 **/
	TextView txt_oilcount;
	/** 行驶里程 **/
	TextView txt_roadmile;
	/** 行驶时长 **/
	TextView txt_ave_time;
	/** 平均车速 **/
	TextView txt_ave_speed;
	/** 平均油耗 **/
	TextView txt_avgoil;
	/** 参考油费 **/
	TextView txt_referenceoil;
	/** 急加速 **/
	TextView accelerationText;
	/** 急减速 **/
	TextView decelerationText;
	/** 急刹车 **/
	TextView brakesText;
	/** 急转弯 **/
	TextView turningText;
	double timeCounts;
	boolean isChick = false;
	Button hurryBtn;
	private UmengSocialManager umengSocialManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.roadrecodemap);
		StatusbarTextUtils.changeStatusBarDardMode(getWindow());
		objId = getIntent().getStringExtra("objId");
		enableBackIcon();
		setTitleBarCenterText(R.string.route);
		setTitleBarRightText(R.string.share);
		findViewById(R.id.layout_titlebar_right).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				share(getString(R.string.roadrecodemapactivity_title), "");
			}
		});

		mapView = (MapView) findViewById(R.id.bmapView);
		initMapController(mapView);
		mapController.manageMarker(bdEnd);
		mapController.manageMarker(bdStart);
		// Location display is turned off, so the map shows only the recorded route.
		mapController.disableLocation();
		txt_oilcount = (TextView) findViewById(R.id.txt_oilcount);
		txt_roadmile = (TextView) findViewById(R.id.txt_roadmile);
		txt_ave_time = (TextView) findViewById(R.id.txt_ave_time);
		txt_ave_speed = (TextView) findViewById(R.id.txt_ave_speed);
		txt_avgoil = (TextView) findViewById(R.id.txt_avgoil);
		txt_referenceoil = (TextView) findViewById(R.id.txt_referenceoil);
		accelerationText = (TextView) findViewById(R.id.accelerationText);
		decelerationText = (TextView) findViewById(R.id.decelerationText);
		brakesText = (TextView) findViewById(R.id.brakesText);
		turningText = (TextView) findViewById(R.id.turningText);

		// Both values come from MyApplication's transfer store by key: the summary figures from
		// the RoadSegItem, the track from the JSON's detail.pointdata.
		String json = (String) MyApplication.getFromTransfer("json");
		RoadSegItem segItem = (RoadSegItem) MyApplication.getFromTransfer("item");

		// Any parse error or missing value stops the rest of this block, including the drawing,
		// and is only logged. The behaviour request below still runs, but it sends nothing when no
		// times were set.
		try {
			JSONObject r = new JSONObject(json);
			JSONObject detail = r.getJSONObject("detail");
			totalFuelAge = segItem.fuel;
			txt_oilcount.setText(totalFuelAge + "L");
			totalMileAge = segItem.mileAge;
			txt_roadmile.setText(totalMileAge + "km");// 里程
			duration = segItem.duration;
			txt_ave_time.setText(duration + "min");// 时长
			txt_ave_speed.setText(segItem.averageSpeed + "km/h");// 平均速度
			txt_avgoil.setText(segItem.averageFuel + "L");// 平均耗油
			txt_referenceoil.setText(segItem.fuelCost + "元");// 参考油费

			// 画线
			JSONArray content_list = detail.getJSONArray("pointdata");
			int count = content_list.length();
			ArrayList<LatLng> points = new ArrayList<LatLng>();
			// Each point is an array: index 0 is longitude, 1 latitude, 2 speed, 3 and 4 integers,
			// and 7 the time string. LatLng takes latitude first, so the first two values swap
			// places when the point is built.
			for (int i = 0; i < count; i++) {
				JSONArray content_array = content_list.getJSONArray(i);
				double longitude = content_array.getDouble(0);

				double latitude = content_array.getDouble(1);
				double speed = content_array.getDouble(2);
				int totalFuel = content_array.getInt(3);
				int fuelRate = content_array.getInt(4);

				String time = content_array.getString(7);

				if (i == 0) { // 记录开始时间
					startTime = time;
				}
				if (i == count - 1) { // 记录中止时间
					endTime = time;
				}
				points.add(new LatLng(latitude, longitude));
			}
			if (!points.isEmpty()) {
				// Each marker carries its location and time in the "info" extra, which the marker
				// click listener shows in an info window.
				Marker m = mapController.addMarker(points.get(0), bdStart);
				Bundle b = new Bundle();
				b.putString("info", segItem.startLocation + "\n" + segItem.startTime);
				m.setExtraInfo(b);

				m = mapController.addMarker(points.get(points.size() - 1), bdEnd);
				b = new Bundle();
				b.putString("info", segItem.endLocation + "\n" + segItem.endTime);
				m.setExtraInfo(b);
				mapController.customRoute(points, R.drawable.icon_road_green_arrow);

				// Longer tracks centre on the middle point, for example index 3 of 7 points; with
				// one or two points the map centres on the first.
				if (points.size() > 2) {
					mapController.toTartgetPosition(points.get(points.size() / 2));
				} else {
					mapController.toTartgetPosition(points.get(0));
				}
			}

		} catch (Exception e1) {
			e1.printStackTrace();
		}

		String carId = "";
		if (MyApplication.getDefaultCar() != null)
			carId = MyApplication.getDefaultCar().objId;

		// Must run after the track loop, because it sends the startTime and endTime taken there.
		// carId stays empty when there is no default car.
		vehicleBehaviorDetail(carId);

		addMarkerListener();

	}

	private void addMarkerListener() {
		mapView.getMap().setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

			@Override
			public boolean onMarkerClick(Marker marker) {
				String info = (String) marker.getExtraInfo().get("info");
				MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(marker.getPosition());
				mapView.getMap().animateMapStatus(msu);

				boolean resultType = false;
				if (!TextUtils.isEmpty(info)) {
					TextView textView = new TextView(getApplicationContext());
					textView.setText(info); // 放置详细位置信息
					textView.setPadding(10, 10, 10, 10);
					textView.setBackgroundColor(getResources().getColor(R.color.white));
					textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
					textView.setTextColor(getResources().getColor(R.color.text_gray));
					// The -50 y offset places the window above the marker's anchor point.
					mapView.getMap().showInfoWindow(new InfoWindow(textView, marker.getPosition(), -50));
					resultType = true;
				}

				return resultType;
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.layout_titlebar_left) {
			super.onBackPressed();
		}
	}

	// 获取驾驶行为
	public void vehicleBehaviorDetail(String vehicleId) {

		// The request is skipped unless both times are non-empty.
		if (startTime != null && !startTime.equals("") && endTime != null && !endTime.equals("")) {
			showProgressHUD("", "vehicleBehaviorDetail");
			String param = PackagePostData.vehicleBehaviorDetail(vehicleId, startTime, endTime);
			netPost("vehicleBehaviorDetail", param, VehicleBehaviorDetailBean.class);
		}
	}

	// 获取分享连接
	public void getTrackShare(String userId, String vehicleId) {

		showProgressHUD("", "shareTrack");
		String param = PackagePostData.getShareTrack(userId, vehicleId, startTime, endTime);
		netPost("shareTrack", param, null);
	}

	@Override
	public void uiSuccess(OFNetMessage msg) {
		super.uiSuccess(msg);
		// Reads detail.url from the raw result; a malformed reply is only logged.
		if ("shareTrack".equals(msg.threadName)) {
			JSONObject r;
			String url = "";
			try {
				r = new JSONObject(msg.results);
				JSONObject detail = r.getJSONObject("detail");
				url = detail.getString("url");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		} else if ("vehicleBehaviorDetail".equals(msg.threadName)) {
			VehicleBehaviorDetailBean bean = (VehicleBehaviorDetailBean) msg.responsebean;
			// Each counter is formatted through R.string.format_times with the matching count from
			// the reply.
			accelerationText.setText(getString(R.string.format_times, bean.detail.hAccelerateTimes));
			decelerationText.setText(getString(R.string.format_times, bean.detail.hDecelerateTimes));
			brakesText.setText(getString(R.string.format_times, bean.detail.hBrakeTimes));
			turningText.setText(getString(R.string.format_times, bean.detail.hSwerveTimes));
		}
	}

	public void share(final String title, String content) {

		// The work runs in the snapshot callback, once the map has produced the image passed as
		// foreground.
		mapController.snapshot(new BaiduMap.SnapshotReadyCallback() {

			@Override
			public void onSnapshotReady(Bitmap foreground) {
				// Locale.US keeps the timestamp digits ASCII in the file name, which has the form
				// yyyy-MM-dd_HH-mm-ss plus ".png" inside the cache directory.
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US);
				String path = AndroidUtils.getCacheDirectory(RoadRecodeMapActivity.this) + dateFormat.format(new Date()) + ".png";

				Bitmap combine = AndroidUtils.combineBitmap(AndroidUtils.getBackground(RoadRecodeMapActivity.this), foreground, RoadRecodeMapActivity.this);
				// Only a combined bitmap is written; a write error is logged and the share still
				// goes ahead.
				if (combine != null) {
					try (FileOutputStream out = new FileOutputStream(path)) {
						combine.compress(Bitmap.CompressFormat.PNG, 100, out);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else
					System.out.println("bitmap is NULL!");

				File file = new File(path);

				String targetUrl = "http://share.example/wma/html5/shouji/index.html"; // 分享的正文链接

				// The shared image is decoded back from the saved file rather than taken from
				// combine.
				umengSocialManager = new UmengSocialManager(RoadRecodeMapActivity.this, targetUrl, title, BitmapFactory.decodeFile(file.getAbsolutePath()));
				umengSocialManager.postShare();
			}

		});
	}

	private void initshareLogic(String title, String targetUrl) {
		// Uses a screen capture from AndroidUtils.DrawCacheView; a null file means the share
		// carries no image.
		File file = AndroidUtils.DrawCacheView(this);
		umengSocialManager = new UmengSocialManager(this, targetUrl, title, file == null ? null : BitmapFactory.decodeFile(file.getAbsolutePath()));
	}

	private void umengShare() {
		// Uses a fixed title and link, builds the share manager through initshareLogic, then posts
		// it.
		String title = "我在车况检测，你也试试吧";
		String targetUrl = "http://share.example/wma/html5/shouji/index.html"; // 分享的正文链接
		initshareLogic(title, targetUrl);
		umengSocialManager.postShare();
	}

}
