/*
 * Shows a member's points records in a pull-to-refresh list, ten per page. initEvent sends the
 * first request; onRefresh resets to page 1 and onLoadMore moves to the next page, each setting
 * state before calling getData. Replies that the base activity accepts are forwarded by
 * httpMessageHandle to the handler. handleMessage parses the success array and passes it to
 * showData, which uses state to build, replace or extend the adapter's rows. pageNum, state and
 * mList are shared between these steps, and the list view from initViews must exist before any
 * reply is handled.
 */
package com.mellavan.mssclient.activity.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.activity.MyPointExchangeActity;
import com.mellavan.mssclient.adapter.NewMyPointExchangeAdapter;
import com.mellavan.mssclient.app.BaseActivity;
import com.mellavan.mssclient.business.MSSIApplication;
import com.mellavan.mssclient.modal.MobileDataInfo;
import com.mellavan.mssclient.modal.MyPointExchangeListItem;
import com.mellavan.mssclient.widget.xlistview.XListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p/>
 * 新-我的-积分兑换
 */
public class NewMyPointExchangeFragment extends BaseFragment implements XListView.IXListViewListener {

    private String bgnDate;
    /**
     * Set in onAttach; getData sends every request through it.
     */
    private MyPointExchangeActity mActivity = null;
    private XListView lv_xlistview;    //显示列表
    private NewMyPointExchangeAdapter newMyPointExchangeAdapter;
    /* 每一页要显示的消息数量 */
    private int limitNum = 10;
    //加载的状态：默认状态0，刷新状态为1，加载状态为2
    private int state = STATE_NORMAL;
    private static final int STATE_NORMAL = 0;
    private static final int STATE_REFRESH = 1;
    private static final int STATE_LOADMORE = 2;
    /**
     * 当前数据属于第几页
     */
    private int pageNum = 1;
    //数据总页数
    private int totalPage;
    /**
     * Holds only the latest page from the server; each reply replaces it before showData hands it
     * to the adapter.
     */
    private List<MyPointExchangeListItem> mList;
    public Gson gson;

    /**
     * Leaves bgnDate null, which getData treats like an empty value and so requests type 18.
     */
    public NewMyPointExchangeFragment() {
    }

    @SuppressLint("ValidFragment")
    public NewMyPointExchangeFragment(String bgnDate) {
        this.bgnDate = bgnDate;
    }

    @Override
    protected void initViews(View contentView) {
        // Created first so that getData and handleMessage can serialize and parse with it.
        gson = new Gson();
        super.initViews(contentView);
        mList = new ArrayList<>();
        lv_xlistview = (XListView) contentView.findViewById(R.id.lv_xlistview);
        lv_xlistview.setPullLoadEnable(true);//显示加载更多，
        lv_xlistview.setPullRefreshEnable(true);//显示下拉刷新
        lv_xlistview.setXListViewListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.new_fragment_base_list;
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // Sends the first page request; state is still STATE_NORMAL here, so showData builds the
        // adapter from this reply.
        getData();

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = (MyPointExchangeActity) activity;
    }

