/*
 * Shows nearby car-wash stations from the local database, sorted by distance from the coordinates
 * passed in the starting Intent, and lets the user filter them by district, distance and star
 * rating through a popup list. Stations load synchronously from BaseDaoImpl, while ratings arrive
 * through LoadTask's callback. Two flags make notifyDatasChange wait for both before it copies
 * each score onto its station and dismisses the loading dialog. The district choices come from a
 * server request whose reply, routed by type 40, fills orgLaundryStations. queryData rebuilds
 * shopDatas from allLaundryStation using the shared CacheQueryStr, ShopAdapter renders that list,
 * and each row's button starts Baidu navigation to its station; a payment-success broadcast closes
 * the page.
 */
package com.mellavan.mssclient.activity.washcar;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.activity.washcar.bean.WashCarRatingScore;
import com.mellavan.mssclient.activity.washcar.utils.LoadTask;
import com.mellavan.mssclient.adapter.NormalTextAdapter;
import com.mellavan.mssclient.app.BaseActivity;
import com.mellavan.mssclient.bean.CommonStation;
import com.mellavan.mssclient.bean.InputObject;
import com.mellavan.mssclient.bean.LaundryStaion;
import com.mellavan.mssclient.activity.BaiDuNaviGuideActivity;
import com.mellavan.mssclient.dao.impl.BaseDaoImpl;
import com.mellavan.mssclient.dbhelper.UIHelper;
import com.mellavan.mssclient.main.wash.WashCarDetailActivity;
import com.mellavan.mssclient.modal.CacheQueryStr;
import com.mellavan.mssclient.modal.CommonResponse;
import com.mellavan.mssclient.modal.DistanceStrAndNum;
import com.mellavan.mssclient.modal.DistinctAndStation;
import com.mellavan.mssclient.modal.OrgStation;
import com.mellavan.mssclient.modal.Station;
import com.mellavan.mssclient.utils.HttpUtil;
import com.mellavan.mssclient.utils.MapTools;
import com.mellavan.mssclient.utils.StationSortByDistance;
import com.mellavan.mssclient.utils.ToastUtils;
import com.mellavan.mssclient.utils.UtilTools;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 洗车店列表页
 */
public class WashCarListActivity extends BaseActivity {
    /**
     * Adapter for the popup's single list over list1; it is rebuilt each time a filter popup
     * opens.
     */
    private NormalTextAdapter adapter1;

    private NormalTextAdapter adapter2;
    //获取当前坐标
    public double my_latitude;
    /**
     * Both coordinates come from the launching Intent; toNavigation treats 0.0 in either one as
     * having no current position.
     */
    public double my_longtitude;

    private ListView listView1;
    private PopupWindow popupWindow;
    private View rootView;
    private TextView distance_query_str, str_rate_query, tv_distinct_query;
    /**
     * Which filter popup is open: -1 until a header is tapped, then one of the three
     * FILTER_PAGE_STATUS values, which ItemListener1 checks to decide what a tapped row means.
     */
    private int POPUPWINDOW_FILTER_STATUS = -1;
    private final int FILTER_PAGE_STATUS_DISTINCT = 7;
    private final int FILTER_PAGE_STATUS_LENGTH = 8;
    private final int FILTER_PAGE_STATUS_RATE = 9;

