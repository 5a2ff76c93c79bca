/*
 * Lists the signed-in user's fuel purchases page by page, ten at a time, each with a button that
 * opens PeviewFormActivity to review it. onResume resets to page 1 and fetches; scrolling to the
 * bottom calls onLoadMore, which fetches the next page in append mode. Replies come through
 * httpMessageHandle and handler into handleMessage, which fills criList and calls findComment to
 * refresh the list view. PAGE_NUMBER_INTERNET and append are shared by these steps and are wound
 * back when a load-more request fails.
 */
package com.mellavan.mssclient.mine.review;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.app.BaseActivity;
import com.mellavan.mssclient.base.adapter.BaseAdapterHelper;
import com.mellavan.mssclient.base.adapter.QuickAdapter;
import com.mellavan.mssclient.dbhelper.UIHelper;
import com.mellavan.mssclient.mine.review.bean.FindCommentList;
import com.mellavan.mssclient.mine.review.bean.TprojszqResult;
import com.mellavan.mssclient.mine.shippingaddress.bean.UserInfo;
import com.mellavan.mssclient.widget.xlistview.XListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PeviewListActivity extends BaseActivity implements XListView.IXListViewListener{

	private XListView xlist=null;
	private List<TprojszqResult> criList = null;
	private QuickAdapter<TprojszqResult> quickAdapter = null;
	private ProgressDialog ajaxDialog;
	/**
	 * Page being requested, starting at 1; raised before a load-more request and lowered again if
	 * it fails.
	 */
	private int PAGE_NUMBER_INTERNET = 1;
	private final int ITEM_COUNT = 10;
	/**
	 * When false the next reply replaces criList; when true it is added to the end. It stays true
	 * after a load-more until onResume resets it.
	 */
	private boolean append = false;
	private LinearLayout dataView;
	private TextView notDataView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list);
		init();
		initView();
		setEvent();
	}

	private void init() {
		criList = new ArrayList<TprojszqResult>();
		setQuickAdapter();
	}

	private void initView() {
		setTitleBarCenterText("我的点评");
		setTitlebarLeftImage(R.drawable.ic_back_red);
		findViewById(R.id.layout_titlebar_left).setOnClickListener(this);
		xlist =(XListView) findViewById(R.id.list);
		dataView = (LinearLayout) findViewById(R.id.list_dise);
		notDataView = (TextView) findViewById(R.id.list_not_data);
	}
   private void setEvent(){
	   xlist.setDivider(null);
		xlist.setSelector(R.color.transparent);
		xlist.setPullLoadEnable(true);
		// Pull-to-refresh is off, so pulling does not call onRefresh; reloading happens each time
		// onResume runs, such as on return from the form.
		xlist.setPullRefreshEnable(false);
		xlist.setXListViewListener(this);
		xlist.setAdapter(quickAdapter);
		dataView.setVisibility(View.VISIBLE);
		findViewById(R.id.layout_titlebar_left).setOnClickListener(this);
   }

	/**
	 * Sends no request: it pushes criList into the adapter and sets the empty view and the
	 * load-more footer.
	 */
	private void findComment() {
		quickAdapter.replaceAll(criList);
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
		// Example: on page 3 with 25 items in total, 25 < 30, so loading more is switched off.
		// Page 1 is excluded, so a first page with fewer than ten items keeps the footer on.
		if (criList.size() < PAGE_NUMBER_INTERNET * ITEM_COUNT && PAGE_NUMBER_INTERNET != 1) {// 小于一次请求数时
			xlist.setPullLoadEnable(false);// 屏蔽底部的加载条
			UIHelper.makeToast(PeviewListActivity.this, "暂无更多数据");
		}

	}

	private void getData() {
		UserInfo user = application.getUserInfo();
		try {
			// Without a user the screen closes and no request is sent.
			if (user == null) {
				Log.d("我的点评", "用户未登录");
				finish();
			} else {
				FindCommentList obj = new FindCommentList();
				obj.setUserid(user.getUserid());
				obj.setTenantid("YOUR_TENANT_ID");
				// Page and page size are sent as strings.
				obj.setPage(String.valueOf(PAGE_NUMBER_INTERNET));
				obj.setLimit(String.valueOf(ITEM_COUNT));
				JSONObject json = new JSONObject();
				json.put("data", new Gson().toJson(obj));
				json.put(
						"serviceCode",
						"com.ptpec.mobile.service.bjhttp.BjCustomerReviewsService,findTprojszqResultList");
				Log.d("我的点评", json.toString());
				ajaxDialog = UIHelper.createProgressDialog(this, null, "正在查询数据", false);
				ajaxDialog.show();
				startBaseGoServerThread(json.toString(),
						API_TYPE_FIND_COMMENT_4, this, false);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
   
	private void setQuickAdapter() {
		// The adapter is built once; setEvent attaches it and findComment refills it.
		if (quickAdapter == null) {
			quickAdapter = new QuickAdapter<TprojszqResult>(this,R.layout.item_review_list) {
				@Override
				protected void convert(BaseAdapterHelper helper,
						final TprojszqResult tr) {
					helper.setText(R.id.peview_name_tv, tr.getSinopecnodeno_cn());
					helper.setText(R.id.peview_date_tv, tr.getOpetime());
				     helper.getView(R.id.peview_btn).setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent it = new Intent(PeviewListActivity.this,PeviewFormActivity.class);
							// Passed under the key "tr", which PeviewFormActivity reads with
							// getSerializableExtra and casts back to TprojszqResult.
							it.putExtra("tr",tr);
							startActivity(it);
							
						}
					});
				}
			};
		}
	}

	@Override
	public void httpMessageHandle(int api_type, boolean flag_ResultNotNUll,
			String json_result) {
		boolean pass = super.httpMessageBaseHandler(api_type,
				flag_ResultNotNUll, json_result);
		if (pass) {
			SendMessage(handler, api_type, flag_ResultNotNUll, json_result);
		}

	}

	@Override
	public boolean handleMessage(Message msg) {
		try {
			// ajaxDialog exists only after getData has sent a request. Any exception here,
			// including parse errors, is caught below, which stops the load-more footer.
			ajaxDialog.dismiss();
			Boolean flag_ResultNotNUll = msg.getData().getBoolean(
					"flag_ResultNotNUll");
			if (flag_ResultNotNUll) {
				switch (msg.what) {
				case API_TYPE_FIND_COMMENT_4:
					String json_result = (String) msg.obj;
					JSONObject resultObj = new JSONObject(json_result);
					if (resultObj.getInt("code") == 0) {
						String json = resultObj.getString("success");
						Log.e("test", "json_list=" + json);
						JSONObject obj = new JSONObject(json);
						// A fresh load from onResume clears the old rows before adding page 1.
						if (!append) {
							criList.clear();
						}
						// An empty success object adds nothing, but findComment still runs, so an
						// empty first page shows the empty view.
						if (obj.length() != 0) {
							JSONArray array = obj
									.getJSONArray("tprojszqResultList");
							Type type = new TypeToken<List<TprojszqResult>>() {
							}.getType();
							List<TprojszqResult> list = gson.fromJson(
									array.toString(), type);
							criList.addAll(list);
						}
						findComment();
					} else {
						// Undo onLoadMore's increment so the same page is requested next time.
						if (append) {
							PAGE_NUMBER_INTERNET--;
						}
						xlist.stopLoadMore();
						Toast.makeText(this, "访问不成功", Toast.LENGTH_SHORT).show();
					}
					break;

				default:
					break;
				}
			} else {
				Toast.makeText(this, "访问不成功", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (append) {
				PAGE_NUMBER_INTERNET--;
			}
			xlist.stopLoadMore();
		}
		return super.handleMessage(msg);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.layout_titlebar_left:
			onBackPressed();
			break;

		default:
			break;
		}
	}
	@Override
	public void onRefresh() {
		
	}
	@Override
	public void onLoadMore() {
		// The page is raised before getData reads it for the request.
		PAGE_NUMBER_INTERNET++;
		append = true;
		getData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		PAGE_NUMBER_INTERNET = 1;
		append = false;
		getData();
	}
}
