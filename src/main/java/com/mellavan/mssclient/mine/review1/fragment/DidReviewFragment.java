/*
 * Shows the review entries that the reviews-list service returns for the current user, in a
 * pull-to-load list of ten per page. initEvent builds the adapter and requests page 1. getData
 * sends the request through the host BaseActivity with request code 500, and httpMessageHandle
 * parses the reply for that code into criList and posts UPDATE_UI to the handler. handleMessage
 * then runs findComment, which appends criList to the adapter and decides whether more pages can
 * be loaded. initViews must run before initEvent, because initEvent uses the list view found
 * there.
 */
package com.mellavan.mssclient.mine.review1.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.activity.fragment.BaseFragment;
import com.mellavan.mssclient.app.BaseActivity;
import com.mellavan.mssclient.app.MSSIConstant;
import com.mellavan.mssclient.base.adapter.BaseAdapterHelper;
import com.mellavan.mssclient.business.MSSIApplication;
import com.mellavan.mssclient.base.adapter.QuickAdapter;
import com.mellavan.mssclient.dbhelper.UIHelper;
import com.mellavan.mssclient.mine.review.bean.FindCommentList;
import com.mellavan.mssclient.mine.review1.PeviewFormActivity;
import com.mellavan.mssclient.mine.review1.bean.ReviewDetail;
import com.mellavan.mssclient.widget.xlistview.XListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DidReviewFragment extends BaseFragment implements XListView.IXListViewListener {

	private XListView xlist = null;

	private TextView notDataView;

	private List<ReviewDetail> criList = null;

	private QuickAdapter<ReviewDetail> quickAdapter = null;

	private ProgressDialog ajaxDialog;

	/**
	 * 1-based page index sent with each request; onLoadMore raises it and nothing in this class
	 * lowers it again.
	 */
	private int PAGE_NUMBER_INTERNET = 1;

	/**
	 * Page size sent as the limit; a reply shorter than this is treated as the last page.
	 */
	private final int ITEM_COUNT = 10;

	@Override
	protected void initViews(View contentView) {
		super.initViews(contentView);
		xlist = (XListView) contentView.findViewById(R.id.list);
		notDataView = (TextView) contentView.findViewById(R.id.list_not_data);
	}

	@Override
	protected void initEvent() {
		super.initEvent();
		criList = new ArrayList<ReviewDetail>();
		setQuickAdapter();
		xlist.setDivider(null);
		xlist.setSelector(R.color.transparent);
		xlist.setPullLoadEnable(true);
		xlist.setPullRefreshEnable(false);
		xlist.setXListViewListener(this);
		xlist.setAdapter(quickAdapter);
		getData();
	}

	/**
	 * Runs on the handler after a reply has been parsed, so criList holds only the rows of the
	 * latest page.
	 */
	private void findComment() {
		quickAdapter.addAll(criList);
		// The empty view is set only for the first page; an empty later page just ends paging
		// below.
		if (PAGE_NUMBER_INTERNET == 1) {
			if (criList == null || criList.size() == 0) {
				notDataView.setVisibility(View.VISIBLE);
				xlist.setEmptyView(notDataView);
			} else {
				xlist.setAdapter(quickAdapter);
			}
		}
		quickAdapter.notifyDataSetChanged();
		xlist.stopLoadMore();
		// Example: page 1 brings 10 rows, so loading stays on; after onLoadMore, page 2 brings 4
		// rows, 4 < 10, so pull-to-load is switched off and a "no more data" toast shows.
		if (criList.size() < ITEM_COUNT) {
			xlist.setPullLoadEnable(false);
			UIHelper.makeToast(getActivity(), "暂无更多数据");
		}
	}

	private void getData() {
		try {
			FindCommentList obj = new FindCommentList();
			// Sends an empty user id when nobody is logged in.
			obj.setUserid(MSSIApplication.isLogin() ? MSSIApplication.userInfo.getUserid() : "");
			obj.setTenantid("TENANT_ID_PLACEHOLDER");
			obj.setPage(String.valueOf(PAGE_NUMBER_INTERNET));
			obj.setLimit(String.valueOf(ITEM_COUNT));
			JSONObject json = new JSONObject();
			json.put("data", new Gson().toJson(obj));
			// serviceCode names the remote method; the 500 passed with the request comes back as
			// api_type, which httpMessageHandle matches to parse this reply.
			json.put("serviceCode", "com.ptpec.mobile.service.bjhttp.BjCustomerReviewsService,findReviewsList");
			((BaseActivity) getActivity()).startBaseGoServerThread(json.toString(), 500, this, false);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void setQuickAdapter() {
		if (quickAdapter == null) {
			// Built only once; each row shows name, update time, score and message, and a tap
			// opens PeviewFormActivity with the review as "tr" and the "comment" flag set.
			quickAdapter = new QuickAdapter<ReviewDetail>(getActivity(), R.layout.item_user_comment) {
				@Override
				protected void convert(BaseAdapterHelper helper, ReviewDetail cri) {
					// rating_bar_indictor
					helper.setText(R.id.tv_user_name, cri.getShortname()).setText(R.id.tv_data, cri.getUpdatetimestr())
							.setRating(R.id.rating_bar_indictor, Float.parseFloat(String.valueOf(cri.getScore())))
							.setText(R.id.tv_comment_deatails, cri.getMsg());
					if (cri.getCustomerReviewsRuleList() != null && cri.getCustomerReviewsRuleList().size() > 0) {
						Log.e("debug", "listRule="+cri.getCustomerReviewsRuleList().get(0).getCreator());
					}
					// The whole row is clickable, not just one child view.
					helper.getView().setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent it = new Intent(getActivity(), PeviewFormActivity.class);
							it.putExtra("comment", true);
							it.putExtra("tr", cri);
							startActivity(it);
						}
					});
				}
			};
		}

	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		// The counter is raised before the request, so getData asks for the next page.
		PAGE_NUMBER_INTERNET += 1;
		getData();
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_review_list;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case MSSIConstant.UPDATE_UI:
			findComment();
			break;
		}
		return super.handleMessage(msg);
	}

	@Override
	public void httpMessageHandle(int api_type, boolean flag_ResultNotNUll, String json_result) {
		BaseActivity ba = (BaseActivity) getActivity();
		// Stops when the fragment is detached or the base handler does not accept the reply.
		if (ba == null || !ba.httpMessageBaseHandler(api_type, flag_ResultNotNUll, json_result)) {
			return;
		}
		switch (api_type) {
		case 500:
			Gson gson = new Gson();
			// Reset first, so a reply with an empty "success" object, or one that fails to parse,
			// leaves an empty list for findComment.
			criList = new ArrayList<ReviewDetail>();
			Log.e("error","response="+json_result);
			try {
				// The "success" field holds a JSON object as a string, so it is parsed a second
				// time.
				String json = new JSONObject(json_result).getString("success");
				Log.e("test", "json_list="+json);
				JSONObject obj = new JSONObject(json);
				if(obj.length()!=0){
					JSONArray array = obj.getJSONArray("reviewsList");
					Type types = new TypeToken<List<ReviewDetail>>() {
					}.getType();
					criList = gson.fromJson(array.toString(), types);
				}
				SendMessage(handler, MSSIConstant.UPDATE_UI, 0, 0, null);
			} catch (JSONException e1) {
				e1.printStackTrace();
				// UPDATE_UI is still posted on a parse error so that findComment stops the
				// load-more footer.
				SendMessage(handler, MSSIConstant.UPDATE_UI, 0, 0, null);
			}

			break;
		}
	}

}
