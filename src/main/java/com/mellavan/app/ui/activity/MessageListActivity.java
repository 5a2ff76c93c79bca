/*
 * Shows a paged list of messages of one type, taken from the numeric string extra "msgType".
 * Opening the screen sets the title and clears that type's unread count in MyApplication. It then
 * requests the first page with netPost("msgListPage"). uiSuccess appends the items and takes
 * pageNo and pages from the server. uiFinish re-arms getNext, so scrolling to the bottom can fetch
 * the next page while pages remain. For PICKEDMEREMID messages, tapping an item requests its
 * pick-me-up detail. The footer shows progress, no-data text or the error text.
 */
package com.mellavan.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mellavan.app.MyApplication;
import com.mellavan.app.bean.MsgListPageBean;
import com.mellavan.app.bean.PickMeUpDetailBean;
import com.mellavan.app.net.OFNetMessage;
import com.mellavan.app.net.PackagePostData;
import com.mellavan.app.ui.base.BaseActivtiy;
import com.mellavan.app.bean.DNAMessageType;
import com.mellavan.app.ui.widget.MyFootView;
import com.mellavan.app.utils.StatusbarTextUtils;
import com.mellavan.carclient.R;

import java.util.ArrayList;

public class MessageListActivity extends BaseActivtiy {
	/**
	 * Message type whose items are clickable; it is compared with the parsed msgType in onCreate.
	 */
	public static final int PICKEDMEREMID = 23;

	String	msgType;
	ListView mListview;
	MessageAdapter mAdapter;

