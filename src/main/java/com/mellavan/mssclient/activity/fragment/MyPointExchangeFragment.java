/*
 * Loads a member's points records for a start-date flag and shows them in a list built by
 * BaseListFragment. getAdatper creates the Gson instance, takes the host activity and sends the
 * request before it creates the empty list and adapter. httpMessageHandle forwards replies of
 * types 18 and 19 as messages, but only after the base activity's handler accepts them.
 * handleMessage then parses the "success" array and appends its items to the adapter. bgnDate
 * chooses the request type: empty for 18, "1" for 19.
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
import com.mellavan.mssclient.activity.MyPointExchangeActity;
import com.mellavan.mssclient.adapter.CommonAdapter;
import com.mellavan.mssclient.adapter.MyPointExchangeAdapter;
import com.mellavan.mssclient.app.BaseActivity;
import com.mellavan.mssclient.business.MSSIApplication;
import com.mellavan.mssclient.modal.MobileDataInfo;
import com.mellavan.mssclient.modal.MyPointExchangeListItem;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class MyPointExchangeFragment extends
        BaseListFragment<MyPointExchangeListItem> {
    /**
     * Created in getAdatper; addData and notifyDataSetChanged go through it, so they depend on
     * getAdatper having run first.
     */
    private MyPointExchangeAdapter mAdapter = null;
    /**
     * Set in onAttach and again in getAdatper; getData sends the request through it.
     */
    private MyPointExchangeActity mActivity = null;
    /**
     * Empty or null asks for type 18 and "1" for type 19; any other value sends no request at all.
     */
    private String bgnDate;
    public Gson gson;

    public MyPointExchangeFragment(String bgnDate) {
        this.bgnDate = bgnDate;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initViews(View contentView) {
        super.initViews(contentView);
        initLogic();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
    }

    private void initLogic() {
    }

    @Override
    public CommonAdapter<MyPointExchangeListItem> getAdatper() {
        // gson must exist before fetchData runs, since getData serializes the request with it.
        gson = new Gson();
        mActivity = (MyPointExchangeActity) getActivity();
        fetchData();
        // The list starts empty; rows are only added later, when handleMessage calls addData.
        mDatas = new ArrayList<MyPointExchangeListItem>();
        mAdapter = new MyPointExchangeAdapter(mActivity, mDatas);
        return mAdapter;
    }

    @Override
    public void httpMessageHandle(int api_type, boolean flag_ResultNotNUll,
                                  String json_result) {
        BaseActivity ba = (BaseActivity) getActivity();
        if (ba == null)

            return;

        // Stops when the base activity's common handling returns false, so only accepted replies
        // reach the handler.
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

    private void fetchData() {
        getData();
    }

    private void getData() {
        // Without a logged-in user only a toast is shown and no request is sent, so the list stays
        // empty.
        if (MSSIApplication.userInfo == null) {
            Toast.makeText(getActivity(), "你没有登录", Toast.LENGTH_SHORT).show();
        } else {
            MobileDataInfo request = new MobileDataInfo();
            JSONObject obj = new JSONObject();
            try {
                obj.put("VipCardNo",
                        MSSIApplication.userInfo.getMemcardnum2());
                obj.put("Mobile", MSSIApplication.userInfo.getMobile());
                obj.put("BgnDate", bgnDate);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            request.setData(obj.toString());
            request.setServiceCode("com.ptpec.crm.service.tomobile.ToMobileFromHsInfoService,pointsBankSlip");

            // TextUtils.isEmpty treats null as empty, so a null bgnDate also sends type 18.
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

        if (msg.what == 19
                || msg.what == 18) {
            String json_result = (String) msg.obj;
            try {
                JSONObject resultObj = new JSONObject(json_result);
                // The success array is parsed here only to test for emptiness; an empty array
                // returns true without calling super.handleMessage.
                JSONArray jna = new JSONArray(resultObj.get("success")
                        .toString());
                if (jna.length() == 0) {
                    return true;
                }
                Type types = new TypeToken<List<MyPointExchangeListItem>>() {
                }.getType();
                // Gson converts the same success text into item objects; both types append, so a
                // later reply adds to the rows already shown.
                List<MyPointExchangeListItem> list = gson.fromJson(resultObj
                        .get("success").toString(), types);
                if (msg.what == 18) {

                    addData(list);
                    notifyDataSetChanged();

                } else if (msg.what == 19) {
                    addData(list);
                    notifyDataSetChanged();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return super.handleMessage(msg);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = (MyPointExchangeActity) activity;
    }

    public void addData(List<MyPointExchangeListItem> list) {
        mAdapter.addAll(list);
    }

    public void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Stores the result string as obj and the flag in the bundle under flag_ResultNotNUll, then
     * queues the message on the given handler; handleMessage reads what and obj from such
     * messages.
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

}
