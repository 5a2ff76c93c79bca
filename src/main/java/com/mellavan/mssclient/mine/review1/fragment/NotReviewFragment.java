/*
 * Lists items still waiting for a review, ten per page, each with a button that opens the review
 * form for that item. getData posts a page request directly over HTTP and shows a progress dialog
 * while it runs. On a success reply with code 0, it parses the list into criList and calls
 * findComment, which appends the rows and decides whether paging goes on. Any other outcome goes
 * to loadFailed, which rolls back the page counter so that the next load-more asks for the same
 * page again.
 */
package com.mellavan.mssclient.mine.review1.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.activity.fragment.BaseFragment;
import com.mellavan.mssclient.base.adapter.BaseAdapterHelper;
import com.mellavan.mssclient.business.MSSIApplication;
import com.mellavan.mssclient.base.adapter.QuickAdapter;
import com.mellavan.mssclient.dbhelper.UIHelper;
import com.mellavan.mssclient.mine.review.PeviewFormActivity;
import com.mellavan.mssclient.mine.review.bean.FindCommentList;
import com.mellavan.mssclient.mine.review.bean.TprojszqResult;
import com.mellavan.mssclient.utils.HttpUtil;
import com.mellavan.mssclient.widget.xlistview.XListView;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotReviewFragment extends BaseFragment implements XListView.IXListViewListener {

	private XListView xlist = null;

	private TextView notDataView;

	private List<TprojszqResult> criList = null;

	private QuickAdapter<TprojszqResult> quickAdapter = null;

	private ProgressDialog ajaxDialog;

	/**
	 * 1-based page index; onLoadMore raises it and loadFailed lowers it again.
	 */
	private int PAGE_NUMBER_INTERNET = 1;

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
		criList = new ArrayList<TprojszqResult>();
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
	 * Called from the HTTP success callback after criList has been replaced with the current
	 * page's rows.
	 */
	private void findComment() {
		quickAdapter.addAll(criList);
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
		// A page with fewer than ITEM_COUNT rows, for example 7 of 10, is taken as the last one:
		// loading is switched off and a "no more data" toast is shown.
		if (criList.size() < ITEM_COUNT) {
			xlist.setPullLoadEnable(false);
			UIHelper.makeToast(getActivity(), "暂无更多数据");
		}
	}

	// 获取评测查询数据
	private void getData() {
		FindCommentList obj = new FindCommentList();
		obj.setUserid(MSSIApplication.isLogin() ? MSSIApplication.userInfo.getUserid() : "");
		obj.setTenantid("TENANT_ID_PLACEHOLDER");
		obj.setPage(String.valueOf(PAGE_NUMBER_INTERNET));
		obj.setLimit(String.valueOf(ITEM_COUNT));
		JSONObject json = new JSONObject();
		// A JSONException here is only logged, and the request is still sent with whatever fields
		// were put.
		try {
			json.put("data", new Gson().toJson(obj));
			json.put("serviceCode", "com.ptpec.mobile.service.bjhttp.BjCustomerReviewsService,findTprojszqResultList");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpUtil.post(getActivity(), json.toString(), new JsonHttpResponseHandler() {

			@Override
			public void onStart() {
				super.onStart();
				// Kept in a field because onFinish and onFailure dismiss the same dialog.
				ajaxDialog = UIHelper.createProgressDialog(getActivity(), null, "正在查询数据", false);
				ajaxDialog.show();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				ajaxDialog.dismiss();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Gson gson = new Gson();
				try {
					int code = response.getInt("code");
					// A non-zero code is handled as a failed load.
					if (code == 0) {
						String json = response.getString("success");
						JSONObject obj = new JSONObject(json);
						criList = new ArrayList<TprojszqResult>();
						// An empty "success" object leaves an empty list, which on page 1 shows
						// the empty view.
						if (obj.length() != 0) {
							JSONArray array = obj.getJSONArray("tprojszqResultList");
							Type types = new TypeToken<List<TprojszqResult>>() {
							}.getType();
							criList = gson.fromJson(array.toString(), types);
						}
						findComment();
					} else {
						loadFailed();
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
					loadFailed();
				} catch (JSONException e) {
					e.printStackTrace();
					loadFailed();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				loadFailed();
				ajaxDialog.dismiss();
			}

		});
	}

	private void loadFailed() {
		// Example: page 3 fails, the counter drops to 2, and the next onLoadMore asks for 3 again;
		// page 1 is never lowered.
		if (PAGE_NUMBER_INTERNET > 1) {
			PAGE_NUMBER_INTERNET -= 1;
		}
		xlist.stopLoadMore();
		// The callback may arrive after the fragment has left its activity, so the toast is shown
		// only when an activity is present.
		if (getActivity() != null) {
			Toast.makeText(getActivity(), "访问不成功", Toast.LENGTH_SHORT).show();
		}
	}

	private void setQuickAdapter() {
		if (quickAdapter == null) {
			// Each row shows the node name and the operation time; only its button opens the form,
			// passing the item as "tr".
			quickAdapter = new QuickAdapter<TprojszqResult>(getActivity(), R.layout.item_review_list) {
				@Override
				protected void convert(BaseAdapterHelper helper, final TprojszqResult tr) {
					helper.setText(R.id.peview_name_tv, tr.getSinopecnodeno_cn());
					helper.setText(R.id.peview_date_tv, tr.getOpetime());
					helper.getView(R.id.peview_btn).setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent it = new Intent(getActivity(), PeviewFormActivity.class);
							it.putExtra("tr", tr);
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
		// Raise the page before requesting; loadFailed undoes this if the request does not
		// succeed.
		PAGE_NUMBER_INTERNET += 1;
		getData();
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_review_list;
	}

	@Override
	public void httpMessageHandle(int api_type, boolean flag_ResultNotNUll, String json_result) {

	}
}
