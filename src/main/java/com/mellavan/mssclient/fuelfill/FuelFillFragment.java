/*
 * Shows gas stations on a Baidu map and in a paged list, ordered by distance from the user. The
 * first time the fragment is unhidden, a single location request starts. Its callback asks the
 * server for the station data version and compares it with the stored one, then either downloads a
 * new list or reads the cached table. SortTask then computes distances, sorts, saves downloads and
 * picks the ten nearest for map markers, and its completion hands the first page of twenty to the
 * list. The station lists are shared fields that are changed both on the main thread and inside
 * SortTask.
 */
package com.mellavan.mssclient.fuelfill;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evbetro.wallet.nantong.net.base.DaqianResponse;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.talmedor.beijingsdk.Talmedor;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.main.StationDetailActivity;
import com.mellavan.mssclient.bean.GasStaion;
import com.mellavan.mssclient.bean.TextVersion;
import com.mellavan.mssclient.business.MSSIApplication;
import com.mellavan.mssclient.activity.BaiDuNaviGuideActivity;
import com.mellavan.mssclient.dao.TextVersionDao;
import com.mellavan.mssclient.dao.impl.BaseDaoImpl;
import com.mellavan.mssclient.dbhelper.UIHelper;
import com.mellavan.mssclient.mine.bind.BindCardActity;
import com.mellavan.mssclient.mine.bind.bean.CrmOilCardInfoForm;
import com.mellavan.mssclient.utils.MapTools;
import com.mellavan.mssclient.utils.StationSortByDistance;
import com.mellavan.mssclient.utils.UtilTools;
import com.mellavan.purseapp.constant.SessionHelper;
import com.mellavan.purseapp.net.JudgeRegistTask;
import com.mellavan.purseapp.net.PersonalAccountDetialTask;
import com.mellavan.purseapp.net.ProtoRequestTask;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own marker-click and location listener; both are registered in onCreateView, and
 * the location listener is re-registered in onResume and removed in onPause.
 */
