/*
 * List adapter for message-type settings. Each row shows an icon, a title and a toggle whose state
 * is read from and written back to the item's switch flag.
 */
package com.mellavan.app.adapter;

import android.content.Context;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.mellavan.app.bean.DNAMessageType;
import com.mellavan.carclient.R;
import com.mellavan.mssclient.viewholders.ViewHolder;

import java.util.List;

public class MessgeSetAdapter extends CommonAdapter<DNAMessageType> {

	public MessgeSetAdapter(Context context, List<DNAMessageType> mDatas) {
		super(context, mDatas, R.layout.item_message_set);
	}

	@Override
	public void convert(ViewHolder helper, DNAMessageType item, int position) {
		helper.setImageResource(R.id.imageicon, item.getDrawSetId());
		helper.setText(R.id.msgtype_title, mContext.getString(item.getStringId()));
		ToggleButton tButton = (ToggleButton) helper.getView(R.id.my_toogle);
		// Only "1" counts as on; any other value, null included, shows the toggle off.
		boolean flag = "1".equals(item.getSwitchflag()) ? true : false;
		// The position goes in the tag, so the listener reads the row's current item even after
		// the view is recycled.
		tButton.setTag(position);
		// Because the tag is already updated, a listener left on a recycled view that fires during
		// setChecked writes the new value to the current item.
		tButton.setChecked(flag);
		tButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				Integer pos=(Integer) buttonView.getTag();
				DNAMessageType type=getItem(pos);
				// The change only updates the item in memory; nothing is saved here.
				if(type!=null)
					type.setSwitchflag(isChecked?"1":"0");
			}
		});

	}

}
