/*
 * Backs an expandable list of car expense records grouped by time, where each group's children
 * come from its beans list. Group headers show the group's time and open every group when it is
 * first drawn, unless the user has collapsed it. onGroupCollapsed records the group position in
 * groupCollapsedList, onGroupExpanded removes it again, and getGroupView checks that list before
 * calling expandGroup. Child views are inflated from keep_account_content and returned without any
 * fields being filled.
 */
package com.mellavan.mssclient.carlife.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.mellavan.mssclient.R;
import com.mellavan.mssclient.carlife.bean.CarAccountDates;

import java.util.ArrayList;
import java.util.List;

public class CarAccountAdapter extends BaseExpandableListAdapter {
	
	private Context context;
	private ArrayList<CarAccountDates> data = new ArrayList<CarAccountDates>();
	/**
	 * Group positions the user has collapsed, kept so that the auto-expand in getGroupView leaves
	 * them closed; entries are indices, and setData does not clear them.
	 */
	private List<Integer> groupCollapsedList = new ArrayList<Integer>();

	public CarAccountAdapter(ArrayList<CarAccountDates> mdata, Context mContext) {
		super();
		this.data = mdata;
		this.context = mContext;
	}

	public void setData(ArrayList<CarAccountDates> mdata){
		this.data = mdata;
		notifyDataSetChanged();
	}
	
	@Override
	public int getGroupCount() {
		return data.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Each group's beans list must be non-null, because size is called directly.
		return data.get(groupPosition).beans.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return data.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return data.get(groupPosition).beans.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		CarAccountDates infos = data.get(groupPosition);
		
		if(parent instanceof ExpandableListView){//自动展开所有的Group
			if(!((ExpandableListView) parent).isGroupExpanded(groupPosition)){
				// Only groups absent from the collapsed list are opened; for example, after the
				// user collapses group 2, position 2 is in the list and its header stays closed on
				// every redraw.
				if(!groupCollapsedList.contains(groupPosition)){
					((ExpandableListView) parent).expandGroup(groupPosition);
				}
				
			}
		}
		HeadViewHolder headViewHolder;
		if(convertView==null){
			headViewHolder = new HeadViewHolder();
			convertView=View.inflate(context, R.layout.header_listitem, null);
			headViewHolder.header_item_date=(TextView)convertView.findViewById(R.id.header_item_date);
			headViewHolder.header_item_week=(TextView)convertView.findViewById(R.id.header_item_week);
			
			convertView.setTag(headViewHolder);
		}else{
			headViewHolder=(HeadViewHolder)convertView.getTag();
		}

		headViewHolder.header_item_date.setText(infos.time);
		// The weekday text is this constant and is not derived from infos.time.
		headViewHolder.header_item_week.setText("星期日");
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		CarAccountDates dates = data.get(groupPosition);
		ViewHolder holder = null;
		if(convertView==null){
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.keep_account_content, null);
			
			// The holder is kept in the tag so the else branch can recover it from a recycled
			// child view.
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	@Override
	public void onGroupExpanded(int groupPosition) {
		super.onGroupExpanded(groupPosition);
		if(groupCollapsedList.contains(groupPosition)){
			// The cast selects remove(Object) rather than remove(int index); without it, position
			// 3 would remove the list's fourth element instead of the value 3.
			groupCollapsedList.remove((Integer)groupPosition);
		}
	}

	@Override
	public void onGroupCollapsed(int groupPosition) {
		super.onGroupCollapsed(groupPosition);
		// Recorded here so the next getGroupView call sees the position and does not re-expand the
		// group.
		groupCollapsedList.add(groupPosition);
	}

	
	class HeadViewHolder{
		TextView header_item_date;
		TextView header_item_week;
		
	}
	
	
	
	class ViewHolder{
		TextView accout_cost;
		TextView account_typeName;
		
	}
	
	

}
