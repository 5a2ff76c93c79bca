/*
 * Shows car-wash shops on a Baidu map and lets the user open a shop's details or start
 * turn-by-turn navigation to it. On creation it starts a one-shot location fix and compares the
 * stored station-data version with the server's version: if they match, stations come from the
 * local table; if not, they are downloaded and replace that table. The first map drawing needs
 * both the location fix and the station data, so whichever arrives second triggers it through
 * displayMarkerByRadius. That method re-sorts all stations by distance to the map center and draws
 * the nearest ten, giving each marker a zIndex equal to its index in nearByStations. A marker tap
 * reads that zIndex back to fill an info panel, whose price and rating then load asynchronously.
 */
package com.mellavan.mssclient.activity.washcar;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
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
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.activity.washcar.bean.WashCarRatingScore;
import com.mellavan.mssclient.activity.washcar.utils.LoadTask;
import com.mellavan.mssclient.app.BaseActivity;
import com.mellavan.mssclient.app.MSSIConstant;
import com.mellavan.mssclient.bean.CommonStation;
import com.mellavan.mssclient.bean.LaundryStaion;
import com.mellavan.mssclient.bean.TextVersion;
import com.mellavan.mssclient.activity.BaiDuNaviGuideActivity;
import com.mellavan.mssclient.dao.TextVersionDao;
import com.mellavan.mssclient.dao.impl.BaseDaoImpl;
import com.mellavan.mssclient.dbhelper.UIHelper;
import com.mellavan.mssclient.main.wash.WashCarDetailActivity;
import com.mellavan.mssclient.main.wash1.util.LoadServiceManager;
import com.mellavan.mssclient.utils.HttpUtil;
import com.mellavan.mssclient.utils.MapTools;
import com.mellavan.mssclient.utils.StationSortByDistance;
import com.mellavan.mssclient.utils.ToastUtils;
import com.mellavan.mssclient.utils.UtilTools;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 洗车门店地图类
 */
