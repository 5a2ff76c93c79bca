/*
 * Shows a map of fuel stations or car-wash shops, picked by the page_status intent extra, and lets
 * the user open a station's detail page, start navigation or go to the nearby-list page. On start
 * it asks the server for two list versions; a reply that is missing locally or differs from the
 * stored version downloads the full list, replaces the local table and records the new version.
 * Once the active page's list is current, distances are measured from the map centre, the first
 * ten after sorting go into nearByStations, and an UPDATE_UI message redraws the markers. Actions
 * that need a location fix or the navigation engine post delayed retry messages, which
 * handleMessage routes back to the same method; onPause drops every pending retry.
 */
package com.mellavan.mssclient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.google.gson.reflect.TypeToken;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.app.BaseActivity;
import com.mellavan.mssclient.app.MSSIConstant;
import com.mellavan.mssclient.bean.CommonStation;
import com.mellavan.mssclient.bean.GasStaion;
import com.mellavan.mssclient.bean.LaundryStaion;
import com.mellavan.mssclient.bean.TextVersion;
import com.mellavan.mssclient.dao.impl.BaseDaoImpl;
import com.mellavan.mssclient.main.StationDetailActivity;
import com.mellavan.mssclient.main.wash.WashCarDetailActivity;
import com.mellavan.mssclient.main.wash1.util.LoadServiceManager;
import com.mellavan.app.utils.DebugUtil;
import com.mellavan.mssclient.utils.MapTools;
import com.mellavan.mssclient.utils.StationRatingLoadManager;
import com.mellavan.mssclient.utils.StationSortByDistance;
import com.mellavan.mssclient.utils.UtilTools;
import com.mellavan.mssclient.viewcontrollers.SimpleMapVC;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

@Deprecated
public class MapMssiActivity extends BaseActivity {

	private MapView mMapView;// 地图父类View
	private SimpleMapVC mapVC;// 地图业务逻辑控制类

	/**
	 * bdA marks every station on the fuel page, while bdB and bdC are chosen by station code
	 * prefix; all three are recycled in onDestroy and cannot be drawn afterwards.
	 */
	private BitmapDescriptor bdA = BitmapDescriptorFactory.fromResource(R.drawable.bm_map_point_sinopec);// 中石化图标
	private BitmapDescriptor bdB = BitmapDescriptorFactory.fromResource(R.drawable.laundry_station_icon);// 洗车图标
	private BitmapDescriptor bdC = BitmapDescriptorFactory.fromResource(R.drawable.wash_car_map_yuefu);// 洗车图标

	// 加油or洗车 页面状态：327 加油，其他为洗车
	private int PAGE_STATUS = 0;

	private List<GasStaion> allGasStations;// 加油站列表数据
	private List<LaundryStaion> allLaundryStations;// 洗车店列表数据
	/**
	 * Full list for the active page, loaded from the DAO on the first search while empty or
	 * replaced by a freshly downloaded list; each search overwrites every entry's distance field.
	 */
	private List<CommonStation> allStations = new ArrayList<CommonStation>();
	/**
	 * Holds at most ten stations; a marker's zIndex is its index here, so a click looks up the
	 * station that was drawn, as long as the list is refilled only right before a redraw.
	 */
	private ArrayList<CommonStation> nearByStations = new ArrayList<CommonStation>();

	private BaseDaoImpl gasStationDao;// 加油站列表数据库操作类
	private BaseDaoImpl laundrySationDao;// 洗车店列表数据库操作类

	/**
	 * Both hold a station only while its retry message is pending and go back to null once the
	 * detail page or route planning actually starts.
	 */
	private CommonStation temp_station;
	private CommonStation temp_nav_station;

	/**
	 * Retry message codes; each is re-posted 2000 ms later while the location or navigation check
	 * fails, and all four are removed in onPause.
	 */
	private final int RETRY_LOCATION_AND_UPDATE_NEARBY_STATIONS = 12;
	private final int RETRY_LOCATION_AND_UPDATE_NAVIGATION = 13;
	private final int RETRY_JUMP_TO_STATION_DETAIL_PAGE = 14;
	private final int RETRY_JUMP_TO_NEARBY_PAGE = 15;

	private StationRatingLoadManager mManager = null;
	private LoadServiceManager lsManager = null;
	private long currentJiFen = 0;

