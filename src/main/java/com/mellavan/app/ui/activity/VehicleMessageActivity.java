/*
 * Shows the default car's plate, brand and picture, a grid with one tile per DNAMessageType, and
 * the latest vehicle message kept in the default shared preferences. onCreate reads the default
 * car before initViews, because initViews dereferences it and also sets up the preferences that
 * onResume reads. Tapping a tile opens MessageListActivity for that message type, and the right
 * title-bar icon opens MessageSetActivity. onResume reads the stored message again each time the
 * screen becomes visible.
 */
package com.mellavan.app.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.mellavan.app.MyApplication;
import com.mellavan.app.adapter.VehicleMessageAdapter;
import com.mellavan.app.bean.CarInfo;
import com.mellavan.app.net.OFNetMessage;
import com.mellavan.app.ui.base.BaseActivtiy;
import com.mellavan.app.bean.DNAMessageType;
import com.mellavan.app.ui.widget.ExtendGridView;
import com.mellavan.app.utils.StatusbarTextUtils;
import com.mellavan.carclient.R;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车辆消息页面
 */
public class VehicleMessageActivity extends BaseActivtiy {
    private ExtendGridView msgGridView;
    private VehicleMessageAdapter mAdapter = null;
    private CarInfo carInfo;
    private TextView tvMsg;
    SharedPreferences _pref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_message);
        StatusbarTextUtils.changeStatusBarDardMode(getWindow());
        // Must be set before initViews, which reads lpno, brandName, productName and picture from
        // it.
        carInfo = MyApplication.getDefaultCar();
        initViews();
        initEvent();
    }

    private void initEvent() {

    }

    private void initViews() {
        initTopBar();
        ((TextView) findViewById(R.id.tv_car_num)).setText(carInfo.lpno);
        ((TextView) findViewById(R.id.tv_car_brand)).setText(getCarBrand());
        ImageLoader.getInstance().displayImage(carInfo.picture, (ImageView) findView(R.id.iv_car_icon));

        msgGridView = (ExtendGridView) findViewById(R.id.gv_message);
        // Builds one tile per enum constant, in declaration order, so grid positions map directly
        // to enum values.
        List<DNAMessageType> data = Arrays.asList(DNAMessageType.values());
        mAdapter = new VehicleMessageAdapter(this, data);
        msgGridView.setAdapter(mAdapter);
        msgGridView.setFocusable(false);
        msgGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DNAMessageType msgType = mAdapter.getItem(position);
                Intent intent = new Intent(VehicleMessageActivity.this,MessageListActivity.class);
                // The numeric type is sent as a string extra under "msgType".
                intent.putExtra("msgType",String.valueOf(msgType.getType()));
                startActivity(intent);
            }
        });

        tvMsg = (TextView) findViewById(R.id.tv_msg);
        _pref = PreferenceManager.getDefaultSharedPreferences(MyApplication.APP_CONTEXT);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The stored value is JSON whose "body" field is itself a JSON string that carries "text".
        // For example, {"body":"{\"text\":\"Door open\"}"} shows "Door open" through
        // format_vehicle_latest_msg. If "body" is absent, optString returns "" and parsing it
        // throws JSONException, which is caught. In that case, or when "text" is empty, tvMsg
        // keeps its earlier text.
        String strMsg = _pref.getString("vehicle_latest_msg", "");
        if(!TextUtils.isEmpty(strMsg)){
            try {
                JSONObject obj = new JSONObject(strMsg);
                JSONObject objBody = new JSONObject(obj.optString("body"));
                if (objBody != null) {
                    strMsg = objBody.optString("text");
                    if (!TextUtils.isEmpty(strMsg)) {
                        tvMsg.setText(getString(R.string.format_vehicle_latest_msg, strMsg));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Removes every occurrence of the brand from the product name and joins the two with "-". For
     * example, brand "X" and product "X 200" give "X- 200". Both fields must be non-null, because
     * String.contains throws on a null argument.
     */
    private String getCarBrand() {
        String brand = carInfo.brandName;
        String name = carInfo.productName;
        if (name.contains(brand)) {
            name = name.replace(brand, "");
        }
        return brand + "-" + name;
    }

    private void initTopBar() {
        setTitleBarCenterText(R.string.vehicle_message);
        setTitlebarLeftImage(R.drawable.ic_back_red);
        setTitlebarRightImage(R.drawable.ic_set);
        findViewById(R.id.layout_titlebar_left).setOnClickListener(this);
        findViewById(R.id.layout_titlebar_right).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_titlebar_left) {
            super.onBackPressed();
        } else if (v.getId() == R.id.layout_titlebar_right) {
            Intent intent = new Intent(this, MessageSetActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void uiSuccess(OFNetMessage msg) {
        if ("availableObjList".equals(msg.threadName)) {
        }
        super.uiSuccess(msg);
    }

    @Override
    public void uiError(OFNetMessage msg) {
        if ("availableObjList".equals(msg.threadName)) {
        }
    }

}
