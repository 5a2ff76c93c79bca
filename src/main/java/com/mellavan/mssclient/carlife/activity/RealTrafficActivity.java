/*
 * Shows a map centred by SimpleMapVC on the user's location, looks up a typed place and moves the
 * map to it, and slides a traffic image in and out. onCreate binds the views, wires the title bar,
 * then builds SimpleMapVC over the MapView and starts its location request. A search geocodes the
 * trimmed text through one GeoCoder, created on first use, behind a progress dialog that the
 * result callback dismisses. A found point recentres the map at zoom 12. The traffic icon's
 * selected state picks whether the image is shown or hidden. The lifecycle methods forward to the
 * MapView and release the geocoder and the location requests.
 */
package com.mellavan.mssclient.carlife.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.app.BaseActivity;
import com.mellavan.mssclient.carlife.utils.SoftKeyBoardUtils;
import com.mellavan.mssclient.dbhelper.UIHelper;
import com.mellavan.mssclient.utils.ToastUtils;
import com.mellavan.mssclient.viewcontrollers.SimpleMapVC;

public class RealTrafficActivity extends BaseActivity {

    private MapView mMapView;
    /**
     * Created in initDate. onDestroy calls it without a null check, so onCreate must have run.
     */
    private SimpleMapVC mapVC;
    private EditText et_input;
    private TextView map_search;
    private ImageView map_trafic,trafficImage;
    private GeoCoder geoCoder;
    /**
     * The last trimmed query. Only a non-empty value is sent to the geocoder.
     */
    private String searchContext;
    /**
     * Replaced on each search. The geocode callback reads this field, so it dismisses the dialog
     * of the latest search.
     */
    private ProgressDialog mLoadDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_traffic);
        initView();
        setEvent();
        initDate();
    }

    private void initDate() {
        // Needs the MapView found in initView, which is why initDate runs after it.
        mapVC = new SimpleMapVC(this, mMapView);
        mapVC.initRequestLocation();
    }

    private void setEvent() {
        setTitleBarCenterText("实时路况");
        setTitlebarLeftImage(R.drawable.ic_back_red);
        findViewById(R.id.layout_titlebar_left).setOnClickListener(this);
    }

    private void initView() {
        mMapView = (MapView) findViewById(R.id.mapView_traffic);
        et_input = (EditText) findViewById(R.id.et_input);
        // Opens the keyboard for the search field as soon as the screen is built.
        SoftKeyBoardUtils.showSoftKeyBroda(this, et_input);
        map_search = (TextView) findViewById(R.id.map_search);
        map_search.setOnClickListener(this);
        map_trafic = (ImageView) findViewById(R.id.map_trafic);
        map_trafic.setOnClickListener(this);
        // The icon starts selected, so the first tap flips it to unselected and runs
        // hideTrafficInfo.
        map_trafic.setSelected(true);
        trafficImage = (ImageView) findViewById(R.id.map_trafic_info);
    }

    @Override
    public void httpMessageHandle(int api_type, boolean flag_ResultNotNUll, String json_result) {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.layout_titlebar_left:
                onBackPressed();
                break;
            case R.id.map_search:
                // Because of the trim, input made only of spaces counts as empty and gets the
                // prompt toast.
                searchContext = et_input.getText().toString().trim();
                if (TextUtils.isEmpty(searchContext)) {
                    ToastUtils.showToast_short(getApplicationContext(), "您还没有输入搜索地点");
                } else {
                    ToastUtils.showToast_short(getApplicationContext(), searchContext);
                    SoftKeyBoardUtils.hideSoftKeyBoard(RealTrafficActivity.this);// 隐藏虚拟键盘
                    // One GeoCoder is kept for the activity, and a new listener is set for each search.
                    if (geoCoder == null) {
                        geoCoder = GeoCoder.newInstance();
                    }
                    mLoadDialog = UIHelper.createProgressDialog(this, null, "正在搜索", false);
                    mLoadDialog.show();
                    GeoCodeOption geoCodeOption = new GeoCodeOption();
                    // The city is set to a fixed string and the address to the user's query.
                    geoCodeOption.city("中国").address(searchContext);
                    // The listener is set again on every search, so a second search before the
                    // first returns replaces the first search's listener.
                    geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
                        @Override
                        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {

                        }

                        @Override
                        public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                            if (mLoadDialog != null) {
                                mLoadDialog.dismiss();
                            }
                            // A null result, any error code or a null location all end in the
                            // not-found toast. The dialog is already dismissed by then.
                            if (geoCodeResult == null || geoCodeResult.error != SearchResult.ERRORNO.NO_ERROR
                                    || geoCodeResult.getLocation() == null) {
                                ToastUtils.showToast_short(getApplicationContext(), "未找到该地点");
                                return;
                            }
                            LatLng latLng = geoCodeResult.getLocation();
                            // Centres the map on the found point at zoom level 12.
                            MapStatus mapStatus = new MapStatus.Builder().target(latLng).zoom(12).build();
                            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
                            mMapView.getMap().setMapStatus(mapStatusUpdate);
                        }
                    });
                    geoCoder.geocode(geoCodeOption);
                }
                break;
            case R.id.map_trafic:
                // The state is flipped before the test, so the branch follows the new state:
                // selected shows the image, unselected hides it.
                map_trafic.setSelected(!map_trafic.isSelected());
                if (map_trafic.isSelected()) {
                    showTrafficInfo();
                } else {
                    hideTrafficInfo();
                }
                break;
        }
    }

    private void hideTrafficInfo() {
        // X stays at 1.0 while Y goes from 1.0 to 0, pivoting on the view's top-left corner. Over
        // 500 ms the image collapses upward onto its top edge.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f,1.0f,1.0f,0,Animation.RELATIVE_TO_SELF,0.0f,Animation.RELATIVE_TO_SELF,0.0f);
        scaleAnimation.setDuration(500);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The view is set to GONE only after the collapse ends, so the shrink stays
                // visible. clearAnimation then drops the finished animation.
                trafficImage.setVisibility(View.GONE);
                trafficImage.clearAnimation();
            }
        });
        trafficImage.startAnimation(scaleAnimation);
    }

    private void showTrafficInfo() {
        // The reverse of the hide: Y grows from 0 to 1.0 downward from the top edge over 500 ms.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f,1.0f,0,1.0f,Animation.RELATIVE_TO_SELF,0.0f,Animation.RELATIVE_TO_SELF,0.0f);
        scaleAnimation.setDuration(500);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The image is made VISIBLE at the start, so an image hidden earlier with GONE
                // appears while it grows.
                trafficImage.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                trafficImage.clearAnimation();
            }
        });
        trafficImage.startAnimation(scaleAnimation);
    }

    @Override
    protected void onDestroy() {
        // Stops location requests through mapVC, destroys the geocoder only if a search created
        // it, then destroys the MapView before the base class.
        mapVC.stopRequestLocation();
        if (geoCoder != null) {
            geoCoder.destroy();
        }
        mMapView.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The MapView follows the activity's resume and pause, so its lifecycle stays in step with
        // the screen.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }
}