	/**
	 * Looked up on the first marker click and kept, so its touch listener is attached only once.
	 */
	private View view_info_window;

	/**
	 * Both start true and drop to false only while a list download is outstanding; the progress
	 * dialog is dismissed when both are true again, so a page that downloads only one list
	 * dismisses after that single reply.
	 */
	private boolean flag_return_gas_station = true;// 加油站接口服务返回标记
	private boolean flag_return_laundry_station = true;// 洗车店接口服务返回标记

	/**
	 * Keep the server's version text between the version reply and the list reply, so the list
	 * handler can store it with updateVerstionNo.
	 */
	private String version;
	private String version1;

	/**
	 * initView runs before initLogic because SimpleMapVC is built with mMapView, and the title is
	 * chosen after initLogic because PAGE_STATUS is only read from the intent there; it replaces
	 * the title set in initView.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_main);
		// Shared loaders that loadRating and loadService feed with the nearby stations after each
		// search.
		mManager = StationRatingLoadManager.getInstance("f652e66ac0714627aa66c58471455680", null);
		lsManager = LoadServiceManager.getInstance(null, null, null);
		initView();
		initLogic();

		String title;
		if (PAGE_STATUS == MSSIConstant.PAGE_STATUS_GAS_STATION) {
			title = "找站加油";
		} else {
			title = "到店洗车";
		}
		this.setTitleBarCenterText(title);

	}

	/**
	 * Location and navigation start first, then PAGE_STATUS is read, and the version request comes
	 * last so its replies are handled with the right page type; a missing extra means the car-wash
	 * page.
	 */
	private void initLogic() {
		gasStationDao = new BaseDaoImpl(this, GasStaion.class);// 调用dao方法
		laundrySationDao = new BaseDaoImpl(this, LaundryStaion.class);
		mapVC = new SimpleMapVC(this, mMapView);
		// 发起定位
		mapVC.initRequestLocation();
		// 导航初始化
		mapVC.initNavi();

		PAGE_STATUS = getIntent().getIntExtra("page_status", MSSIConstant.PAGE_STATUS_CAR_WASH_SHOP);

		serverRequestStationVersion();
	}

	/**
	 * Every registered click is routed to onClick.
	 */
	private void initView() {
		this.setTitleBarCenterText(R.string.around);
		this.setTitlebarLeftImage(R.drawable.ic_back_red);
		this.setTitlebarRightImage(R.drawable.bm_map_liststyle);
		findViewById(R.id.layout_titlebar_left).setOnClickListener(this);
		findViewById(R.id.layout_titlebar_right).setOnClickListener(this);

		mMapView = (MapView) findViewById(R.id.bmapView);
		RelativeLayout.LayoutParams pms = (RelativeLayout.LayoutParams) findViewById(R.id.layout_info_window)
				.getLayoutParams();
		// Half the screen height without the 48 dp title bar, plus 48 dp, minus 210 dp; e.g. 1920
		// px at density 3 gives (1920 − 144) / 2 + 144 − 630 = 402 px.
		pms.topMargin = (int) ((UtilTools.getScreenHeight(this) - UtilTools.getScreenDensity(this) * 48) / 2
				+ UtilTools.getScreenDensity(this) * 48 - UtilTools.getScreenDensity(this) * 210);
		findViewById(R.id.layout_info_window).setLayoutParams(pms);

		// 地图控制按钮
		findViewById(R.id.map_requestLoc).setOnClickListener(this);
		findViewById(R.id.map_requesttrafic).setOnClickListener(this);
		findViewById(R.id.map_trafic).setOnClickListener(this);
		findViewById(R.id.map_zoom_add).setOnClickListener(this);
		findViewById(R.id.map_zoom_less).setOnClickListener(this);

		// nearByStations is still empty here, so this call only clears the map and installs the
		// marker and map click listeners.
		initOverlay();

	}

