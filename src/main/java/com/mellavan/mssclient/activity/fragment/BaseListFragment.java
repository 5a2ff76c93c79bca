/*
 * Abstract list screen that binds a ListView to an adapter built by the subclass's getAdatper and
 * passes item taps to an optional listener with the tapped data item. The adapter is created only
 * once an activity is attached. Until then, setDatas and addDatas only change mDatas, and that
 * list is handed to the adapter when it is first created. initViews must run before initEvent,
 * because initEvent sets the adapter on the mListView that initViews finds.
 */
package com.mellavan.mssclient.activity.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mellavan.mssclient.R;
import com.mellavan.mssclient.adapter.CommonAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListFragment<T> extends BaseFragment {

	protected ListView mListView = null;
	protected List<T> mDatas = new ArrayList<T>();
	private CommonAdapter<T> mAdapter = null;
	protected OnFListItemClickListener<T> mItemClickListener = null;

	@Override
	public int getLayoutId() {
		return R.layout.fragment_base_list;
	}

	@Override
	protected void initViews(View contentView) {
		super.initViews(contentView);
		mListView = (ListView) contentView.findViewById(R.id.lv_list);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(mItemClickListener != null){
					// The item is looked up in mDatas by position, so mDatas must hold the same
					// list the adapter shows for the index to match.
					mItemClickListener.onItemClick(mDatas.get(position), position);
				}
			}
		});
	}


	@Override
	protected void initEvent() {
		super.initEvent();
		_ensureAdapterValid();
		mListView.setAdapter(mAdapter);
	}


	/**
	 * Builds the adapter at most once, and only while an activity is attached; on first creation
	 * it receives the current mDatas, so items set before attach still appear.
	 */
	private void _ensureAdapterValid(){
		if(getActivity() != null && mAdapter == null){
			mAdapter = getAdatper();
			mAdapter.setData(mDatas);
		}
	}

	/**
	 * Before attach only the field is replaced, and the adapter picks it up when it is created;
	 * after attach the adapter is ensured and given the new list.
	 */
	public void setDatas(List<T> _mDatas){
		if(getActivity() != null){
			_ensureAdapterValid();
			mDatas = _mDatas;
			mAdapter.setData(mDatas);
		}else{
			mDatas = _mDatas;
		}
	}

	/**
	 * Before attach the items are appended to mDatas; after attach the passed list alone goes to
	 * the adapter's setData, and mDatas is left as it was.
	 */
	public void addDatas(List<T> _mDatas){
		if(getActivity() != null){
			_ensureAdapterValid();
			mAdapter.setData(_mDatas);
		}else{
			mDatas.addAll(_mDatas);
		}
	}
	public OnFListItemClickListener<T> getmItemClickListener() {
		return mItemClickListener;
	}

	public void setmItemClickListener(OnFListItemClickListener<T> mItemClickListener) {
		this.mItemClickListener = mItemClickListener;
	}

	public abstract CommonAdapter<T> getAdatper();

	public interface OnFListItemClickListener<T>{
		void onItemClick(T data, int position);
	}
}
