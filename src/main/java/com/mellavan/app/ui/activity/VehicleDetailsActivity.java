/*
 * Adds a new car or edits an existing one. The form holds the license plate, brand, series and
 * style (chosen in VehicleSelectActivity), displacement, transmission, fuel type, and a VIN that
 * is typed in or scanned with CaptureActivity. The cmd extra picks the mode: update fills the form
 * from the passed CarInfo, while add starts from a new CarInfo with fuel type "93". Values
 * returned by the child screens are written both to the views and to mCarInfo. After dataValid
 * passes, saveVehicle sends mCarInfo as addVehicle or as modVehicleProperty. uiSuccess finishes
 * with RESULT_OK when the server's result is 0 and otherwise shows its resultNote.
 */
package com.mellavan.app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.zxing.client.android.CaptureActivity;
import com.mellavan.app.MyApplication;
import com.mellavan.app.bean.CarInfo;
import com.mellavan.app.bean.VehicleAddBean;
import com.mellavan.app.net.OFBaseBean;
import com.mellavan.app.net.OFNetMessage;
import com.mellavan.app.net.PackagePostData;
import com.mellavan.app.ui.base.BaseActivtiy;
import com.mellavan.app.ui.view.model.CToast;
import com.mellavan.app.utils.CheckUtil;
import com.mellavan.app.utils.StatusbarTextUtils;
import com.mellavan.carclient.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <pre>
 * 车辆详情页
 * </pre>
 */