public class WashCarMapActivity extends BaseActivity implements BDLocationListener,
        BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMapClickListener, BaiduMap.OnMarkerClickListener {

    /**
     * Visibility of this panel also acts as state: while it is VISIBLE, finished map moves skip
     * redrawing markers, late price and rating responses are applied, and back presses close it
     * instead of the screen.
     */
    private View washCarShopDetialPopowView;// 门店信息view
    private View toShopDetial;// 跳转到详情
    private View toNavigation;// 跳转到导航界面
    private TextView shopName;// 门店名字
    private RatingBar shopRating;// 评分
    private TextView shopType;// 门店类型（彩虹洗车和月福洗车）
    private TextView price;// 最低价格
    /**
     * Ends up visible only when both the points price and the cash price are non-zero, because
     * getScoreAndPrice hides it whenever either of them is zero.
     */
    private TextView and;// 积分与最低价格之间的“和”
    private TextView priceScore;// 积分（积分支付的最低价）
    private TextView shopAddress;// 地址

    /**
     * Marker icon for stations whose code starts with "1103"; both icons are recycled in
     * onDestroy.
     */
    private BitmapDescriptor stationIcon = BitmapDescriptorFactory
            .fromResource(R.drawable.laundry_station_icon);// 门店图标
    /**
     * Marker icon for stations whose code starts with "1104".
     */
    private BitmapDescriptor yuefuIcon = BitmapDescriptorFactory
            .fromResource(R.drawable.wash_car_map_yuefu);// 月福图标
    private BaiduMap mBaiduMap;// 地图对象
    private MapView mMapView;// 地图控件
    private LocationClient mClient;// 百度地图获取位置的工具类
    /**
     * Filled once, from either the local table or the download, and then sorted in place by
     * distance on every redraw, so its order keeps changing.
     */
    private List<CommonStation> allStations = new ArrayList<CommonStation>();// 所有的数据，包括本地和网络
    /**
     * Holds the first up to ten entries of the sorted allStations; a marker's zIndex is its index
     * here, so this list must stay unchanged between drawing the markers and handling a marker
     * tap.
     */
    private ArrayList<CommonStation> nearByStations = new ArrayList<>();// 距离地图中心最近的10个门店
    /**
     * Set on each redraw from the radius argument, or from the default constant when that argument
     * is -1.
     */
    private double searchRadius;// 搜索半径
    private BaseDaoImpl laundrySationDao;// 数据库对象
    private TextVersionDao versionDao;// 数据库版本表对象

    private LoadServiceManager lsManager = null;
    /**
     * Set by onReceiveLocation only for a GPS, network or offline fix; it is one of the two gates
     * in displayMarkerByRadius.
     */
    private boolean isLocated = false;// 是否定位成功
    /**
     * Set once station data is in memory, or once a download attempt has returned, even with a
     * null result.
     */
    private boolean isDataLoated = false;// 门店数据是否加载完成
    /**
     * Cleared when a redraw begins and set again after addMapMarker; a call that arrives while it
     * is false returns without drawing.
     */
    private boolean isUpdateFinish = true;// 扫描数据和draw是否完成


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wash_car_map);

        lsManager = LoadServiceManager.getInstance(null, null, null);
        // Views and the map must exist before initDatas runs, because the data callback draws
        // markers on mBaiduMap.
        initView();
        initDatas();
        initReceiver();

    }

    /**
     * Listens for both payment broadcast actions, but onReceive acts only on the success action;
     * the receiver is unregistered in onDestroy.
     */
    private void initReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("bjsy.wx.pay.fail");
        filter.addAction("bjsy.wx.pay.success");
        registerReceiver(mReceiver, filter);
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A payment success closes this map screen; the fail action is received but ignored.
            if (intent.getAction().equals("bjsy.wx.pay.success")) {
                WashCarMapActivity.this.finish();
            }
        }

    };

    private void initDatas() {
        laundrySationDao = new BaseDaoImpl(this, LaundryStaion.class);
        versionDao = new TextVersionDao(getApplicationContext());
        // Starts the asynchronous version check; station data reaches allStations only through its
        // callback.
        getDateVerson();// 先获取数据
    }

    private void initView() {
        setTitleBarCenterText("到店洗车");
        setTitlebarLeftImage(R.drawable.ic_back_red);
        setTitlebarRightImage(R.drawable.bm_map_liststyle);
        // Both title bar areas are handled in onClick below.
        findViewById(R.id.layout_titlebar_left).setOnClickListener(this);
        findViewById(R.id.layout_titlebar_right).setOnClickListener(this);
        initInfoView();
        initBaiduMap();
    }

    /**
     * 初始化百度地图
     */
    private void initBaiduMap() {
        mMapView = (MapView) findViewById(R.id.bmapView);
        // Location layer on, zoom level 14, and this activity registered as the listener for
        // marker taps, map taps and map status changes.
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMyLocationEnabled(true);// 开启定位图层
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(14.0f));// 设置缩放级别
        mBaiduMap.setOnMarkerClickListener(this);
        mBaiduMap.setOnMapClickListener(this);// 地图点击监听
        mBaiduMap.setOnMapStatusChangeListener(this);

        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // Requests "bd09ll" coordinates so that fixes can be placed directly on this map without
        // conversion.
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setIsNeedAddress(false);// 是否需要地址
        option.setIgnoreKillProcess(false);// 是否忽略killprocess
        mClient = new LocationClient(this);
        mClient.setLocOption(option);
        mClient.registerLocationListener(this);// 注册 监听函数
        findViewById(R.id.map_requestLoc).setOnClickListener(this);
        findViewById(R.id.map_requesttrafic).setOnClickListener(this);
        findViewById(R.id.map_trafic).setOnClickListener(this);
        // Starting the client leads to onReceiveLocation, which stops the client again after each
        // result.
        mClient.start();// 开始定位
    }

    /**
     * Fetches the shop rating asynchronously and shows only the first score returned; the result
     * is ignored when the list is null or empty, or when the panel has been hidden meanwhile.
     */
    private void getRating(final CommonStation station) {
        LoadTask.getRating(this, station, new LoadTask.RatingCallBack() {
            @Override
            public void onResopnse(List<WashCarRatingScore> ratingScores) {
                if (ratingScores != null && !ratingScores.isEmpty() &&
                        washCarShopDetialPopowView != null && washCarShopDetialPopowView.getVisibility() == View.VISIBLE) {
                    shopRating.setRating((float) ratingScores.get(0).score);
                    // Also keeps the score on the station object as a string, so it travels with
                    // the station when it is passed to the detail screen.
                    station.setFraction(String.valueOf(ratingScores.get(0).score));
                }
            }
        });
    }

    /**
     * 获取真实价格和积分价格。
     */
    private void getScoreAndPrice(final CommonStation station) {
        // Fetches the lowest price and lowest points price; for example, 20 points and 15 yuan
        // show "20积分", the joining view and "15元", while 0 points and 15 yuan show only "15元".
        LoadTask.getPriceAndScore(this, station, new LoadTask.WashCarShopScoreCallBack() {
            @Override
            public void onResponse(CommonStation result) {
                if (result != null && washCarShopDetialPopowView != null && washCarShopDetialPopowView.getVisibility() == View.VISIBLE) {
                    if (result.getSmallestScore() != 0) {
                        priceScore.setVisibility(View.VISIBLE);
                        priceScore.setText(result.getSmallestScore() + "积分");
                        and.setVisibility(View.VISIBLE);
                    } else {
                        priceScore.setVisibility(View.GONE);
                        and.setVisibility(View.GONE);
                    }
                    // A zero cash price hides both the price and the joining view, so 20 points
                    // and 0 yuan show only "20积分".
                    if (result.getSmallestPrice() != 0) {
                        price.setVisibility(View.VISIBLE);
                        price.setText(result.getSmallestPrice() + "元");
                    } else {
                        price.setVisibility(View.GONE);
                        and.setVisibility(View.GONE);
                    }
                }
            }
        });

    }

    private View.OnClickListener popowViewListener;

    private void initInfoView() {
        washCarShopDetialPopowView = findViewById(R.id.shop_info_popowview);
        // Places the panel 210dp above the vertical center of the area below a 48dp top band; for
        // example, a height of 1920px at density 3 gives (1920-144)/2+144-630 = 402px.
        RelativeLayout.LayoutParams popowViewParams = (RelativeLayout.LayoutParams) washCarShopDetialPopowView.getLayoutParams();
        popowViewParams.topMargin = (int) ((UtilTools.getScreenHeight(this) - UtilTools.getScreenDensity(this) * 48) / 2
                + UtilTools.getScreenDensity(this) * 48
                - UtilTools.getScreenDensity(this) * 210);
        washCarShopDetialPopowView.setLayoutParams(popowViewParams);
        shopName = (TextView) findViewById(R.id.shop_name);
        toShopDetial = findViewById(R.id.to_shop_detial);
        shopRating = (RatingBar) findViewById(R.id.shop_rating);
        shopType = (TextView) findViewById(R.id.shop_type);
        price = (TextView) findViewById(R.id.price);
        and = (TextView) findViewById(R.id.and);
        priceScore = (TextView) findViewById(R.id.price_score);
        shopAddress = (TextView) findViewById(R.id.shop_address);
        toNavigation = findViewById(R.id.to_navigation);
        // One listener serves both buttons and reads the station from the view tag set in
        // showPopowInfoView.
        popowViewListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonStation station = (CommonStation) v.getTag();
                switch (v.getId()) {
                    case R.id.to_shop_detial:
                        toShopDetialActivity(station);
                        break;
                    case R.id.to_navigation:
                        startNavigation(station);
                        break;
                }
            }
        };
        toShopDetial.setOnClickListener(popowViewListener);
        toNavigation.setOnClickListener(popowViewListener);
    }

    /**
     * 展示地图气泡
     *
     * @param position
     */
    private void showPopowInfoView(int position) {
        // position is a marker zIndex and so an index into nearByStations as it was when the
        // markers were drawn.
        CommonStation station = nearByStations.get(position);
        shopName.setText(station.getShortname());
        shopAddress.setText(station.getAddress());
        // Codes starting with "1103" get the first shop-type label; every other code gets the
        // second one.
        if (station.getStncode().startsWith("1103")) {
            shopType.setText("彩虹洗车");
        } else {
            shopType.setText("月福洗车");
        }
        getScoreAndPrice(station);
        // Reset to 0 before the asynchronous fetch so that the previous shop's rating is not shown
        // while the new one loads.
        shopRating.setRating(0);
        getRating(station);//获得评论分数
        // Both buttons carry the same station, which the shared listener later reads back.
        toShopDetial.setTag(station);
        toNavigation.setTag(station);
        washCarShopDetialPopowView.setVisibility(View.VISIBLE);

    }

    /**
     * 跳转到列表
     */
    public void toShopListActivity() {
        // Without a location fix this method does nothing, so the list button has no effect before
        // the first fix.
        MyLocationData locationData = mBaiduMap.getLocationData();
        if (locationData != null) {
            double sLatitude = locationData.latitude;
            double sLongitude = locationData.longitude;
            Intent intent = new Intent(this, WashCarListActivity.class);
            Bundle bundle = new Bundle();
            bundle.putDouble("my_latitude", sLatitude);
            // The key spelling "my_longtitude" must match what the list screen reads.
            bundle.putDouble("my_longtitude", sLongitude);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    public void toShopDetialActivity(CommonStation station) {
        // Positions are stored as "longitude,latitude"; for example, "116.40,39.91" gives a
        // latitude of 39.91 and a longitude of 116.40.
        String[] positions = station.getPositions().split(",");
        double eLatitude = Double.parseDouble(positions[1]);
        double eLongitude = Double.parseDouble(positions[0]);
        MyLocationData locationData = mBaiduMap.getLocationData();
        double sLatitude = locationData.latitude;
        double sLongitude = locationData.longitude;
        // Measures from the user's location rather than from the map center, and overwrites the
        // center-based distance set in displayMarkerByRadius; for example, 1234.6 m is stored as
        // 1235.
        double meters = MapTools.Distance(sLongitude, sLatitude, eLongitude, eLatitude);
        // 四舍五入
        station.setDistance(Math.round(meters));
        Intent intent = new Intent(this, WashCarDetailActivity.class);
        // The user's position is passed alongside the station, using the same key spelling as the
        // list screen.
        intent.putExtra("my_latitude", sLatitude);
        intent.putExtra("my_longtitude", sLongitude);
        Bundle bundle = new Bundle();
        bundle.putSerializable("station", station);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Converts the user's location and the station's "longitude,latitude" string into start and
     * end points; a null station is only logged.
     */
    public void startNavigation(CommonStation station) {
        if (station == null) {
            Log.d("WashCarMapActivity", "导航，CommonStation为null");
        } else {
            MyLocationData locationData = mBaiduMap.getLocationData();
            double sLatitude = locationData.latitude;
            double sLongitude = locationData.longitude;
            String[] endPosition = station.getPositions().split(",");
            LatLng startPoint = new LatLng(sLatitude, sLongitude);
            LatLng endPoint = new LatLng(Double.parseDouble(endPosition[1]), Double.parseDouble(endPosition[0]));
            setepNavigation(startPoint, endPoint);
        }
    }

    /**
     * Initializes the navigation engine on first use and starts routing only from initSuccess; a
     * failed initialization or key check is only logged, and no navigation follows.
     */
    private void setepNavigation(final LatLng startPoint, final LatLng endPoint) {
        if (BaiduNaviManager.isNaviInited()) {
            realNavigation(startPoint, endPoint);
        } else {
            BaiduNaviManager.getInstance().init(WashCarMapActivity.this, UtilTools.getSdcardDir(), "bjoil",
                    new BaiduNaviManager.NaviInitListener() {

                        @Override
                        public void onAuthResult(int status, String msg) {
                            if (0 == status) {
                                Log.d("百度地图", "key校验成功");
                            } else {
                                Log.d("百度地图", "key校验失败" + msg);
                            }
                        }

                        @Override
                        public void initSuccess() {
                            Log.d("百度地图", "百度导航引擎初始化成功");
                            realNavigation(startPoint, endPoint);
                        }

                        @Override
                        public void initStart() {
                            Log.d("百度地图", "百度导航引擎初始化开始");
                        }

                        @Override
                        public void initFailed() {
                            Log.d("百度地图", "百度导航引擎初始化失败");
                        }
                    }, null, null, null);
        }
    }


    /**
     * 真正发起导航
     *
     * @param startPoint
     * @param endPoint
     */
    private void realNavigation(LatLng startPoint, LatLng endPoint) {
        // Both points are converted from the map's coordinates because the route nodes below are
        // declared as GCJ02.
        LatLng realStart = MapTools.convertBaiDuToGj(startPoint);
        LatLng realEnd = MapTools.convertBaiDuToGj(endPoint);
        BNRoutePlanNode sNode = new BNRoutePlanNode(realStart.longitude, realStart.latitude, "起点", null, BNRoutePlanNode.CoordinateType.GCJ02);
        BNRoutePlanNode eNode = new BNRoutePlanNode(realEnd.longitude, realEnd.latitude, "终点", null, BNRoutePlanNode.CoordinateType.GCJ02);
        List<BNRoutePlanNode> list = new ArrayList<BNRoutePlanNode>();
        list.add(sNode);
        list.add(eNode);
        // When route planning succeeds, the guide screen is opened; when it fails, a short toast
        // is shown.
        BaiduNaviManager.getInstance().launchNavigator(WashCarMapActivity.this, list, 1, true, new BaiduNaviManager.RoutePlanListener() {
            @Override
            public void onJumpToNavigator() {
                Intent intent = new Intent(WashCarMapActivity.this, BaiDuNaviGuideActivity.class);
                startActivity(intent);
            }

            @Override
            public void onRoutePlanFailed() {
                ToastUtils.showToast_short(getApplicationContext(), "距离太短");

            }
        });
    }

    /**
     * The analytics page end here pairs with the page start in onResume under the same page name.
     */
    @Override
    protected void onPause() {
        // MapView的生命周期与Activity同步。当activity挂起时需调用MapView.onPause()
        super.onPause();

        mMapView.onPause();
        MobclickAgent.onPageEnd("洗车店-地图界面");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        // MapView的生命周期与Activity同步。当activity恢复时需调用MapView.onResume()
        super.onResume();

        mMapView.onResume();
        MobclickAgent.onPageStart("洗车店-地图界面");
        MobclickAgent.onResume(this);
    }

    /**
     * Releases everything this screen set up: marker icons, the location layer and client, the map
     * view, pending HTTP requests tied to this context, and the payment receiver registered in
     * onCreate.
     */
    @Override
    protected void onDestroy() {
        // MapView的生命周期与Activity同步。当activity销毁时需调用MapView.destroy()
        super.onDestroy();

        stationIcon.recycle();
        yuefuIcon.recycle();
        // 退出时销毁定位
        mBaiduMap.setMyLocationEnabled(false);
        mClient.unRegisterLocationListener(this);
        mClient.stop();
        mMapView.onDestroy();
        // Cancelling requests for this context keeps late LoadTask callbacks from touching views
        // after the screen is gone.
        HttpUtil.getClient().cancelRequests(this, true);
        unregisterReceiver(mReceiver);
    }


    // ---------------------------------获取和更新本地数据--------------------------------------------------
    private ProgressDialog loadDialog;
    // 门店网络版本号
    private String version;

    /**
     * Reads the stored version from the version table, using 0 when there is no row, so a first
     * run loads from the server unless the server also reports 0.
     */
    private void getDateVerson() {
        TextVersion textVersion = versionDao
                .get("mss_stninfo_version_f652e66ac0714627aa66c58471455680_00000005.txt");
        final int localVersion;
        if (textVersion != null) {
            localVersion = textVersion.getVersion();
        } else {
            localVersion = 0;
        }

        LoadTask.getWashCarShopDateVerson(this, new LoadTask.VersonCallBack() {
            @Override
            public void onResponse(String data) {
                String serverVersion = null;
                String dataUrl = null;
                // A null response does nothing, so no markers are ever drawn on this screen.
                if (data != null) {
                    //分割版本号与数据地址
                    serverVersion = data.substring(0, data.indexOf("http"));
                    serverVersion = serverVersion.trim();
                    dataUrl = data.substring(data.indexOf("http"));
                    // Kept in a field so that getNewVersonDatas can store it after a successful
                    // download.
                    version = serverVersion;
                    if (Integer.parseInt(serverVersion) != localVersion) {
                        Log.d("WashCarMapActivity", "本地数据与服务器版本信息不一致");
                        getNewVersonDatas(dataUrl);
                    } else {
                        //数据库中获取的是LaundryStaion对象，直接放入
                        BaseDaoImpl dao = new BaseDaoImpl(getApplicationContext(), LaundryStaion.class);
                        List<CommonStation> stations = (List<CommonStation>) dao.getAll();
                        allStations.addAll(stations);
                        isDataLoated = true;
                        // Passing -1 selects the default radius; drawing still waits for a
                        // location fix if there is none yet.
                        displayMarkerByRadius(-1, "本地数据加载完成");
                    }
                }
            }

        });
    }

    /**
     * 获取最新版本的所有门店，并存储到本地
     */
    private void getNewVersonDatas(String jsonparam) {
        // Shows a progress dialog while downloading. On a non-null result it stores the new
        // version row, then replaces both the in-memory list and the station table.
        loadDialog = UIHelper.createProgressDialog(this, null, "正在更新数据", true);
        loadDialog.show();
        LoadTask.getNewVersonWashCarDate(this, jsonparam, new LoadTask.WashCarShopDateCallBack() {
            @Override
            public void onResponse(List<LaundryStaion> result) {
                if (result != null) {
                    if (!TextUtils.isEmpty(version)) {
                        // A version that fails to parse or store is only printed, so the stations
                        // are still saved; the local version then stays old, and the next visit
                        // downloads again.
                        try {
                            TextVersion tv = new TextVersion();
                            tv.setName("mss_stninfo_version_f652e66ac0714627aa66c58471455680_00000005.txt");
                            tv.setVersion(Integer.parseInt(version));
                            tv.setJsonHttpAddress("http://statics.example/mobile/mobile/mss_stninfo_version_f652e66ac0714627aa66c58471455680_00000005.txt");
                            WashCarMapActivity.this.versionDao.update(tv);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    allStations.clear();
                    allStations.addAll(result);
                    // The table is emptied before the new rows are added, so it holds only the
                    // latest download.
                    laundrySationDao.clearTable(LaundryStaion.class);
                    laundrySationDao.addEntitys(result);
                }
                // Runs even when the result is null, marking the data as loaded with whatever
                // allStations already holds, and the dialog is dismissed either way.
                isDataLoated = true;
                displayMarkerByRadius(-1, "网络数据加载完成");
                if (loadDialog != null) {
                    loadDialog.dismiss();
                }
            }
        });
    }

    // ---------------------------------获取和更新本地数据--------------------------------------------------


    /**
     * 显示范围内的数据
     *
     * @param radius 半径
     */
    private void displayMarkerByRadius(int radius, String from) {
        // Both the location fix and the data load must have happened; each of them calls this
        // method, so the one that arrives second performs the first drawing.
        if (isLocated && isDataLoated) {
            if (!isUpdateFinish) {
                Log.d("WashCarMapActivity", "数据正在加载");
                return;
            }
            Log.d("WashCarMapActivity", "来源：" + from);
            Log.d("WashCarMapActivity", "数据加载完成，开始排序");
            Log.d("WashCarMapActivity", "数据总量：" + allStations.size());
            isUpdateFinish = false;
            if (radius == -1) {
                searchRadius = MSSIConstant.map_default_raidus;
            } else {
                searchRadius = radius;
            }
            // Distances are measured from the current map center rather than from the user, so
            // panning the map changes which shops are nearest.
            MapStatus status = mBaiduMap.getMapStatus();
            double center_latitude = status.target.latitude;
            double center_longtitude = status.target.longitude;
            Log.d("WashCarMapActivity", "筛选latitude：" + center_latitude);
            Log.d("WashCarMapActivity", "筛选longtitude：" + center_longtitude);
            nearByStations.clear();
            for (int i = 0; i < allStations.size(); i++) {
                // Each position is split into longitude and latitude, in the argument order that
                // MapTools.Distance expects.
                String[] positions_array = allStations.get(i).getPositions().split(",");
                double meters = MapTools.Distance(center_longtitude, center_latitude,
                        Double.parseDouble(positions_array[0]), Double.parseDouble(positions_array[1]));
                // 四舍五入
                allStations.get(i).setDistance(Math.round(meters));
            }
            // 排序
            Collections.sort(allStations, new StationSortByDistance());
            // 取前十
            if (allStations.size() < 10) {
                nearByStations.addAll(allStations.subList(0, allStations.size()));
            } else {
                nearByStations.addAll(allStations.subList(0, 10));
            }

            addMapMarker();
        } else {
            Log.d("WashCarMapActivity", "数据还未加载完成");
        }
    }

    /**
     * 添加地图标注
     */
    private void addMapMarker() {
        Log.d("WashCarMapActivity", "添加标注");
        // Removes all existing overlays first, so the only markers on the map are those matching
        // the new nearByStations.
        mBaiduMap.clear();
        int size = nearByStations.size();
        Log.d("WashCarMapActivity", "筛选数据数：" + size);
        for (int i = 0; i < size; i++) {
            CommonStation cs = nearByStations.get(i);
            String[] position = cs.getPositions().split(",");
            LatLng llA = new LatLng(Double.parseDouble(position[1]),
                    Double.parseDouble(position[0]));
            OverlayOptions ooA = null;
            if (cs.getStncode().startsWith("1103")) {
                // zIndex carries the list index i, which onMarkerClick reads back to find the
                // station.
                ooA = new MarkerOptions().position(llA).icon(stationIcon).zIndex(i);
            } else if (cs.getStncode().startsWith("1104")) {
                ooA = new MarkerOptions().position(llA).icon(yuefuIcon).zIndex(i);
            }
            mBaiduMap.addOverlay(ooA);
        }
        // Reopens the redraw gate that displayMarkerByRadius closed.
        isUpdateFinish = true;
    }

    @Override
    public void httpMessageHandle(int api_type, boolean flag_ResultNotNUll, String json_result) {

    }

    /**
     * 定位回调
     *
     * @param bdLocation
     */
    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        // A GPS, network or offline location fix is accepted. Any other result type leaves
        // isLocated false.
        if (bdLocation.getLocType() == BDLocation.TypeNetWorkLocation
                || bdLocation.getLocType() == BDLocation.TypeGpsLocation
                || bdLocation.getLocType() == BDLocation.TypeOffLineLocation) {
            isLocated = true;
            // Stores the fix as the map's location data, which the list, detail and navigation
            // actions read later, then animates the map to center on it.
            MyLocationData locData = new MyLocationData.Builder().accuracy(bdLocation.getRadius()).
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                            direction(bdLocation.getDirection()).latitude(bdLocation.getLatitude())
                    .longitude(bdLocation.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);

            double latitude = bdLocation.getLatitude();
            double longitude = bdLocation.getLongitude();


            Log.d("WashCarMapActivity", "定位latitude:" + latitude);
            Log.d("WashCarMapActivity", "定位longitude:" + longitude);
            LatLng center = new LatLng(latitude, longitude);
            MapStatus status = new MapStatus.Builder().target(center).build();
            MapStatusUpdate statusUpdate = MapStatusUpdateFactory.newMapStatus(status);
            mBaiduMap.animateMapStatus(statusUpdate);

            // The redraw happens here, and again from onMapStatusChangeFinish after the animation
            // ends, if the panel is hidden by then.
            displayMarkerByRadius(-1, "定位成功");
        } else {
            isLocated = false;
        }
        // Stops after every result, successful or not, so a new fix requires the locate button,
        // which restarts the client.
        mClient.stop();
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {
        // Any map movement hides the panel, since the panel is positioned for a centered marker.
        if (washCarShopDetialPopowView.getVisibility() == View.VISIBLE) {
            washCarShopDetialPopowView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {

        // Skipping the redraw while the panel is visible keeps the markers and the nearByStations
        // list from which the panel was opened.
        if (washCarShopDetialPopowView.getVisibility() != View.VISIBLE) {
            displayMarkerByRadius(-1, "地图中心点改变");
        }
    }

    @Override
    public void onMapClick(LatLng point) {
        // A tap on empty map area closes the panel.
        if (washCarShopDetialPopowView.getVisibility() == View.VISIBLE) {
            washCarShopDetialPopowView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {

        // Returning false leaves POI taps to the map's default handling.
        return false;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Centers the map on the tapped marker, which lines up with the panel's fixed position.
        LatLng ll = marker.getPosition();
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
        mBaiduMap.setMapStatus(u);
        // The zIndex set in addMapMarker is this marker's index in nearByStations.
        int position = marker.getZIndex();
        showPopowInfoView(position);
        // Returning true marks the tap as handled.
        return true;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_titlebar_left:
                finish();
                break;
            case R.id.layout_titlebar_right:
                toShopListActivity();
                break;
            case R.id.map_requestLoc:
                // The client is stopped after each fix, so a stopped client is started again; if
                // it is still running, a new location is requested instead.
                if (!mClient.isStarted()) {
                    mClient.start();
                } else {
                    mClient.requestLocation();
                }
                break;
            case R.id.map_requesttrafic:
                // Switches the map between the normal and satellite types.
                if (mBaiduMap.getMapType() == BaiduMap.MAP_TYPE_NORMAL) {
                    mBaiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
                } else {
                    mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
                }
                break;
            case R.id.map_trafic:
                // Flips the traffic layer on or off.
                mBaiduMap.setTrafficEnabled(mBaiduMap.isTrafficEnabled() ? false : true);
                break;

        }
        // The base class also receives every click after this screen's own handling.
        super.onClick(v);
    }

    @Override
    public void onBackPressed() {

        // Back first closes an open info panel; only a second press leaves the screen.
        if (washCarShopDetialPopowView.getVisibility() == View.VISIBLE) {
            washCarShopDetialPopowView.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }
}
