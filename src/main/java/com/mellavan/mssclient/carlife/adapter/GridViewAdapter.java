/*
 * Backs a grid of CheckableView cells, each showing the title from names and the icon from the
 * TypedArray at the same index. The cell count follows names, so the drawable array needs an entry
 * for every name. getView reuses a recycled cell when one is given and only updates its title and
 * icon.
 */
package com.mellavan.mssclient.carlife.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.mellavan.mssclient.carlife.widget.CheckableView;

public class GridViewAdapter extends BaseAdapter
{
	private Context mContext;
	private String [] mName;
	private  String [] mIds;
 	private TypedArray mDrawable;
 	
	public GridViewAdapter(Context context,TypedArray drawable,String[] names,String[] ids) {
		this.mContext = context;
		this.mName = names;
		this.mDrawable = drawable;
		this.mIds = ids;
	}

	@Override
	public int getCount() {
		return mName.length;
	}

	@Override
	public String getItem(int position) {
		return mName[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View v = convertView;
		if(v==null)
		{
			// A new cell is created only when none is recycled; the title and icon are then set in
			// both cases, and getResourceId yields 0 for an index with no resource.
			v = new CheckableView(mContext);
		}
		((CheckableView)v).setTitle(mName[position]);
		((CheckableView)v).setDrawable(mDrawable.getResourceId(position, 0));
		return v;
	}

}