	/**
	 * Clears every overlay, then adds one marker per nearby station with zIndex equal to its list
	 * index; each pass also calls updateStationDetail, so the panel ends up bound to the last
	 * station until a marker is clicked.
	 */
	private void initOverlay() {
		clearOverlay(null);
		for (int i = 0; i < nearByStations.size(); i++) {
			CommonStation cs = nearByStations.get(i);
			// Positions are stored as "longitude,latitude", so "116.40,39.90" becomes
			// LatLng(39.90, 116.40), latitude first.
			String[] positions_array = cs.getPositions().split(",");
			LatLng llA = new LatLng(Double.parseDouble(positions_array[1]), Double.parseDouble(positions_array[0]));
			OverlayOptions ooA = null;
			if (PAGE_STATUS == MSSIConstant.PAGE_STATUS_GAS_STATION) {
				ooA = new MarkerOptions().position(llA).icon(bdA).zIndex(i);// 设置图片显示
			} else if (cs.getStncode().startsWith("1103")) {
				ooA = new MarkerOptions().position(llA).icon(bdB).zIndex(i);// 设置图片显示
			} else if (cs.getStncode().startsWith("1104")) {
				ooA = new MarkerOptions().position(llA).icon(bdC).zIndex(i);// 设置图片显示
			}

			mMapView.getMap().addOverlay(ooA);
			updateStationDetail(i);
		}

		// 添加标记覆盖物点击事件回调接口
		mMapView.getMap().setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(final Marker marker) {

				// Centres the map on the clicked marker before showing the panel.
				LatLng ll = marker.getPosition();
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				mMapView.getMap().setMapStatus(u);

				if (view_info_window == null) {
					view_info_window = MapMssiActivity.this.findViewById(R.id.layout_info_window);
					// Returning true consumes every touch on the panel so it does not reach the
					// map underneath.
					view_info_window.setOnTouchListener(new View.OnTouchListener() {

						@Override
						public boolean onTouch(View v, MotionEvent event) {
							return true;
						}
					});
				}

				view_info_window.setVisibility(View.VISIBLE);
				// The zIndex set in initOverlay turns back into the index into nearByStations.
				updateStationDetail(marker.getZIndex());
				return true;
			}
		});

		mMapView.getMap().setOnMapClickListener(new BaiduMap.OnMapClickListener() {

			@Override
			public boolean onMapPoiClick(MapPoi poi) {
				return false;
			}

			@Override
			public void onMapClick(LatLng point) {
				// Hides only the map's own info window; the layout_info_window panel keeps its
				// visibility.
				mMapView.getMap().hideInfoWindow();
			}
		});

	}

	/**
	 * 设置站点信息
	 */
	private void updateStationDetail(int index) {
		// Fills the shared panel with one station and replaces the detail, name and navigation
		// click listeners so each captures this station.
		final CommonStation station = nearByStations.get(index);
		DebugUtil.error("picFile:" + station.getPicpath());
		// 站点名称
		((TextView) findViewById(R.id.tv_shortname)).setText(station.getShortname());
		// 站点地址
		((TextView) findViewById(R.id.tv_address)).setText("地址:" + station.getAddress());

		if (PAGE_STATUS == MSSIConstant.PAGE_STATUS_GAS_STATION) {
			// 加油站加油类型
			((TextView) findViewById(R.id.tv_oiltypes)).setText(UtilTools.convertOilTypeString(station.getOiltypes()));
		} else {
			// 洗车店类型、积分
			TextView jifen = ((TextView) findViewById(R.id.tv_wash_car));

			// The label and score depend on the code prefix; a zero smallest score hides the score
			// with INVISIBLE, which keeps its layout space.
			if (station.getStncode().startsWith("1103")) {// 全油系列站点
				((TextView) findViewById(R.id.tv_oiltypes)).setText("彩虹洗车");
				if (station.getSmallestScore() == 0) {
					jifen.setVisibility(View.INVISIBLE);
				} else {
					jifen.setVisibility(View.VISIBLE);
					jifen.setText(station.getSmallestScore() + "积分");
					currentJiFen = station.getSmallestScore();
				}
			} else if (station.getStncode().startsWith("1104")) {// 月孚系列站点
				((TextView) findViewById(R.id.tv_oiltypes)).setText("月福洗车");
				if (station.getSmallestScore() == 0) {
					jifen.setVisibility(View.INVISIBLE);
				} else {
					jifen.setVisibility(View.VISIBLE);
					jifen.setText(station.getSmallestScore() + "积分");
				}
			}

		}

		// An empty fraction or the literal text "null" shows zero stars; any other value must
		// parse as a float.
		if (TextUtils.isEmpty(station.getFraction()) || station.getFraction().equals("null")) {
			((RatingBar) findViewById(R.id.rating_bar_indictor)).setRating(0);
		} else {
			((RatingBar) findViewById(R.id.rating_bar_indictor)).setRating(Float.parseFloat(station.getFraction()));// 设置站点评价指标
		}

		// 详情点击事件
		findViewById(R.id.layout_go_detail).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				jumpToStationDetailPage(station);
			}
		});

		// 站点名称点击事件
		findViewById(R.id.tv_shortname).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				jumpToStationDetailPage(station);
			}
		});

		// 导航按钮点击事件
		findViewById(R.id.layout_navigation).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startNavigation(station);
			}
		});
	}

	/**
	 * 到附近页面 查看附近的其他加油站或者洗车店
	 */
	public void jumpToNearByActivity() {
		// Removing the pending retry first keeps at most one queued; the jump waits for a location
		// with non-zero latitude and an initialised navigation engine.
		handler.removeMessages(RETRY_JUMP_TO_NEARBY_PAGE);

		if (mMapView.getMap().getLocationData() == null || mMapView.getMap().getLocationData().latitude == 0
				|| !BaiduNaviManager.isNaviInited()) {
			SendMessage(handler, SHOW_INFO, 0, 0, "正在定位，请稍后……");
			handler.sendEmptyMessageDelayed(RETRY_JUMP_TO_NEARBY_PAGE, 2000);
			return;
		}

		Intent intent = new Intent(MapMssiActivity.this, NearbyServiceActity.class);
		Bundle bundle = new Bundle();
		bundle.putDouble("my_latitude", mMapView.getMap().getLocationData().latitude);
		bundle.putDouble("my_longtitude", mMapView.getMap().getLocationData().longitude);
		bundle.putInt("page_status", PAGE_STATUS);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * 到站点详情
	 */
	public void jumpToStationDetailPage(CommonStation station) {
		// A retry calls with null and takes the station saved when the check last failed.
		handler.removeMessages(RETRY_JUMP_TO_STATION_DETAIL_PAGE);
		if (station == null) {
			// Retries arrive with null and take the station saved in temp_station. The navigation
			// retry keeps its own saved station in temp_nav_station.
			station = temp_station;
		}
		if (mMapView.getMap().getLocationData() == null || mMapView.getMap().getLocationData().latitude == 0
				|| !BaiduNaviManager.isNaviInited()) {
			SendMessage(handler, SHOW_INFO, 0, 0, "正在定位，请稍后……");
			temp_station = station;
			handler.sendEmptyMessageDelayed(RETRY_JUMP_TO_STATION_DETAIL_PAGE, 2000);
			return;
		}
		temp_station = null;
		// The distance is measured from the user's location, not the map centre, and Math.round
		// writes it over the centre-based distance from findNearByStationsByRaidus.
		String[] positions_array = station.getPositions().split(",");
		double meters = MapTools.Distance(mMapView.getMap().getLocationData().longitude,
				mMapView.getMap().getLocationData().latitude, Double.parseDouble(positions_array[0]),
				Double.parseDouble(positions_array[1]));
		station.setDistance(Math.round(meters));

		// Fuel stations open StationDetailActivity with page_status; every other page opens
		// WashCarDetailActivity without it; both carry the user's coordinates and the serialized
		// station.
		if (PAGE_STATUS == MSSIConstant.PAGE_STATUS_GAS_STATION) {
			Intent intent = new Intent(MapMssiActivity.this, StationDetailActivity.class);
			intent.putExtra("page_status", PAGE_STATUS);
			intent.putExtra("my_latitude", mMapView.getMap().getLocationData().latitude);
			intent.putExtra("my_longtitude", mMapView.getMap().getLocationData().longitude);
			Bundle bundle = new Bundle();
			bundle.putSerializable("station", station);
			intent.putExtras(bundle);
			startActivity(intent);
		} else {

			Intent intent = new Intent(MapMssiActivity.this, WashCarDetailActivity.class);
			intent.putExtra("my_latitude", mMapView.getMap().getLocationData().latitude);
			intent.putExtra("my_longtitude", mMapView.getMap().getLocationData().longitude);
			Bundle bundle = new Bundle();
			bundle.putSerializable("station", station);
			intent.putExtras(bundle);
			startActivity(intent);

		}
	}

	/**
	 * 开始导航
	 */
	public void startNavigation(CommonStation station) {
		// Same retry scheme as the detail jump, but the station is saved in temp_nav_station so
		// the two retries don't overwrite each other.
		handler.removeMessages(RETRY_LOCATION_AND_UPDATE_NAVIGATION);
		if (station == null) {
			station = temp_nav_station;
		}
		if (mMapView.getMap().getLocationData() == null || mMapView.getMap().getLocationData().latitude == 0
				|| !BaiduNaviManager.isNaviInited()) {
			SendMessage(handler, SHOW_INFO, 0, 0, "正在定位，请稍后……");
			temp_nav_station = station;
			handler.sendEmptyMessageDelayed(RETRY_LOCATION_AND_UPDATE_NAVIGATION, 2000);
			return;
		}
		temp_nav_station = null;
		SendMessage(handler, SHOW_INFO, 0, 0, "正在规划路径，请稍后……");
		String[] positions_array = station.getPositions().split(",");
		// Route from the current fix to the station; SimpleMapVC plans it and starts navigation
		// with this activity.
		LatLng startPoint = new LatLng(mMapView.getMap().getLocationData().latitude, mMapView.getMap()
				.getLocationData().longitude);
		LatLng endPoint = new LatLng(Double.parseDouble(positions_array[1]), Double.parseDouble(positions_array[0]));
		mapVC.routeplanToNavi(startPoint, endPoint, this);
	}

	/** 清除所有Overlay */
	public void clearOverlay(View view) {

		// Removes every overlay, markers included, before each redraw.
		mMapView.getMap().clear();

	}

	@Override
	public void onClick(View v) {
		// Titlebar right opens the nearby list; the map buttons go to SimpleMapVC; super.onClick
		// runs afterwards for every view id.
		switch (v.getId()) {
		case R.id.layout_titlebar_left:
			super.onBackPressed();
			break;
		case R.id.layout_titlebar_right:
			jumpToNearByActivity();
			break;
		case R.id.map_requestLoc:
			mapVC.setNeed_refreshMyLocation(true);
			mapVC.startRequestLocation();
			break;
		case R.id.map_requesttrafic:
			mapVC.mapTypeTraficTurn();
			break;
		case R.id.map_trafic:
			mapVC.tootgleTraficTurn();
			break;
		case R.id.map_zoom_add:
			mapVC.zoomInMap();
			break;
		case R.id.map_zoom_less:
			mapVC.zoomOutMap();
			break;
		default:
			break;
		}
		super.onClick(v);
	}

	@Override
	protected void onPause() {
		// Dropping all four retries here stops a delayed retry from opening a page or a route
		// while the activity is paused.
		mMapView.onPause();
		super.onPause();
		if (PAGE_STATUS == MSSIConstant.PAGE_STATUS_GAS_STATION) {
			MobclickAgent.onPageEnd("加油站-地图界面");
		} else {
			MobclickAgent.onPageEnd("洗车店-地图界面");
		}
		MobclickAgent.onPause(this);
		handler.removeMessages(RETRY_LOCATION_AND_UPDATE_NEARBY_STATIONS);
		handler.removeMessages(RETRY_LOCATION_AND_UPDATE_NAVIGATION);
		handler.removeMessages(RETRY_JUMP_TO_STATION_DETAIL_PAGE);
		handler.removeMessages(RETRY_JUMP_TO_NEARBY_PAGE);
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
		if (PAGE_STATUS == MSSIConstant.PAGE_STATUS_GAS_STATION) {
			MobclickAgent.onPageStart("加油站-地图界面");
		} else {
			MobclickAgent.onPageStart("洗车店-地图界面");
		}
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
		// 回收 bitmap 资源

		bdA.recycle();
		bdB.recycle();
		bdC.recycle();

		mapVC.stopRequestLocation();
		mMapView.onDestroy();
		mMapView = null;
		super.onDestroy();
	}

	/**
	 * Unlike the jump methods, this waits only for a location fix, not for the navigation engine.
	 */
	public void findNearByStationsByRaidus(double raidus) {
		handler.removeMessages(RETRY_LOCATION_AND_UPDATE_NEARBY_STATIONS);

		if (mMapView.getMap().getLocationData() == null || mMapView.getMap().getLocationData().latitude == 0) {
			SendMessage(handler, SHOW_INFO, 0, 0, "正在定位，请稍后……");
			handler.sendEmptyMessageDelayed(RETRY_LOCATION_AND_UPDATE_NEARBY_STATIONS, 2000);
			return;
		}

		if (raidus == 0) {
			raidus = MSSIConstant.map_default_raidus;
		}

		// Distances are measured from the current map centre, so panning changes which stations
		// count as nearby.
		MapStatus ms = mMapView.getMap().getMapStatus();

		double center_latitude = ms.target.latitude;
		double center_longtitude = ms.target.longitude;

		if (PAGE_STATUS == MSSIConstant.PAGE_STATUS_GAS_STATION) {
			// The DAO is read only when allStations is empty; a downloaded list put there is
			// reused as is.
			if (allStations == null || allStations.size() == 0) {
				allStations = (List<CommonStation>) gasStationDao.getAll();
			}
		} else if (PAGE_STATUS == MSSIConstant.PAGE_STATUS_CAR_WASH_SHOP) {
			if (allStations == null || allStations.size() == 0) {
				allStations = (List<CommonStation>) laundrySationDao.getAll();
			}
		}

		// Cleared before refilling so the markers drawn by the next UPDATE_UI match these indices.
		nearByStations.clear();
		for (int i = 0; i < allStations.size(); i++) {

			String positions_str = allStations.get(i).getPositions();

			String[] positions_array = positions_str.split(",");

			// MapTools.Distance takes longitude before latitude for both points, matching the
			// "longitude,latitude" order of the stored positions.
			double meters = MapTools.Distance(center_longtitude, center_latitude,
					Double.parseDouble(positions_array[0]), Double.parseDouble(positions_array[1]));

			allStations.get(i).setDistance(Math.round(meters));
		}

		Collections.sort(allStations, new StationSortByDistance());

		// 只取距离最近的前10个站点
		if (allStations.size() < 10) {
			nearByStations.addAll(allStations.subList(0, allStations.size()));
		} else {
			nearByStations.addAll(allStations.subList(0, 10));
		}

		loadRating();
		loadService();

		// handleMessage turns UPDATE_UI with arg1 6 into initOverlay, which redraws from
		// nearByStations.
		SendMessage(handler, MSSIConstant.UPDATE_UI, 6, 0, null);

	}

	/**
	 * Queues one rating task per nearby station; nothing is queued when the manager is null.
	 */
	private void loadRating() {
		if (mManager != null) {
			for (CommonStation station : nearByStations) {
				mManager.addLoadRatingTask(station);
			}
		}
	}

	private void loadService() {
		if (lsManager != null) {
			for (CommonStation station : nearByStations) {
				lsManager.addLoadRatingTask(station);
				if (station.getStncode().startsWith("1104")) {

				}
			}
		}
	}

	/**
	 * 接收处理函数
	 */
	@Override
	public boolean handleMessage(Message msg) {

		// Retry codes call their method again with null or zero so the saved station or default
		// radius is used; UPDATE_UI with arg1 6 redraws the markers; every path ends in the base
		// handler.
		switch (msg.what) {

		case RETRY_LOCATION_AND_UPDATE_NEARBY_STATIONS:
			findNearByStationsByRaidus(0);
			break;
		case RETRY_LOCATION_AND_UPDATE_NAVIGATION:
			startNavigation(null);
			break;
		case RETRY_JUMP_TO_STATION_DETAIL_PAGE:
			jumpToStationDetailPage(null);
			break;
		case RETRY_JUMP_TO_NEARBY_PAGE:
			jumpToNearByActivity();
			break;
		case MSSIConstant.UPDATE_UI:
			switch (msg.arg1) {

			case 6:
				initOverlay();
				return super.handleMessage(msg);
			default:
				return super.handleMessage(msg);
			}
		default:
			break;
		}

		return super.handleMessage(msg);
	}

	/**
	 * The api types 33 and 5 passed here are the cases httpMessageHandle handles for the two
	 * version replies.
	 */
	private void serverRequestStationVersion() {
		this.startBaseGoServerThread(null, 33, this, false);// 请求洗车店列表版本
		this.startBaseGoServerThread(null, 5, this, false);// 请求加油站列表版本
	}

	/**
	 * The flag stays false until case 6 handles the reply, which holds back the progress
	 * dismissal.
	 */
	private void serverRequestGasStationList(String url) {
		DebugUtil.error("aaaa 取加油站列表");
		flag_return_gas_station = false;
		this.startBaseGoServerThread(url, 6, this, true);// 取加油站列表
	}

	private void serverRequestLaundryStationList(String url) {
		flag_return_laundry_station = false;
		this.startBaseGoServerThread(url, 34, this, true);// 取洗车店列表
	}

	/**
	 * 网络返回
	 */
	@Override
	public void httpMessageHandle(int api_type, boolean flag_ResultNotNUll, String json_result) {
		// Replies are handled only when the base handler accepts them.
		if (super.httpMessageBaseHandler(api_type, flag_ResultNotNUll, json_result)) {
			switch (api_type) {
			case 5:

				// The response is expected as "version|path". A version that is not an integer makes
				// Integer.parseInt below throw NumberFormatException.
				String[] strs = json_result.split("\\|");

				// 网络返回版本信息
				this.version = strs[0].trim();
				// 文件下载路径
				String url = strs[1].trim();

				// 获取数据库存储的版本信息，判断版本号 获取数据
				List<TextVersion> jsonVersionQueryList = (List<TextVersion>) jsonVersionDao
						.getDataByColum("name", "mss_stninfo_version_f652e66ac0714627aa66c58471455680_00000002.txt");

				// No stored version under this name means the list was never saved, so it is
				// downloaded.
				if (jsonVersionQueryList == null || jsonVersionQueryList.size() <= 0) {

					// 返回加油站列表数据
					serverRequestGasStationList(url);

				} else {

					// 获取返回值json文件版本号
					TextVersion tv = jsonVersionQueryList.get(0);

					// Versions are compared as integers; a server "12" against a stored 11
					// downloads again, while equal versions use the local table.
					if (Integer.parseInt(version) != tv.getVersion()) {
						// 返回加油站列表数据
						serverRequestGasStationList(url);

					} else {
						// Only the fuel page searches here; the car-wash page waits for its own
						// version reply in case 33.
						if (PAGE_STATUS == MSSIConstant.PAGE_STATUS_GAS_STATION) {
							this.findNearByStationsByRaidus(0);
						}
					}

				}

				break;
			case 33:

				DebugUtil.error("aaaa 洗车店版本号返回errr");
				// Same "version|path" split as case 5, for the car-wash list under its own stored
				// name.
				String[] strs1 = json_result.split("\\|");

				// 网络返回版本信息
				this.version1 = strs1[0].trim();
				// 文件下载路径
				String url1 = strs1[1].trim();

				// 获取数据库存储的版本信息，判断版本号 获取数据
				List<TextVersion> jsonVersionQueryList1 = (List<TextVersion>) jsonVersionDao
						.getDataByColum("name", "mss_stninfo_version_f652e66ac0714627aa66c58471455680_00000005.txt");

				if (jsonVersionQueryList1 == null || jsonVersionQueryList1.size() <= 0) {
					// 返回洗车店列表数据
					serverRequestLaundryStationList(url1);
				} else {
					// 获取返回值json文件版本号
					TextVersion tv = jsonVersionQueryList1.get(0);

					if (Integer.parseInt(version1) != tv.getVersion()) {
						DebugUtil.error("aaaa 洗车店版本号返回errr111");

						// 返回洗车店列表数据
						serverRequestLaundryStationList(url1);
					} else {

						// Only the car-wash page searches here when its stored list is current.
						if (PAGE_STATUS == MSSIConstant.PAGE_STATUS_CAR_WASH_SHOP) {
							this.findNearByStationsByRaidus(0);
						}
						DebugUtil.error("aaaa 洗车店版本号返回errr2222");
					}
				}

				break;

			// 获取加油站列表数据
			case 6:
				Log.e("tag", "json_station=" + json_result);

				try {
					// The reply is parsed as a JSONArray and serialized again for Gson, so text
					// that is not a JSON array goes to the catch block and nothing is stored.
					JSONArray array = new JSONArray(json_result);
					Type types = new TypeToken<List<GasStaion>>() {
					}.getType();
					List<GasStaion> list = gson.fromJson(array.toString(), types);

					// On the fuel page the downloaded stations replace allStations and the search
					// runs at once, before the name changes below.
					if (PAGE_STATUS == MSSIConstant.PAGE_STATUS_GAS_STATION)// 如果是加油
					{
						allStations.clear();
						allStations.addAll(list);
						this.findNearByStationsByRaidus(0);
					}

					// The first matching prefix out of nine is swapped for a fixed text;
					// String.replace changes every occurrence in the name, not just the leading
					// one, and the objects are the ones just added to allStations.
					List<GasStaion> l = new ArrayList<GasStaion>();
					for (int i = 0; i < list.size(); i++) {
						GasStaion ls = list.get(i);

						String name = ls.getShortname();

						if (name.startsWith("丰台"))
							ls.setShortname(ls.getShortname().replace("丰台", "中国石化"));
						else if (name.startsWith("朝阳"))
							ls.setShortname(ls.getShortname().replace("朝阳", "中国石化"));
						else if (name.startsWith("京西"))
							ls.setShortname(ls.getShortname().replace("京西", "中国石化"));
						else if (name.startsWith("房山"))
							ls.setShortname(ls.getShortname().replace("房山", "中国石化"));
						else if (name.startsWith("通州"))
							ls.setShortname(ls.getShortname().replace("通州", "中国石化"));
						else if (name.startsWith("京东"))
							ls.setShortname(ls.getShortname().replace("京东", "中国石化"));
						else if (name.startsWith("大兴"))
							ls.setShortname(ls.getShortname().replace("大兴", "中国石化"));
						else if (name.startsWith("西北"))
							ls.setShortname(ls.getShortname().replace("西北", "中国石化"));
						else if (name.startsWith("东北"))
							ls.setShortname(ls.getShortname().replace("东北", "中国石化"));

						l.add(ls);
					}

					// The table is emptied before inserting, so the stored list is always the full
					// latest download.
					gasStationDao.clearTable(GasStaion.class);

					gasStationDao.addEntitys(l);

					// 保存本次版本号
					this.updateVerstionNo(version,
							"http://statics.mss.example/mobile/mobile/mss_stninfo_version_f652e66ac0714627aa66c58471455680_00000002.txt",
							"mss_stninfo_version_f652e66ac0714627aa66c58471455680_00000002.txt");

				} catch (JSONException e) {
					e.printStackTrace();

				}

				// Set even after a JSONException, so a failed parse does not leave the progress
				// dialog waiting.
				flag_return_gas_station = true;

				if (flag_return_gas_station && flag_return_laundry_station) {
					SendMessage(handler, DISMISS_PROGRESS, 0, 0, null);
				}

				break;

			// 获取洗车店列表数据
			case 34:

				// Same flow as case 6 for car-wash shops, without renaming, storing the list and
				// version under the car-wash name.
				try {
					JSONArray array = new JSONArray(json_result);
					Type types = new TypeToken<List<LaundryStaion>>() {
					}.getType();
					List<LaundryStaion> list = gson.fromJson(array.toString(), types);
					DebugUtil.error("aaaa 洗车店列表返回" + list.size());
					if (PAGE_STATUS == MSSIConstant.PAGE_STATUS_CAR_WASH_SHOP)// 如果是洗车
					{
						allStations.clear();
						allStations.addAll(list);
						findNearByStationsByRaidus(0);
					}

					laundrySationDao.clearTable(LaundryStaion.class);
					laundrySationDao.addEntitys(list);

					// 保存本次版本号
					this.updateVerstionNo(version1,
							"http://statics.mss.example/mobile/mobile/mss_stninfo_version_f652e66ac0714627aa66c58471455680_00000005.txt",
							"mss_stninfo_version_f652e66ac0714627aa66c58471455680_00000005.txt");
				} catch (JSONException e) {
					e.printStackTrace();

				}

				// Marks the car-wash reply handled; the dialog goes away only once the fuel list
				// is not outstanding either.
				flag_return_laundry_station = true;

				if (flag_return_gas_station && flag_return_laundry_station) {
					SendMessage(handler, DISMISS_PROGRESS, 0, 0, null);
				}
				break;

			case R.id.layout_titlebar_left:
				this.onBackPressed();
				break;
			default:

				break;
			}
		}
	}
}
