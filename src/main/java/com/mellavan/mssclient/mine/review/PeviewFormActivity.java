/*
 * Shows one fuel purchase passed in as the "tr" extra and lets the signed-in user rate it and post
 * a review. On creation it fills the header from that record and sends two requests under one
 * progress dialog: one for the station's review count and average, one for the station's review
 * rules, each of which becomes a rating row under the overall-score row. Publishing gathers the
 * overall grade, each rule row's grade and the optional text into one request. Every reply passes
 * through httpMessageHandle, is reposted through handler and lands in handleMessage, which
 * switches on the API type.
 */
package com.mellavan.mssclient.mine.review;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.app.BaseActivity;
import com.mellavan.mssclient.dbhelper.UIHelper;
import com.mellavan.mssclient.main.comment.bean.FindComment;
import com.mellavan.mssclient.main.comment.bean.PostComment;
import com.mellavan.mssclient.mine.review.bean.ReviewRuleDetailInfo;
import com.mellavan.mssclient.mine.review.bean.ReviewsDetail;
import com.mellavan.mssclient.mine.review.bean.TprojszqResult;
import com.mellavan.mssclient.mine.shippingaddress.bean.UserInfo;
import com.mellavan.mssclient.mine.shippingaddress.view.CustomRatingBar;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PeviewFormActivity extends BaseActivity {

	private TextView time_tv;
	private TextView gas_msg_tv;
	private TextView total_money_tv;
	private TextView comment_count_tv;
	private TextView gas_station_name_tv;
	private LinearLayout rating_ly;
	private RatingBar comment_rb;
	private ProgressDialog ajaxDialog;
	private EditText comment_txt_id = null;
	/**
	 * Purchase record received from the list screen; initView reads it at once, so the activity
	 * needs this extra to be present.
	 */
	private TprojszqResult tr = null;
	private UserInfo user = null;
	/**
	 * Rule rating rows in the order the rules arrived; postComment turns each into one review
	 * detail. The overall row is kept apart in totalRb.
	 */
	private List<CustomRatingBar> crbList = new ArrayList<CustomRatingBar>();
	private CustomRatingBar totalRb = null;

	List<ReviewRuleDetailInfo> list = null;

	/**
	 * Set when the user taps publish and when the post reply arrives; both are only written to the
	 * log, formatted by format.
	 */
	private long startTime;
	private long endTime;
	private SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_award_comment);
		user = application.getUserInfo();
		tr = (TprojszqResult) getIntent().getSerializableExtra("tr");
		
		// initView must run before the requests because the reply handlers write into its views
		// and append rows to rating_ly.
		initView();
		// Both requests share this one dialog; handleMessage dismisses it on the first reply,
		// whichever comes back first.
		ajaxDialog = UIHelper.createProgressDialog(this, null, "正在查询数据",
				false);
		ajaxDialog.show();
		findComment1();
		findComment3();

		Date nowTime = new Date(System.currentTimeMillis());
		Log.d("time", "nowTime:" + format.format(nowTime));
	}

	private void initView() {
		setTitleBarCenterText("消费点评");
		setTitlebarLeftImage(R.drawable.ic_back_red);
		setTitleBarRightText("发布", R.color.color_lingt_red);
		findViewById(R.id.tv_titlebar_right).setOnClickListener(this);
		findViewById(R.id.iv_titlebar_left).setOnClickListener(this);
		time_tv = (TextView) findViewById(R.id.time_tv);
		gas_msg_tv = (TextView) findViewById(R.id.gas_msg_tv);
		total_money_tv = (TextView) findViewById(R.id.total_money_tv);
		comment_count_tv = (TextView) findViewById(R.id.comment_count_tv);
		gas_station_name_tv = (TextView) findViewById(R.id.gas_station_name_tv);
		rating_ly = (LinearLayout) findViewById(R.id.rating_ly);
		comment_rb = (RatingBar) findViewById(R.id.comment_rb);
		comment_txt_id = (EditText) findViewById(R.id.comment_txt_id);
		time_tv.setText(tr.getOpetime());
		gas_msg_tv.setText("单价 " + tr.getPrice() + "元 总量 " + tr.getLitter() + "升");
		total_money_tv.setText("合计 " + tr.getAmount() + "元");
		gas_station_name_tv.setText(tr.getSinopecnodeno_cn());
		// The overall row is added to rating_ly before any rule rows, so it stays on top; it is
		// not put in crbList, so its grade goes only into the comment's own score.
		totalRb = new CustomRatingBar(this, null, null, "总分", 5);
		totalRb.show(rating_ly);

	}

	/**
	 * Runs only after the rule reply succeeds and list is set. Each row keeps its rule id and
	 * detail id so postComment can send them back; rows are appended, so a second call would add a
	 * second set.
	 */
	private void initratingLayout() {

		for (int i = 0; i < list.size(); i++) {
			ReviewRuleDetailInfo info = list.get(i);
			CustomRatingBar ruleRb = new CustomRatingBar(this,
					info.getReviewRuleId(), info.getReviewRuleDetailId(),
					info.getQuotaName(), 5);
			ruleRb.show(rating_ly);
			crbList.add(ruleRb);
		}

	}

	/**
	 * Asks for the station's review count and average, keyed by the purchase's station code; the
	 * reply is handled in the API_TYPE_FIND_COMMENT_1 case.
	 */
	private void findComment1() {
		try {
			FindComment obj = new FindComment();
			obj.setStncode(tr.getSinopecnodeno());
			obj.setTenantid("YOUR_TENANT_ID");
			JSONObject json = new JSONObject();
			json.put("data", new Gson().toJson(obj));
			json.put("serviceCode",
					"com.ptpec.mobile.service.CustomerReviewsService,findReviewsCount");
			startBaseGoServerThread(json.toString(), API_TYPE_FIND_COMMENT_1,
					this, false);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Asks for the station's review rules with the same request body; only the service code and
	 * API type differ from findComment1.
	 */
	private void findComment3() {
		try {
			FindComment obj = new FindComment();
			obj.setStncode(tr.getSinopecnodeno());
			obj.setTenantid("YOUR_TENANT_ID");
			JSONObject json = new JSONObject();
			json.put("data", new Gson().toJson(obj));
			json.put("serviceCode",
					"com.ptpec.mobile.service.bjhttp.BjCustomerReviewsService,findReviewRuleInfo");
			startBaseGoServerThread(json.toString(), API_TYPE_FIND_COMMENT_3,
					this, false);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * msg is null when the text box was empty. If the rule reply has not arrived or failed,
	 * crbList is empty and only the overall score is sent, with an empty detail list. The new
	 * dialog replaces the field so handleMessage dismisses this one.
	 */
	private void postComment(String msg) {
		List<ReviewsDetail> rrdList = new ArrayList<ReviewsDetail>();
		try {
			PostComment comment = new PostComment();
			comment.setTenantid("YOUR_TENANT_ID");
			comment.setGuid(tr.getGuid());
			comment.setUserid(user.getUserid());
			comment.setUsername(user.getName());
			comment.setMobilephone(user.getMobile());
			comment.setStnid(tr.getStnid());
			comment.setStncode(tr.getSinopecnodeno());
			comment.setShortname(tr.getSinopecnodeno_cn());
			comment.setScore(String.valueOf(totalRb.getGrade()));
			comment.setMsg(msg);
			for (int i = 0; i < crbList.size(); i++) {
				CustomRatingBar cbr = crbList.get(i);
				ReviewsDetail rd = new ReviewsDetail();
				rd.setReviewRuleDetailId(cbr.getRuleDetailId());
				rd.setReviewRuleId(cbr.getRuleId());
				rd.setReviewRuleDetailName(cbr.getName());
				rd.setScore(String.valueOf(cbr.getGrade()));
				rrdList.add(rd);
			}
			comment.setReviewsDetailList(rrdList);

			JSONObject json = new JSONObject();
			json.put("data", new Gson().toJson(comment));
			json.put("serviceCode",
					"com.ptpec.mobile.service.bjhttp.BjCustomerReviewsService,insertReviewsInfo");
			ajaxDialog = UIHelper.createProgressDialog(this, null, "正在提交评论",
					false);
			ajaxDialog.show();
			startBaseGoServerThread(json.toString(), API_TYPE_POST_COMMENT_2,
					this, false);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_titlebar_left:// 标题栏返回图片
			finish();
			break;
		case R.id.tv_titlebar_right:// 标题栏右侧发布
			String msg = comment_txt_id.getText().toString();
			startTime = System.currentTimeMillis();
			// An empty box sends null rather than an empty string as the message.
			if (!msg.isEmpty()) {
				postComment(msg);
			}else{
				postComment(null);
			}

			break;
		default:
			break;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Dismissed for every message, including those whose flag says there is no result.
		ajaxDialog.dismiss();
		Boolean flag_ResultNotNUll = msg.getData().getBoolean(
				"flag_ResultNotNUll");
		// When the flag is false nothing is shown to the user for any request type.
		if (flag_ResultNotNUll) {
			switch (msg.what) {
			case API_TYPE_POST_COMMENT_2:// 提交评论

				endTime = System.currentTimeMillis();

				Date startDate = new Date(startTime);
				Log.d("time", "startTime:" + format.format(startDate));
				Date endDate = new Date(endTime);
				Log.d("time", "endTime:" + format.format(endDate));
				String json_result = (String) msg.obj;
				try {
					JSONObject resultObj = new JSONObject(json_result);
					// Only code 0 closes the screen. A reply without code throws, is only printed,
					// and leaves the screen open so the user can try again.
					if (resultObj.getInt("code") == 0) {
						Toast.makeText(this, "评论成功", Toast.LENGTH_SHORT).show();
						finish();
					} else {
						Toast.makeText(this, "评论失败", Toast.LENGTH_SHORT).show();
					}

				} catch (JSONException e1) {
					e1.printStackTrace();
				}

				break;
			case API_TYPE_FIND_COMMENT_1:// 获取评论数和评论值
				json_result = (String) msg.obj;
				try {
					JSONObject totalObj = new JSONObject(json_result);
					// success holds a JSON string rather than an object, so it is parsed a second
					// time. Unlike the other cases, this one does not check code.
					String json = totalObj.getString("success");
					JSONObject obj = new JSONObject(json);
					comment_count_tv.setText(obj.getInt("reviewsCount") + "条评论");
					// The average is read with getDouble, so a fractional value such as 3.5 keeps
					// its fraction.
					comment_rb.setRating((float) obj.getDouble("reviewsValue"));
				} catch (JSONException e) {
					e.printStackTrace();
				}

				break;
			case API_TYPE_FIND_COMMENT_3:// 获取评论规则
				json_result = (String) msg.obj;

				try {
					JSONObject object = new JSONObject(json_result);
					// Rule rows are built only for code 0; otherwise the form keeps just the
					// overall row.
					if ((object.getInt("code")) == 0) {
						String json = object.getString("success");
						Log.e("test", "json_listddddddd=" + json);
						JSONObject obj1 = new JSONObject(json);
						JSONArray array = obj1.getJSONArray("reviewRuleList");
						Type type = new TypeToken<List<ReviewRuleDetailInfo>>() {
						}.getType();
						// gson is an inherited field, not the Gson created inline in the request
						// methods.
						list = gson.fromJson(array.toString(), type);
						initratingLayout();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				break;
			}
		}
		return super.handleMessage(msg);
	}

	@Override
	public void httpMessageHandle(int api_type, boolean flag_ResultNotNUll,
			String json_result) {
		// httpMessageBaseHandler decides whether the reply goes on; when it returns false,
		// handleMessage never sees this reply.
		boolean pass = super.httpMessageBaseHandler(api_type,
				flag_ResultNotNUll, json_result);
		if (pass) {
			SendMessage(handler, api_type, flag_ResultNotNUll, json_result);
		}
	}

}