    private ListView shopListView;
    /**
     * Filtered, distance-sorted list that ShopAdapter displays. The adapter holds this same
     * object, so it is only cleared and refilled, never reassigned.
     */
    private List<CommonStation> shopDatas;
    /**
     * Ratings from LoadTask, shared by reference with ShopAdapter in the same way as shopDatas.
     */
    private List<WashCarRatingScore> scoreDatas;
    private ProgressDialog loadDialog;
    private ShopAdapter shopAdapter;
    private View.OnClickListener navigationListener;
    /**
     * Current district, distance and rating choices, all starting at "不限"; queryData and
     * updateTitleText read them.
     */
    private CacheQueryStr queryFilter;
    /**
     * Every station from the database with its distance set. queryData filters from this master
     * list, and shopDatas holds references to the same objects, so a fraction set here also shows
     * in the displayed rows.
     */
    private List<CommonStation> allLaundryStation = new ArrayList<CommonStation>();
    /**
     * True from sending the district request until a successful reply; while it stays true, the
     * reply handler sends no DISMISS_PROGRESS.
     */
    private boolean flag_request_laundry_station = false;
    /**
     * Each flag is set once its source is in; notifyDatasChange acts only when both are true.
     */
    private boolean isShopDatasLoaded =false ;
    private boolean isScoreDatasLoaded=false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wash_car_list);
        loadDialog = UIHelper.createProgressDialog(this, null, "正在加载", false);
        // Shown before loading starts; notifyDatasChange dismisses it once both stations and
        // ratings are present.
        loadDialog.show();
        initViews();
        initLogic();
        initQueryCache();
        getAllRatings();
        getAllShopDatas();
        initReceiver() ;
    }

    /**
     * Registered here and unregistered in onDestroy; in mReceiver only the success action leads to
     * any work.
     */
    private void initReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("bjsy.wx.pay.fail");
        filter.addAction("bjsy.wx.pay.success");
        registerReceiver(mReceiver,filter) ;
    }

    private void initQueryCache() {
        queryFilter = new CacheQueryStr("不限", "不限", "不限");
    }

    private void initLogic() {
        // Bundle.getDouble returns 0.0 for a missing key, and toNavigation then refuses to start
        // navigation.
        my_latitude = getIntent().getExtras().getDouble("my_latitude");
        my_longtitude = getIntent().getExtras().getDouble("my_longtitude");
        // Marks the district request as pending. The type 40 passed next is what httpMessageHandle
        // switches on to recognise the reply.
        flag_request_laundry_station = true;
        //请求洗车店分区列表
        serverRequestDistinctStations("00000005", 40);
    }


    private void initViews() {
        initTopBar();
        distance_query_str = (TextView) findViewById(R.id.distance_query_str);
        str_rate_query = (TextView) findViewById(R.id.str_rate_query);
        tv_distinct_query = (TextView) findViewById(R.id.tv_distinct_query);
        // The three header areas open the district, rating and distance popups through onClick.
        findViewById(R.id.layout_section).setOnClickListener(this);
        findViewById(R.id.layout_comment).setOnClickListener(this);
        findViewById(R.id.layout_distance).setOnClickListener(this);
        initListView();
    }

    private void initListView() {
        shopListView = (ListView) findViewById(R.id.shop_listview);
        shopDatas = new ArrayList<CommonStation>();
        scoreDatas = new ArrayList<>();
        // One listener serves every row's navigation button. ShopAdapter tags each button with its
        // station, so the tag tells which station to route to.
        navigationListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到导航功能
                CommonStation station = (CommonStation) v.getTag();
                if (station != null) {
                    toNavigation(station);
                }
            }
        };
        shopAdapter = new ShopAdapter(shopDatas, scoreDatas, navigationListener);
        shopListView.setAdapter(shopAdapter);
        // Opens the detail page for the tapped row. Positions are stored as "longitude,latitude",
        // so for "116.40,39.90" index 0 gives longitude 116.40 and index 1 gives latitude 39.90.
        // The distance is recomputed and rounded before the station goes along as a Serializable.
        shopListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes shopDatas directly, which lines up because the adapter
                // shows exactly that list and no header views are added here.
                CommonStation station = shopDatas.get(position);
                String positions[] = station.getPositions().split(",");
                double eLatitude = Double.parseDouble(positions[1]);
                double eLongitude =Double.parseDouble(positions[0]);
                double distance  =MapTools.Distance(my_longtitude, my_latitude, eLongitude, eLatitude);
                //计算distance
                Long longDistance = Math.round(distance);
                station.setDistance(longDistance);
                Intent intent = new Intent(WashCarListActivity.this, WashCarDetailActivity.class);
                intent.putExtra("my_latitude", my_latitude);
                intent.putExtra("my_longtitude", my_longtitude);
                Bundle bundle = new Bundle();
                bundle.putSerializable("station", station);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }


    private void getAllRatings() {
        LoadTask.getRating(this, null, new LoadTask.RatingCallBack() {
            @Override
            public void onResopnse(List<WashCarRatingScore> washCarRatingsScores) {
                // Skips a reply that arrives after the activity has started finishing.
                if (!isFinishing()) {
                    // A null result still sets isScoreDatasLoaded, so a failed rating load does
                    // not keep the loading dialog up; the rows then show 0 stars.
                    if (washCarRatingsScores == null) {
                        //表示获取失败，此时填充空数据
                        washCarRatingsScores = new ArrayList<WashCarRatingScore>();
                    }
                    scoreDatas.addAll(washCarRatingsScores);
                    isScoreDatasLoaded  =  true ;
                    notifyDatasChange();
                }
            }
        });
    }

    /**
     * Loads every station from the local database, sets each one's rounded distance from the
     * current position, and sorts by distance with StationSortByDistance before copying into
     * shopDatas.
     */
    private void getAllShopDatas() {
        // This clear acts on the previous list; the assignment below replaces the reference with
        // the DAO result.
        allLaundryStation.clear();
        shopDatas.clear();
        allLaundryStation = (List<CommonStation>) new BaseDaoImpl(WashCarListActivity.this, LaundryStaion.class).getAll();
        for (int i =0;i<allLaundryStation.size();i++){
            // Each position string is split with longitude first and latitude second.
            // MapTools.Distance takes that order too, with the current longitude passed before the
            // current latitude.
            String positions[] = allLaundryStation.get(i).getPositions().split(",");
            double longitude  =Double.parseDouble(positions[0]);
            double latitude =Double.parseDouble(positions[1]);
            double distance  =MapTools.Distance(my_longtitude, my_latitude, longitude, latitude);
            // Rounded to a whole number so that the distance filter's values, such as 1000 for
            // "1km", compare against it directly.
            long roundedDistance = Math.round(distance);
            allLaundryStation.get(i).setDistance(roundedDistance);
        }

        //排序
        Collections.sort(allLaundryStation, new StationSortByDistance());
        //加入到列表总
        shopDatas.addAll(allLaundryStation) ;
        // Stations are ready at this point; the dialog closes only if ratings have also arrived.
        isShopDatasLoaded  =  true;
        notifyDatasChange();
    }

    /**
     * Both loaders call this, and it does its work only on the second call, whichever source
     * finishes last. It writes each station's score as its fraction by matching stncode and stops
     * at the first match. This lets queryData's rating filter see scores even for rows the adapter
     * has not drawn yet.
     */
    private void notifyDatasChange() {
        if(isShopDatasLoaded && isScoreDatasLoaded){
            for (CommonStation station : allLaundryStation) {
                for (WashCarRatingScore score : scoreDatas) {
                    if (score.stncode.equals(station.getStncode())) {
                        station.setFraction(String.valueOf(score.score));
                        break;
                    }
                }
            }
            shopAdapter.notifyDataSetChanged();
            if(loadDialog!=null){
                loadDialog.dismiss();
            }
        }else{
            Log.d("WashCarListActivity","数据还未加载完成");
        }
    }

    /**
     * Needs a known current position, meaning neither coordinate is exactly 0.0; otherwise it only
     * logs. It shows a progress dialog and parses the station's "longitude,latitude" string. It
     * routes directly if the Baidu navigation engine is already initialised, or initialises the
     * engine first.
     */
    public void toNavigation(CommonStation station) {
        if (my_latitude != 0.0 && my_longtitude != 0.0) {
            final ProgressDialog progress = UIHelper.createProgressDialog(this, null, "正在初始化导航", false);
            progress.show();
            String positions[] = station.getPositions().split(",");
            final LatLng startPoint = new LatLng(my_latitude, my_longtitude);
            double latitude;
            double longitude;
            // A malformed or too-short position string lands in the catch, which dismisses the
            // dialog so it does not stay on screen.
            try {
                latitude =Double.parseDouble(positions[1]);
                longitude  =Double.parseDouble(positions[0]);
            }catch(Exception e){
                Log.d("WashCarListActivity",""+e.getMessage());
                progress.dismiss();
                return;
            }
            final LatLng endPoint = new LatLng(latitude,longitude);

            if (!BaiduNaviManager.isNaviInited()) {
                setepNavigation(progress, startPoint, endPoint);
            } else {
                realNavigation(progress, startPoint, endPoint);
            }
        } else {
            Log.d("WashCarListActivity", "未能取得当前坐标");
        }
    }

    /**
     * Initialises the Baidu navigation engine with the SD card directory. Routing continues in
     * initSuccess, and initFailed dismisses the progress dialog and shows a toast. onAuthResult
     * and initStart only log, so the dialog stays up until one of those two outcomes.
     */
    private void setepNavigation(final ProgressDialog progress, final LatLng startPoint, final LatLng endPoint) {
        BaiduNaviManager.getInstance().init(this, UtilTools.getSdcardDir(), "bjoil",
                new BaiduNaviManager.NaviInitListener() {

                    @Override
                    public void onAuthResult(int status, String msg) {
                        if (0 == status) {
                            Log.d("百度导航", "key校验成功");
                        } else {
                            Log.d("百度导航", "key校验失败:" + msg);
                        }
                    }

                    @Override
                    public void initStart() {
                        Log.d("百度导航", "百度导航引擎初始化开始");
                    }

                    @Override
                    public void initSuccess() {
                        realNavigation(progress, startPoint, endPoint);
                    }

                    @Override
                    public void initFailed() {
                        Log.d("百度导航", "百度导航引擎初始化失败");
                        progress.dismiss();
                        ToastUtils.showToast_long(getApplicationContext(), "导航初始化失败");
                    }
                }, null);
    }

    /**
     * Converts both points with MapTools.convertBaiDuToGj and builds start and end nodes typed
     * GCJ02, passing longitude before latitude. Either route-plan callback dismisses the progress
     * dialog: success opens BaiDuNaviGuideActivity, and failure shows a toast.
     */
    private void realNavigation(final ProgressDialog progress, final LatLng startPoint, final LatLng endPoint) {

        LatLng realStart = MapTools.convertBaiDuToGj(startPoint);
        LatLng realEnd = MapTools.convertBaiDuToGj(endPoint);
        BNRoutePlanNode sNode = new BNRoutePlanNode(realStart.longitude, realStart.latitude, "起点", null, BNRoutePlanNode.CoordinateType.GCJ02);
        BNRoutePlanNode eNode = new BNRoutePlanNode(realEnd.longitude, realEnd.latitude, "终点", null, BNRoutePlanNode.CoordinateType.GCJ02);
        List<BNRoutePlanNode> list = new ArrayList<BNRoutePlanNode>();
        list.add(sNode);
        list.add(eNode);
        BaiduNaviManager.getInstance().launchNavigator(this, list, 1, true,
                new BaiduNaviManager.RoutePlanListener() {
                    @Override
                    public void onJumpToNavigator() {
                        progress.dismiss();
                        Intent intent = new Intent(WashCarListActivity.this, BaiDuNaviGuideActivity.class);
                        startActivity(intent);
                    }

                    @Override
                    public void onRoutePlanFailed() {
                        progress.dismiss();
                        ToastUtils.showToast_short(getApplicationContext(), "距离太短");
                    }
                });
    }


    /**
     * Clicks on both title-bar sides are handled in onClick.
     */
    private void initTopBar() {
        String titleStr = "洗车店列表";
        setTitleBarCenterText(titleStr);
        setTitlebarLeftImage(R.drawable.ic_back_red);
        setTitlebarRightImage(R.drawable.ic_map_location);
        findViewById(R.id.layout_titlebar_left).setOnClickListener(this);
        findViewById(R.id.layout_titlebar_right).setOnClickListener(this);
    }

    /**
     * Dismisses any open popup first so that only one exists, then inflates a fresh rootView. The
     * init*ListViews methods look up R.id.list1 inside this rootView, so they must run after this
     * method.
     */
    private void initPopWindow() {
        dismissPopWindow();
        rootView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.popupwindow, null);
        rootView.findViewById(R.id.dismiss_layout).setOnClickListener(this);
        popupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setContentView(rootView);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAsDropDown(findViewById(R.id.layout_pop_triger));
    }

    /**
     * Does nothing when no popup is open. Setting the field to null makes the next call see that
     * none is showing.
     */
    public void dismissPopWindow() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    /**
     * District choices: a "不限" entry first, then the server's list. The type 40 reply fills it,
     * and until that reply arrives the district popup has no rows.
     */
    private List<OrgStation> orgLaundryStations = new ArrayList<>();

    /**
     * Fills list1 from orgLaundryStations in the same order, so in ItemListener1 a tapped row
     * position indexes orgLaundryStations directly.
     */
    private void initStationListviews() {
        fillDistinctAndStationData();
        listView1 = (ListView) rootView.findViewById(R.id.list1);
        adapter1 = new NormalTextAdapter(getApplicationContext(), list1, 1);
        listView1.setAdapter(adapter1);
        listView1.setOnItemClickListener(new ItemListener1());
    }

    /**
     * Handles taps in all three popups, using POPUPWINDOW_FILTER_STATUS to tell which popup is
     * open. Each branch closes the popup, stores the chosen value and label in queryFilter, and
     * calls queryData. Row positions follow the order in which the fill methods add labels; for
     * example, position 2 in the distance popup is 3000 with the label "3km".
     */
    class ItemListener1 implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // This is a static field on NormalTextAdapter, so every adapter instance shares the
            // chosen index.
            NormalTextAdapter.cur_distinct_index = position;

            if (POPUPWINDOW_FILTER_STATUS == FILTER_PAGE_STATUS_DISTINCT) {
                dismissPopWindow();
                //设置cacheQueryStr
                queryFilter.setLocation_orgId(orgLaundryStations.get(position).getOrgid());
                queryFilter.setLocation_str(orgLaundryStations.get(position).getAbbreviation());
                queryData();
            } else if (POPUPWINDOW_FILTER_STATUS == FILTER_PAGE_STATUS_LENGTH) {
                dismissPopWindow();
                switch (position) {
                    case 0:
                        // -1 makes queryData skip the distance check.
                        queryFilter.setDistance(-1);
                        queryFilter.setDistance_str("不限");
                        queryData();
                        break;
                    case 1:
                        queryFilter.setDistance(1000);
                        queryFilter.setDistance_str("1km");
                        queryData();
                        break;
                    case 2:
                        queryFilter.setDistance(3000);
                        queryFilter.setDistance_str("3km");
                        queryData();
                        break;
                    case 3:
                        queryFilter.setDistance(5000);
                        queryFilter.setDistance_str("5km");
                        queryData();
                        break;
                    case 4:
                        queryFilter.setDistance(10000);
                        queryFilter.setDistance_str("10km");
                        queryData();
                        break;
                }
            }else if(POPUPWINDOW_FILTER_STATUS == FILTER_PAGE_STATUS_RATE){
                dismissPopWindow();
                // -1 turns the rating filter off. Values 0 to 5 are star counts that queryData
                // matches against each station's rounded score.
                switch(position){
                    case 0:
                        queryFilter.setRate(-1);
                        queryFilter.setRate_str("不限");
                        queryData();
                        break;
                    case 1:
                        queryFilter.setRate(0);
                        queryFilter.setRate_str("无星");
                        queryData();
                        break;
                    case 2:
                        queryFilter.setRate(1);
                        queryFilter.setRate_str("一星");
                        queryData();
                        break;
                    case 3:
                        queryFilter.setRate(2);
                        queryFilter.setRate_str("二星");
                        queryData();
                        break;
                    case 4:
                        queryFilter.setRate(3);
                        queryFilter.setRate_str("三星");
                        queryData();
                        break;
                    case 5:
                        queryFilter.setRate(4);
                        queryFilter.setRate_str("四星");
                        queryData();
                        break;
                    case 6:
                        queryFilter.setRate(5);
                        queryFilter.setRate_str("五星");
                        queryData();
                        break;
                }
            }
        }
    }

    /**
     * Uses the same list view id, list1 and listener as the other popups; only the list contents
     * and POPUPWINDOW_FILTER_STATUS differ.
     */
    private void initDistanceListViews() {
        fillDistanceData();
        listView1 = (ListView) rootView.findViewById(R.id.list1);
        adapter1 = new NormalTextAdapter(getApplicationContext(), list1, 1);
        listView1.setAdapter(adapter1);
        listView1.setOnItemClickListener(new ItemListener1());
    }

    private void initRateListViews() {
        fillRateData();
        listView1 = (ListView) rootView.findViewById(R.id.list1);
        adapter1 = new NormalTextAdapter(getApplicationContext(), list1, 1);
        listView1.setAdapter(adapter1);
        listView1.setOnItemClickListener(new ItemListener1());
    }

    /**
     * Rebuilds shopDatas from allLaundryStation, keeping only stations that pass all three
     * filters, then re-sorts by distance and refreshes the header labels and the list.
     */
    private void queryData() {
        shopDatas.clear();
        float select_rate  =  queryFilter.getRate();
        double distance = queryFilter.getDistance();
        String location_orgId  = queryFilter.getLocation_orgId() ;
        String location_str  = queryFilter.getLocation_str();
        //交集查询
        for(int i =0;i<allLaundryStation.size();i++){
            allLaundryStation.get(i).getAddress();
            // A fraction that is empty or the literal text "null" counts as 0, so stations without
            // a score fall under the "无星" filter. Fractions are written onto stations once both
            // the station list and the ratings are loaded.
            float cur_rate =0;
            if(TextUtils.isEmpty(allLaundryStation.get(i).getFraction())||allLaundryStation.get(i).getFraction().equals("null")){
                cur_rate = 0 ;
            }else {
                // The fraction is a score in text form, such as "2.6". The condition below rounds
                // it to the nearest star, so 2.6 falls in [2.5, 3.5) and matches only the
                // three-star choice, while scores from 4.5 to 5.0 inclusive match five stars.
                cur_rate =Float.parseFloat(allLaundryStation.get(i).getFraction());
            }
            //判断select_rate针对小数评分
            if((allLaundryStation.get(i).getDistance()<distance||distance==-1)&&
                    (select_rate==-1||
                            (select_rate==0  &&cur_rate>=0  &&cur_rate<0.5) ||
                            (select_rate==1 && cur_rate>=0.5 && cur_rate<1.5)||
                            (select_rate==2 && cur_rate>=1.5 && cur_rate <2.5)||
                            (select_rate==3 && cur_rate>=2.5 && cur_rate <3.5)||
                            (select_rate==4 && cur_rate>=3.5 && cur_rate<4.5)||
                            (select_rate==5 && cur_rate>=4.5 && cur_rate<=5.0)
                    )
                    &&(location_str.equals("不限")
                    || allLaundryStation.get(i).getOrgCodes().equals(location_orgId)
            )
                    ){
                // Reached only when three checks pass. The distance must be below the limit, or
                // the limit is -1; the check is strict, so a station exactly 1000 away fails the
                // "1km" filter. The rating bucket must match, and the district label must be "不限"
                // or the station's org codes must equal the chosen orgid.
                shopDatas.add(allLaundryStation.get(i)) ;
            }
        }
        //排序
        Collections.sort(shopDatas, new StationSortByDistance());
        // The header labels show the choices just applied.
        updateTitleText();
        shopAdapter.notifyDataSetChanged();
    }

    public void  updateTitleText(){
        distance_query_str.setText(queryFilter.getDistance_str());
        str_rate_query.setText(queryFilter.getRate_str());
        tv_distinct_query.setText(queryFilter.getLocation_str());
    }

    class ItemListener2 implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            NormalTextAdapter.cur_station_index = position;
            addOrupdateAdapters(true, true);
            dismissPopWindow();
        }
    }


    /**
     * Creates adapter1 over list1 on first use; otherwise it notifies adapter1 that list1 has
     * changed.
     */
    private void addOrupdateAdapters(boolean refresh_a, boolean refresh_b) {
        if (refresh_a) {
            if (adapter1 == null) {
                adapter1 = new NormalTextAdapter(getApplicationContext(), list1, 1);
                listView1.setAdapter(adapter1);
            } else {
                adapter1.notifyDataSetChanged();
            }
        }


    }


    private ArrayList<String> list2 = new ArrayList<String>();
    private ArrayList<String> list1 = new ArrayList<String>();
    private ArrayList<DistinctAndStation> distinctStations = new ArrayList<DistinctAndStation>();

    /**
     * Clears both label lists before filling, so reopening the popup does not duplicate rows.
     */
    private void fillDistinctAndStationData() {
        list2.clear();
        list1.clear();
        for (int i = 0; i < orgLaundryStations.size(); i++) {
            list1.add(orgLaundryStations.get(i).getAbbreviation());
        }
    }

    /**
     * The order must match the rate cases in ItemListener1: position 0 means no filter, and
     * positions 1 to 6 mean 0 to 5 stars.
     */
    private void fillRateData() {
        list2.clear();
        list1.clear();
        list1.add("不限");
        list1.add("无星");
        list1.add("一星");
        list1.add("二星");
        list1.add("三星");
        list1.add("四星");
        list1.add("五星");
    }

    private ArrayList<DistanceStrAndNum> distanceArray = new ArrayList<DistanceStrAndNum>();

    /**
     * Labels come from distanceArray, whose order and metre values match the distance cases in
     * ItemListener1.
     */
    private void fillDistanceData() {
        list2.clear();
        list1.clear();
        distanceArray.clear();
        distanceArray.add(new DistanceStrAndNum(-1, "不限"));
        distanceArray.add(new DistanceStrAndNum(1000, "1km"));
        distanceArray.add(new DistanceStrAndNum(3000, "3km"));
        distanceArray.add(new DistanceStrAndNum(5000, "5km"));
        distanceArray.add(new DistanceStrAndNum(10000, "10km"));
        for (int i = 0; i < distanceArray.size(); i++) {
            list1.add(distanceArray.get(i).getStr_meters());
        }
    }

    private void fillStationData() {
        list2.clear();
        DistinctAndStation cur_distinct = distinctStations.get(NormalTextAdapter.cur_distinct_index);
        if (cur_distinct != null) {
            ArrayList<Station> stations = cur_distinct.getStations();
            for (int i = 0; i < stations.size(); i++) {
                list2.add(stations.get(i).getStationName());
            }
        }
    }

    /**
     * Keeps references to the activity's shopDatas and scoreDatas rather than copies, so the
     * activity changes those lists in place and then calls notifyDataSetChanged. The class is
     * static, so it holds no implicit reference to the activity; the passed-in listener is its
     * only link.
     */
    static class ShopAdapter extends BaseAdapter {

        private List<CommonStation> shopDatas;
        private List<WashCarRatingScore> scoreDatas;
        private View.OnClickListener navigationListener;
        private ViewGroup parent;
        /**
         * Scores already found, keyed by station code. A station with no score is never cached, so
         * its row scans scoreDatas again on each redraw.
         */
        private Map<String, WashCarRatingScore> ratings;

        public ShopAdapter(List<CommonStation> shopDatas, List<WashCarRatingScore> scoreDatas, View.OnClickListener listener) {
            this.scoreDatas = scoreDatas;
            this.shopDatas = shopDatas;
            this.navigationListener = listener;
            ratings = new HashMap<>();
        }

        @Override
        public int getCount() {
            return shopDatas.size();
        }

        @Override
        public Object getItem(int position) {
            return shopDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        /**
         * Reuses convertView through ShopHolder, so the findViewById lookups run only when a row
         * is first inflated.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (this.parent == null) {
                this.parent = parent;
            }
            ShopHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wash_car_shop, null);
                holder = new ShopHolder();
                holder.shopName = (TextView) convertView.findViewById(R.id.shop_name);
                holder.shopAddress = (TextView) convertView.findViewById(R.id.shop_address);
                holder.price = (TextView) convertView.findViewById(R.id.price);
                holder.priceSorce = (TextView) convertView.findViewById(R.id.price_score);
                holder.and = (TextView) convertView.findViewById(R.id.and);
                holder.shopType = (TextView) convertView.findViewById(R.id.shop_type);
                holder.distance = (TextView) convertView.findViewById(R.id.shop_distance);
                holder.navigation = (LinearLayout) convertView.findViewById(R.id.shop_navigation);
                holder.shopImg = (ImageView) convertView.findViewById(R.id.shop_img);
                holder.shopRating = (RatingBar) convertView.findViewById(R.id.shop_rating);
                convertView.setTag(holder);
            } else {
                holder = (ShopHolder) convertView.getTag();
            }
            CommonStation station = shopDatas.get(position);
            holder.shopName.setText(station.getShortname());
            holder.shopAddress.setText("地址:" + station.getAddress());
            // Station codes starting with "1103" get one shop-type label; all others, including an
            // empty code, get the other.
            if(!TextUtils.isEmpty(station.getStncode())&&station.getStncode().startsWith("1103")){
                holder.shopType.setText("彩虹洗车");
            }else{
                holder.shopType.setText("月福洗车");
            }
            holder.distance.setText(station.optKMDistance());
            // The tag is set on every bind, so a recycled row's button routes to the station it
            // now shows rather than the one it first displayed.
            if (navigationListener != null) {
                holder.navigation.setOnClickListener(navigationListener);
                holder.navigation.setTag(station);
            }
            ImageLoader.getInstance().displayImage(station.getPicpath(), holder.shopImg);
            // On a cache miss the rating is first reset to 0, because a recycled row may still
            // show the previous station's stars. Then scoreDatas is scanned for the first matching
            // code.
            if(!ratings.containsKey(station.getStncode())){
                holder.shopRating.setRating(0);
                for (WashCarRatingScore score : scoreDatas) {
                    if (score.stncode.equals(station.getStncode())) {
                        holder.shopRating.setRating((float) score.score);
                        ratings.put(score.stncode, score);
                        //把评分记到站点上，供筛选使用
                        station.setFraction(String.valueOf(score.score));
                        break;
                    }
                }
            }else {
                float rating = (float)ratings.get(station.getStncode()).score;
                Log.d("WashCarListActivity","rating:"+rating);
                holder.shopRating.setRating(rating);
            }


            return convertView;
        }

        static class ShopHolder {
            TextView shopName;
            TextView shopAddress;
            TextView price;
            TextView priceSorce;
            TextView and;
            TextView shopType;
            ImageView shopImg;
            LinearLayout navigation;
            TextView distance;
            RatingBar shopRating;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HttpUtil.getClient().cancelRequests(this, true);
        unregisterReceiver(mReceiver);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.layout_titlebar_left: {
                //返回
                onBackPressed();
                break;
            }
            case R.id.layout_titlebar_right: {
                onBackPressed();
                break;
            }
            case R.id.dismiss_layout: {
                dismissPopWindow();
                break;
            }
            case R.id.layout_section: {
                // Each header sets POPUPWINDOW_FILTER_STATUS before opening its popup, because
                // ItemListener1 reads it to interpret the tap.
                POPUPWINDOW_FILTER_STATUS = FILTER_PAGE_STATUS_DISTINCT;
                //下标置零
                NormalTextAdapter.cur_distinct_index = 0;
                initPopWindow();
                initStationListviews();
                break;
            }
            case R.id.layout_comment: {
                POPUPWINDOW_FILTER_STATUS = FILTER_PAGE_STATUS_RATE;
                initPopWindow();
                initRateListViews();
                break;
            }
            case R.id.layout_distance: {
                POPUPWINDOW_FILTER_STATUS = FILTER_PAGE_STATUS_LENGTH;
                //下标置零
                NormalTextAdapter.cur_distinct_index = 0;
                initPopWindow();
                initDistanceListViews();
                break;
            }
        }
    }

    /**
     * Closes the list when a payment-success broadcast arrives. The fail action is registered too,
     * but it matches no branch here, so nothing happens for it.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction() ;
            if(action.equals("bjsy.wx.pay.success")){
                //关闭页面
                finish();
            }
        }
    };

    /**
     * 请求分区站点，从服务器查询洗车店所在分区
     *
     * @param tenaorgtypecode 机构类型编码
     * @param server_type     请求类型，用于区分返回结果
     */
    private void serverRequestDistinctStations(String tenaorgtypecode, int server_type) {
        // Wraps the tenant id and org type code as a Gson string under "data" and names the
        // service under "serviceCode". It posts this through BaseActivity with server_type, and
        // the reply comes back to httpMessageHandle carrying that same type.
        try {
            InputObject obj = new InputObject();
            obj.setTenantid("YOUR_TENANT_ID");
            obj.setTenaorgtypecode(tenaorgtypecode);

            JSONObject json = new JSONObject();
            json.put("data", new Gson().toJson(obj));
            json.put("serviceCode", "com.ptpec.mobile.service.bjhttp.StnSearchService,findAreaStnList");
            startBaseGoServerThread(json.toString(), server_type, this, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void httpMessageHandle(int api_type, boolean ResultNotNUll, String json_result) {
        if (super.httpMessageBaseHandler(api_type, ResultNotNUll, json_result)) {
            switch (api_type) {
                case 40: {
                    CommonResponse response = gson.fromJson(json_result, CommonResponse.class);
                    if (response != null) {
                        try {
                            if (response.getCode() == 0) {
                                TypeToken<List<OrgStation>> token = new TypeToken<List<OrgStation>>() {
                                };
                                Type type = token.getType();
                                orgLaundryStations.clear();
                                orgLaundryStations.add(new OrgStation("", "不限"));
                                List<OrgStation> res = gson.fromJson(response.getSuccess(), type);
                                orgLaundryStations.addAll(res);
                                flag_request_laundry_station = false;
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                    }
                    // DISMISS_PROGRESS is sent only after a successful parse. A non-zero code or
                    // bad JSON leaves the flag set, and then nothing is sent.
                    if (flag_request_laundry_station == false) {
                        SendMessage(handler, DISMISS_PROGRESS, 0, 0, null);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }
}
