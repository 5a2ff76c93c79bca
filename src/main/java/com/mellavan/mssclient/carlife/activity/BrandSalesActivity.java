/*
 * Shows the user's current address and a list of company entries loaded from a web API. onCreate
 * binds views, wires the title bar and the refresh icon, then starts a location fix and the
 * network load in parallel. The load first obtains an access token, then posts to the API and
 * fills mDatas from a JSON array before handing the list to BaoxianAdapter. Location runs through
 * one lazily created LocationClient, which the callback stops after each fix so every refresh
 * starts it again.
 */
package com.mellavan.mssclient.carlife.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.loopj.android.http.TextHttpResponseHandler;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.app.BaseActivity;
import com.mellavan.mssclient.carlife.adapter.BaoxianAdapter;
import com.mellavan.mssclient.carlife.bean.InsuranceCompanyInfo;
import com.mellavan.mssclient.carlife.net.TokenCallBack;
import com.mellavan.mssclient.dbhelper.UIHelper;
import com.mellavan.mssclient.utils.HttpUtil;
import com.mellavan.mssclient.utils.ToastUtils;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class BrandSalesActivity extends BaseActivity
{
    private TextView tv_now_position;
    private ListView lv_baoxian;
    private ImageView iv_map_fresh;

    private ProgressDialog mLoadDialog;
    private List<InsuranceCompanyInfo> mDatas;
    private BaoxianAdapter baoxianAdapter;
    private LocationClient locationClient;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance);
        // Order matters: setEvent uses iv_map_fresh, so the views must be bound first, and
        // initDate needs the listener wiring already in place.
        initView();
        setEvent();
        initDate();
    }

    private void initDate()
    {
        startLocation();
        getNetDatas();
    }

    private void setEvent()
    {
        setTitleBarCenterText("品牌售后");
        setTitlebarLeftImage(R.drawable.ic_back_red);
        findViewById(R.id.layout_titlebar_left).setOnClickListener(this);
        setLocationListener();
    }


    private void initView()
    {
        tv_now_position = (TextView) findViewById(R.id.tv_now_position);
        iv_map_fresh = (ImageView) findViewById(R.id.iv_map_fresh);
        // This listener is replaced by the one set in setLocationListener, because a View holds a
        // single click listener, so the activity's onClick never sees this icon.
        iv_map_fresh.setOnClickListener(this);

        lv_baoxian = (ListView) findViewById(R.id.lv_baoxian);
    }


    private void getNetDatas()
    {
        // A fresh list on every call, so a repeated load does not append to old entries; the
        // adapter keeps whatever list it was built with.
        mDatas = new ArrayList<>();
        mLoadDialog = UIHelper.createProgressDialog(this, null, "正在加载", false);
        mLoadDialog.show();


        // The data request is nested in the token callback because the token goes into the query
        // string of the URL.
        HttpUtil.getTooken(this, new TokenCallBack()
        {

            @Override
            public void onSuccess(String tooken)
            {
                String baseUrl = "http://saasapi.carservice.example/carlife/api/companys/call/2";
                String url = baseUrl + "?accessToken=" + tooken;

                // Only the base URL is logged, which keeps the token out of the log.
                Log.d("品牌售后", "url:" + baseUrl);

                HttpUtil.downloadPostString(url, null, new TextHttpResponseHandler()
                {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String result)
                    {
                        Log.d("品牌售后", "result:" + result);
                        // An empty body skips parsing and setAdapter, leaving the list without an
                        // adapter, but the dialog is still dismissed below.
                        if (!TextUtils.isEmpty(result))
                        {
                            Gson gson = new Gson();
                            JsonParser parser = new JsonParser();
                            try
                            {
                                // getAsJsonArray throws IllegalStateException when the top level
                                // is not an array, which the catch handles together with malformed
                                // JSON.
                                JsonArray array = parser.parse(result).getAsJsonArray();
                                for (JsonElement obj : array)
                                {
                                    InsuranceCompanyInfo info = gson.fromJson(obj, InsuranceCompanyInfo.class);
                                    mDatas.add(info);
                                }
                            } catch (JsonParseException | IllegalStateException e)
                            {
                                Log.d("品牌售后", "parse error:" + e.getMessage());
                            }
                            setAdapter();
                        }
                        if (mLoadDialog != null)
                            mLoadDialog.dismiss();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
                    {
                        // Failure only logs and closes the dialog; nothing is shown to the user
                        // and the list stays unchanged.
                        Log.d("品牌售后", throwable == null ? "未获得错误信息" : throwable.getMessage());
                        if (mLoadDialog != null)
                            mLoadDialog.dismiss();
                    }
                });
            }
        });
    }

    private void setAdapter()
    {
        // An empty list leaves the ListView without an adapter rather than attaching one with no
        // rows.
        if (!mDatas.isEmpty())
        {
            baoxianAdapter = new BaoxianAdapter(this, mDatas);
            lv_baoxian.setAdapter(baoxianAdapter);
        }
    }

    @Override
    public void httpMessageHandle(int api_type, boolean flag_ResultNotNUll, String json_result)
    {

    }

    @Override
    public void onClick(View v)
    {
        // The base class gets the click first; only the title bar's left area is handled here, as
        // back navigation.
        super.onClick(v);
        switch (v.getId())
        {
            case R.id.layout_titlebar_left:
                onBackPressed();
                break;

            default:
                break;
        }
    }

    private void setLocationListener()
    {
        iv_map_fresh.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ToastUtils.showToast_short(getApplicationContext(), "正在定位");
                //启动动画
                RotateAnimation rAnimation = new RotateAnimation(0f, 360f,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rAnimation.setDuration(500);//设置动画持续周期
                rAnimation.setInterpolator(new LinearInterpolator());//设置插入器
                rAnimation.setRepeatCount(Animation.INFINITE);
                iv_map_fresh.startAnimation(rAnimation);//添加动画

                startLocation();
            }
        });
    }

    private void startLocation()
    {
        // First call creates the client and registers the listener once; later calls restart a
        // stopped client or, if it is still running, ask it for another fix.
        if (locationClient == null)
        {
            locationClient = new LocationClient(this);
            //设置定位条件
            LocationClientOption option = new LocationClientOption();
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            option.setCoorType("bd09ll");    //设置返回值的坐标类型
            option.setIsNeedAddress(true);//设置是否需要返回位置的地址信息
            option.setIgnoreKillProcess(false);//调用stop方法时结束定位进程

            //设置定位条件
            locationClient.setLocOption(option);
            //注册定位监听
            locationClient.registerLocationListener(new BDLocationListener()
            {
                @Override
                public void onReceiveLocation(BDLocation location)
                {
                    // Stops the spinner on every callback, whether the fix succeeded or not.
                    Animation animation = iv_map_fresh.getAnimation();
                    if (animation != null)
                    {
                        animation.cancel();
                    }

                    // Only network and GPS fixes count as success; any other location type shows
                    // the failure toast and leaves the old address text in place.
                    if (location.getLocType() == BDLocation.TypeNetWorkLocation
                            || location.getLocType() == BDLocation.TypeGpsLocation)
                    {
                        String address = location.getAddrStr();
                        tv_now_position.setText(TextUtils.isEmpty(address) ? "" : address);
                    } else
                    {
                        ToastUtils.showToast_short(getApplicationContext(), "定位失敗");
                    }

                    // Stopping after each fix is why a later refresh goes through the start branch
                    // of startLocation instead of requestLocation.
                    if (locationClient.isStarted())
                    {
                        locationClient.stop();
                    }

                }
            });
            locationClient.start();
        } else if (!locationClient.isStarted())
        {
            locationClient.start();
        } else
        {
            locationClient.requestLocation();
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // The client exists only once startLocation has run, hence the null check before stopping
        // it.
        if (locationClient != null)
        {
            locationClient.stop();
        }
    }
}
