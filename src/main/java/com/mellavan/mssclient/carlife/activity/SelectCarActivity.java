/*
 * Lets a logged-in user pick one of their cars from a list fetched from the server, and hands the
 * chosen car back to the calling activity. onCreate sets up the title bar and the list, then
 * getDatas posts a JSON command. The success callback parses the reply with Gson into carInfo,
 * keeps the car list in mCarInfos, and then either shows emptyTips or binds a MyAdapter over that
 * same list. Tapping a row looks up mCarInfos at that position and returns it as a RESULT_OK
 * result before finishing. The progress dialog is closed on failure, after a success reply, and
 * when the user is not logged in.
 */
package com.mellavan.mssclient.carlife.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.app.BaseActivity;
import com.mellavan.mssclient.bean.CarInfo;
import com.mellavan.mssclient.business.MSSIApplication;
import com.mellavan.mssclient.dbhelper.UIHelper;
import com.mellavan.mssclient.utils.HttpUtil;
import com.mellavan.mssclient.utils.ToastUtils;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * 选择车辆车辆
 *
 */
public class SelectCarActivity extends BaseActivity {
    /**
     * Key under which the chosen car is put in the result Intent; a caller must use the same key
     * to read it back.
     */
    public static final String SELECTED_CAR_INFO = "selectedCarInfo";

    private ListView mListView;

    private CarInfo carInfo;
    /**
     * Car list from the last result-0 reply; the row click listener indexes straight into it, so
     * it must be the same list the adapter was built on.
     */
    private List<CarInfo.Detail.CarDetialInfo> mCarInfos;

    private MyAdapter mAdapter;

