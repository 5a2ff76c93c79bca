/*
 * Serves two steps of vehicle selection, chosen by the "type" extra: PRODUCT_LIST lists the
 * products of brandId, and SERIES_LIST lists the styles of productId. In product mode, tapping a
 * product fetches its styles. If there are none, the screen finishes at once with the product and
 * empty style fields; otherwise it hands the style list to a second instance in SERIES_LIST mode,
 * through MyApplication.obj1, started with request code 100. That instance finishes with the style
 * details. The product instance then adds its product name and id and finishes too, so results
 * flow back to VehicleSelectActivity as one chain.
 */
package com.mellavan.app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mellavan.app.MyApplication;
import com.mellavan.app.adapter.VehicleProductAdapter;
import com.mellavan.app.adapter.VehicleSeriesAdapter;
import com.mellavan.app.bean.BrandBean;
import com.mellavan.app.bean.VehicleProductInfoV2Bean;
import com.mellavan.app.bean.VehicleStyleBean;
import com.mellavan.app.net.OFNetMessage;
import com.mellavan.app.net.PackagePostData;
import com.mellavan.app.ui.base.BaseActivtiy;
import com.mellavan.app.utils.StatusbarTextUtils;
import com.mellavan.carclient.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 车辆系列选择列表 && 型号选择列表
 */
