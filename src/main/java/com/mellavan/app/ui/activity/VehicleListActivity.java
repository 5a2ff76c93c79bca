/*
 * Shows the user's vehicles in a list and lets them add, delete, bind or unbind a terminal for
 * each one. onCreate wraps carList in a VehicleListAdapter and posts an "availableObjList"
 * request. uiSuccess routes each reply by the thread name given to netPost: a list reply replaces
 * the adapter's data, and a successful "carRemoveBind" or "carDelete" reply fetches the list
 * again. Adapter callbacks open a confirmation dialog or the binding screen, and any screen
 * started for result triggers a reload when it returns RESULT_OK.
 */
package com.mellavan.app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.mellavan.app.adapter.VehicleListAdapter;
import com.mellavan.app.bean.AvailableObjListBean;
import com.mellavan.app.bean.CarInfo;
import com.mellavan.app.net.OFBaseBean;
import com.mellavan.app.net.OFNetMessage;
import com.mellavan.app.net.PackagePostData;
import com.mellavan.app.ui.base.BaseActivtiy;
import com.mellavan.app.ui.widget.CommonBaseDialog;
import com.mellavan.app.utils.StatusbarTextUtils;
import com.mellavan.carclient.R;

import java.util.ArrayList;

/**
 * 车辆绑定列表页面
 */
public class VehicleListActivity extends BaseActivtiy implements VehicleListAdapter.VehicleActionListener {
    private ListView lvVechicle = null;
    private VehicleListAdapter mAdapter = null;
    /**
     * Replaced as a whole by each list reply and handed to the adapter through setData, rather
     * than edited in place.
     */
    ArrayList<CarInfo> carList = new ArrayList<CarInfo>();
    /**
     * Request codes for the screens this one starts; onActivityResult matches on them, and the add
     * code is also sent as the "cmd" extra.
     */
    public final static int CMD_VHHICLE_ADD = 100; //新增车辆
    public final static int CMD_VHHICLE_UPDATE = 101; //修改车辆
    public final static int CMD_BIND_DEVICE = 102; //绑定终端
    public final static int CMD_UNBIND_DEVICE = 103; //解绑终端
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_list);
        StatusbarTextUtils.changeStatusBarDardMode(getWindow());
        initViews();
        initEvent();
    }

    private void initEvent() {
        getVehicleList();
    }


    /**
     * The progress HUD and the request share one thread name, and uiSuccess matches the reply on
     * that same string, so all three must stay equal.
     */
    private void getVehicleList() {
        String threadName = "availableObjList";
        showProgressHUD(threadName);
        String params = PackagePostData.availableObjList();
        netPost(threadName, params, AvailableObjListBean.class);
    }


    private void initViews() {
        initTopBar();
        lvVechicle = (ListView) findViewById(R.id.lv_vehicle);
        mAdapter = new VehicleListAdapter(this,carList);
        mAdapter.setDeleteListener(this);
        lvVechicle.setAdapter(mAdapter);

    }
    private void initTopBar() {
        setTitleBarCenterText(R.string.vechicle_bind);
        setTitlebarLeftImage(R.drawable.ic_back_red);
        findViewById(R.id.layout_titlebar_left).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_titlebar_left) {
            super.onBackPressed();
        } else if (v.getId() == R.id.layout_titlebar_right) {
            // The request code equals the "cmd" extra, so a RESULT_OK return from the details
            // screen reloads the list.
            Intent intent = new Intent(this, VehicleDetailsActivity.class);
            intent.putExtra("cmd", CMD_VHHICLE_ADD);
            startActivityForResult(intent, CMD_VHHICLE_ADD);
        }
    }

    @Override
    public void uiSuccess(OFNetMessage msg) {
        if ("availableObjList".equals(msg.threadName)) {
            AvailableObjListBean bean = (AvailableObjListBean) msg.responsebean;
            // The list is read from detail.privateList of the reply bean.
            ArrayList<CarInfo> list = bean.detail.privateList;
            // A null or empty list clears the rows, e.g. after the last car was deleted.
            carList = list != null ? list : new ArrayList<CarInfo>();
            mAdapter.setData(carList);
        } else if ("carRemoveBind".equals(msg.threadName)) {
            OFBaseBean bean = msg.responsebean;
            // A result of 0 means success and reloads the list; any other value shows the server's
            // resultNote and leaves the rows unchanged.
            if (0 == bean.result) {
                showToast(getResources().getString(R.string.unbindSuss));
                getVehicleList();
            } else {
                showToast(bean.resultNote);
            }
        } else if ("carDelete".equals(msg.threadName)) {
            OFBaseBean bean = msg.responsebean;
            if (0 == bean.result) {
                showToast(getResources().getString(R.string.delSuss));
                getVehicleList();
            } else {
                showToast(bean.resultNote);
            }
        }

        // Every reply is passed to the base class after this routing, including thread names this
        // class does not handle.
        super.uiSuccess(msg);
    }

    @Override
    public void onDelete(final CarInfo item) {
        deleteVehicle(item);
    }

    @Override
    public void onSwitchBindState(final CarInfo item) {
        // An unbound car opens the binding screen with the same CarInfo under both "carinfo" and
        // "brandinfo"; a bound car first asks for confirmation, and the prompt ends with the car's
        // idName.
        if (!item.isBinded()) {
            Intent intent = new Intent(this, BindingVehicleActivity.class);
            intent.putExtra("carinfo", item);
            intent.putExtra("brandinfo", item);
            startActivityForResult(intent, CMD_BIND_DEVICE);
        } else {
            CommonBaseDialog.getInstance(this).setTitle(R.string.msg_tips)
                    .setMessage(getString(R.string.sureRemoveBind) + item.idName)
                    .addButton(getString(R.string.ok), getString(R.string.cancel), new CommonBaseDialog.OnBaseDialogClickListener() {

                        @Override
                        public void onPositiveButtonClick() {
                            unBindEquip(item.objId);
                        }

                        @Override
                        public void onNegitiveButtonClick() {

                        }
                    }).show();
        }
    }

    public void unBindEquip(String objId) {
        // The reply comes back to uiSuccess under "carRemoveBind", and the HUD is keyed by that
        // same name.
        String param = PackagePostData.unBindDeviceVehicle(objId, null, "");
        netPost("carRemoveBind", param, OFBaseBean.class);
        showProgressHUD(getString(R.string.carRemoveBind), "carRemoveBind");
    }

    public void delCar(String objId) {
        String param = PackagePostData.delVehicle(objId);
        netPost("carDelete", param, OFBaseBean.class);
        showProgressHUD(getString(R.string.carDel), "carDelete");
    }

    private void deleteVehicle(final CarInfo item) {
        // Only the positive button deletes; cancelling closes the dialog and sends no request.
        CommonBaseDialog.getInstance(this).setTitle(R.string.msg_tips)
                .setMessage(getString(R.string.whether_delete_vehicle))
                .addButton(getString(R.string.ok), getString(R.string.cancel), new CommonBaseDialog.OnBaseDialogClickListener() {

                    @Override
                    public void onPositiveButtonClick() {
                        delCar(item.objId);
                    }

                    @Override
                    public void onNegitiveButtonClick() {

                    }
                }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only RESULT_OK reloads, and the three request codes all reload the same way; a cancelled
        // return keeps the current rows.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CMD_VHHICLE_ADD) {
                getVehicleList();
            } else if (requestCode == CMD_VHHICLE_UPDATE) {
                getVehicleList();
            } else if (requestCode == CMD_BIND_DEVICE) {
                getVehicleList();
            }
        }
    }
}
