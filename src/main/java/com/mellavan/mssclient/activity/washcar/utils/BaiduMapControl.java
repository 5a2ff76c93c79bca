/*
 * Wraps a Baidu MapView, its BaiduMap and a LocationClient so one Activity can switch traffic and
 * satellite layers, zoom, follow the device position and hand a route to Baidu navigation. The
 * nested Builder collects the Activity, MapView, client and listeners into one instance. builde()
 * then creates a default LocationClient when none was given and attaches the listeners to the map
 * taken from the MapView. Build with a MapView before using the public map methods, since they
 * read mBaiduMap without a null check. Navigation runs through routeplanToNavi, whose
 * DemoRoutePlanListener opens the guide screen once a plan is ready; the static init methods set
 * up the SDK and the navigation engine beforehand.
 */
package com.mellavan.mssclient.activity.washcar.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.navisdk.adapter.BNOuterTTSPlayerCallback;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.mellavan.mssclient.activity.BaiDuNaviGuideActivity;
import com.mellavan.app.utils.DebugUtil;
import com.mellavan.mssclient.utils.MapTools;
import com.mellavan.mssclient.utils.UtilTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 百度地图控制类,通过建造者模式({@link BaiduMapControl.Builder})生成。使用方式
 * <p>
 * <pre>
 * new BaiduMapControl.Builder(Activity)
 * .mapView(MapView)
 * .locationListener(BDLocationListener)
 * .mapStatusChangerListener(BaiduMap.OnMapStatusChangeListener)
 * .markerClickListener(BaiduMap.OnMarkerClickListener)
 * .builde();
 * </pre>
 */
public class BaiduMapControl {

    /**
     * Supplied through the Builder and required by builde(); used as the context for the location
     * client and for starting the guide screen.
     */
    private Activity mActivity;
    /**
     * Taken from mMapView in builde(); it stays null when no MapView was supplied, and the public
     * map methods then throw on first use.
     */
    private BaiduMap mBaiduMap;
    private MapView mMapView;
    /**
     * Either passed to the Builder or created by builde(), so it is non-null once builde()
     * returns.
     */
    private LocationClient mLocationClient;
    /**
     * Only builde() sets it, filling in defaults when it creates the client itself.
     */
    private LocationClientOption mLocationClientOption;
    /**
     * Registered on the client by builde() only when builde() creates that client, or by
     * initRequestLocation(); onDestroy() unregisters it.
     */
    private BDLocationListener mLocationListener;
    private BaiduMap.OnMapStatusChangeListener mMapStatusChangerListener;
    private BaiduMap.OnMarkerClickListener mMarkerClickListener;
    private BaiduMap.OnMapClickListener mMapClickListener;

    /**
     * Logs every callback through DebugUtil.error and answers 0 from playTTSText and getTTSState,
     * so it plays no speech itself.
     */
    private BNOuterTTSPlayerCallback mTTSCallback = new BNOuterTTSPlayerCallback() {

        @Override
        public void stopTTS() {

            DebugUtil.error("执行stopTTS");
        }

        @Override
        public void resumeTTS() {

            DebugUtil.error("执行resumeTTS");
        }

        @Override
        public void releaseTTSPlayer() {

            DebugUtil.error("执行releaseTTSPlayer");
        }

        @Override
        public int playTTSText(String speech, int bPreempt) {
            DebugUtil.error("执行playTTSText" + speech);
            return 0;
        }

        @Override
        public void phoneHangUp() {

            DebugUtil.error("执行phoneHangUp");
        }

        @Override
        public void phoneCalling() {

            DebugUtil.error("执行phoneCalling");
        }

        @Override
        public void pauseTTS() {

            DebugUtil.error("执行pauseTTS");
        }

        @Override
        public void initTTSPlayer() {

            DebugUtil.error("执行initTTSPlayer");
        }

        @Override
        public int getTTSState() {
            DebugUtil.error("执行getTTSState");
            return 0;
        }
    };

    private BaiduMapControl(Activity acctivity) {
        this.mActivity = acctivity;
    }