public class VehicleStyleSelectActivity extends BaseActivtiy  {
    ListView mListview;
    List<BrandBean.BrandInfo> vehicleBrandList;
    List<VehicleProductInfoV2Bean.SeriesInfo> vehicleProductList;
    List<VehicleStyleBean.VehicleStyle> vehicleStyleList;
     private String vehicleProduct = null;
     private String vehicleStyle = null;
    private String   displacement; //排量
    private String   transmissionId; //变速箱
    private String currentBrandId;
    private String currentProductId;
    private String currentStyleId;
    VehicleProductAdapter productAdapter;
    VehicleSeriesAdapter seriesAdapter;
    private   int   requestType; //1车辆系列  2：车辆型号
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_style);
        StatusbarTextUtils.changeStatusBarDardMode(getWindow());
        Intent intent = getIntent();
         // A missing "type" defaults to 1, which equals PRODUCT_LIST.
         requestType = intent.getIntExtra("type",1);
        currentBrandId = intent.getStringExtra("brandId");
        currentProductId = intent.getStringExtra("productId");
        initViews();
        initData(requestType);
    }

    private void initViews(){
        initTopBar();
         mListview = (ListView) findViewById(R.id.lv_vehicle_style);
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
                if(requestType == VehicleSelectActivity.PRODUCT_LIST) {
                    vehicleProduct = vehicleProductList.get(index).name;
                    currentProductId = vehicleProductList.get(index).id;
                    checkStyleIsEmpty = true;
                    getVehicleStyleList(currentProductId);

                } else if(requestType == VehicleSelectActivity.SERIES_LIST){
                    // Style mode finishes at once with the tapped row's name, displacement,
                    // transmission type and id, the extras that the product-mode instance copies
                    // in onActivityResult.
                    currentStyleId = vehicleStyleList.get(index).styleId;
                    displacement = vehicleStyleList.get(index).displacement;
                    transmissionId = vehicleStyleList.get(index).transmissionType;
                    Intent intent = new Intent();
                    vehicleStyle = vehicleStyleList.get(index).styleName;
                    currentStyleId = vehicleStyleList.get(index).styleId;
                    intent.putExtra("vehiclestyle",vehicleStyle);
                    intent.putExtra("displacement",displacement);
                    intent.putExtra("transmissionId",transmissionId);
                    intent.putExtra("styleId",currentStyleId);
                    setResult(Activity.RESULT_OK,intent);
                    finish();
                }

            }
        });

    }

    private void initTopBar() {
        setTitleBarCenterText(R.string.vechicle_series);
        setTitlebarLeftImage(R.drawable.ic_back_red);
        findViewById(R.id.layout_titlebar_left).setOnClickListener(this);
    }

    private void initData(int requestType){
      switch (requestType){
          case VehicleSelectActivity.PRODUCT_LIST:
              // The adapter starts with no data and is filled when the product reply reaches
              // uiSuccess.
              productAdapter = new VehicleProductAdapter(this,null);
              mListview.setAdapter(productAdapter);
              getVehicleProductList(currentBrandId);
              break;
          case VehicleSelectActivity.SERIES_LIST:
              vehicleStyleList = (List<VehicleStyleBean.VehicleStyle>)MyApplication.obj1;
              MyApplication.obj1 = null;
              if (vehicleStyleList == null) {
                  vehicleStyleList = new ArrayList<>();
                  getVehicleStyleList(currentProductId);
              }
              seriesAdapter = new VehicleSeriesAdapter(this,vehicleStyleList);
              mListview.setAdapter(seriesAdapter);
              break;
          default:
              break;
      }

    }


    private void getVehicleProductList(String brandId){
        String threadName = "vehicleProductInfoV3";
        // The HUD and the request share the thread name that uiSuccess matches on.
        showProgressHUD(threadName);
        String params = PackagePostData.vehicleProductInfoV3(brandId);
        netPost(threadName,params,VehicleProductInfoV2Bean.class);
    }

    private void getVehicleStyleList(String productId){
        String threadName = "vehicleStyleInfoV3";
        showProgressHUD(threadName);
        String params = PackagePostData.vehicleStyleNewList(productId);
        netPost(threadName,params,VehicleStyleBean.class);
    }

    /**
     * False by default and set only by a product tap; it decides whether a style reply steps
     * forward to the next screen or fills seriesAdapter.
     */
    boolean checkStyleIsEmpty = false;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        // Request 100 is the style-mode instance; its RESULT_OK is merged with this screen's
        // product, and this screen finishes in turn.
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                Intent i = new Intent();
                i.putExtra("vehicleproduct",vehicleProduct);
                i.putExtra("productId",currentProductId);
                i.putExtra("vehiclestyle",data.getStringExtra("vehiclestyle"));
                i.putExtra("displacement",data.getStringExtra("displacement"));
                i.putExtra("transmissionId",data.getStringExtra("transmissionId"));
                i.putExtra("styleId",data.getStringExtra("styleId"));
                setResult(Activity.RESULT_OK,i);
                finish();
            }
        }

        }

    @Override
    public void uiSuccess(OFNetMessage msg) {
        super.uiSuccess(msg);
        if ("vehicleProductInfoV3".equals(msg.threadName)) {
            VehicleProductInfoV2Bean vehicleProductListBean = (VehicleProductInfoV2Bean)msg.responsebean;
            // The list is kept in a field so that item clicks can look up the product name and id
            // by position.
            vehicleProductList = vehicleProductListBean.detail.dataList;
            productAdapter.setData(vehicleProductList);
        } else if ("vehicleStyleInfoV3".equals(msg.threadName)) {
            VehicleStyleBean vehicleStyleListBean = (VehicleStyleBean)msg.responsebean;
            vehicleStyleList = vehicleStyleListBean.detail.dataList;
            if(checkStyleIsEmpty){
                // A product with zero styles returns straight away with its name and id and "" for
                // all four style fields. A product with, say, three styles opens a style screen
                // that shows those three.
                if( vehicleStyleList.size() == 0 ) {
                    Intent i = new Intent();
                    i.putExtra("vehicleproduct", vehicleProduct);
                    i.putExtra("productId", currentProductId);
                    i.putExtra("vehiclestyle", "");
                    i.putExtra("displacement", "");
                    i.putExtra("transmissionId", "");
                    i.putExtra("styleId", "");
                    setResult(Activity.RESULT_OK, i);
                    finish();
                } else {
                    // The list passes through a static field rather than an intent extra; the new
                    // instance reads and clears it in initData.
                    MyApplication.obj1 = vehicleStyleList;
                    Intent intent = new Intent(this,VehicleStyleSelectActivity.class);
                    intent.putExtra("type",VehicleSelectActivity.SERIES_LIST);
                    intent.putExtra("productId",currentProductId);
                    startActivityForResult(intent,100);
                }
            } else {
                // Reached only by a style-mode instance that fetched its own list.
                seriesAdapter.setData(vehicleStyleList);
            }


        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_titlebar_left) {
            super.onBackPressed();
        }
    }
}
