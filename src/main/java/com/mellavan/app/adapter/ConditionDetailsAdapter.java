/*
 * Feeds an expandable list of check results. Each group is a ConditionNode shown as an icon, a
 * name and an item count, and its children are rows of strings shown as three cells. updateData
 * replaces the whole list, kept by reference, and refreshes. No child can be selected, so rows are
 * display only.
 */
package com.mellavan.app.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellavan.app.ui.fragment.ConditionDetailsFragment;
import com.mellavan.carclient.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 车况检测结果：每个系统一组（图标和名称），组内第一行是表头，其余是检测项、检测值和说明
 */
public class ConditionDetailsAdapter extends BaseExpandableListAdapter {
	private LayoutInflater mInflater;
	private List<ConditionDetailsFragment.ConditionNode> mData = new ArrayList<ConditionDetailsFragment.ConditionNode>();

	public ConditionDetailsAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	public void updateData(List<ConditionDetailsFragment.ConditionNode> data) {
		// Null becomes an empty list, which gives zero groups.
		mData = data == null ? new ArrayList<ConditionDetailsFragment.ConditionNode>() : data;
		notifyDataSetChanged();
	}

	@Override
	public int getGroupCount() {
		return mData.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// childs must not be null for any node; an empty childs gives no child rows.
		return mData.get(groupPosition).childs.size();
	}

	@Override
	public ConditionDetailsFragment.ConditionNode getGroup(int groupPosition) {
		return mData.get(groupPosition);
	}

	@Override
	public List<String> getChild(int groupPosition, int childPosition) {
		return mData.get(groupPosition).childs.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids are plain positions repeated in every group, which matches hasStableIds
		// returning false.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_condition_group, parent, false);
		}
		// The count leaves out the header row: a node with a header and three rows shows 3, and a
		// node with an empty childs shows -1.
		ConditionDetailsFragment.ConditionNode node = getGroup(groupPosition);
		((ImageView) convertView.findViewById(R.id.iv_group_icon)).setImageResource(node.drawId);
		((TextView) convertView.findViewById(R.id.tv_group_name)).setText(node.item);
		// 表头不算检测项
		((TextView) convertView.findViewById(R.id.tv_group_count)).setText(String.valueOf(node.childs.size() - 1));
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.realconditiondetail, parent, false);
		}
		// The middle cell is parsed as HTML, so tags in it are rendered rather than shown as text.
		List<String> row = getChild(groupPosition, childPosition);
		((TextView) convertView.findViewById(R.id.cell_left_text)).setText(cell(row, 0));
		((TextView) convertView.findViewById(R.id.cell_center_text)).setText(Html.fromHtml(cell(row, 1)));
		((TextView) convertView.findViewById(R.id.cell_right_text)).setText(cell(row, 2));
		// The right-hand button in the row layout is always hidden.
		convertView.findViewById(R.id.cell_right_button).setVisibility(View.GONE);
		return convertView;
	}

	private String cell(List<String> row, int index) {
		// Missing or null cells become empty text, so a row of two strings leaves the right cell
		// blank instead of throwing.
		return index < row.size() && row.get(index) != null ? row.get(index) : "";
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}
}
