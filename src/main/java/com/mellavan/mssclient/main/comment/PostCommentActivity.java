/*
 * Lets a logged-in user submit a star rating with a text comment. The submit button runs submit,
 * which validates the input and starts a server request. httpMessageHandle takes the reply for
 * API_TYPE_POST_COMMENT_1 and closes the screen when the code is 0.
 */
package com.mellavan.mssclient.main.comment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.mellavan.mssclient.R;
import com.mellavan.mssclient.app.BaseActivity;
import com.mellavan.mssclient.business.MSSIApplication;
import com.mellavan.mssclient.modal.CommonResponse;
import com.mellavan.mssclient.modal.MobileDataInfo;
import com.mellavan.mssclient.mine.shippingaddress.bean.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发表评论：打分和评论内容，提交后关闭
 */
public class PostCommentActivity extends BaseActivity {

	private RatingBar ratingBar;
	private EditText etComment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_post_comment);
		setTitleBarCenterText("发表评论");
		setTitlebarLeftImage(R.drawable.ic_back_red);
		findViewById(R.id.layout_titlebar_left).setOnClickListener(this);
		findViewById(R.id.btn_submit).setOnClickListener(this);
		ratingBar = (RatingBar) findViewById(R.id.rating_bar_comment);
		etComment = (EditText) findViewById(R.id.et_comment);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.layout_titlebar_left:
			onBackPressed();
			break;
		case R.id.btn_submit:
			submit();
			break;
		default:
			break;
		}
	}

	private void submit() {
		UserInfo user = MSSIApplication.userInfo;
		String msg = etComment.getText().toString().trim();
		// The checks run in this order, and only the first one that fails posts a message; for
		// example, no user and a rating of 0 gives only the login prompt.
		if (user == null) {
			SendMessage(handler, SHOW_INFO, 0, 0, "请先登录");
		} else if (ratingBar.getRating() == 0) {
			SendMessage(handler, SHOW_INFO, 0, 0, "请给出评分");
		} else if (TextUtils.isEmpty(msg)) {
			SendMessage(handler, SHOW_INFO, 0, 0, "评论内容不能为空");
		} else {
			// The comment JSON is turned into a string and set as MobileDataInfo's data, and then
			// the whole request is serialized again with gson. The score is sent as the float
			// rating, for example 3.5.
			try {
				JSONObject data = new JSONObject();
				data.put("userid", user.getUserid());
				data.put("score", ratingBar.getRating());
				data.put("msg", msg);
				MobileDataInfo request = new MobileDataInfo();
				request.setData(data.toString());
				request.setServiceCode("com.ptpec.mobile.service.bjhttp.BjCustomerReviewsService,postComment");
				// This request type must match the one checked in httpMessageHandle.
				startBaseGoServerThread(gson.toJson(request), API_TYPE_POST_COMMENT_1, this, true);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void httpMessageHandle(int api_type, boolean flag_ResultNotNUll, String json_result) {
		// The reply is handled only when the base handler accepts it and it belongs to the
		// post-comment request; other types are ignored here.
		if (super.httpMessageBaseHandler(api_type, flag_ResultNotNUll, json_result) && api_type == API_TYPE_POST_COMMENT_1) {
			CommonResponse response = gson.fromJson(json_result, CommonResponse.class);
			// A null parse result or any nonzero code counts as a failure, and the screen stays
			// open.
			if (response != null && response.getCode() == 0) {
				SendMessage(handler, SHOW_INFO, 0, 0, "评论成功");
				// finish is posted to the UI thread through runOnUiThread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						finish();
					}
				});
			} else {
				SendMessage(handler, SHOW_INFO, 0, 0, "评论失败");
			}
		}
	}
}
