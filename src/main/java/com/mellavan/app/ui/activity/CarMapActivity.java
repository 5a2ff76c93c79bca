/*
 * Shows the default car on a map next to the user's location, and lets the user switch the view
 * between the two, follow the car's live position and start navigation to it. onCreate loads the
 * default car and sets up the map controller and markers, and then initData picks the first view.
 * That view is the user's location when there is no car, the contract is overdue or the car has no
 * coordinates, and the car's marker otherwise. A Timer, created only for a car whose contract is
 * not overdue, runs getCarTrack every 15 seconds from onResume until onPause; uiSuccess copies a
 * changed position into curCarInfo and redraws the marker. isPersion is true while the map shows
 * the user, and the switch button's icon follows it.
 */
package com.mellavan.app.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.mellavan.app.MyApplication;
import com.mellavan.app.bean.CarInfo;
import com.mellavan.app.bean.ServiceObjsRealTrackBean;
import com.mellavan.app.manager.BDMapController;
import com.mellavan.app.net.OFNetMessage;
import com.mellavan.app.net.PackagePostData;
import com.mellavan.app.ui.widget.OFAlertDialog;
import com.mellavan.app.utils.StatusbarTextUtils;
import com.mellavan.carclient.R;

import java.util.Timer;
import java.util.TimerTask;

public class CarMapActivity extends BDPrevGuideActivity {

    /**
     * 由于timer的任务是15s
     */
    public static final int Task_Period_Time = 15 * 1000;

    private CarInfo curCarInfo;
    private Button positionRoleBtn;
    /**
     * 车的位置
     */
    BitmapDescriptor carOnline = BitmapDescriptorFactory.fromResource(R.drawable.ic_loc_car);
    /**
     * Both descriptors come from the same drawable.
     */
    BitmapDescriptor carOffline = BitmapDescriptorFactory.fromResource(R.drawable.ic_loc_car);
    /**
     * 车定位覆盖物
     */
    Marker marker;

    // 保存位置信息
    public double carlat, carlng;
    /**
     * 取车位置和人位置标回转换
     */
    private boolean isPersion = false;

