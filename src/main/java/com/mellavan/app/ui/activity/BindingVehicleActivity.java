/*
 * Binds a device to the vehicle passed in the "carinfo" intent extra, using a code that is typed
 * in or filled in by a barcode scan. onCreate reads the CarInfo before initViews, which needs it
 * for the plate and brand labels. All clicks go through onClick: the bind button checks that the
 * code is not empty and posts bindDeviceVehicle, whose result 0 marks the default car as bound and
 * returns RESULT_OK. The scan button starts the capture screen with request code 100, which
 * onActivityResult answers. A full-screen tips popup is created on first use, and back closes it
 * before closing the activity.
 */
package com.mellavan.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.client.android.CaptureActivity;
import com.mellavan.app.MyApplication;
import com.mellavan.app.bean.CarInfo;
import com.mellavan.app.net.OFBaseBean;
import com.mellavan.app.net.OFNetMessage;
import com.mellavan.app.net.PackagePostData;
import com.mellavan.app.ui.base.BaseActivtiy;
import com.mellavan.app.utils.CheckUtil;
import com.mellavan.app.utils.StatusbarTextUtils;
import com.mellavan.carclient.R;

public class BindingVehicleActivity extends BaseActivtiy {

    /**
     * Filled from the intent in onCreate; initViews and BindDeviceVehicle dereference it.
     */
    private CarInfo mCarInfo = null;

    private EditText et_VerificationCode;
    private Button btn_Binding;

    private ImageView btn_barcode;

    /**
     * Created on first use in showBindTipsWin and reused afterwards.
     */
    private VehicleBindIndiWindow indiWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding_vehicle);
        StatusbarTextUtils.changeStatusBarDardMode(getWindow());
        mCarInfo = (CarInfo) getIntent().getSerializableExtra("carinfo");
        initViews();

    }

    /**
     * 初始化activity中有关的空间
     */
    private void initViews() {
        initTopBar();
        et_VerificationCode = (EditText) findViewById(R.id.et_verificationcode);
        btn_Binding = (Button) findViewById(R.id.btn_binding);
        btn_Binding.setOnClickListener(this);
        btn_barcode = (ImageView) findViewById(R.id.btn_barcode);
        btn_barcode.setOnClickListener(this);
        ((TextView) findViewById(R.id.lpno)).setText(mCarInfo.getLpnoName());
        ((TextView) findViewById(R.id.brand)).setText(generateStyle(mCarInfo.brandName, mCarInfo.productName));
        findViewById(R.id.layout_tips).setOnClickListener(this);
    }


    private void initTopBar() {
        setTitleBarCenterText(R.string.vehicleBind);
        setTitlebarLeftImage(R.drawable.ic_back_red);
        findViewById(R.id.layout_titlebar_left).setOnClickListener(this);
    }

    /**
     * Joins brand and product as "brand-rest", cutting the brand and anything before it out of the
     * product name. Example: brand "Ab", product "Ab Cd" gives "Ab- Cd"; a product equal to the
     * brand gives "Ab-Ab"; an empty product gives just "Ab".
     */
    private String generateStyle(String brandName, String productName) {
        String pName = productName;
        if (productName.contains(brandName)) {
            if (productName.equals(brandName)) {
                pName = productName;
            } else {
                pName = productName.substring(productName.indexOf(brandName) + brandName.length());
            }
        }
        if (!TextUtils.isEmpty(pName)) {
            return brandName + "-" + pName;
        } else {
            return brandName;
        }
    }

    /**
     * 监听者
     */
    public void onClick(View v) {
        if (v.getId() == R.id.layout_titlebar_left) {// 返回
            // super.onBackPressed goes past this class's override, so the popup check there is
            // skipped.
            super.onBackPressed();
        } else if (v.getId() == R.id.btn_binding) {  // 绑定按钮
            if (CheckUtil.isStringEmpty(et_VerificationCode.getText().toString())) {
                Toast.makeText(this, getString(R.string.enter_binding_device_code), Toast.LENGTH_SHORT).show();
            } else {
                BindDeviceVehicle();
            }
        } else if (v.getId() == R.id.btn_barcode) {
            // 跳转到扫码界面，扫描结果在onActivityResult中接收
            Intent intent = new Intent(this, CaptureActivity.class);
            startActivityForResult(intent, 100);
        } else if (v.getId() == R.id.layout_tips) {
            showBindTipsWin();
        }
    }


    /**
     * 重写返回键方法
     */
    @Override
    public void onBackPressed() {
        // A shown tips popup takes the first back press; only after that does the activity close.
        if (indiWindow != null && indiWindow.isShowing()) {
            indiWindow.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 到绑定提示页面
     */
    private void showBindTipsWin() {

        if (indiWindow == null) {
            indiWindow = new VehicleBindIndiWindow(this);
        }
        // Shown centred over the decor view; since the popup is match-parent, it covers the whole
        // window.
        indiWindow.showAtLocation(getWindow().getDecorView(),
                Gravity.CENTER, 0, 0);
    }

    public void BindDeviceVehicle() {
        // The same tag names both the progress HUD and the post.
        showProgressHUD("", "bindDeviceVehicle");
        String params = PackagePostData.bindDeviceVehicle(et_VerificationCode.getText().toString(),
                mCarInfo.objId);
        netPost("bindDeviceVehicle", params, OFBaseBean.class);
    }

    @Override
    public void uiSuccess(OFNetMessage msg) {
        OFBaseBean oFBaseBean = msg.responsebean;
        // Only result 0 counts as bound; any other result value does nothing here.
        if (oFBaseBean.result == 0) {
            Toast.makeText(BindingVehicleActivity.this,  getString(R.string.bindSuss), Toast.LENGTH_SHORT).show();
            // Marks the shared default car as bound when there is one; that object may differ from
            // mCarInfo. The caller then gets RESULT_OK with an empty intent.
            if (MyApplication.getDefaultCar() != null)
                MyApplication.getDefaultCar().isBind = 1;
            setResult(RESULT_OK, new Intent());
            finish();
        }
    }

    @Override
    public void uiError(OFNetMessage msg) {
        Toast.makeText(BindingVehicleActivity.this, msg.responsebean.resultNote, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void uiFailure(OFNetMessage msg) {
    }


    /****
     * 获取到扫码后的结果回传
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only a successful scan for request 100 fills the code field, and its SCAN_RESULT text
        // replaces whatever was typed; a cancelled scan leaves the field unchanged.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            String contents = intent.getStringExtra("SCAN_RESULT");
            et_VerificationCode.setText(contents);
        }
    }


    /**
     * A full-screen tips popup that its dismiss view closes; being focusable with a non-null
     * background lets the popup itself take back presses and outside touches.
     */
    public class VehicleBindIndiWindow extends PopupWindow implements View.OnClickListener {

        public VehicleBindIndiWindow(Context context) {
            super(context);
            initView(context);
        }

        private void initView(Context context) {
            View rootView = LayoutInflater.from(context).inflate(R.layout.view_vehicle_bind_tips,
                    null);
            rootView.findViewById(R.id.dissmiss_popupwindow).setOnClickListener(this);
            setContentView(rootView);
            setWidth(LayoutParams.MATCH_PARENT);
            setHeight(LayoutParams.MATCH_PARENT);
            setFocusable(true);
            setBackgroundDrawable(new BitmapDrawable());
            setTouchable(true);
        }

        public void onClick(View v) {
            int viewId = v.getId();
            switch (viewId) {
                case R.id.dissmiss_popupwindow:
                    dismiss();
                    break;
            }
        }

    }
}