public class FuelFillFragment extends Fragment implements BaiduMap.OnMarkerClickListener
        , BDLocationListener {


    private BaiduMap mBaiduMap;

    private MapView mapView;

    private LocationClient mClient;

    private ListView listView;

    private GasAdapter adapter;

    private ProgressDialog loadDialog;

    private BaseDaoImpl gasStationDao;

    private TextVersionDao versionDao;

    /**
     * Master station list, sorted nearest first once SortTask has run. Row positions index into it
     * directly, because currentStations is copied from its front in the same order.
     */
    private ArrayList<GasStaion> allStations = new ArrayList<>();

    /**
     * Freshly downloaded stations waiting for SortTask. Being non-empty is what tells SortTask
     * that the data is new and must be written to the database; SortTask clears it afterwards.
     */
    private ArrayList<GasStaion> tempStations = new ArrayList<>();

    /**
     * Rows the adapter shows: a growing prefix of allStations, extended a page at a time by
     * fillCurrentDate.
     */
    private ArrayList<GasStaion> currentStations = new ArrayList<>();

    /**
     * Half-open window [start, end) of allStations that the next fillCurrentDate call copies; both
     * move forward by 20 per page.
     */
    private int start = 0, end = 20;

    /**
     * Up to ten nearest stations drawn as markers; a marker's z-index is its index in this list.
     */
    private ArrayList<GasStaion> nearByStations = new ArrayList<>();

    private BitmapDescriptor sinopecIcon = BitmapDescriptorFactory
            .fromResource(R.drawable.bm_map_point_sinopec);

    /**
     * bd09ll coordinates of the last fix. They stay 0 until a fix arrives and are used for the
     * distances and as the navigation start point.
     */
    private double latitude = 0, longitude = 0;

    /**
     * Lets doResumeThings start the location-and-load chain once; loadFailed sets it back so the
     * next unhide retries.
     */
    private boolean isFirst = true;

    /**
     * Server version text, kept from the getDateVerson callback so getNewVersonDatas can store it
     * once the download succeeds.
     */
    private String version;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fuel_fill, container, false);
        TextView tv = (TextView) view.findViewById(R.id.tv_titlebar_center);
        tv.setText("加油站");
        mapView = (MapView) view.findViewById(R.id.mapview);
        // 设置显示控制
        mapView.showZoomControls(true);
        mapView.showScaleControl(false);
        mBaiduMap = mapView.getMap();
        mBaiduMap.setMyLocationEnabled(true);
        // Initial zoom only; a successful fix later animates to zoom 13 around the user.
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(14.0f));
        mBaiduMap.setOnMarkerClickListener(this);

        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // bd09ll matches the map's own coordinates, so a fix can be placed on the map directly;
        // realNavigation converts to GCJ02 only for routing.
        option.setCoorType("bd09ll");
        option.setIgnoreKillProcess(false);

        // Created here but not started; doResumeThings calls start(), and onReceiveLocation stops
        // it after one result.
        mClient = new LocationClient(getActivity());
        mClient.setLocOption(option);
        mClient.registerLocationListener(this);

        listView = (ListView) view.findViewById(R.id.listview);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // Skipped until SortTask has put the first page in place. After that, each
                // onScroll while the list cannot scroll further down appends the next page of 20.
                // Once the pages run out, fillCurrentDate returns false and no refresh is made.
                if (!currentStations.isEmpty()) {
                    boolean canScrol = ViewCompat.canScrollVertically(listView, 1);
                    if (!canScrol) {
                        boolean added = fillCurrentDate();
                        if (added) {
                            adapter.notifyDataSetChanged();
                        }
                    }

                }

            }
        });


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same station the row shows, because rows come in order from the front of
                // allStations.
                GasStaion staion = allStations.get(position);
                Intent intent = new Intent(getActivity(), StationDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("station", staion);
                // The detail screen receives the station, a fixed page status and the user's
                // coordinates.
                bundle.putInt("page_status", 327);
                bundle.putDouble("my_latitude", latitude);
                bundle.putDouble("my_longtitude", longitude);

                String name = staion.getShortname();
                // A name containing any of these three fixed station names marks the station for
                // filling without a card; getView uses the same test to show the badge.
                if (name.contains("快洁加油站")||name.contains("十里河加油站")||name.contains("盛秋加油站")){
                    bundle.putBoolean("nocardfill",true);
                }else {
                    bundle.putBoolean("nocardfill",false);
                }
                intent.putExtras(bundle);
                getActivity().startActivity(intent);
            }
        });

        view.findViewById(R.id.no_card_fuel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The no-card button runs the staged login checks in checkLogin.
                checkLogin();
            }
        });
        // The DAOs must exist before the location callback, since getDateVerson and SortTask use
        // them.
        initView();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // This is where doResumeThings is called, so loading starts the first time the fragment is
        // shown by a hide/show switch, not when its view is created.
        if (!hidden) {
            doResumeThings();
        }
    }

    private void initView() {
        // Repeats the listener registration already made in onCreateView; it also creates both
        // DAOs on the application context.
        mBaiduMap.setOnMarkerClickListener(this);
        versionDao = new TextVersionDao(getActivity().getApplicationContext());
        gasStationDao = new BaseDaoImpl(getActivity().getApplicationContext(),
                GasStaion.class);
    }

    /**
     * The stations could not be loaded: the loading dialog goes and the next resume tries again.
     */
    private void loadFailed() {
        isFirst = true;
        if (loadDialog != null) {
            loadDialog.dismiss();
        }
    }

    /**
     * 执行创建Fragment时未能实现的操作
     */
    private void doResumeThings() {
        // The flag is cleared before the load starts, so repeated unhides do not start a second
        // request while one is running.
        if (isFirst) {
            isFirst = false;
            loadDialog = UIHelper.createProgressDialog(getActivity(), null, "正在加载", true);
            loadDialog.show();
            // Starting the client leads to onReceiveLocation, which continues with getDateVerson.
            mClient.start();
        }
    }

    /**
     * 获取文件版本号
     */
    private void getDateVerson() {
        final int lVerson;
        // Stored version is looked up by file name. With no stored row it counts as 0, so any
        // parsed server version other than 0 leads to a download.
        TextVersion textVersion = versionDao.get("mss_stninfo_version_f652e66ac0714627aa66c58471455680_00000002.txt");
        if (textVersion != null) {
            lVerson = textVersion.getVersion();
        } else {
            lVerson = 0;
        }
        final int versionCopy = lVerson;

        FuelFillTask.getGasStationDateVerson(getActivity(), new FuelFillTask.VersonCallBack() {
            @Override
            public void onResponse(String result) {
                if (result != null) {
                    // The result is read as version text followed by a URL that begins at the
                    // first "http". For a result shaped like "12 http…", the version is "12" and
                    // the URL is everything from "http" on.
                    String message = result.substring(0, result.indexOf("http"));
                    String verson = message.trim();
                    String url = result.substring(result.indexOf("http"));
                    version = verson;
                    // -1 marks a version that did not parse, and that case goes to loadFailed.
                    int newVersion = -1;
                    try {
                        newVersion = Integer.parseInt(verson);
                    } catch (Exception e) {
                        Log.d("FuelFillFragment", e.getMessage());
                    }
                    if (newVersion != -1) {
                        // Any difference from the stored version causes a download, not just a
                        // higher number. When the versions are equal, cached rows go straight into
                        // allStations, and SortTask takes its cached branch because tempStations
                        // is empty.
                        if (newVersion != versionCopy) {
                            getNewVersonDatas(url);
                        } else {
                            List<GasStaion> list = (List<GasStaion>) gasStationDao.getAll();
                            allStations.addAll(list);

                            SortTask sortTask = new SortTask();
                            sortTask.execute();

                        }
                    } else {
                        loadFailed();
                    }

                } else {
                    loadFailed();
                }

            }
        });

    }

    /**
     * 获取新版本的加油站数据
     *
     * @param url 请求文件的地址
     */
    private void getNewVersonDatas(final String url) {
        // A non-null list means new data. The version is saved first; if it does not parse, the
        // error is only printed and the stations are still used, so the version row stays
        // unchanged.
        FuelFillTask.getNewVersonWashCarDate(getActivity(), url, new FuelFillTask.GasStationDateCallBack() {
            @Override
            public void onResponse(List<GasStaion> list) {
                // 如果达到此方法，说明需要更新数据, 更新版本号
                if (list != null) {
                    if (!TextUtils.isEmpty(version)) {
                        try {
                            TextVersion tv = new TextVersion();
                            tv.setName("mss_stninfo_version_f652e66ac0714627aa66c58471455680_00000002.txt");
                            tv.setVersion(Integer.parseInt(version));
                            tv.setJsonHttpAddress("http://statics.stationdata.example/mobile/mobile/mss_stninfo_version_f652e66ac0714627aa66c58471455680_00000002.txt");
                            versionDao.update(tv);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }

                    // Filling tempStations makes SortTask take the branch that writes to the
                    // database.
                    tempStations.addAll(list);

                    SortTask sortTask = new SortTask();
                    sortTask.execute();

                } else {
                    loadFailed();
                }

            }

        });


    }

    /**
     * Runs distance work off the main thread, then builds the markers and list on it in
     * onPostExecute.
     */
    private class SortTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // The coordinates are copied once, so every distance in one run is measured from the
            // same point, or from 0,0 if no fix came.
            double center_latitude = latitude;// 移动中心点的经纬度
            double center_longtitude = longitude;// 移动中心点的经纬度

            if (!tempStations.isEmpty()) {
                nearByStations.clear();
                for (int i = 0; i < tempStations.size(); i++) {

                    GasStaion station = tempStations.get(i);
                    String name = station.getShortname();
                    // Only the first matching prefix of the nine listed is handled, but
                    // String.replace swaps every occurrence of that prefix in the name for the
                    // fixed replacement.
                    if (name.startsWith("丰台")) {
                        station.setShortname(name.replace("丰台", "样板能源"));
                    } else if (name.startsWith("朝阳")) {
                        station.setShortname(name.replace("朝阳", "样板能源"));
                    } else if (name.startsWith("京西")) {
                        station.setShortname(name.replace("京西", "样板能源"));
                    } else if (name.startsWith("房山")) {
                        station.setShortname(name.replace("房山", "样板能源"));
                    } else if (name.startsWith("通州")) {
                        station.setShortname(name.replace("通州", "样板能源"));
                    } else if (name.startsWith("京东")) {
                        station.setShortname(name.replace("京东", "样板能源"));
                    } else if (name.startsWith("大兴")) {
                        station.setShortname(name.replace("大兴", "样板能源"));
                    } else if (name.startsWith("西北")) {
                        station.setShortname(name.replace("西北", "样板能源"));
                    } else if (name.startsWith("东北")) {
                        station.setShortname(name.replace("东北", "样板能源"));
                    }
                    // Positions are stored as "longitude,latitude"; index 0 goes into the
                    // longitude arguments of MapTools.Distance, and the result is rounded to whole
                    // meters.
                    String[] positions_array = tempStations.get(i).getPositions().split(",");
                    double meters = MapTools.Distance(center_longtitude, center_latitude, Double.parseDouble(positions_array[0]), Double.parseDouble(positions_array[1]));
                    station.setDistance(Math.round(meters));
                    allStations.add(station);
                }

                // Sorted with StationSortByDistance over the distances set above.
                Collections.sort(allStations, new StationSortByDistance());

                // Takes the first ten, or all when fewer: 7 stations give 7 markers, 25 give 10.
                if (allStations.size() < 10) {
                    nearByStations.addAll(allStations.subList(0, allStations.size()));
                } else {
                    nearByStations.addAll(allStations.subList(0, 10));
                }

                tempStations.clear();
                // The table is emptied and then refilled with the whole sorted list, so the cache
                // holds the renamed names and the distances from this run.
                gasStationDao.clearTable(GasStaion.class);
                gasStationDao.addEntitys(allStations);

            } else {
                // Cached branch: distances are recomputed in place for the current fix, and
                // nothing is written back to the database.
                for (int i = 0; i < allStations.size(); i++) {

                    GasStaion station = allStations.get(i);
                    String name = station.getShortname();
                    if (name.startsWith("丰台")) {
                        station.setShortname(name.replace("丰台", "样板能源"));
                    } else if (name.startsWith("朝阳")) {
                        station.setShortname(name.replace("朝阳", "样板能源"));
                    } else if (name.startsWith("京西")) {
                        station.setShortname(name.replace("京西", "样板能源"));
                    } else if (name.startsWith("房山")) {
                        station.setShortname(name.replace("房山", "样板能源"));
                    } else if (name.startsWith("通州")) {
                        station.setShortname(name.replace("通州", "样板能源"));
                    } else if (name.startsWith("京东")) {
                        station.setShortname(name.replace("京东", "样板能源"));
                    } else if (name.startsWith("大兴")) {
                        station.setShortname(name.replace("大兴", "样板能源"));
                    } else if (name.startsWith("西北")) {
                        station.setShortname(name.replace("西北", "样板能源"));
                    } else if (name.startsWith("东北")) {
                        station.setShortname(name.replace("东北", "样板能源"));
                    }
                    String[] positions_array = allStations.get(i).getPositions().split(",");
                    double meters = MapTools.Distance(center_longtitude, center_latitude, Double.parseDouble(positions_array[0]), Double.parseDouble(positions_array[1]));
                    station.setDistance(Math.round(meters));
                }

                Collections.sort(allStations, new StationSortByDistance());
                if (allStations.size() < 10) {
                    nearByStations.addAll(allStations.subList(0, allStations.size()));
                } else {
                    nearByStations.addAll(allStations.subList(0, 10));
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs on the main thread: draws the markers, loads the first page of 20, attaches a
            // new adapter and dismisses the loading dialog.
            addMapMarker();

            fillCurrentDate();

            adapter = new GasAdapter();
            listView.setAdapter(adapter);
            if (loadDialog != null) {
                loadDialog.dismiss();
            }


        }
    }

    private void addMapMarker() {
        // Clears earlier overlays so markers from a previous run do not stay.
        mBaiduMap.clear();
        int size = nearByStations.size();
        for (int i = 0; i < size; i++) {
            GasStaion cs = nearByStations.get(i);
            String[] position = cs.getPositions().split(",");
            // LatLng takes latitude first, so the stored "longitude,latitude" pair is swapped
            // here.
            LatLng llA = new LatLng(Double.parseDouble(position[1]),
                    Double.parseDouble(position[0]));
            OverlayOptions ooA = new MarkerOptions().position(llA)
                    .icon(sinopecIcon).zIndex(i);
            mBaiduMap.addOverlay(ooA);
        }
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        // Without a fix the previous coordinates, which start at 0, stay and the map is not
        // moved.
        if (bdLocation.getLocType() == BDLocation.TypeGpsLocation || bdLocation.getLocType() == BDLocation.TypeNetWorkLocation || bdLocation.getLocType() == BDLocation.TypeOffLineLocation || bdLocation.getLocType() == BDLocation.TypeCacheLocation) {
            latitude = bdLocation.getLatitude();
            longitude = bdLocation.getLongitude();

            // 定位成功将地图移动到附近
            LatLng center = new LatLng(latitude, longitude);
            MapStatus status = new MapStatus.Builder().target(center).zoom(13)
                    .build();
            MapStatusUpdate statusUpdate = MapStatusUpdateFactory
                    .newMapStatus(status);
            mBaiduMap.animateMapStatus(statusUpdate);

            Log.e("FuelFragment", latitude + " " + longitude);
        }

        // Runs after any location result, even one without a usable fix; stopping the client makes
        // this a single request.
        getDateVerson();
        mClient.stop();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Re-centres on the marker. Its z-index is its index among the ten nearest, which are also
        // the first ten rows, so setSelection scrolls to the matching row. Returning true consumes
        // the click.
        LatLng ll = marker.getPosition();
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
        mBaiduMap.animateMapStatus(u);

        int position = marker.getZIndex();
        listView.setSelection(position);

        return true;
    }

    public class GasAdapter extends BaseAdapter implements View.OnClickListener {

        @Override
        public int getCount() {
            // Counts only the pages loaded so far, not all stations.
            return currentStations.size();
        }

        @Override
        public Object getItem(int position) {
            return currentStations.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; clicks go by position instead.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Reuses recycled rows through the ViewHolder stored in the tag, so findViewById runs
            // only when a row is inflated.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_gas_station, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            GasStaion staion = currentStations.get(position);

            holder.name.setText(staion.getShortname());
            holder.address.setText(staion.getAddress());

            // optKMDistance formats the rounded meter distance that SortTask stored.
            holder.distance.setText(staion.optKMDistance());

            String oiltypes = staion.getOiltypes();
            holder.type.setText(UtilTools.convertOilTypeString(oiltypes));

            // A "98" in the oil types shows the icon. The other layout view is hidden in both
            // cases; INVISIBLE keeps the icon's space, while GONE removes it.
            if (oiltypes.contains("98")) {
                holder.highOil.setVisibility(View.GONE);
                holder.gbhImg.setVisibility(View.VISIBLE);
            } else {
                holder.highOil.setVisibility(View.GONE);
                holder.gbhImg.setVisibility(View.INVISIBLE);
            }

            holder.navigation.setOnClickListener(this);
            // The row position is stored on the button so the shared onClick can find the station.
            holder.navigation.setTag(position);
            String name = staion.getShortname();
            if (name.contains("快洁加油站")||name.contains("十里河加油站")||name.contains("盛秋加油站")){
                holder.noCardFill.setVisibility(View.VISIBLE);
            }else {
                holder.noCardFill.setVisibility(View.GONE);
            }

            return convertView;
        }

        @Override
        public void onClick(View v) {
            int position = (int) v.getTag();
            // Indexes allStations for the same reason as the item click: rows are its prefix in
            // order.
            GasStaion staion = allStations.get(position);

            startNavigation(staion);
        }

        class ViewHolder {
            TextView name, address, type, distance;

            View navigation;

            View noCardFill;

            View highOil;

            ImageView gbhImg;

            public ViewHolder(View itemView) {
                name = (TextView) itemView.findViewById(R.id.tv_station_name);
                address = (TextView) itemView.findViewById(R.id.tv_address);
                type = (TextView) itemView.findViewById(R.id.tv_oil_type);
                distance = (TextView) itemView.findViewById(R.id.distance);
                navigation = itemView.findViewById(R.id.navigation);
                noCardFill = itemView.findViewById(R.id.no_card_fill);
                highOil = itemView.findViewById(R.id.high_oil);
                gbhImg = (ImageView) itemView.findViewById(R.id.gbh_icon);
            }
        }
    }

    public void startNavigation(GasStaion station) {

        // A null station is only logged; no dialog is opened.
        if (station == null) {
            Log.d("WashCarMapActivity", "导航，CommonStation为null");
        } else {
            // The dialog is dismissed by realNavigation's callbacks or by initFailed.
            loadDialog = UIHelper.createProgressDialog(getActivity(), null, "正在启动导航", true);
            loadDialog.show();

            double sLatitude = latitude;
            double sLongitude = longitude;

            String[] endPosition = station.getPositions().split(",");

            LatLng startPoint = new LatLng(sLatitude, sLongitude);
            // The end point is rebuilt from "longitude,latitude" in LatLng's latitude-first order.
            LatLng endPoint = new LatLng(Double.parseDouble(endPosition[1]), Double.parseDouble(endPosition[0]));


            setepNavigation(startPoint, endPoint);


        }
    }


    private void setepNavigation(final LatLng startPoint, final LatLng endPoint) {
        // 已经初始化之后就不需要再初始化了
        if (BaiduNaviManager.isNaviInited()) {
            realNavigation(startPoint, endPoint);
        } else {

            // Initialises with the SD card directory and the "fuelapp" folder name. initSuccess
            // continues with the same two points, while onAuthResult and initStart only log.
            BaiduNaviManager.getInstance().init(getActivity(), UtilTools.getSdcardDir(), "fuelapp", new BaiduNaviManager.NaviInitListener() {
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
                    // The failure toast is shown only when a dialog exists, alongside its
                    // dismissal.
                    if (loadDialog != null) {
                        loadDialog.dismiss();
                        Toast.makeText(getActivity(), "初始化导航失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }, null, null, null);
        }

    }

    private void realNavigation(LatLng startPoint, LatLng endPoint) {
        // Both points are converted from Baidu coordinates because the route nodes are declared as
        // GCJ02; the node constructor takes longitude first.
        LatLng startL = MapTools.convertBaiDuToGj(startPoint);
        LatLng endL = MapTools.convertBaiDuToGj(endPoint);
        BNRoutePlanNode sNode = new BNRoutePlanNode(startL.longitude, startL.latitude, "起点", null, BNRoutePlanNode.CoordinateType.GCJ02);
        BNRoutePlanNode eNode = new BNRoutePlanNode(endL.longitude, endL.latitude, "终点", null, BNRoutePlanNode.CoordinateType.GCJ02);
        List<BNRoutePlanNode> list = new ArrayList<>();
        list.add(sNode);
        list.add(eNode);

        BaiduNaviManager.getInstance().launchNavigator(
                getActivity(),
                list,
                1, true,          //真实导航
                new BaiduNaviManager.
                        RoutePlanListener() {
                    @Override
                    public void onJumpToNavigator() {

                        if (loadDialog != null) {
                            loadDialog.dismiss();
                        }

                        Intent intent = new Intent(getActivity(),
                                BaiDuNaviGuideActivity.class);
                        startActivity(intent);
                    }

                    @Override
                    public void onRoutePlanFailed() {
                        if (loadDialog != null) {
                            loadDialog.dismiss();
                            Toast.makeText(getActivity(),
                                    "初始化导航失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // MapView needs its lifecycle calls forwarded from the fragment.
        mapView.onResume();
        mClient.registerLocationListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
        // Unregistered while paused, so a location result arriving then is not delivered to this
        // fragment.
        mClient.unRegisterLocationListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    /**
     * Copies the next page into currentStations and reports whether anything was added. With 45
     * stations, the calls take [0,20) and [20,40). The third call clamps end to 45 and takes
     * [40,45), leaving start at 60. The fourth call returns false. With 0 stations it returns
     * false at once.
     */
    private boolean fillCurrentDate() {
        int size = allStations.size();
        boolean added;
        if (start >= size) {
            added = false;
        } else {
            if (end >= size) {
                end = size;
            }

            currentStations.addAll(allStations.subList(start, end));
            start += 20;
            end += 20;
            added = true;
        }
        return added;
    }

    /**
     * Three gates, in order: app login, a wallet session id, then passwordless payment being
     * enabled. Only after all three is Talmedor started.
     */
    private void checkLogin() {
        // Without an app login, only a toast is shown.
        if (!MSSIApplication.isLogin()) {
            Toast.makeText(getActivity(), "请先登陆示例能源", Toast.LENGTH_SHORT).show();
        } else {
            if (TextUtils.isEmpty(SessionHelper.getSessionId())) {
                // No wallet session yet: asks the server whether the mobile number is registered.
                // "hot_register" leads to the open-account prompt, any other answer to the log-in
                // prompt, and a failure to the open-account prompt.
                new ProtoRequestTask<String>(new JudgeRegistTask(getActivity(), MSSIApplication.userInfo.getMobile())) {
                    @Override
                    public void onSuccess(String s) {

                        if (!TextUtils.isEmpty(s) && s.equals("hot_register"))
                            Toast.makeText(getActivity(), "请开通示例能源加油通账户", Toast.LENGTH_SHORT).show();
                        else {
                            Toast.makeText(getActivity(), "请登录示例能源加油通账户", Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onFail(DaqianResponse daqianResponse) {
                        super.onFail(daqianResponse);
                        Toast.makeText(getActivity(), "请开通示例能源加油通账户", Toast.LENGTH_SHORT).show();
                    }
                }.execute();


            } else {

                // This dialog is dismissed on both success and failure of the account request.
                final ProgressDialog dialog = UIHelper.createProgressDialog(getActivity(), null, "正在加载", true);
                dialog.show();
                new ProtoRequestTask<PersonalAccountDetialTask.AccountDetail>(new PersonalAccountDetialTask(getActivity(), SessionHelper.getSessionId())) {

                    @Override
                    public void onSuccess(PersonalAccountDetialTask.AccountDetail detial) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        if (null != detial) {
                            // A null detail dismisses the dialog and does nothing else; a detail
                            // without passwordless payment gets a prompt.
                            if (!detial.exempt_pwd_open) {
                                Toast.makeText(getActivity(), "请先开启加油通免密支付", Toast.LENGTH_SHORT).show();
                            } else {
                                // Starts the imported SDK with the user's id, mobile number, name
                                // and session id, plus fixed literal arguments.
                                Talmedor.Start(getActivity(), MSSIApplication.userInfo.getUserid(), "0000000000000000000", MSSIApplication.userInfo.getMobile(), 0, "京A12345", MSSIApplication.userInfo.getName(), SessionHelper.getSessionId());
                            }
                        }
                    }

                    @Override
                    public void onFail(DaqianResponse daqianResponse) {
                        super.onFail(daqianResponse);
                        Toast.makeText(context, "操作失败，请重试", Toast.LENGTH_SHORT).show();
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                }.execute();

            }

        }
    }


    /**
     * Older entry point that needs a bound oil card before Talmedor starts.
     */
    @Deprecated
    private void checkOilCard() {
        if (!MSSIApplication.isLogin()) {
            Toast.makeText(getActivity(), "请先登陆", Toast.LENGTH_SHORT).show();
        } else {

            final ProgressDialog dialog = new ProgressDialog(getActivity());
            dialog.setMessage("正在加载");
            dialog.show();

            // Response handling: code "1" with error "cardNoBind" opens the bind screen, any other
            // error gives a toast, and code "0" parses the "success" field as card info and passes
            // its card number on. Other codes only close the dialog.
            FuelFillTask.checkOilChard(getActivity(), MSSIApplication.userInfo.getUserid(), new TextHttpResponseHandler() {
                @Override
                public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                    Toast.makeText(getActivity(), "获取加油卡信息失败", Toast.LENGTH_SHORT).show();
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }

                @Override
                public void onSuccess(int i, Header[] headers, String s) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }

                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        if (jsonObject.getString("code").equals("1")) {
                            if (jsonObject.getString("error").equals("cardNoBind")) {
                                Toast.makeText(getActivity(), "请先绑定加油卡", Toast.LENGTH_SHORT).show();
                                startActivity(new Intent(getActivity(), BindCardActity.class));
                            } else {
                                Toast.makeText(getActivity(), "获取加油卡信息失败", Toast.LENGTH_SHORT).show();
                            }
                        } else if (jsonObject.getString("code").equals("0")) {


                            Type types = new TypeToken<CrmOilCardInfoForm>() {

                            }.getType();
                            CrmOilCardInfoForm info = new Gson().fromJson(jsonObject.getString("success"), types);

                            Talmedor.Start(getActivity(), MSSIApplication.userInfo.getUserid(), info.getCardNo(), MSSIApplication.userInfo.getMobile(), 0, "", MSSIApplication.userInfo.getName(), SessionHelper.getSessionId());

                        }
                    } catch (JSONException e) {
                        // A malformed response is logged and reported with the same toast as a
                        // failed request.
                        e.printStackTrace();
                        Toast.makeText(getActivity(), "获取加油卡信息失败", Toast.LENGTH_SHORT).show();
                    }

                }
            });
        }
    }
}
