/*
 * Base adapter that leaves row layout to subclasses. getView gets a recycled or new holder for
 * mItemLayoutId from ViewHolder.get, passes it with the item to convert, and returns the holder's
 * view. The list methods change mDatas and then refresh.
 */
package com.mellavan.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.mellavan.mssclient.viewholders.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器：子类只需在 convert 中把一项数据填进行视图
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
	protected Context mContext;
	protected List<T> mDatas;
	protected final int mItemLayoutId;

	public CommonAdapter(Context context, List<T> mDatas, int itemLayoutId) {
		this.mContext = context;
		// A null list becomes an empty one, so size, addAll and clear never meet null.
		this.mDatas = mDatas == null ? new ArrayList<T>() : mDatas;
		this.mItemLayoutId = itemLayoutId;
	}

	/** 换成新的数据，null 时清空 */
	public void setData(List<T> list) {
		mDatas = list == null ? new ArrayList<T>() : list;
		notifyDataSetChanged();
	}

	public void addAll(List<T> list) {
		if (list != null) {
			// Adds to the kept list in place, so a list given to the constructor or setData grows
			// as well.
			mDatas.addAll(list);
		}
		notifyDataSetChanged();
	}

	public void clear() {
		mDatas.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = ViewHolder.get(mContext, convertView, parent, mItemLayoutId, position);
		convert(holder, getItem(position), position);
		return holder.getConvertView();
	}

	public abstract void convert(ViewHolder helper, T item, int position);
}