    /**
     * Daemon timer created only in initData for a car whose contract is not overdue, and cancelled
     * for good in onDestroy.
     */
    Timer mTimer;
    /**
     * Rebuilt in every startTask, because a cancelled TimerTask cannot be scheduled again.
     */
    TimerTask mTask;
    /**
     * 合同过期后的状态
     */
    private boolean isOut = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_map);
        StatusbarTextUtils.changeStatusBarDardMode(getWindow());
        curCarInfo = MyApplication.getDefaultCar();
        initViews();
        initMapController((MapView) findViewById(R.id.bmapView));
        mapController.setInitPositionToCurrent(false);
        mapController.manageMarker(carOffline);
        mapController.manageMarker(carOnline);
        mapController.setLocationMarker(R.drawable.ic_loc_persion);
        // Runs after initMapController because it moves the map and adds markers.
        initData();
    }


    private void initViews() {
        initTopBar();
        positionRoleBtn = (Button) findView(R.id.positionRoleBtn);
        positionRoleBtn.setBackgroundResource(R.drawable.ic_loc_switch_persion);
        positionRoleBtn.setOnClickListener(this);
        findViewById(R.id.btn_navigation).setOnClickListener(this);
    }

    private void initTopBar() {
        setTitleBarCenterText(R.string.car_location);
        setTitlebarLeftImage(R.drawable.ic_back_red);
        findViewById(R.id.layout_titlebar_left).setOnClickListener(this);
    }


    private void initData() {
        if (curCarInfo != null) {
            carlat = curCarInfo.latitude;
            carlng = curCarInfo.longitude;
            // 判断是否过合同期
            if ("1".equals(curCarInfo.contractOverdue)) {
                // 已过合同期,切换标回到人位置
                isOut = true;
                isPersion = false;
                switchPosition();

            } else {// 未过合同期
                isOut = false;
                if (Double.compare(curCarInfo.latitude, 0) == 0 || Double.compare(curCarInfo.longitude, 0) == 0) { // 判断如果地图上的位置没有，则地图为初始化获取的人位置
                    isPersion = false;
                    switchPosition();
                } else { // 否则到达目标位置
                    // The marker is drawn before the map moves to the car.
                    addMark();
                    mapController.toTartgetPosition(new LatLng(curCarInfo.latitude, curCarInfo.longitude));
                }
                // Only this branch creates the timer, so startTask does nothing for an overdue
                // contract or when there is no car.
                mTimer = new Timer(true);
            }
        } else { // 当初始没有默认车辆，则为地图初始化当前用户位置
            isPersion = false;
            switchPosition();
        }
    }


    // 添加车辆定位标记
    private void addMark() {
        if (curCarInfo != null) {
            if (marker != null) {
                mapController.removeMarker(marker);
            }
            // With no contract ("0") no marker is drawn and the map goes to the user instead;
            // otherwise onlineStatus 0 picks the offline icon.
            if ("0".equals(curCarInfo.existsContract)) {
                mapController.toCurrent();
            } else {
                if (curCarInfo.onlineStatus == 0) { //离线
                    marker = mapController.addMarker(new LatLng(curCarInfo.latitude, curCarInfo.longitude), carOffline);
                } else { // 在线
                    marker = mapController.addMarker(new LatLng(curCarInfo.latitude, curCarInfo.longitude), carOnline);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.layout_titlebar_left) {// 返回
            super.onBackPressed();
        } else if (v.getId() == R.id.positionRoleBtn) {  // 切换人和车的位置
            switchPosition();
        } else if (v.getId() == R.id.btn_navigation) {// 导航
            // Navigation needs a bound default car with a contract. With no contract it only warns
            // when the contract is overdue and otherwise does nothing.
            if (IsUserHasCar()) {
                if (!MyApplication.getDefaultCar().isBinded()) {
                    showToast(getString(R.string.showtoast_msg));
                } else {
                    if ("0".equals(curCarInfo.existsContract)) {
                        if (isOut) {
                            showExpirationOfContract(); // 过了合同期
                        }
                    } else {
                        showBaiDduNavi(curCarInfo.latitude, curCarInfo.longitude);
                    }
                }
            }
        }
    }

    /**
     * 弹出提示框，询问是否使用百度导航
     */
    public void showBaiDduNavi(final double deslat, final double deslng) {
        final OFAlertDialog dialog = new OFAlertDialog(this);
        dialog.setTitles(R.string.msg_tips);
        dialog.setMessage(R.string.is_use_baidunagi);
        dialog.setPositiveButtonListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Navigation starts from the last located address, so without a location fix there
                // is no start point and a toast is shown. routeplanToNavi takes longitude before
                // latitude.
                if (BDMapController.locationInfo != null) {
                    routeplanToNavi(deslng, deslat, BDMapController.locationInfo.getAddrStr(), "我的车");
                } else {
                    Toast.makeText(CarMapActivity.this, R.string.get_myposition_false, Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialog.show();
    }

    /**
     * 调用百度地图 去导航
     */
    private void IntentBaiDuNavi(double orglat, double orglng, double deslat, double deslng) {
        try {
            // Builds an intent URI for driving directions in the map app; if parsing or launching
            // fails, the catch opens a download page for the app instead.
            Intent intent = Intent.getIntent("intent://map/direction?" +
                    "origin=latlng:" + orglat + "," + orglng + getString(R.string.my_position) +
                    "&destination=latlng:" + deslat + "," + deslng + getString(R.string.car_position) + "&" +
                    "&mode=driving" +
                    "#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(this, R.string.install_baiduapk, Toast.LENGTH_LONG).show();
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse("http://mobile.baidu.com/undefined#/item?docid=9150063");
            intent.setData(content_url);
            startActivity(intent);
            e.printStackTrace();
        }
    }

    public boolean IsUserHasCar() {
        // Shows a long toast as a side effect when there is no default car.
        boolean IhasCar = true;
        if (MyApplication.getDefaultCar() == null) {
            Toast.makeText(this, R.string.has_not_add_car, Toast.LENGTH_LONG).show();
            IhasCar = false;
        }
        return IhasCar;
    }


    private void showExpirationOfContract() {
        Toast.makeText(this, R.string.expiration_of_contract, Toast.LENGTH_SHORT).show();
    }

    /**
     * 切换定位值哦
     */
    private void switchPosition() {
        // Moving to the user always works. Moving to the car is refused with a toast when there is
        // no car, the car is not bound or the contract is overdue.
        if (!isPersion) {  // 不是到人的位置
            mapController.toCurrent();
            isPersion = true;
            positionRoleBtn.setBackgroundResource(R.drawable.ic_loc_switch_car);
        } else { // 到车的位置
            if (curCarInfo == null) {
                showToast(getString(R.string.curcarinfo_null_msg));
            } else if (curCarInfo.isBind == 0) {
                showToast(getString(R.string.curcarinfo_isbind_msg));
            } else if (isOut) {
                showToast(getString(R.string.isout_msg));
            } else {
                // Zero coordinates count as no fix. isPersion stays true and polling restarts so
                // that a later uiSuccess can fill in the position.
                if (Double.compare(curCarInfo.latitude, 0) == 0 || Double.compare(curCarInfo.longitude, 0) == 0) {
                    showToast(getString(R.string.no_car_location_msg));
                    startTask();
                } else {
                    isPersion = false;
                    positionRoleBtn.setBackgroundResource(R.drawable.ic_loc_switch_persion);
                    mapController.toTartgetPosition(new LatLng(curCarInfo.latitude, curCarInfo.longitude));
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Polling restarts on each resume; startTask returns early when no timer was created.
        if (curCarInfo != null) {
            startTask();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Only the task is cancelled, so the Timer survives for the next onResume.
        if (mTimer != null && mTask != null) {
            mTask.cancel();
        }
    }

    @Override
    public void onDestroy() {
        // Timer.cancel ends the timer thread, and nothing can be scheduled on it afterwards.
        if (mTimer != null) {
            mTimer.cancel();
        }
        super.onDestroy();
    }


    public void startTask() {
        // Cancels the running task first, so only one polling schedule is active.
        if (mTimer != null && mTask != null) {
            mTask.cancel();
        }
        // 合同过期时没有创建timer
        if (mTimer == null) {
            return;
        }
        mTask = new TimerTask() {

            @Override
            public void run() {
                getCarTrack();
            }
        };
        // The first request goes out at once and then repeats every Task_Period_Time (15000 ms).
        mTimer.schedule(mTask, 0, Task_Period_Time);
    }

    /**
     * 车辆实时位置
     */
    private void getCarTrack() {
        if (curCarInfo != null) {
            // Cancels any pending serviceObjsRealTrack request before posting a new one, so slow
            // replies do not stack up.
            cancelNet("serviceObjsRealTrack");
            String params = PackagePostData.serviceObjsRealTrack(curCarInfo.objId);
            netPost("serviceObjsRealTrack", params, ServiceObjsRealTrackBean.class);
        }
    }

    @Override
    public void uiSuccess(OFNetMessage msg) {
        super.uiSuccess(msg);
        // Only the live-track reply is handled here, and only the first track in objList is used.
        if (msg.threadName.equals("serviceObjsRealTrack")) { // 车辆实时位置返回
            ServiceObjsRealTrackBean bean = (ServiceObjsRealTrackBean) msg.responsebean;
            ServiceObjsRealTrackBean.Track track = bean.detail.objList.get(0);
            // 位置发生改变，则修改,并且地图到达新的位置
            if (carlat != track.latitude || carlng != track.longitude) {
                // The new position goes to both carlat/carlng and curCarInfo, so the next reply is
                // compared against it.
                curCarInfo.latitude = carlat = track.latitude;
                curCarInfo.longitude = carlng = track.longitude;
                curCarInfo.onlineStatus = track.onlineStatus;
                curCarInfo.direction = track.getposDirection();
                curCarInfo.ispublic = track.ispublic;
                curCarInfo.invisibleStatus = track.invisibleStatus;
                // Forcing "1" makes addMark draw the car marker instead of sending the map to the
                // user.
                curCarInfo.existsContract = "1";
                addMark();
                // 如果此时不再人的位置，则到达车的位置
                if (!isPersion) {
                    mapController.toTartgetPosition(new LatLng(curCarInfo.latitude, curCarInfo.longitude));
                }
            }
        }
    }
}
