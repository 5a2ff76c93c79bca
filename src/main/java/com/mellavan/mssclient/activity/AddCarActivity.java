/*
 * Collects a new vehicle's plate, location prefix, brand/product/style, fuel type and registration
 * date, then posts them as one JSON command. onCreate runs initActionBar, initViews and initEvents
 * in order, and every click is routed through onClick to a selector. The selector screens report
 * back through onActivityResult, while the dialogs and the date picker write straight into the
 * shared id and date fields. saveForCheck reads those fields, builds the payload and calls
 * addCarToService, which finishes the screen with RESULT_OK when the server answers result 0.
 */
package com.mellavan.mssclient.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.TextHttpResponseHandler;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.app.BaseActivity;
import com.mellavan.mssclient.business.MSSIApplication;
import com.mellavan.mssclient.carlife.activity.CarBrandActivity;
import com.mellavan.mssclient.carlife.activity.CarProductActivity;
import com.mellavan.mssclient.carlife.activity.CarStyleActivity;
import com.mellavan.mssclient.carlife.utils.TimeUtil;
import com.mellavan.app.ui.widget.OFDatePicker;
import com.mellavan.mssclient.dbhelper.UIHelper;
import com.mellavan.mssclient.utils.HttpUtil;
import com.mellavan.mssclient.utils.ToastUtils;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddCarActivity extends BaseActivity {

    /**
     * Passed as-is to the OFDatePicker constructor in selectDate; it is not one of the codes
     * handled in onActivityResult.
     */
    private static final int SELECT_TYPE_REQUEST = 0;


    /**
     * Request codes for the three selector screens; onActivityResult switches on them to decide
     * which ids to overwrite.
     */
    private static final int SELECT_BRAND_REQUEST = 102;
    private static final int SELECT_PRODUCT_REQUEST = 103;
    private static final int SELECT_STYLE_REQUEST = 104;

    /**
     * Dialog items for the plate location; the chosen entry becomes the label text that
     * saveForCheck prepends to the typed plate number.
     */
    private static final String[] loctions = {"京", "津", "冀", "晋", "蒙", "辽", "吉", "黑", "沪", "苏", "浙",
            "皖", "闽", "赣", "鲁", "豫", "鄂", "湘", "粤", "桂", "琼", "陕", "甘", "青", "宁", "新", "渝",
            "川", "黔", "滇", "藏"};

    /**
     * Display order matters: selectOilType maps index 0→"90", 1→"93", 2→"97" and 3→"0" as the
     * fuelType id.
     */
    private static final String[] OIL_TYPE = {"90号", "93号", "97号", "柴油"};

    /**
     * Built on the first selectOilType call and reused afterwards, so its listener writes to this
     * instance's fields.
     */
    private AlertDialog oilTypeDialog;

    // 车牌号
    private EditText carNO;
    // 车辆归属地
    private TextView carNOLocation;
    // 选择品牌
    private ImageView selectBrand;
    private TextView carBrand;
    // 选择车款
    private ImageView selectProduct;
    private TextView carProduct;
    //选择车型
    private ImageView selectStyle;
    private TextView carStyle;
    private TextView carOilType;
    //选择上牌日期
    private TextView selectDate;
    //  保存按钮
    private Button save;
    /**
     * Selected ids; they stay null until a selector or dialog fills them, and saveForCheck refuses
     * to submit while any is empty.
     */
    private String brandId;
    private String productId;
    private String styleId;
    private String oilTypeId;

    private String[] selecteDateTime;
    /**
     * Raw "yyyy-MM-dd" string from the picker, sent unchanged as registTime.
     */
    private String selecteDate;
    private OFDatePicker mDatePicker;
    /**
     * Lazily created progress dialog shared by every submit and dismissed by both HTTP callbacks.
     */
    private ProgressDialog sloadDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_car);
        initActionBar();
        initViews();
        // initEvents must run after initViews, because it registers listeners on the fields that
        // initViews assigns.
        initEvents();
    }

    private void initEvents() {
        carNOLocation.setOnClickListener(this);
        selectBrand.setOnClickListener(this);
        carBrand.setOnClickListener(this);
        selectProduct.setOnClickListener(this);
        carProduct.setOnClickListener(this);
        selectStyle.setOnClickListener(this);
        carStyle.setOnClickListener(this);
        save.setOnClickListener(this);
        selectDate.setOnClickListener(this);
        carOilType.setOnClickListener(this);
    }

    private void initActionBar() {
        setTitleBarCenterText("添加车辆");
        setTitlebarLeftImage(R.drawable.ic_back_red);
        findViewById(R.id.layout_titlebar_left).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
    }

    private void initViews() {
        carNO = (EditText) findViewById(R.id.add_car_no);
        carNOLocation = (TextView) findViewById(R.id.add_car_location);
        selectBrand = (ImageView) findViewById(R.id.add_car_select_brand);
        carBrand = (TextView) findViewById(R.id.add_car_carbrand);
        selectProduct = (ImageView) findViewById(R.id.add_car_select_product);
        carProduct = (TextView) findViewById(R.id.add_car_product);
        selectStyle = (ImageView) findViewById(R.id.add_car_select_style);
        carStyle = (TextView) findViewById(R.id.add_car_style);

        carOilType = (TextView) findViewById(R.id.add_car_oil_type);

        selectDate = (TextView) findViewById(R.id.add_car_select_date);

        save = (Button) findViewById(R.id.add_car_save);
    }

    /**
     * Checks run in order and stop at the first failure with a toast: plate text, then
     * brand/product/style ids, then fuel, then date. Example: plate "A12345" with location label
     * "京" yields lpno "京A12345".
     */
    private void saveForCheck() {
        String sCarNO = carNO.getText().toString().trim();
        String sCarNOFirst = carNOLocation.getText().toString();
        if (TextUtils.isEmpty(sCarNO)) {
            ToastUtils.showToast_short(this, "请填写车牌号");
            return;
        }
        if (TextUtils.isEmpty(brandId) || TextUtils.isEmpty(productId) || TextUtils.isEmpty(styleId)) {
            ToastUtils.showToast_short(this, "请选择车辆品牌");
            return;
        }

        if (TextUtils.isEmpty(oilTypeId)) {
            ToastUtils.showToast_short(this, "请选择燃油类型");
            return;
        }
        // The date label keeps its placeholder text until onDateSet replaces it, so matching the
        // placeholder means no date was picked.
        if (selectDate.getText().toString().trim().equals("请选择日期")) {
            ToastUtils.showToast_short(this, "请选择上牌日期");
            return;
        }


        // Without a logged-in user there is no userId to send, so the screen closes without any
        // request.
        if (!MSSIApplication.isLogin()) {
            Log.d("添加车辆", "用户未登录");
            AddCarActivity.this.finish();
            return;
        }
        String userId = MSSIApplication.userInfo.getUserid();
        // Resulting shape:
        // {"cmd":"addVehicle","userId":...,"params":{"lpno","brandId","productId","styleId","fuelType","registTime"}};
        // Gson serialises the nested map as a JSON object.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("cmd", "addVehicle");
        map.put("userId", userId);

        Map<String, String> params = new HashMap<String, String>();
        params.put("lpno", sCarNOFirst + sCarNO);
        params.put("brandId", brandId);
        params.put("productId", productId);
        params.put("styleId", styleId);
        params.put("fuelType", oilTypeId);

        params.put("registTime", selecteDate);

        map.put("params", params);

        Gson gson = new Gson();
        String json = gson.toJson(map);
        Log.d("添加车辆信息", json);
        addCarToService(json);
    }

    public void addCarToService(String json) {

        // The dialog is created only when no dialog exists yet and is shown on every submit. Both
        // callbacks dismiss it.
        if (sloadDialog == null) {
            sloadDialog = UIHelper.createProgressDialog(this, null,
                    "正在提交数据", false);
        }
        sloadDialog.show();


        // The body is encoded as UTF-8 so the Chinese location prefix in lpno survives the
        // transfer.
        StringEntity entity = new StringEntity(json, "utf-8");
        String url = "http://api.vehicle-service.example/saasapi/api";
        HttpUtil.downloadPostString(this, url, entity, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // throwable can be null here, so a fallback message is logged instead of calling
                // getMessage on it.
                Log.d("添加车辆", "添加车辆失败" + (throwable == null ? "未获得失败信息" : throwable.getMessage()));

                ToastUtils.showToast_short(getApplicationContext(), "请求失败");
                if (sloadDialog != null) {
                    sloadDialog.dismiss();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // The dialog is dismissed before parsing, so it closes even when the body is empty
                // or not valid JSON.
                if (sloadDialog != null) {
                    sloadDialog.dismiss();
                }
                // An empty body produces no toast and leaves the screen open.
                if (!TextUtils.isEmpty(responseString)) {
                    try {
                        JSONObject obj = new JSONObject(responseString);
                        // getInt throws JSONException when "result" is missing or not numeric; the
                        // catch below only prints it, so no toast appears.
                        int status = obj.getInt("result");
                        if (status == 0) {
                            ToastUtils.showToast_short(getApplicationContext(), "添加成功");
                            // RESULT_OK tells the launching screen that a vehicle was added.
                            AddCarActivity.this.setResult(RESULT_OK);
                            AddCarActivity.this.finish();
                        } else {
                            // optString returns an empty string when the key is absent, which
                            // makes the generic failure text appear instead.
                            String resultInfo = obj.optString("resultNote");
                            ToastUtils.showToast_short(getApplicationContext(), TextUtils.isEmpty(resultInfo) ? "添加失败" : resultInfo);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    /**
     * A new dialog is built on every call; picking an item replaces the location label text.
     */
    private void selectCarNOLocation() {
        AlertDialog dialog = new AlertDialog.Builder(this).setItems(loctions,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String selectItem = loctions[which];
                        carNOLocation.setText(selectItem);
                        dialog.dismiss();
                    }
                }).setTitle("请选择").create();
        dialog.show();
    }


    /**
     * A new picker is created on every tap. The chosen date is compared with today, both parsed as
     * "yyyy-MM-dd", so any day after today is rejected with a toast and the fields stay unchanged.
     * If parsing throws, the exception is printed and the date is still accepted.
     */
    private void selectDate() {
        mDatePicker = new OFDatePicker(this, SELECT_TYPE_REQUEST);
        mDatePicker.showDate(new OFDatePicker.DateCallBack() {

            @Override
            public void onDateSet(String date) {
                //判断日期
                SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd");
                String today = TimeUtil.getNowTime("yyyy-MM-dd");
                try {
                    if (formater.parse(date).getTime()
                            > formater.parse(today).getTime()) {
                        Toast.makeText(AddCarActivity.this, "所选日期不能超出当前日期",
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                selecteDate = date;
                selecteDateTime = date.split("-");
                String year = selecteDateTime[0];
                String month = selecteDateTime[1];
                String day = selecteDateTime[2];
                selectDate.setText(date);//显示选择的时间

            }
        });
    }

    /**
     * The brand screen's result can also carry product and style, and onActivityResult applies all
     * three.
     */
    private void selectBrand() {
        Intent intent = new Intent(this, CarBrandActivity.class);
        startActivityForResult(intent, SELECT_BRAND_REQUEST);
    }

    /**
     * Products depend on the brand, so brandId is required and passed to the product screen as the
     * "brandId" extra.
     */
    private void selectProduct() {
        if (TextUtils.isEmpty(brandId)) {
            ToastUtils.showToast_short(this, "请先选择车辆品牌");
            return;
        }
        Intent intent = new Intent(this, CarProductActivity.class);
        intent.putExtra("brandId", brandId);
        startActivityForResult(intent, SELECT_PRODUCT_REQUEST);
    }

    /**
     * Styles depend on the product, so both a brand and a product must be chosen first; only
     * productId is passed on.
     */
    private void selectStyle() {
        if (TextUtils.isEmpty(brandId)) {
            ToastUtils.showToast_short(this, "请先选择车辆品牌");
            return;
        }

        if (TextUtils.isEmpty(productId)) {
            ToastUtils.showToast_short(this, "请先选择车辆车款");
            return;
        }
        Intent intent = new Intent(this, CarStyleActivity.class);
        intent.putExtra("productId", productId);
        startActivityForResult(intent, SELECT_STYLE_REQUEST);
    }


    private void selectOilType() {

        if (oilTypeDialog == null) {
            oilTypeDialog =
                    new AlertDialog.Builder(this).setItems(OIL_TYPE,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    String selectItem = OIL_TYPE[which];
                                    carOilType.setText(selectItem);

                                    // which is the tapped row index in OIL_TYPE; the label shows
                                    // the row text while oilTypeId holds the numeric code.
                                    if (which == 3) {
                                        oilTypeId = "0";
                                    } else if (which == 0) {
                                        oilTypeId = "90";
                                    } else if (which == 1) {
                                        oilTypeId = "93";
                                    } else if (which == 2) {
                                        oilTypeId = "97";
                                    }

                                    dialog.dismiss();
                                }
                            }).setTitle("请选择燃油类型").create();
        }

        oilTypeDialog.show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so previous selections survive.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case SELECT_BRAND_REQUEST:
                    if (data == null) {
                        return;
                    }
                    // All three ids are overwritten from the brand result. getStringExtra returns
                    // null for an absent extra, so choosing a new brand without product/style
                    // extras clears them and saveForCheck then blocks until they are chosen again.
                    brandId = data.getStringExtra("brandId");
                    String brandName = data.getStringExtra("brandName");
                    carBrand.setText(brandName);

                    productId = data.getStringExtra("productId");
                    String productName = data.getStringExtra("productName");
                    carProduct.setText(productName);

                    styleId = data.getStringExtra("styleId");
                    String styleName = data.getStringExtra("styleName");
                    carStyle.setText(styleName);

                    break;
                case SELECT_PRODUCT_REQUEST:
                    // A new product replaces both the product and the style, so an old style
                    // cannot stay paired with a different product.
                    productId = data.getStringExtra("productId");
                    String productName1 = data.getStringExtra("productName");
                    carProduct.setText(productName1);

                    styleId = data.getStringExtra("styleId");
                    String styleName1 = data.getStringExtra("styleName");
                    carStyle.setText(styleName1);

                    break;
                case SELECT_STYLE_REQUEST:
                    styleId = data.getStringExtra("styleId");
                    String styleName2 = data.getStringExtra("styleName");
                    carStyle.setText(styleName2);

                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The icon and the text of each selector share one case, so tapping either opens the same
        // flow.
        switch (v.getId()) {
            case R.id.add_car_location:
                selectCarNOLocation();
                break;
            case R.id.add_car_carbrand:
            case R.id.add_car_select_brand:
                selectBrand();
                break;
            case R.id.add_car_product:
            case R.id.add_car_select_product:
                selectProduct();
                break;
            case R.id.add_car_select_style:
            case R.id.add_car_style:
                selectStyle();
                break;
            case R.id.add_car_oil_type:
                selectOilType();
                break;
            case R.id.add_car_save:
                saveForCheck();
                break;
            case R.id.add_car_select_date:
                selectDate();
                break;
            default:
                break;
        }
    }

    /**
     * Left empty; the add request's outcome is handled by the callback passed in addCarToService.
     */
    @Override
    public void httpMessageHandle(int api_type, boolean flag_ResultNotNUll,
                                  String json_result) {

    }
}
