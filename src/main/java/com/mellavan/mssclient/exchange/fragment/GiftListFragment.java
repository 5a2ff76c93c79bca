/*
 * Lists gifts for one channel from the local database, ten rows per load, in an XListView with
 * pull-to-load-more on and pull-to-refresh off. setGiftTypeOrGiftData chooses the channel and
 * loads a page; each load-more moves the offset by ten and loads again. Item taps are passed to a
 * listener registered by the host. initEvent must run before any load, since it creates the
 * adapter and the DAO.
 */
package com.mellavan.mssclient.exchange.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.mellavan.mssclient.R;
import com.mellavan.mssclient.activity.fragment.BaseFragment;
import com.mellavan.mssclient.adapter.GoodsListAdapter;
import com.mellavan.mssclient.app.BaseActivity;
import com.mellavan.mssclient.bean.MobGiftBean;
import com.mellavan.mssclient.dao.impl.BaseDaoImpl;
import com.mellavan.mssclient.dbhelper.UIHelper;
import com.mellavan.mssclient.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class GiftListFragment extends BaseFragment implements XListView.IXListViewListener {

	private TextView notDataView;
	private XListView xlist;
	private GoodsListAdapter mAdapter = null;
	private OnXListItemClickListener<MobGiftBean> mListener = null;
	private List<MobGiftBean> mDataList = null;
	private List<MobGiftBean> mData = new ArrayList<MobGiftBean>();
	/**
	 * Offset handed to getDataByPagination; starts at 0 and grows by ITEM_COUNT per load-more,
	 * e.g. 0, 10, 20.
	 */
	private int PAGE_NUMBER_NOT_INTERNET = 0;
	private final int	ITEM_COUNT = 10;
	private BaseDaoImpl giftListDao = null;
	private String channelId = "9";

	public GiftListFragment(){

	}

	@Override
	public int getLayoutId() {
		return R.layout.list;
	}

	@Override
	protected void initViews(View contentView) {
		super.initViews(contentView);
		contentView.findViewById(R.id.peltarix_titlebar).setVisibility(View.GONE);
		xlist = (XListView) contentView.findViewById(R.id.list);
		notDataView = (TextView) contentView.findViewById(R.id.list_not_data);
		xlist.setDivider(null);
		xlist.setSelector(R.color.transparent);
		xlist.setPullLoadEnable(true);
		xlist.setPullRefreshEnable(false);
		xlist.setXListViewListener(this);
		xlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// List positions are one ahead of mData indexes, so position 1 maps to
				// mData.get(0); taps are ignored when no listener is set or mData is empty.
				if (mListener != null && !mData.isEmpty()) {
					mListener.onItemClick(mData.get(position - 1), position);
				}
			}
		});
	}

	@Override
	protected void initEvent() {
		super.initEvent();
		mAdapter = new GoodsListAdapter(getActivity(), mData);
		xlist.setAdapter(mAdapter);
		giftListDao = new BaseDaoImpl(getActivity(),MobGiftBean.class);
	}

	/**
	 * Loads the first page of the given type. The passed list is replaced by that database read.
	 */
	public void setGiftTypeOrGiftData(String type,List<MobGiftBean> data){
		channelId = type;
		mDataList = data;
		getLocalData();
	}

	private void getLocalData() {
		// Rows of the current channel, ordered by nowIntegral cast to an integer ascending so
		// points sort numerically rather than as text.
		mDataList = (List<MobGiftBean>) giftListDao.getDataByPagination(PAGE_NUMBER_NOT_INTERNET, ITEM_COUNT,"channelId",channelId,"CAST(nowIntegral as int) asc");
		if (mDataList != null && !mDataList.isEmpty()) {
			mAdapter.addAll(mDataList);
		}
		// Empty-view handling applies only to the first page; an empty later page leaves the rows
		// already shown in place.
		if (PAGE_NUMBER_NOT_INTERNET == 0) {
			if (mDataList == null || mDataList.size() == 0) {
				notDataView.setVisibility(View.VISIBLE);
				xlist.setEmptyView(notDataView);
			} else {
				xlist.setAdapter(mAdapter);
			}
		}
		xlist.stopLoadMore();
		// A short page, e.g. 7 rows with ITEM_COUNT 10, or a null result means no more data:
		// load-more is switched off and a toast says so.
		if (mDataList == null || mDataList.size() < ITEM_COUNT) {
			xlist.setPullLoadEnable(false);
			UIHelper.makeToast(getActivity(), "暂无更多数据");
		}
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
		PAGE_NUMBER_NOT_INTERNET+=ITEM_COUNT;
		getLocalData();
	}

	@Override
	public void httpMessageHandle(int api_type, boolean flag_ResultNotNUll,
			String json_result) {
		BaseActivity ba = (BaseActivity)getActivity();
		if(ba==null||ba.httpMessageBaseHandler(api_type,flag_ResultNotNUll,json_result)){}
	}

	public void setmItemClickListener(OnXListItemClickListener<MobGiftBean> listener) {
		this.mListener = listener;
	}

	public interface OnXListItemClickListener<T> {
		public void onItemClick(T model, int position);
	}

}
