/*
 * First step of picking a vehicle: it loads the brand list and shows it in an indexed,
 * fast-scrolling list. Tapping a brand records its name and id, then opens
 * VehicleStyleSelectActivity in PRODUCT_LIST mode with request code 100. When that screen returns
 * RESULT_OK, the brand is merged with the product and style extras it sent back, and this screen
 * finishes with RESULT_OK, so the caller gets the whole selection in one intent.
 */
package com.mellavan.app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.mellavan.app.adapter.CarBrandListAdapter;
import com.mellavan.app.bean.BrandBean;
import com.mellavan.app.bean.VehicleProductInfoV2Bean;
import com.mellavan.app.bean.VehicleStyleBean;
import com.mellavan.app.net.OFNetMessage;
import com.mellavan.app.net.PackagePostData;
import com.mellavan.app.ui.base.BaseActivtiy;
import com.mellavan.app.ui.widget.xthird.indexsticklist.IndexerHeadersListView;
import com.mellavan.app.utils.StatusbarTextUtils;
import com.mellavan.carclient.R;

import java.util.List;

public class VehicleSelectActivity extends BaseActivtiy {
    IndexerHeadersListView mListview;
    List<BrandBean.BrandInfo> vehicleBrandList;
    List<VehicleProductInfoV2Bean.SeriesInfo> vehicleProductList;
    List<VehicleStyleBean.VehicleStyle> vehicleStyleList;
    private String vehicleBrand = null;
    CarBrandListAdapter carBrandListAdapter ;
    /**
     * Mode values that VehicleStyleSelectActivity reads from its "type" extra: products of a
     * brand, or styles of a product.
     */
    private String currentBrandId; // 当前选中的品牌Id
    public static final int PRODUCT_LIST = 0x01;
    public static final int SERIES_LIST = 0x02;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_select);
        StatusbarTextUtils.changeStatusBarDardMode(getWindow());
        initViews();
        initData();
    }

    private void initViews(){
        initTopBar();
         mListview = (IndexerHeadersListView) findViewById(R.id.indexstickylistview);
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
                // The tapped position indexes vehicleBrandList directly, so that list must be the
                // same one given to the adapter in uiSuccess.
                VehicleSelectActivity.this.vehicleBrand = VehicleSelectActivity.this.vehicleBrandList.get(index).name;
                VehicleSelectActivity.this.currentBrandId = VehicleSelectActivity.this.vehicleBrandList.get(index).id;
                Intent intent = new Intent(VehicleSelectActivity.this,VehicleStyleSelectActivity.class);
                intent.putExtra("type",PRODUCT_LIST);
                intent.putExtra("brandId",currentBrandId);
                startActivityForResult(intent,100);
            }
        });

    }

    private void initTopBar() {
        setTitleBarCenterText(R.string.vechicle_brand);
        setTitlebarLeftImage(R.drawable.ic_back_red);
        findViewById(R.id.layout_titlebar_left).setOnClickListener(this);
    }

    private void initData(){
        getVehicleBrandList();
        // The adapter is created here, after the request is posted; uiSuccess calls setDataSource
        // on it, so it must exist before the brand reply is handled.
        carBrandListAdapter = new CarBrandListAdapter(this);
        mListview.setAdapter(carBrandListAdapter);
        mListview.setFastScrollEnabled(true);
    }

    private void getVehicleBrandList(){
        String params = PackagePostData.getBrandInfoV3();
        netPost("vehicleBrandInfoV3",params,BrandBean.class);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        // Only request 100 with RESULT_OK finishes this screen; a cancelled child leaves the brand
        // list open for another choice.
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                Intent i = new Intent();
                // Brand name and id come from this screen; the product and style fields are copied
                // unchanged from the child's result.
                i.putExtra("vehiclebrand",vehicleBrand);
                i.putExtra("vehicleproduct",data.getStringExtra("vehicleproduct"));
                i.putExtra("vehiclestyle",data.getStringExtra("vehiclestyle"));
                i.putExtra("displacement",data.getStringExtra("displacement"));
                i.putExtra("transmissionId",data.getStringExtra("transmissionId"));
                i.putExtra("brandId",currentBrandId);
                i.putExtra("productId",data.getStringExtra("productId"));
                i.putExtra("styleId",data.getStringExtra("styleId"));
                setResult(Activity.RESULT_OK,i);
                finish();
            }
        }

    }



    @Override
    public void uiSuccess(OFNetMessage msg) {
        super.uiSuccess(msg);
        if ("vehicleBrandInfoV3".equals(msg.threadName)) {
            BrandBean vehicleBrandListbean = (BrandBean)msg.responsebean;
            // The list is kept in a field so that item clicks can look up the brand name and id by
            // position.
            vehicleBrandList = vehicleBrandListbean.detail.dataList;
           carBrandListAdapter.setDataSource(vehicleBrandList);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_titlebar_left) {
            super.onBackPressed();
        }
    }
}