public class VehicleDetailsActivity extends BaseActivtiy {
    /**
     * Holds the values that get sent to the server; in add mode it is replaced by a new CarInfo,
     * and onActivityResult and dataValid keep writing into it.
     */
    private CarInfo mCarInfo = null;
    private EditText licensePlateNo;
    private TextView tvBrandName;
    private TextView tvProductName;
    private TextView tvStyleName;
    private TextView tvEngineDisplacement;
    private TextView tvTransmission;
    private TextView tvFuelType;
    private EditText vehicleVin;
    /**
     * Mode taken from the intent, compared against VehicleListActivity's constants; if the extra
     * is missing it defaults to add.
     */
    private int cmd;
    /**
     * Only set in add mode, where it seeds mCarInfo.fuelType and the fuel text.
     */
    private String fuelType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_details);
        StatusbarTextUtils.changeStatusBarDardMode(getWindow());
        mCarInfo = (CarInfo) getIntent().getSerializableExtra("carinfo");// 车辆信息
        cmd = getIntent().getIntExtra("cmd", VehicleListActivity.CMD_VHHICLE_ADD); // 100 添加 101 编辑
        initViews();
        initEvent();
    }

    private void initEvent() {
        // In update mode with a null car the form keeps its layout defaults, and mCarInfo stays
        // null.
        if (cmd == VehicleListActivity.CMD_VHHICLE_UPDATE) { //编辑
            if (mCarInfo != null) {
                updateValue(mCarInfo);
            }
        } else if (cmd == VehicleListActivity.CMD_VHHICLE_ADD) { // 添加
            mCarInfo = new CarInfo();
            fuelType = "93";
            mCarInfo.fuelType = fuelType;
            // In add mode the fuel field gets a click listener, but onClick has no branch for its
            // id, so tapping it does nothing.
            tvFuelType.setText(getFuelName(fuelType));
            tvFuelType.setOnClickListener(this);

        }
    }

    /**
     * Fills the form from an existing car. Empty fields show the no_setvalue text via setValue,
     * and displacement and transmission codes are turned into display text first.
     */
    private void updateValue(CarInfo car) {
        setValue(licensePlateNo, car.lpno);
        setValue(tvBrandName, car.brandName);
        setValue(tvProductName, car.productName);
        setValue(tvStyleName, car.styleName);
        setValue(tvEngineDisplacement, getDisplacement(car.displacement));
        setValue(tvTransmission, getTransmissionValue(car.transmissionType));
        setValue(tvFuelType, getFuelName(car.fuelType));
        // The VIN is written directly, not through setValue, so an empty VIN leaves the field
        // blank instead of showing the placeholder.
        if (!TextUtils.isEmpty(car.vin)) {
            vehicleVin.setText(car.vin.trim());
        }
    }

    private void initViews() {
        initTopBar();
        licensePlateNo = (EditText) findViewById(R.id.basic_licensePlateNo); //车牌号
        tvBrandName = (TextView) findViewById(R.id.basic_brandName);//品牌
        tvBrandName.setOnClickListener(this);
        tvProductName = (TextView) findViewById(R.id.basic_productName);//车系
        tvStyleName = (TextView) findViewById(R.id.basic_styleName); //  车型
        tvEngineDisplacement = (TextView) findViewById(R.id.basic_engineDisplacement);//排量
        tvEngineDisplacement.setOnClickListener(this);
        tvTransmission = (TextView) findViewById(R.id.tv_transmission);//变速箱
        tvFuelType = (TextView) findViewById(R.id.fuel_type);//燃油
        vehicleVin = (EditText) findViewById(R.id.et_vin);
        findViewById(R.id.iv_scan).setOnClickListener(this);
        findViewById(R.id.save_btn).setOnClickListener(this);
    }

    private void initTopBar() {
        setTitleBarCenterText(R.string.vechicle_info);
        setTitlebarLeftImage(R.drawable.ic_back_red);
        findViewById(R.id.layout_titlebar_left).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_titlebar_left) { // 返回
            super.onBackPressed();
        } else if (v.getId() == R.id.layout_titlebar_right) { // 保存
            // The title bar's right view gets no listener in initTopBar, so saving normally goes
            // through save_btn below.
            saveVehicle(mCarInfo);
        } else if (v.getId() == R.id.iv_scan) { // 扫一扫 VIN 码
            Intent intent = new Intent(VehicleDetailsActivity.this, CaptureActivity.class);
            // Request codes 100 (scan) and 101 (vehicle choice) must match the branches in
            // onActivityResult.
            startActivityForResult(intent, 100);
        } else if (v.getId() == R.id.basic_brandName) { // 车辆品牌
            Intent intent = new Intent(VehicleDetailsActivity.this, VehicleSelectActivity.class);
            startActivityForResult(intent, 101);
        } else if (v.getId() == R.id.save_btn) { // 保存
            saveVehicle(mCarInfo);
        } else if (v.getId() == R.id.basic_engineDisplacement) { // 排量
        }
    }

    /**
     * 保存车辆信息 提交服务端
     */
    private void saveVehicle(CarInfo car) {
        // Nothing is sent unless every check in dataValid passes; dataValid also copies the plate
        // into mCarInfo.lpno.
        if (dataValid()) {
            showProgressHUD("", "addVehicle");
            // Add posts the fields as separate arguments, including the VIN, and expects a
            // VehicleAddBean. Update builds a JSON object keyed by objId, which has no VIN and
            // sends an empty deviceId.
            if (cmd == VehicleListActivity.CMD_VHHICLE_ADD) { // 添加车辆
                String strPostData = PackagePostData.addVehicle(
                        MyApplication.userId, mCarInfo.fuelType,
                        mCarInfo.brandId, mCarInfo.lpno, mCarInfo.productId,
                        mCarInfo.transmissionType, mCarInfo.displacement,
                        mCarInfo.styleId, mCarInfo.vin);
                netPost("addVehicle", strPostData, VehicleAddBean.class);
            } else if (cmd == VehicleListActivity.CMD_VHHICLE_UPDATE) { //更新车辆信息
                try {
                    JSONObject data = new JSONObject();
                    data.put("objId", mCarInfo.objId);
                    data.put("fuelType", mCarInfo.fuelType);
                    data.put("brandId", mCarInfo.brandId);
                    data.put("lpno", mCarInfo.lpno);
                    data.put("productId", mCarInfo.productId);
                    data.put("transmissionType", mCarInfo.transmissionType);
                    data.put("displacement", mCarInfo.displacement);
                    data.put("styleId", mCarInfo.styleId);
                    data.put("deviceId", "");
                    String requestString = PackagePostData.modVehicleProperty(data);
                    netPost("modVehicleProperty", requestString,
                            OFBaseBean.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 验证数据合法性
     */
    private boolean dataValid() {
        // Checks run in a fixed order and stop at the first failure, which shows one message and
        // leaves ret false. The order is plate, brand, displacement, transmission, fuel, then VIN.
        // These are empty-text checks on the views, so the no_setvalue placeholder counts as
        // filled.
        boolean ret = false;
        if (TextUtils.isEmpty(licensePlateNo.getText().toString())) {
            CToast.getInstance().show(getApplicationContext(), getString(R.string.plate_num_not_be_empty));
        } else {
            mCarInfo.lpno = licensePlateNo.getText().toString();
            if (TextUtils.isEmpty(tvBrandName.getText().toString())) {
                CToast.getInstance().show(getApplicationContext(), getString(R.string.vehicle_brand_is_empty));
            } else {
                if (TextUtils.isEmpty(tvEngineDisplacement.getText().toString())) {
                    CToast.getInstance().show(getApplicationContext(), getString(R.string.select_delivery));
                } else {
                    if (TextUtils.isEmpty(tvTransmission.getText()
                            .toString())) {
                        CToast.getInstance().show(getApplicationContext(), getString(R.string.select_gearbox));
                    } else {
                        if (TextUtils.isEmpty(tvFuelType.getText().toString())) {
                            showToast(getResources().getString(R.string.selectOilType));
                        } else {
                            // The VIN is optional. An empty or blank VIN passes, while a non-empty
                            // one must pass checkNumberLetter and be exactly 17 characters after
                            // trimming; a 16-character value fails with vin_length_error.
                            if (!TextUtils.isEmpty(vehicleVin.getText()
                                    .toString().trim())) {
                                boolean vinvalid = CheckUtil
                                        .checkNumberLetter(vehicleVin.getText()
                                                .toString().trim());
                                if (vinvalid) {
                                    if (vehicleVin.getText().toString().trim()
                                            .length() != 17) {
                                        showToast(getResources().getString(R.string.vin_length_error));
                                    } else {
                                        ret = true;
                                    }
                                } else {
                                    showToast(getResources().getString(R.string.vinerror));
                                }
                            } else {
                                ret = true;
                            }
                        }
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Shows the no_setvalue text for null or empty values and the trimmed value otherwise.
     */
    private void setValue(TextView view, String value) {
        if (TextUtils.isEmpty(value)) {
            view.setText(getString(R.string.no_setvalue));
        } else {
            view.setText(value.trim());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 100) { //VIN 码
            if (resultCode == Activity.RESULT_OK) {
                // The scanned text goes only into the VIN field; it reaches the server through
                // mCarInfo.vin only if something else copies it there.
                String contents = intent.getStringExtra("SCAN_RESULT");
                vehicleVin.setText(contents);
            }
        } else if (requestCode == 101) { //车型选择
            if (resultCode == Activity.RESULT_OK) {
                String strBrand = null;
                String strTransmission = null;
                String strProduct, strStyle, strDisplacement;
                tvBrandName.setText(strBrand = intent
                        .getStringExtra("vehiclebrand")); // 品牌
                tvProductName.setText(strProduct = intent.getStringExtra("vehicleproduct")); // 车系
                tvStyleName.setText(strStyle = intent
                        .getStringExtra("vehiclestyle")); // 车型
                strDisplacement = intent.getStringExtra("displacement"); //排量
                // The raw displacement is stored in mCarInfo below, while the view shows it
                // formatted by getDisplacement.
                tvEngineDisplacement.setText(getDisplacement(strDisplacement));
                strTransmission = intent.getStringExtra("transmissionId");
                // The transmission is shown only when a brand came back; with no brand, both the
                // text and the stored transmissionType are set to empty.
                if (!TextUtils.isEmpty(strBrand)) { // 变速箱
                    tvTransmission.setText(getTransmissionValue(strTransmission));
                } else {
                    strTransmission = "";
                    tvTransmission.setText("");
                }

                String brandId = intent.getStringExtra("brandId"); //品牌id
                String productId = intent.getStringExtra("productId");
                String styleId = intent.getStringExtra("styleId"); //车型id

                // Ids and names are copied into mCarInfo so saveVehicle sends what the user just
                // chose, whether in add or update mode.
                mCarInfo.brandId = brandId;
                mCarInfo.productId = productId;
                mCarInfo.styleId = styleId;

                mCarInfo.brandName = strBrand;
                mCarInfo.productName = strProduct;
                mCarInfo.styleName = strStyle;
                mCarInfo.displacement = strDisplacement;
                mCarInfo.transmissionType = strTransmission;
            }
        }
    }

    /**
     * Formats a single displacement value by adding "L": "1.5" becomes "1.5L". Text that splits
     * into several values on "、", such as "1.5、1.6", returns an empty string, as do null and empty
     * input.
     */
    public String getDisplacement(String displacement) {
        if (!TextUtils.isEmpty(displacement)) {
            String[] displacements = displacement.split("、");
            if (displacements.length == 1) {
                return displacements[0] + "L";
            } else {
                return "";
            }
        } else {
            return "";
        }
    }

    /**
     * Maps ids "0" to "3" to fixed strings; every other non-empty id, such as "7", falls through
     * to the AMT string, and empty or null returns an empty string.
     */
    public String getTransmissionValue(String id) {
        if (TextUtils.isEmpty(id)) {
            return "";
        }
        if ("0".equals(id)) {
            return getResources().getString(R.string.AT);
        }
        if ("1".equals(id)) {
            return getResources().getString(R.string.MT);
        }
        if ("2".equals(id)) {
            return getResources().getString(R.string.CVT);
        }
        if ("3".equals(id)) {
            return getResources().getString(R.string.DSG);
        } else {
            return getResources().getString(R.string.AMT);
        }
    }

    /**
     * Maps "0", "90" and "93" to their strings; any other non-empty id falls through to the
     * nineSevenOil string, and empty or null returns an empty string.
     */
    public String getFuelName(String id) {
        if (TextUtils.isEmpty(id)) {
            return "";
        }
        if ("0".equals(id)) {
            return getResources().getString(R.string.zeroOil);
        }
        if ("90".equals(id)) {
            return getResources().getString(R.string.nineZeroOil);
        }
        if ("93".equals(id)) {
            return getResources().getString(R.string.nineThreeOil);
        } else {
            return getResources().getString(R.string.nineSevenOil);
        }
    }

    @Override
    public void uiSuccess(OFNetMessage msg) {
        String threadName = msg.threadName;
        if ("addVehicle".equals(threadName)) {
            VehicleAddBean vehicleAddBean = (VehicleAddBean) msg.responsebean;
            // A result of 0 means success. The new car is left in MyApplication.obj1 for whichever
            // screen receives the RESULT_OK.
            if (vehicleAddBean.result == 0) {
                showToast(getResources().getString(R.string.addSucc));
                if (cmd == VehicleListActivity.CMD_VHHICLE_ADD) {
                    Intent intent = new Intent();
                    MyApplication.obj1 = mCarInfo;
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }

            } else {
                showToast(vehicleAddBean.resultNote);
            }
        } else if ("modVehicleProperty".equals(threadName)) {
            // The update reply finishes with RESULT_OK but does not put the car in
            // MyApplication.obj1 as the add path does.
            OFBaseBean bean = msg.responsebean;
            if (bean.result == 0) {
                showToast(getResources().getString(R.string.saveSucc));
                Intent intent = new Intent();
                setResult(Activity.RESULT_OK, intent);
                finish();
            } else {
                showToast(bean.resultNote);
            }
        }
    }
}
