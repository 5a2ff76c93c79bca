/*
 * Adapter for a table of rows, each with a left text, a centre span and a right text. Callers fill
 * getData() directly and change single cells by position with the setItem*Text methods. Row 0 gets
 * header backgrounds, other rows have none, and isEnabled makes every row unselectable.
 */
package com.mellavan.app.adapter;

import android.content.Context;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mellavan.carclient.R;

import java.util.ArrayList;

public class RealConditionAdapter extends BaseAdapter {
	/**
	 * An inner, non-static class, so instances are created through an adapter instance. This
	 * adapter never reads titles or headId. lefts and right start as "", while center starts as
	 * null.
	 */
	public class RealCondition {
		public String titles, lefts = "", right = "";
		public Spanned center;
		public int headId;// 头部图片Id

	}

	private ArrayList<RealCondition> data = new ArrayList<RealCondition>();

	public ArrayList<RealCondition> getData() {
		return data;
	}

	private LayoutInflater inflater;
	private Context mContext;

	/**
	 * A position outside 0 to getCount()-1 is ignored without error. The same bound check applies
	 * to the centre and right setters.
	 */
	public void setItemLeftText(int position, String text) {
		if (position >= 0 && position < getCount()) {
			RealCondition info = getItem(position);
			info.lefts = text;
		}
	}

	public void setItemCenterText(int position, Spanned spt) {
		if (position >= 0 && position < getCount()) {
			RealCondition info = getItem(position);
			info.center = spt;
		}
	}

	public void setItemRightText(int position, String text) {
		if (position >= 0 && position < getCount()) {
			RealCondition info = getItem(position);
			info.right = text;
		}
	}

	public RealConditionAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		this.mContext = context;
	}

	public int getCount() {
		return data.size();
	}

	public RealCondition getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Returning false for every position means no row can be clicked or selected.
	 */
	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated with a null parent, so the layout params of the row's root view are not
			// applied from a parent.
			convertView = inflater.inflate(R.layout.realconditiondetail, null);
			holder.lefttxt = (TextView) convertView.findViewById(R.id.cell_left_text);
			holder.centertxt = (TextView) convertView.findViewById(R.id.cell_center_text);
			holder.righttxt = (TextView) convertView.findViewById(R.id.cell_right_text);
			holder.rightbtn = (ImageButton) convertView.findViewById(R.id.cell_right_button);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Only row 0 sets the right text visible and hides the button. Other rows only clear their
		// backgrounds, so their visibility is whatever the inflated layout or the recycled view
		// already had.
		if (position == 0) {
			holder.lefttxt.setBackgroundResource(R.drawable.cxz_real_time_condition_tr);
			holder.centertxt.setBackgroundResource(R.drawable.cxz_real_time_condition_tl);
			holder.righttxt.setBackgroundResource(R.drawable.cxz_real_time_condition_tl);
			holder.righttxt.setVisibility(View.VISIBLE);
			holder.righttxt.setPadding(0, 0, 10, 0);
			holder.rightbtn.setVisibility(View.GONE);

		} else {
			holder.lefttxt.setBackgroundResource(0);
			holder.centertxt.setBackgroundResource(0);
			holder.righttxt.setBackgroundResource(0);
		}

		// These paddings are set on every bind, so recycled views always end up with the same
		// insets.
		holder.lefttxt.setPadding(10, 0, 0, 0);
		holder.centertxt.setPadding(0, 0, 10, 0);
		holder.rightbtn.setPadding(0, 0, 10, 0);

		RealCondition info = getItem(position);
		holder.lefttxt.setText(info.lefts);
		holder.centertxt.setText(info.center);
		holder.righttxt.setText(info.right);

		return convertView;
	}

	/**
	 * Cached in each row view's tag, so findViewById runs only when a row is first inflated.
	 */
	private class ViewHolder {
		TextView lefttxt, centertxt, righttxt;
		ImageButton rightbtn;
	}

}