	/**
	 * False until the first request finishes, so the scroll listener cannot fire a second request
	 * before the first page arrives.
	 */
	private boolean getNext;
	/**
	 * Zero-based page index, overwritten by the server's pageNo on each successful response.
	 */
	private int pageNo;
	private int pages;
	private String vechid;
	private String recdId;
	MyFootView mFootView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.messagelist);
		StatusbarTextUtils.changeStatusBarDardMode(getWindow());
		msgType = getIntent().getStringExtra("msgType");
		initTitle();
		mListview=(ListView) findViewById(R.id.listView1);
		mAdapter= new MessageAdapter(this);

		mFootView=new MyFootView(this);
		// Unselectable footer, added before setAdapter, which older Android versions require for
		// footers.
		mListview.addFooterView(mFootView, null, false);

		mListview.setAdapter(mAdapter);

		// This parse has no catch, so msgType must be a numeric string here; otherwise parseInt
		// throws.
		if (PICKEDMEREMID == Integer.parseInt(msgType)) {
			mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					MsgListPageBean.MsgItem msgItem = mAdapter.getItem(position);
					// objId and relationId are stored before the detail request so they stay
					// available when the response arrives.
					vechid = msgItem.objId;
					pickMeUpDetail(msgItem.relationId);
				}
			});
		}

		mListview.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// pageNo < pages - 1 treats pages as a count of zero-based pages. Example: with
				// pages = 3, pages 0 and 1 can each trigger a load, and at pageNo 2 loading stops.
				if (totalItemCount == firstVisibleItem + visibleItemCount
						&& pageNo < pages - 1 && getNext) {
					getNext = false;
					pageNo++;
					getMsgList();
				}
			}
		});
		getMsgList();
	}

	private void initTitle() {
		int type = 0;
		try{
			// A non-numeric msgType falls back to type 0 for the title lookup.
			type = Integer.parseInt(msgType);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		int titleid = DNAMessageType.getTypeString(type);
		setTitleBarCenterText(titleid);
		setTitlebarLeftImage(R.drawable.ic_back_red);
		findViewById(R.id.layout_titlebar_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Opening a type marks it read: its count is reset to 0 and the total across all types is
		// recomputed.
		MyApplication.messageCounts.put(msgType, 0);
		MyApplication.getMessageAllCount();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		msgType = getIntent().getStringExtra("msgType");
		initTitle();
	}

	private void getMsgList(){
		mFootView.showGetingProgress();
		netPost("msgListPage", PackagePostData.msgListPage(msgType,pageNo),
				MsgListPageBean.class);
	}
	private void  pickMeUpDetail(String recdId){
		this.recdId=recdId;
		String params = PackagePostData.pickMeUpDetail(recdId);
		netPost("pickMeUpDetail", params, PickMeUpDetailBean.class);
	}

	@Override
	public void uiSuccess(OFNetMessage msg) {
		super.uiSuccess(msg);
		if ("msgListPage".equals(msg.threadName)) {
			MsgListPageBean bean= (MsgListPageBean) msg.responsebean;
			// The server's pageNo and pages drive the scroll listener's stop condition.
			pageNo=bean.pageNo;
			pages=bean.pages;
			for (MsgListPageBean.MsgItem msgItem : bean.detail.msgList) {
				mAdapter.getData().add(msgItem);
			}
			// Any non-empty page removes the footer from the list; an empty page leaves it showing
			// no-data text.
			if (bean.detail.msgList.size() > 0) {
				mListview.removeFooterView(mFootView);
			} else {
				mFootView.showGetOverText(getString(R.string.no_data));
			}
			mAdapter.notifyDataSetChanged();
		} else if ("pickMeUpDetail".equals(msg.threadName)) {
		}
	}

	@Override
	public void uiError(OFNetMessage msg) {
		// A server-side error shows the response's resultNote in the footer, while uiFailure shows
		// the transport error text.
		mFootView.showGetOverText(msg.responsebean.resultNote);
	}

	@Override
	public void uiFailure(OFNetMessage msg) {
		mFootView.showGetOverText(msg.errors);
	}

	@Override
	public void uiFinish(OFNetMessage msg) {
		super.uiFinish(msg);
		// Re-armed for every finished request, whatever its outcome, so a failed page does not
		// block later scroll loading.
		getNext = true;
	}

	/**
	 * Keeps its own list; uiSuccess appends through getData and then calls notifyDataSetChanged.
	 */
	class MessageAdapter extends BaseAdapter{
		LayoutInflater inflater;
		ArrayList<MsgListPageBean.MsgItem>data= new ArrayList<>();

		public MessageAdapter(Context context) {
			inflater=LayoutInflater.from(context);
		}

		public ArrayList<MsgListPageBean.MsgItem> getData() {
			return data;
		}

		public void clear(){
			data.clear();
			notifyDataSetChanged();
		}
		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public MsgListPageBean.MsgItem getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Items have no stable ids, so the position serves as the id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Standard holder reuse: a new row is inflated only when no recycled view is supplied,
			// and its TextViews are cached in the tag.
			if (convertView == null) {
				convertView=inflater.inflate(R.layout.messagelistitem, null);
				holder= new ViewHolder();
				holder.detail=(TextView) convertView.findViewById(R.id.txt_detail);
				holder.localtime=(TextView) convertView.findViewById(R.id.localtime);
				convertView.setTag(holder);
			} else {
				holder= (ViewHolder) convertView.getTag();
			}
			MsgListPageBean.MsgItem item= data.get(position);
			holder.detail.setText(item.msg);
			holder.localtime.setText(item.time);
			return convertView;
		}

	}
	class ViewHolder{
		TextView detail;
		TextView localtime;
	}

	/**
	 * 在百度地图中标记请求人位置
	 * @param orglat
	 * @param orglng
	 */
	protected void IntentBaiDuNaviPickedMe(double orglat, double orglng){
		try{
			// Parses an intent URI asking the Baidu Map app to drop a marker at the given latitude
			// and longitude. If parsing or launching throws, for example because the app is
			// missing, a toast is shown and a download page is opened through ACTION_VIEW.
			Intent intent = Intent.getIntent("intent://map/marker?location="
					+ orglat + ","
					+ orglng
					+ "&title="
					+ "请求人位置"
					+ "&src=yourCompanyName|yourAppName#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
			startActivity(intent);
		}catch (Exception e) {
			Toast.makeText(this, R.string.install_baiduapk, Toast.LENGTH_LONG).show();
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			Uri content_url = Uri
					.parse("http://as.baidu.com/a/item?docid=2947238&f=web_alad_6");
			intent.setData(content_url);
			startActivity(intent);
			e.printStackTrace();
		}
	}
}