    /**
     * 设置当前的坐标，并根据精度画出位置
     *
     * @param location
     */
    private void setMyLocationData(BDLocation location) {
        // Accuracy is the fix radius, which the map draws as the circle around the position; the
        // direction is passed through unchanged.
        MyLocationData locData = new MyLocationData.Builder()
                .accuracy(location.getRadius())
                        // 此处设置开发者获取到的方向信息，顺时针0-360
                .direction(location.getDirection()).latitude(location.getLatitude())
                .longitude(location.getLongitude()).build();
        mBaiduMap.setMyLocationData(locData);
        // After the marker is updated, the view is animated to centre on the same latitude and
        // longitude, so each call moves the map.
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude()));
        mBaiduMap.animateMapStatus(u);
    }

    /**
     * 隐藏地图上的缩放控制器
     */
    private void hideBaiduMapZoomControls() {
        if (mMapView != null) {
            mMapView.showScaleControl(false);
            mMapView.showZoomControls(false);
        }
    }

    /**
     * 设置地图的缩放级别
     */
    private void setMapViewZoomStatus(float level) {
        if (mBaiduMap != null) {
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(level));
        }
    }

    /** 实时路况图的开关 */
    public void tootgleTraficTurn() {
        // Flips whatever state the map reports, so two calls restore the original layer.
        mBaiduMap.setTrafficEnabled(!mBaiduMap.isTrafficEnabled());
    }

    /** 切换卫星图的开关 */
    public void mapTypeTraficTurn() {
        // Any type other than normal, satellite included, switches back to normal; starting from
        // normal, repeated calls alternate between the two.
        if (mBaiduMap.getMapType() == BaiduMap.MAP_TYPE_NORMAL) {
            mBaiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
        } else {
            mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        }
    }

    /** 放大地图 */
    public void zoomInMap() {
        // Animates one zoom step in; zoomOutMap does the same one step out.
        MapStatusUpdate u = MapStatusUpdateFactory.zoomIn();
        mBaiduMap.animateMapStatus(u);
    }

    /** 缩小地图 */
    public void zoomOutMap() {
        MapStatusUpdate u = MapStatusUpdateFactory.zoomOut();
        mBaiduMap.animateMapStatus(u);
    }

    /**
     * 恢复地图显示。
     */
    private void onResme() {
        if (mMapView != null) {
            mMapView.onResume();
        }
    }

    /**
     * 暂停地图。
     */
    private void onPause() {
        if (mMapView != null) {
            mMapView.onPause();
        }
    }

    /**
     * 1. 销毁地图，关闭定位图层
     * 2. 注销定位监听
     */
    private void onDestroy() {
        // The mMapView check also covers mBaiduMap, because builde() sets mBaiduMap whenever a
        // MapView is present.
        if (mMapView != null) {
            mMapView.onDestroy();
            mBaiduMap.setMyLocationEnabled(false);
        }
        // Only the listener is removed here; stopping the client is left to stopRequestLocation().
        if (mLocationClient != null && mLocationListener != null) {
            mLocationClient.unRegisterLocationListener(mLocationListener);
        }
    }

    /**
     * 初始化Baidu地图的配置。
     *
     * @param application
     */
    public static void initBaiduMap(Application application) {
        // Must run with the Application before a MapView is inflated, as the Baidu map SDK
        // requires.
        SDKInitializer.initialize(application);
    }

    public static void initBaiduNavigation(Activity activiy) {
        // Passes the fixed strings "sdcardRootPath" and "appFolderName" as root path and folder
        // name, an empty init listener, a speech callback that plays nothing and answers 0, null
        // for the next argument, and an empty play-state listener.
        BaiduNaviManager.getInstance().init(activiy, "sdcardRootPath",
                "appFolderName", new BaiduNaviManager.NaviInitListener() {

                    @Override
                    public void onAuthResult(int i, String s) {

                    }

                    @Override
                    public void initStart() {

                    }

                    @Override
                    public void initSuccess() {

                    }

                    @Override
                    public void initFailed() {

                    }
                }, new BNOuterTTSPlayerCallback() {

                    @Override
                    public void stopTTS() {

                    }

                    @Override
                    public void resumeTTS() {

                    }

                    @Override
                    public void releaseTTSPlayer() {

                    }

                    @Override
                    public int playTTSText(String s, int i) {
                        return 0;
                    }

                    @Override
                    public void phoneHangUp() {

                    }

                    @Override
                    public void phoneCalling() {

                    }

                    @Override
                    public void pauseTTS() {

                    }

                    @Override
                    public void initTTSPlayer() {

                    }

                    @Override
                    public int getTTSState() {
                        return 0;
                    }
                }, null, new BaiduNaviManager.TTSPlayStateListener() {
                    @Override
                    public void playEnd() {

                    }

                    @Override
                    public void playStart() {

                    }
                });
    }

    public void initRequestLocation() {
        // Runs only when no client exists. It enables the location layer, registers
        // mLocationListener and starts a client that asks for a fix every 1000 ms with GPS on,
        // unlike the builder's defaults, which leave GPS off.
        if (mLocationClient == null) {
            mBaiduMap.setMyLocationEnabled(true);
            mLocationClient = new LocationClient(mActivity);//声明LocationClient类
            mLocationClient.registerLocationListener(mLocationListener);//注册监听函数
            LocationClientOption option = new LocationClientOption();

            option.setOpenGps(true);
            option.setCoorType("bd09ll");//可选，默认gcj02，设置返回的定位结果坐标系
            option.setScanSpan(1000);//可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的
            mLocationClient.setLocOption(option);
            mLocationClient.start();
        }
    }

    /** 开始请求定位。与stopRequestLocation()配对调用 */
    public void startRequestLocation() {
        // mLocationClient must be non-null here; builde() guarantees this whether or not the block
        // above ran.
        initRequestLocation();
        mLocationClient.requestLocation();
    }

    /** 取消定位。与startRequestLocation()配对调用 */
    public void stopRequestLocation() {
        // Stops the client and hides the location layer; it relies on the client that builde()
        // always sets.
        mLocationClient.stop();
        mBaiduMap.setMyLocationEnabled(false);
    }

    public void initNavi() {
        // Uses the sdcard directory from UtilTools and the folder "bjoil"; only init progress is
        // logged, and null goes to the speech callback and the two arguments after it.
        BaiduNaviManager.getInstance().init(mActivity,
                UtilTools.getSdcardDir(), "bjoil", new BaiduNaviManager.NaviInitListener() {
                    @Override
                    public void onAuthResult(int status, String msg) {
                    }

                    public void initStart() {
                        Log.d("百度地图", "百度导航引擎初始化开始");
                    }

                    public void initSuccess() {
                        Log.d("百度地图", "百度导航引擎初始化成功");
                    }

                    public void initFailed() {
                        Log.d("百度地图", "百度导航引擎初始化失败");
                    }
                }, null, null, null);
    }

    /**
     * Receives the outcome of launchNavigator. On success it opens BaiDuNaviGuideActivity from
     * mActivity, carrying the start node under the extra key "routePlanNode" for the guide screen
     * to read; a failed plan does nothing.
     */
    public class DemoRoutePlanListener implements BaiduNaviManager.RoutePlanListener{
        private BNRoutePlanNode mBNRoutePlanNode = null;

        public DemoRoutePlanListener(BNRoutePlanNode node) {
            super();
            mBNRoutePlanNode = node;
        }

        @Override
        public void onJumpToNavigator() {
            Intent intent = new Intent(mActivity,BaiDuNaviGuideActivity.class );
            Bundle bundle = new Bundle();
            bundle.putSerializable("routePlanNode", mBNRoutePlanNode);
            intent.putExtras(bundle);
            mActivity.startActivity(intent);
        }

        @Override
        public void onRoutePlanFailed() {

        }
    }

    /**
     * 使用百度导航规划路线并导航
     */
    public void routeplanToNavi(LatLng startPoint,LatLng endPoint,Activity activity) {

        // Both points are converted with MapTools before use, and the nodes below declare GCJ02,
        // so the converted values must be in that system.
        LatLng startPt = MapTools.convertBaiDuToGj(startPoint);
        LatLng endPt = MapTools.convertBaiDuToGj(endPoint);

        // The node constructor takes longitude first, the reverse of LatLng's field order.
        BNRoutePlanNode sNode = new BNRoutePlanNode(startPt.longitude, startPt.latitude, "起点", null, BNRoutePlanNode.CoordinateType.GCJ02);
        BNRoutePlanNode eNode = new BNRoutePlanNode(endPt.longitude, endPt.latitude, "终点", null, BNRoutePlanNode.CoordinateType.GCJ02);

        if (sNode != null && eNode != null) {
            // List order defines the route: index 0 is the start and index 1 the destination.
            List<BNRoutePlanNode> list = new ArrayList<BNRoutePlanNode>();
            list.add(sNode);
            list.add(eNode);
            BaiduNaviManager baiduNaviManager = BaiduNaviManager.getInstance();
            // Launches from the activity argument rather than mActivity, while the guide screen is
            // later started from mActivity with sNode as its extra.
            baiduNaviManager.launchNavigator(activity, list, 1, true, new DemoRoutePlanListener(sNode));
        }
    }



    /** 构建者模式，利用构建器模式生成控制类 */
    public static class Builder {

        /**
         * Created in the constructor and returned by builde(); every setter writes straight into
         * it.
         */
        private final BaiduMapControl mMapControl;

        /**
         * 构建器 构造方法
         *
         * @param context 上下文
         */
        public Builder(Activity context) {
            mMapControl = new BaiduMapControl(context);
        }

        /**
         * 添加MapView地图显示类
         *
         * @param mapView
         */
        public Builder mapView(MapView mapView) {
            mMapControl.mMapView = mapView;
            return this;
        }

        /**
         * 设置百度定位客户端
         *
         * @param locationClient
         */
        public Builder locationClient(LocationClient locationClient) {
            // A client given here is used as is: builde() then neither applies default options nor
            // registers mLocationListener on it.
            mMapControl.mLocationClient = locationClient;
            return this;
        }

        /**
         * 添加百度地图定位监听类
         *
         * @param locationListener
         */
        public Builder locationListener(BDLocationListener locationListener) {
            // builde() registers this listener only when it creates the client itself.
            mMapControl.mLocationListener = locationListener;
            return this;
        }

        /**
         * 添加百度地图地图变化的状态监听类
         *
         * @param mapStatusChangeListener
         */
        public Builder mapStatusChangerListener(BaiduMap.OnMapStatusChangeListener mapStatusChangeListener) {
            mMapControl.mMapStatusChangerListener = mapStatusChangeListener;
            return this;
        }

        /**
         * 添加百度地图标注点击监听类
         *
         * @param markerClickListener
         */
        public Builder markerClickListener(BaiduMap.OnMarkerClickListener markerClickListener) {
            mMapControl.mMarkerClickListener = markerClickListener;
            return this;
        }

        /**
         * 添加百度地图点击监听类
         *
         * @param mapClickListener
         */
        public Builder mapClickListener(BaiduMap.OnMapClickListener mapClickListener) {
            mMapControl.mMapClickListener = mapClickListener;
            return this;
        }

        /** 建造方法 */
        public BaiduMapControl builde() {

            // Only a null Activity passed to the Builder constructor reaches this.
            if (mMapControl.mActivity == null) {
                throw new NullPointerException("Activity不能为null");
            }
            // Default client: high-accuracy mode with GPS off, bd09ll coordinates, and address and
            // device direction requested.
            if (mMapControl.mLocationClient == null) {
                mMapControl.mLocationClient = new LocationClient(mMapControl.mActivity);
                if (mMapControl.mLocationClientOption == null) {
                    mMapControl.mLocationClientOption = new LocationClientOption();
                    mMapControl.mLocationClientOption.setOpenGps(false); // 不打开gps
                    mMapControl.mLocationClientOption.setCoorType("bd09ll"); // 设置坐标类型
                    mMapControl.mLocationClientOption.setIsNeedAddress(true);
                    mMapControl.mLocationClientOption.setNeedDeviceDirect(true);
                    mMapControl.mLocationClientOption
                            .setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
                    mMapControl.mLocationClient.setLocOption(mMapControl.mLocationClientOption);
                } else {
                    mMapControl.mLocationClient.setLocOption(mMapControl.mLocationClientOption);
                }
                if (mMapControl.mLocationListener != null) {
                    mMapControl.mLocationClient.registerLocationListener(mMapControl.mLocationListener);
                }
            }
            // Without a MapView, no map listeners are attached and mBaiduMap stays null.
            if (mMapControl.mMapView != null) {
                mMapControl.mBaiduMap = mMapControl.mMapView.getMap();
                if (mMapControl.mLocationClient != null) {
                    // At this point mLocationClient was either supplied or just created, so the
                    // location layer is turned on.
                    mMapControl.mBaiduMap.setMyLocationEnabled(true);
                }

                // Each listener is attached only if supplied before builde(); one set on the
                // Builder afterwards is stored but not attached.
                if (mMapControl.mMapClickListener != null) {
                    mMapControl.mBaiduMap.setOnMapClickListener(mMapControl.mMapClickListener);
                }

                if (mMapControl.mMarkerClickListener != null) {
                    mMapControl.mBaiduMap.setOnMarkerClickListener(mMapControl.mMarkerClickListener);
                }

                if (mMapControl.mMapStatusChangerListener != null) {
                    mMapControl.mBaiduMap.setOnMapStatusChangeListener(mMapControl.mMapStatusChangerListener);
                }
            }
            // Returns the same instance the setters wrote to; the Builder keeps its reference, so
            // later setter calls still change it.
            return mMapControl;
        }
    }

}
