/*
 * Shows car brands in the order given, grouped by the upper-cased first letter of each sortTag. A
 * row shows its letter heading only when it starts a group, and getHeaderView and getHeaderId give
 * the sticky list the same letter and a group key. Groups are found only by comparing neighbours,
 * so the data must already be sorted by tag, or one letter heads several groups.
 */
package com.mellavan.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mellavan.app.bean.BrandBean;
import com.mellavan.app.ui.widget.xthird.stickylist.StickyListHeadersAdapter;
import com.mellavan.carclient.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 车辆品牌列表，按首字母（sortTag）分组，每组第一行上显示字母
 */
public class CarBrandListAdapter extends BaseAdapter implements StickyListHeadersAdapter {
	private LayoutInflater mInflater;
	private List<BrandBean.BrandInfo> mData = new ArrayList<BrandBean.BrandInfo>();

	public CarBrandListAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	public void setDataSource(List<BrandBean.BrandInfo> data) {
		// Null becomes an empty list, so getCount never meets null; a non-null list is kept, not
		// copied.
		mData = data == null ? new ArrayList<BrandBean.BrandInfo>() : data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public BrandBean.BrandInfo getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_car_brand, parent, false);
		}
		BrandBean.BrandInfo info = getItem(position);
		TextView header = (TextView) convertView.findViewById(R.id.tv_brand_tag);
		// 每组只在第一行显示字母
		if (position == 0 || getHeaderId(position) != getHeaderId(position - 1)) {
			header.setVisibility(View.VISIBLE);
			header.setText(getTag(position));
		} else {
			header.setVisibility(View.GONE);
		}
		((TextView) convertView.findViewById(R.id.tv_brand_name)).setText(info.name);
		return convertView;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_car_brand_header, parent, false);
		}
		((TextView) convertView).setText(getTag(position));
		return convertView;
	}

	@Override
	public long getHeaderId(int position) {
		String tag = getTag(position);
		// The key is the first char's code, so A gives 65; a null or empty tag gives 0, and such
		// rows share one group with an empty heading.
		return TextUtils.isEmpty(tag) ? 0 : tag.charAt(0);
	}

	private String getTag(int position) {
		String tag = getItem(position).sortTag;
		return tag == null ? "" : tag.toUpperCase();
	}
}