    private LinearLayout emptyTips;// 没有车辆信息的提示

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_car);
        initActionBar();
        // initViews has to run before getDatas, because the network callbacks write to mListView
        // and emptyTips.
        initViews();
        getDatas();
    }

    /**
     * This screen handles its reply in its own TextHttpResponseHandler inside getDatas, so this
     * BaseActivity hook does nothing.
     */
    @Override
    public void httpMessageHandle(int api_type, boolean flag_ResultNotNUll,
            String json_result) {

    }

    private void initActionBar() {
        setTitleBarCenterText("选择车辆车辆");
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
        mListView = (ListView) findViewById(R.id.listview);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // The list has no header rows, so the row position maps directly to the index in
                // mCarInfos, e.g. position 0 is the first car.
                CarInfo.Detail.CarDetialInfo carinfo = mCarInfos.get(position);
                Intent intent = new Intent();
                intent.putExtra(SELECTED_CAR_INFO, carinfo);
                // RESULT_OK with the car extra is the only result this screen sets; leaving with
                // the back button returns Android's default cancelled result.
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        emptyTips = (LinearLayout) findViewById(R.id.empty_tips);
    }

    /**
     * 获取车辆信息
     */
    private void getDatas() {
        // The dialog is shown before the login check, so the early-return branch below must
        // dismiss it before finishing.
        final ProgressDialog loadingDialog = UIHelper.createProgressDialog(
                SelectCarActivity.this, null, "正在加载", false);
        loadingDialog.show();

        if (!MSSIApplication.isLogin()) {
            Log.d("爱车评估选择车辆信息", "用户未登录");
            loadingDialog.dismiss();
            finish();
            return;
        }

        String userId = MSSIApplication.userInfo.getUserid();
        Map<String, Object> map = new HashMap<>();
        // The body sent has the keys cmd, userId and params, and the empty params map is
        // serialized as an empty JSON object.
        map.put("cmd", "availableObjList");
        map.put("userId", userId);
        Map<String, Objects> paramMap = new HashMap<>();
        map.put("params", paramMap);
        String jsonStr = new Gson().toJson(map);
        // The JSON string is encoded as UTF-8 for the request body.
        StringEntity entity = new StringEntity(jsonStr, "utf-8");
        String url = "http://saasapi.ejoycar.cn/saasapi/api";
        HttpUtil.downloadPostString(SelectCarActivity.this, url, entity,
                new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int i, Header[] headers, String s,
                            Throwable throwable) {
                        // throwable can be null, so a fixed text is logged in that case instead of
                        // calling getMessage on it.
                        Log.d("我的授权车辆",
                                throwable == null ? "未得到错误信息" : throwable
                                        .getMessage());
                        ToastUtils.showToast_short(getApplicationContext(),
                                "请检查网络链接，然后重试");
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onSuccess(int i, Header[] headers, String s) {
                        Log.d("我的车", s + "");
                        if (!TextUtils.isEmpty(s)) {
                            if (carInfo != null)
                                carInfo = null;
                            // A result of 0 counts as success; any other result is only logged
                            // together with resultNote, and the list on screen stays unchanged.
                            carInfo = new Gson().fromJson(s, CarInfo.class);
                            if (carInfo == null) {
                                Log.d("查询我的授权车辆", "Gson转换CarInfo出错");
                            } else if (carInfo.result == 0) {
                                mCarInfos = carInfo.detail.privateX;
                                // An empty car list hides the ListView and shows emptyTips. A
                                // non-empty list gets a new adapter on each reply instead of an
                                // update to the old one.
                                if (mCarInfos.isEmpty()) {
                                    mListView.setVisibility(View.GONE);
                                    emptyTips.setVisibility(View.VISIBLE);
                                } else {
                                    mAdapter = new MyAdapter(mCarInfos);
                                    mListView.setAdapter(mAdapter);
                                }
                            } else {
                                Log.d("我的车", "查询我的授权车辆信息出错"
                                        + ((TextUtils.isEmpty(carInfo.resultNote)) ? ""
                                                : carInfo.resultNote));
                            }
                        }
                        // Reached after an empty body, a failed parse and an error result alike,
                        // so each of these also closes the dialog.
                        loadingDialog.dismiss();
                    }
                });
    }

    /**
     * Adapter over a fixed list of cars, given in the constructor; the activity passes its own
     * mCarInfos, so positions here match the click listener's lookups.
     */
    public class MyAdapter extends BaseAdapter {

        public MyAdapter(List<CarInfo.Detail.CarDetialInfo> mCarInfos) {
            this.mCarInfos = mCarInfos;
        }

        private List<CarInfo.Detail.CarDetialInfo> mCarInfos;

        public int getCount() {
            return mCarInfos.size();
        }

        public Object getItem(int i) {
            return mCarInfos.get(i);
        }

        public long getItemId(int i) {
            // This screen never reads item ids, because the click listener works by position.
            return 0;
        }

        public View getView(int i, View view, ViewGroup viewGroup) {
            final ViewHolder holder;

            // A row is inflated only when no recycled view is offered. Its ViewHolder is stored as
            // the view tag, so reused rows skip the findViewById calls.
            if (view == null) {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(
                        R.layout.item_select_car, viewGroup, false);
                holder = new ViewHolder();
                holder.carIcon = (ImageView) view.findViewById(R.id.car_icon);
                holder.carName = (TextView) view.findViewById(R.id.car_name);
                holder.carDetial = (TextView) view.findViewById(R.id.car_detial);
                holder.defaultType = (ImageView) view
                        .findViewById(R.id.default_type);

                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            if (!TextUtils.isEmpty(mCarInfos.get(i).picture)) {
                ImageLoader.getInstance().displayImage(
                        mCarInfos.get(i).picture, holder.carIcon);
            } else {
                // A recycled row may still be loading the previous car's picture, so that task is
                // cancelled before the placeholder is set; otherwise a late download could
                // overwrite it.
                ImageLoader.getInstance().cancelDisplayTask(holder.carIcon);
                holder.carIcon.setImageResource(R.drawable.account_class_other_hl);
            }
            holder.carName.setText("" + mCarInfos.get(i).lpno);
            // The detail line joins the product name and the style name with a single space.
            holder.carDetial.setText(mCarInfos.get(i).productName + " "
                    + mCarInfos.get(i).styleName);

            return view;
        }

        /**
         * Holds the child views found once for each inflated row.
         */
        public class ViewHolder {
            ImageView carIcon;
            TextView carName;
            TextView carDetial;
            ImageView defaultType;
        }
    }
}
