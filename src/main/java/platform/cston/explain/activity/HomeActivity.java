/*
 * Acts as the home screen: it makes sure the user is authorized, loads the bound cars, and routes
 * taps on four entries to the track, dynamics, OBD and car-list screens. On create, the views are
 * wired first and authorization is checked next. Being authorized already, or a successful
 * authorization, triggers the car-list request, whose callback fills data and preselects the first
 * car. The selected car's open id and plate are shared state. They are set by the first loaded
 * car, by the chooser dialog and by the car-list screen's result. While authorization is missing,
 * taps other than back only start authorization.
 */
package platform.cston.explain.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cston.cstonlibray.R;

import java.util.ArrayList;

import platform.cston.explain.dialog.DialogListAdapter;
import platform.cston.explain.dialog.DialogUtils;
import platform.cston.httplib.bean.CarListResult;
import platform.cston.httplib.bean.ObdInfoResult;
import platform.cston.httplib.search.AuthUser;
import platform.cston.httplib.search.CarInfoSearch;
import platform.cston.httplib.search.ObdResultSearch;
import platform.cston.httplib.search.OnResultListener;

public class HomeActivity extends Activity implements View.OnClickListener{
    private View trackList, carDynamic, obdData, carList ;
    private TextView title;
    /**
     * Holds the cars that getCarList loaded. While it is empty, a tap on the car-list entry
     * retries the request and the other entries show a toast.
     */
    private ArrayList<CarListResult.CarInfo> data = new ArrayList<>();
    private static final String TAG = "jiatu" ;
    /**
     * Open id of the selected car. It stays null until a car list loads or a car is picked, and it
     * is the id sent to the track, dynamics and OBD screens.
     */
    private String mOpenCarId;
    private String mCarPlate;
    private ProgressDialog dialog;
    private AlertDialog carListDialog;

