/*
 * Lists the car styles for a product and returns the one the user taps to the calling screen as
 * the activity result. onCreate sets up the title bar and list click handler, then getDatas shows
 * a progress dialog and checks for a logged-in user and a productId extra, closing the screen if
 * either is missing. It then posts a JSON command to the car-life API. A reply with result 0 is
 * parsed into mCarStyle, whose dataList feeds the adapter. The click handler reads the same list
 * by position, so the rows and mCarStyle stay in step.
 */
package com.mellavan.mssclient.carlife.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.TextHttpResponseHandler;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.app.BaseActivity;
import com.mellavan.mssclient.carlife.bean.CarLifeStyleStyle;
import com.mellavan.mssclient.dbhelper.UIHelper;
import com.mellavan.mssclient.mine.shippingaddress.bean.UserInfo;
import com.mellavan.mssclient.utils.HttpUtil;
import com.mellavan.mssclient.utils.ToastUtils;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**车款选择
 */
public class CarStyleActivity extends BaseActivity {

    /**
     * Its value equals the literal key under which the click handler puts the chosen style id.
     */
    public static final String STYLE_ID = "styleId";
    private ListView mListView;
    private ProgressDialog ajaxDialog;
    private CarStyleAdapter mAdapter;
    /**
     * Set only in onSuccess; its dataList is both what the adapter shows and what the click
     * handler indexes into.
     */
    private CarLifeStyleStyle mCarStyle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_style_style);
        initActionBar();
        initViews();
        getDatas();
    }

    private void initViews() {
        mListView = (ListView) findViewById(R.id.style_listview);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps straight into mCarStyle.dataList because setDatas gave the
                // adapter that same list, and rows only exist after mCarStyle is parsed.
                String styleName = mCarStyle.dataList.get(position).styleName;
                String styleId = mCarStyle.dataList.get(position).styleId;
                Intent resultIntent = new Intent();
                resultIntent.putExtra("styleName", styleName);
                resultIntent.putExtra("styleId", styleId);
                // The caller reads the extras "styleName" and "styleId" from this result; finish
                // closes the picker at once.
                setResult(RESULT_OK, resultIntent);
                finish();
            }
        });
    }

    private void initActionBar() {
        setTitleBarCenterText("选择车款");
        setTitlebarLeftImage(R.drawable.ic_back_red);
        findViewById(R.id.layout_titlebar_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void getDatas() {

        //启动加载提示对话框
        ajaxDialog = UIHelper.createProgressDialog(CarStyleActivity.this, null, "正在加载", false);
        // The dialog is shown before the checks, so each early exit below must dismiss it before
        // finishing.
        ajaxDialog.show();

        // Without a logged-in user there is no userId for the request, so the screen closes
        // without calling the server.
        UserInfo userInfo = application.getUserInfo();
        if (userInfo == null) {
            Log.d("选择车款", "用户未登录");
            ajaxDialog.dismiss();
            finish();
            return;
        }
        String userId = userInfo.getUserid();

        // The productId must come from the launching intent; if it is missing or empty, the screen
        // closes.
        String productId = getIntent().getStringExtra("productId");
        if (TextUtils.isEmpty(productId)) {
            Log.d("车款选择", "传入proudctId为null");
            ajaxDialog.dismiss();
            finish();
            return;
        }

        String url = "http://carlife-api.example/saasapi/api";
        // The body is a JSON object with cmd naming the server operation, userId at top level, and
        // params as a nested object holding productId.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("cmd", "vehicleStyleInfoV3");
        map.put("userId", userId);
        HashMap<String, String> params = new HashMap<>();
        params.put("productId", productId);
        map.put("params", params);
        String jsonParams = new Gson().toJson(map);
        // The Gson output is sent as the raw UTF-8 POST body.
        HttpEntity entity = new StringEntity(jsonParams, "utf-8");
        HttpUtil.downloadPostString(this, url, entity, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Dismissed on failure as well, so the dialog never outlives the request.
                if (ajaxDialog != null) {
                    ajaxDialog.dismiss();
                }
                ToastUtils.showToast_short(
                        getApplicationContext(),// 上下文环境
                        "请求失败"); //内容
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                if (ajaxDialog != null) {
                    ajaxDialog.dismiss();
                }

                // An empty body is only logged; the list stays empty and the screen stays open.
                if (TextUtils.isEmpty(responseString)) {
                    Log.d("车款列表", "返回数据为null");
                } else {
                    try {
                        JSONObject obj = new JSONObject(responseString);
                        // result 0 means success; any other value only logs resultNote. A missing
                        // key throws JSONException, which is caught below and only printed.
                        int result = obj.getInt("result");
                        if (result == 0) {
                            JSONObject detailObj = obj.getJSONObject("detail");
                            mCarStyle = new Gson().fromJson(detailObj.toString(), CarLifeStyleStyle.class);
                            // A null or empty list leaves the adapter unset, so the ListView shows
                            // nothing.
                            if (mCarStyle.dataList == null || mCarStyle.dataList.isEmpty()) {
                                Log.d("车款列表", "返回车款列表为null，或数据为空");
                            } else {
                                setDatas(mCarStyle.dataList);
                            }
                        } else {
                            Log.d("车款列表", "" + obj.getString("resultNote"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * The adapter is created and attached on the first call; later calls only swap in the new list
     * and notify the view.
     */
    public void setDatas(List<CarLifeStyleStyle.Detial> datas) {
        if (mAdapter == null) {
            mAdapter = new CarStyleAdapter(datas);
            mListView.setAdapter(mAdapter);
        }
        mAdapter.setDates(datas);
    }
    /**
     * All four adapter methods read mlist, so it must be non-null before the ListView asks for
     * rows.
     */
    public class CarStyleAdapter extends BaseAdapter {
        private List<CarLifeStyleStyle.Detial> mlist;
        public CarStyleAdapter(List<CarLifeStyleStyle.Detial> mlist) {
            this.mlist = mlist;
        }
        @Override
        public int getCount() {
            return mlist.size();
        }
        @Override
        public Object getItem(int position) {
            return mlist.get(position);
        }
        @Override
        public long getItemId(int position) {
            // The row id is the position itself.
            return position;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row is inflated only when no recycled view is offered; the ViewHolder kept in the
            // tag saves repeating findViewById on reuse.
            if (convertView == null) {
                convertView = View.inflate(parent.getContext(), R.layout.item_cys_carstyle, null);
                ViewHolder holder = new ViewHolder();
                holder.car_style = (TextView) convertView.findViewById(R.id.item_name);
                convertView.setTag(holder);
            }
            ViewHolder holder = (ViewHolder) convertView.getTag();

            String styleName = mlist.get(position).styleName;

            holder.car_style.setText(styleName);

            return convertView;
        }
        class ViewHolder {
            TextView car_style;
        }
        public void setDates(List<CarLifeStyleStyle.Detial> datas) {
            this.mlist = datas;
            notifyDataSetChanged();
        }

    }

    /**
     * Left empty; this screen handles its response in the handler passed to HttpUtil.
     */
    @Override
    public void httpMessageHandle(int api_type, boolean flag_ResultNotNUll, String json_result) {

    }
}