    private void getData() {
        if (MSSIApplication.userInfo == null) {
            Toast.makeText(getActivity(), "你没有登录", Toast.LENGTH_SHORT).show();
        } else {
            MobileDataInfo request = new MobileDataInfo();
            JSONObject obj = new JSONObject();
            try {
                obj.put("userid",
                        MSSIApplication.userInfo.getUserid());
                // pageNum is 1 for the first request and after a refresh, and grows by one with
                // each load-more.
                obj.put("pageNum", pageNum);
                obj.put("limitNum", limitNum);
                obj.put("BgnDate", bgnDate);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            request.setData(obj.toString());
            request.setServiceCode("com.ptpec.mobile.service.bjhttp.BjAppLoginService,pointsBankSlip");

            // Null or empty bgnDate sends type 18, "1" sends type 19, and any other value sends no
            // request.
            if (TextUtils.isEmpty(bgnDate)) {
                mActivity.startBaseGoServerThread(gson.toJson(request),
                        18, this, false);
            } else if ("1".equals(bgnDate)) {
                mActivity.startBaseGoServerThread(gson.toJson(request),
                        19, this, false);
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        boolean handled = true;
        if (msg.what == 19
                || msg.what == 18) {
            String json_result = (String) msg.obj;
            try {
                JSONObject resultObj = new JSONObject(json_result);
                JSONArray jna = new JSONArray(resultObj.get("success")
                        .toString());
                // Only a load-more reply that comes back empty shows the toast and stops both
                // indicators. In any other state an empty reply stops the refresh indicator and
                // returns here without reaching super.handleMessage.
                if (jna.length() == 0) {
                    switch (state) {
                        case STATE_LOADMORE:
                            Toast.makeText(mActivity, "没有更多数据啦", Toast.LENGTH_LONG).show();
                            lv_xlistview.stopLoadMore();
                            lv_xlistview.stopRefresh();
                            return handled;
                        default:
                            lv_xlistview.stopRefresh();
                            break;
                    }
                    return handled;
                }
                Type types = new TypeToken<List<MyPointExchangeListItem>>() {
                }.getType();
                // Gson reads the same success text as a list of items, replacing the previous page
                // held in mList.
                mList = gson.fromJson(resultObj.get("success").toString(), types);

                // Both types are handled the same way; a null list stops both indicators and shows
                // a failure toast instead of updating rows.
                if (msg.what == 18) {
                    if (mList != null) {
                        showData();
                    } else {
                        lv_xlistview.stopLoadMore();
                        lv_xlistview.stopRefresh();
                        Toast.makeText(mActivity, "获取积分信息失败", Toast.LENGTH_LONG).show();
                    }

                } else if (msg.what == 19) {
                    if (mList != null) {
                        showData();
                    } else {
                        lv_xlistview.stopLoadMore();
                        lv_xlistview.stopRefresh();
                        Toast.makeText(mActivity, "获取积分信息失败", Toast.LENGTH_LONG).show();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A failed load-more rolls pageNum back so the next attempt asks for the same
                // page: from 2 it returns to 1, and the next onLoadMore asks for 2 again.
                if (state == STATE_LOADMORE) {
                    pageNum -= 1;
                }
                lv_xlistview.stopLoadMore();
                lv_xlistview.stopRefresh();
            }
        }

        // Non-empty replies and messages of any other type also reach the base handler here.
        handled = super.handleMessage(msg);

        return handled;
    }

    private void showData() {
        List<MyPointExchangeListItem> items;
        // state is never set back to STATE_NORMAL in this class, so only the first reply builds
        // the adapter, unless a refresh finds none yet. Refresh and load-more replies reuse it.
        switch (state) {
            case STATE_NORMAL:
                newMyPointExchangeAdapter = new NewMyPointExchangeAdapter(getActivity(), mList);
                lv_xlistview.setAdapter(newMyPointExchangeAdapter);
                newMyPointExchangeAdapter.notifyDataSetChanged();
                items = newMyPointExchangeAdapter.getAllData();
                // Ten matches limitNum: a full first page of 10 keeps load-more on, while for
                // example 7 rows turn it off because no further page is expected.
                if (items.size() >= 10) {
                    lv_xlistview.setPullLoadEnable(true);
                } else {
                    lv_xlistview.setPullLoadEnable(false);  //不显示加载更多
                }
                break;
            case STATE_REFRESH:
                if (newMyPointExchangeAdapter == null) {
                    newMyPointExchangeAdapter = new NewMyPointExchangeAdapter(getActivity(), new ArrayList<MyPointExchangeListItem>());
                    lv_xlistview.setAdapter(newMyPointExchangeAdapter);
                }
                // Refresh replaces every row with the new first page by clearing and then
                // inserting at position 0.
                newMyPointExchangeAdapter.clearData();
                newMyPointExchangeAdapter.addData(0, mList);
                lv_xlistview.stopRefresh();
                break;
            case STATE_LOADMORE:
                // Load-more inserts the page at the current row count, after the last row; with 20
                // rows shown, the new items go in at index 20.
                newMyPointExchangeAdapter.addData(newMyPointExchangeAdapter.getAllData().size(), mList);
                lv_xlistview.stopLoadMore();
                break;
        }
    }

    @Override
    public void httpMessageHandle(int api_type, boolean flag_ResultNotNUll,
                                  String json_result) {
        // Ignores replies once the fragment has no activity, and those the base activity's handler
        // rejects.
        BaseActivity ba = (BaseActivity) getActivity();
        if (ba == null)

            return;

        if (!ba.httpMessageBaseHandler(api_type, flag_ResultNotNUll,
                json_result)) {
            return;
        }

        switch (api_type) {
            case 18:
                SendMessage(handler, api_type, flag_ResultNotNUll, json_result);
                break;
            case 19:
                SendMessage(handler, api_type, flag_ResultNotNUll, json_result);
                break;
            default:
                break;
        }
    }

    /**
     * Packs the result string into obj and the flag into the bundle, then queues the message on
     * the given handler for handleMessage.
     */
    public void SendMessage(Handler handler, int what,
                            Boolean flag_ResultNotNUll, Object object) {
        Message message = handler.obtainMessage();
        message.what = what;
        message.obj = object;
        Bundle bundle = new Bundle();
        bundle.putBoolean("flag_ResultNotNUll", flag_ResultNotNUll);
        message.setData(bundle);
        message.sendToTarget();
    }

    /**
     * 刷新加载
     */
    @Override
    public void onRefresh() {
        // Resetting pageNum to 1 makes getData fetch the first page, which showData then uses to
        // replace all rows.
        state = STATE_REFRESH;
        pageNum = 1;
        getData();

    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        // pageNum is raised before the request so getData asks for the next page; handleMessage
        // lowers it again if parsing fails.
        pageNum += 1;
        state = STATE_LOADMORE;
        getData();
    }
}