    /**
     * Request code that onActivityResult matches to accept a car picked on the car-list screen.
     */
    private static final int SELECT_CAR_REQUEST = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        // initView runs first so the title and click listeners are in place before any
        // authorization or network work starts.
        initView() ;
        checkAuth() ;
    }

    /**
     * 检查授权状态
     */
    private void checkAuth() {
        // When already authorized, the car list loads at once. Otherwise it loads only after the
        // authorization callback reports success, and a failure leaves data empty with just a
        // toast.
        if (AuthUser.getInstance().isAuthorization()) {
            getCarList() ;
        } else {
            AuthUser.getInstance().Authorization(this, new OnResultListener.OnAuthorizationListener() {
                @Override
                public void onAuthorizationResult(boolean isSuccess, String result) {
                    if (isSuccess) {
                        Toast.makeText(HomeActivity.this, "授权成功", Toast.LENGTH_SHORT).show();
                        getCarList() ;
                    } else {
                        Toast.makeText(HomeActivity.this, "授权失败：" + result, Toast.LENGTH_SHORT).show();
                    }
                }
            }) ;
        }
    }

    private void getCarList() {
        // The loading dialog is shown before the request and dismissed in the callback on every
        // branch: error, empty or success.
        showLoadingDialog();
        CarInfoSearch.newInstance().GetCarInfoResult(new OnResultListener.OnGetCarListResultListener() {
            @Override
            public void onGetCarListResult(CarListResult carListResult, boolean isError, Throwable throwable) {
                if (isError){
                    Toast.makeText(HomeActivity.this, "获取车辆信息失败", Toast.LENGTH_SHORT).show();
                }else if (carListResult != null && carListResult.getAllCars() != null && carListResult.getAllCars().size() > 0){
                    // Loaded cars are appended, and the first one becomes the default selection.
                    // For example, with two cars returned, mOpenCarId and mCarPlate take the
                    // values of index 0.
                    data.addAll(carListResult.getAllCars()) ;
                    mOpenCarId = data.get(0).openCarId ;
                    mCarPlate = data.get(0).plate ;
                }else {
                    Toast.makeText(HomeActivity.this, "未绑定车辆", Toast.LENGTH_SHORT).show();
                }
                dimissLoadingDialog();
            }
        }) ;
    }

    private void initView() {
        title = findViewById(R.id.title) ;
        title.setText("驾图盒子");
        findViewById(R.id.back_button).setOnClickListener(this);
        trackList = findViewById(R.id.track_list);
        carDynamic = findViewById(R.id.car_dynamic);
        obdData = findViewById(R.id.obd_data);
        carList = findViewById(R.id.car_list);
        trackList.setOnClickListener(this);
        carDynamic.setOnClickListener(this);
        obdData.setOnClickListener(this);
        carList.setOnClickListener(this);
    }

    private void showLoadingDialog(){
        // The dialog is created once and reused on later calls.
        if (dialog == null) {
            dialog = new ProgressDialog(this);
            dialog.setMessage("正在加载车辆信息");
            dialog.setCancelable(true);
            // Cancelling the loading dialog finishes the whole activity, not just the dialog.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    Toast.makeText(getApplicationContext(), "取消请求", Toast.LENGTH_SHORT).show();
                    finish();
                }
            });
        }
        dialog.show();
    }

    private void dimissLoadingDialog(){
        if (dialog != null){
            dialog.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId() ;
        // Back always works. Every other tap needs authorization first; if it is missing, the tap
        // only starts authorization (reloading cars on success) and opens nothing.
        if (viewId == R.id.back_button){
            finish();
        } else if (!AuthUser.getInstance().isAuthorization()) {
            AuthUser.getInstance().Authorization(this, new OnResultListener.OnAuthorizationListener() {
                @Override
                public void onAuthorizationResult(boolean isSuccess, String result) {
                    if (isSuccess) {
                        Toast.makeText(HomeActivity.this, "授权成功", Toast.LENGTH_SHORT).show();
                        getCarList() ;
                    } else {
                        Toast.makeText(HomeActivity.this, "授权失败：" + result, Toast.LENGTH_SHORT).show();
                    }
                }
            }) ;
        } else if (viewId == R.id.car_list) {
            // With no cars yet, a tap on the car-list entry retries loading instead of opening the
            // screen. Otherwise the list is passed as parcelables, and the screen's pick comes
            // back through onActivityResult.
            if (data.isEmpty()){
                getCarList() ;
            }else {
                Intent carListIntent = new Intent(this, CarListActivity.class) ;
                carListIntent.putParcelableArrayListExtra("carList", data);
                startActivityForResult(carListIntent, SELECT_CAR_REQUEST);
            }
        } else {
            // The track, dynamics and OBD entries need a car, so they open a chooser first and
            // pass on the tapped view id, which decides the destination.
            if (data.isEmpty()){
                Toast.makeText(getApplicationContext(), "没有可用的车辆信息", Toast.LENGTH_SHORT).show();
            }else {
                showCarListDailog(viewId);
            }
        }
    }

    private void showCarListDailog(final int viewId) {
        // The returned dialog is kept in a field so the item callback can dismiss it after acting.
        carListDialog = DialogUtils.showListItemChooseDialog(this, data, new DialogListAdapter.CallBack() {
                @Override
                public void onItemClick(int posion, CarListResult.CarInfo item) {
                    // Picking an item overwrites the shared selection before dispatching, so the
                    // OBD request reads the chosen car's open id.
                    mOpenCarId = data.get(posion).openCarId ;
                    mCarPlate = data.get(posion).plate ;
                    if (viewId == R.id.track_list){
                        Intent trackintent = new Intent() ;
                        trackintent.setClass(HomeActivity.this, HistoricaltrackActivity.class);
                        trackintent.putExtra("OPENCARID", mOpenCarId);
                        startActivity(trackintent);
                    }else if(viewId == R.id.car_dynamic){
                        Intent vehicleintent = new Intent();
                        vehicleintent.setClass(HomeActivity.this, VehicleDynamicsActivity.class);
                        vehicleintent.putExtra("OPENCARID", mOpenCarId);
                        startActivity(vehicleintent);
                    }else if (viewId == R.id.obd_data){
                        PostNativieCarObd();
                    }
                    carListDialog.dismiss();
                }
            }) ;
        carListDialog.show();
    }

    //获取obd数据
    private void PostNativieCarObd() {
        // A separate local progress dialog, distinct from the car-list loading one, covers the OBD
        // request.
        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("正在加载obd数据");
        dialog.show();
        ObdResultSearch.newInstance().GetHistoryObdResult(mOpenCarId, new OnResultListener.OnGetObdResultListener() {
            @Override
            public void onGetObdResult(ObdInfoResult obdResult, boolean isError, Throwable throwable) {
                // A failure that carries a result logs its code and message; a failure without one
                // logs the throwable's message.
                if (isError || obdResult == null) {
                    if (obdResult != null) {
                        Toast.makeText(getApplicationContext(), "OBD数据请求失败", Toast.LENGTH_SHORT).show();
                        Log.d(TAG, obdResult.getCode() + ":" + obdResult.getResult());
                    } else {
                        Toast.makeText(getApplicationContext(), "OBD数据请求失败", Toast.LENGTH_SHORT).show();
                        Log.d(TAG, throwable.getMessage() + "");
                    }
                } else if (obdResult.getInfo() == null) {
                    // A result without info dismisses the dialog and returns early, skipping the
                    // shared dismiss at the end.
                    Toast.makeText(getApplicationContext(), "OBD数据请求失败", Toast.LENGTH_SHORT).show();
                    Log.d(TAG, obdResult.getResult() + "");
                    dialog.dismiss();
                    return;
                } else if (obdResult.getCode().equals("0")) {
                    Intent intent = new Intent(HomeActivity.this, CarConditionDetailActivity.class);
                    intent.putExtra("OBDINFO", obdResult.getInfo());
                    startActivity(intent);
                } else {
                    Toast.makeText(getApplicationContext(), "OBD数据请求失败", Toast.LENGTH_SHORT).show();
                    Log.d(TAG, obdResult.getCode() + ":" + obdResult.getResult());
                }
                if (dialog != null){
                    dialog.dismiss();
                }
            }
        }) ;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Here the parameter data is the returned intent and shadows the cars field. Only an OK
        // result for the car-list request with an intent updates the selection, read from the
        // extras mOpenCarId and mCarPlate.
        if (resultCode == RESULT_OK && requestCode == SELECT_CAR_REQUEST && data != null){
            mOpenCarId = data.getStringExtra("mOpenCarId") ;
            mCarPlate = data.getStringExtra("mCarPlate") ;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
