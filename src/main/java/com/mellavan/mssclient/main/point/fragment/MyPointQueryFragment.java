/*
 * Shows a user's point totals in seven text views. initEvent calls getData, which posts a
 * three-month request directly through HttpUtil. Its async callback parses the "success" object
 * into mobPoint and fills the views at once. serverRequestUserPoint instead sends through the host
 * activity tagged API_TYPE_GIFT_USER_POINT. That reply reaches httpMessageHandle, which stores
 * mobPoint and posts UPDATE_UI, and handleMessage redraws from the field.
 */
package com.mellavan.mssclient.main.point.fragment;

import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.activity.fragment.BaseFragment;
import com.mellavan.mssclient.app.BaseActivity;
import com.mellavan.mssclient.app.MSSIConstant;
import com.mellavan.mssclient.bean.InputObject;
import com.mellavan.mssclient.bean.OutputObject;
import com.mellavan.mssclient.business.MSSIApplication;
import com.mellavan.mssclient.mine.shippingaddress.bean.UserInfo;
import com.mellavan.mssclient.utils.HttpUtil;

import cz.msebera.android.httpclient.Header;

import java.net.HttpURLConnection;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPointQueryFragment extends BaseFragment {
	private TextView tv_now_mypoint, tv_soon_inspire; // 分别代表当前积分 即将到期积分
    /**
     * Each view shows one OutputObject field, or "0" when that field is null.
     */
    private TextView tv_maddscore_point,tv_mdecreasescore_point,tv_score_point,tv_presentscore_point,tv_greezescore_point;
	@Override
	public int getLayoutId() {
		return R.layout.fragment_mypoint_query;
	}

	boolean hasLoadData = false;
	@Override
	protected void initViews(View contentView) {
		super.initViews(contentView);
		tv_now_mypoint = (TextView) contentView.findViewById(R.id.tv_now_mypoint);
		tv_soon_inspire = (TextView) contentView.findViewById(R.id.tv_soon_inspire);
		tv_maddscore_point=(TextView) contentView.findViewById(R.id.tv_maddscore_point);
		tv_mdecreasescore_point=(TextView) contentView.findViewById(R.id.tv_mdecreasescore_point);
		tv_score_point=(TextView) contentView.findViewById(R.id.tv_score_point);
		tv_presentscore_point=(TextView)  contentView.findViewById(R.id.tv_presentscore_point);
		tv_greezescore_point=(TextView) contentView.findViewById(R.id.tv_greezescore_point);
	}
	@Override
	protected void initEvent() {
		super.initEvent();
		getData();
	}

	/**
	 * Last parsed points record, written by the HttpUtil callback and by httpMessageHandle and
	 * read by handleMessage; null until a reply is parsed.
	 */
	private OutputObject mobPoint = null;
	private void getData() {
		UserInfo user = MSSIApplication.userInfo;
		// With no logged-in user nothing is requested and the views keep their layout text.
		if (user == null)
			return;
		JSONObject json;
		try {
			Date date = new Date();
			Calendar calendar = Calendar.getInstance();
			DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			calendar.setTime(date);
			// The range runs from three months back to today, both as yyyy-MM-dd. Calendar clamps
			// the day when the earlier month is shorter, so the last day of a long month maps to
			// the last day of the shorter one.
			calendar.add(Calendar.MONTH, -3);
			InputObject obj = new InputObject();
			obj.setBgnDate(df.format(calendar.getTime()));
			obj.setEndDate(df.format(date));
			obj.setUserid(user.getUserid());
			json = new JSONObject();
			json.put("data", new Gson().toJson(obj));
			json.put("serviceCode", "com.ptpec.mobile.service.bjhttp.BjAppLoginService,surplusPoints");
			// This path bypasses the host activity's server thread and httpMessageHandle, and its
			// callback fills the views itself rather than posting UPDATE_UI.
			HttpUtil.post(getActivity(), json.toString(), new JsonHttpResponseHandler() {
				@Override
				public void onStart() {
					super.onStart();
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					// Only status 200 is parsed. getString returns "success" as text whether the
					// server sends a string or a nested object, and Gson then parses that text.
					if (statusCode == HttpURLConnection.HTTP_OK) {
						try {
							Log.e("error", "json=" + response.toString());
							JSONObject obj = new JSONObject(response.toString());
							// A missing key throws JSONException and malformed text throws
							// JsonSyntaxException. Both are only logged, leaving mobPoint and the
							// views as they were.
							mobPoint = new Gson().fromJson(obj.getString("success"), OutputObject.class);
							updatePointDetails(mobPoint);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
					super.onFailure(statusCode, headers, responseString, throwable);
					Log.e("error","json=出错");
				}

				@Override
				public void onFinish() {
					super.onFinish();
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Sends its request through the host activity's server thread instead of HttpUtil, so the
	 * reply arrives in httpMessageHandle. Nothing is sent when the fragment has no activity.
	 */
	private void serverRequestUserPoint() {
		JSONObject json;
		try {
			InputObject obj = new InputObject();
			obj.setBgnDate("2012-01-01");
			obj.setEndDate("2012-01-01");
			obj.setVipCardNo("574713");
			json = new JSONObject();
			json.put("data", new Gson().toJson(obj));
			json.put("serviceCode", "com.ptpec.mobile.service.bjhttp.BjAppLoginService,surplusPoints");
			BaseActivity activity = (BaseActivity) getActivity();
			if(activity != null){
				(activity).startBaseGoServerThread(json.toString(), API_TYPE_GIFT_USER_POINT, this, false);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		// Redraws from the mobPoint field, which httpMessageHandle sets before posting this
		// message.
		switch (msg.what) {
		case MSSIConstant.UPDATE_UI:
			updatePointDetails(mobPoint);
			break;
		}
		return super.handleMessage(msg);
	}
	/**
	 * Each view gets its field's text, or "0" when that field is null; mobPoint itself must be
	 * non-null.
	 */
	private void updatePointDetails(OutputObject mobPoint) {
		tv_now_mypoint.setText(mobPoint.getAvailablescore()==null?"0":mobPoint.getAvailablescore());
		tv_soon_inspire.setText(mobPoint.getOverduescore()==null?"0":mobPoint.getOverduescore());
		tv_maddscore_point.setText(mobPoint.getMaddscore()==null?"0":mobPoint.getMaddscore());
		tv_mdecreasescore_point.setText(mobPoint.getMdecreasescore()==null?"0":mobPoint.getMdecreasescore());
		tv_score_point.setText(mobPoint.getScore()==null?"0":mobPoint.getScore());
		tv_presentscore_point.setText(mobPoint.getPresentscore()==null?"0":mobPoint.getPresentscore());
		tv_greezescore_point.setText(mobPoint.getGreezescore() ==null?"0": mobPoint.getGreezescore());
	}
	@Override
	public void httpMessageHandle(int api_type, boolean flag_ResultNotNUll, String json_result) {
		// Returns early when the fragment has no activity or the base handler rejects the reply.
		// Only API_TYPE_GIFT_USER_POINT is handled, and the views are updated through the handler
		// message rather than directly.
		BaseActivity ba = (BaseActivity) getActivity();
		if (ba == null)
			return;
		if (!ba.httpMessageBaseHandler(api_type, flag_ResultNotNUll, json_result))
			return;

		JSONObject obj;
		switch (api_type) {
			case API_TYPE_GIFT_USER_POINT:
				try {
					obj = new JSONObject(json_result);
					mobPoint = new Gson().fromJson(obj.getString("success"), OutputObject.class);
					SendMessage(handler, MSSIConstant.UPDATE_UI, 0, 0, null);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
		}
	}
}
