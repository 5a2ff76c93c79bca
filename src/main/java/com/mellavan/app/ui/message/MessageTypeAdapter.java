/*
 * Feeds every DNAMessageType constant, in declaration order, to a list in one of two modes chosen
 * by setmIsSwitch. Count mode shows each type's unread badge, and switch mode shows a toggle per
 * row. Toggling writes "1" or "0" straight into the enum constant, so the choice outlives row
 * recycling. A mode change only affects rows drawn after it.
 */
package com.mellavan.app.ui.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.mellavan.carclient.R;

public class MessageTypeAdapter extends BaseAdapter {
	private LayoutInflater		mInflater;
	private DNAMessageType[]	messages	= null;
	private boolean mIsSwitch = false;
	

	public MessageTypeAdapter(Context context) {
		this.messages = DNAMessageType.values();
		mInflater = LayoutInflater.from(context);
	}
	
	public void setmIsSwitch(boolean isSwitch){
		mIsSwitch = isSwitch;
	}

	@Override
	public int getCount() {
		return messages.length;
	}

	@Override
	public DNAMessageType getItem(int position) {
		return messages[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.messagetypeitem, null);
			holder = new ViewHolder();
			holder.imageicon = (ImageView) convertView.findViewById(R.id.imageicon);
			holder.txt_title = (TextView) convertView.findViewById(R.id.msgtype_title);
			holder.btn_unread = (Button) convertView.findViewById(R.id.msgtype_num);
			holder.indicatorlayout = (View) convertView.findViewById(R.id.indicatorlayout);
			holder.tb_toggle = (ToggleButton) convertView.findViewById(R.id.my_toogle);
			// Attached once per inflated row, the listener finds its item through the position tag
			// rather than a captured index, because the row may later be reused for another
			// position.
			holder.tb_toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					Integer pos = (Integer) buttonView.getTag();
					DNAMessageType item = getItem(pos);
					if(null!=item){
						item.setSwitchflag(isChecked ? "1" : "0");
					}
				}
			});
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		DNAMessageType type = getItem(position);
		if(mIsSwitch){
			// 模式选择
			holder.indicatorlayout.setVisibility(View.GONE);
			holder.tb_toggle.setVisibility(View.VISIBLE);
		}else{
			holder.indicatorlayout.setVisibility(View.VISIBLE);
			holder.tb_toggle.setVisibility(View.GONE);
			if (type.getUnread() > 0) {
				holder.btn_unread.setVisibility(View.VISIBLE);
				// Counts above 99 are capped, so 150 shows "99+" and 5 shows "5"; a zero count
				// hides the badge, but INVISIBLE keeps its space.
				String unreadStr = (type.getUnread() > 99) ? "99+" : type.getUnread() + "";
				holder.btn_unread.setText(unreadStr);
			} else {
				holder.btn_unread.setVisibility(View.INVISIBLE);
			}
		}
		holder.imageicon.setImageResource(type.getDrawId());
		holder.txt_title.setText(type.getStringId());
		boolean isOpen = "1".equals(type.getSwitchflag());
		// The tag must be set before setChecked, since setChecked can fire the listener, which
		// writes to the item at the current tag; with a stale tag, a recycled row would copy this
		// item's state onto its previous item.
		holder.tb_toggle.setTag(Integer.valueOf(position));
		holder.tb_toggle.setChecked(isOpen);
		return convertView;
	}

	private class ViewHolder {
		public TextView txt_title;
		public ImageView imageicon;
		public Button btn_unread;
		public View indicatorlayout;
		public ToggleButton tb_toggle;
	}
}
