package com.mellavan.app.adapter;

import android.content.Context;
import android.view.View;

import com.mellavan.app.bean.DNAMessageType;
import com.mellavan.carclient.R;
import com.mellavan.mssclient.viewholders.ViewHolder;

import java.util.List;

public class VehicleMessageAdapter extends CommonAdapter<DNAMessageType> {

	public VehicleMessageAdapter(Context context, List<DNAMessageType> mDatas) {
		super(context, mDatas, R.layout.item_vehicle_message);
	}

	@Override
	public void convert(ViewHolder helper, DNAMessageType item, int position) {
		helper.setImageResource(R.id.iv_iamge, item.getDrawId());
		helper.setText(R.id.tv_name, mContext.getString(item.getStringId()));

		int unread = item.getUnread();
		// The badge is hidden for zero or negative counts. Counts above 99 are capped at "99".
		if (unread > 0) {
			helper.getView(R.id.tv_msg_count).setVisibility(View.VISIBLE);
			helper.setText(R.id.tv_msg_count, unread <= 99 ? unread + ""
					: "99");
		} else
			helper.getView(R.id.tv_msg_count).setVisibility(View.GONE);
	}

}
