/*
 * Lists designated drivers from a DiverInfo, showing each driver's name, phone, photo and price,
 * and lets the user call a driver. Rows are read from DiverInfo.entities, which is kept in dates,
 * and setDates replaces both the holder object and that list before refreshing. getView recycles
 * rows through a ViewHolder tag, resets each field, loads the photo with Universal Image Loader,
 * and puts the trimmed number on the call icon's tag. onClick is shared by all rows and passes
 * that tag to CallUtils.dialog_show.
 */
package com.mellavan.mssclient.carlife.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.carlife.bean.DiverInfo;
import com.mellavan.mssclient.carlife.bean.EntitiesEntity;
import com.mellavan.mssclient.carlife.utils.CallUtils;

import cz.msebera.android.httpclient.util.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class FindDriverAdapter extends BaseAdapter implements View.OnClickListener {
	private Context context;
	/**
	 * Default objects that the constructor replaces; dates is the same list as
	 * mDiverInfo.entities, so both must change together, as setDates does.
	 */
	private DiverInfo mDiverInfo = new DiverInfo();
	private List<EntitiesEntity> dates = new ArrayList<EntitiesEntity>();

	public FindDriverAdapter(Context context, DiverInfo mDiverInfo) {
		super();
		this.context = context;
		this.mDiverInfo = mDiverInfo;
		// entities must be non-null, because getCount calls size on it without a check.
		this.dates = mDiverInfo.entities;
	}

	@Override
	public int getCount() {
		return dates.size();
	}

	@Override
	public EntitiesEntity getItem(int position) {
		return dates.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated only when nothing is recycled; otherwise the saved holder is reused,
		// so every field below is set for the current item.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_find_driver, null);
			holder = new ViewHolder();
			holder.iv_diver_icon = (ImageView) convertView
					.findViewById(R.id.iv_diver_icon);
			holder.iv_call = (ImageView) convertView.findViewById(R.id.iv_call);
			holder.tv_name_diver = (TextView) convertView
					.findViewById(R.id.tv_name_diver);
			holder.tv_num_diver = (TextView) convertView
					.findViewById(R.id.tv_num_diver);
			holder.tv_price = (TextView) convertView
					.findViewById(R.id.tv_price);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		String number = dates.get(position).phoneNum;
		

		if (!TextUtils.isEmpty(number)) {
			holder.tv_num_diver.setText(number.trim());
		} else {
			// Cleared so a recycled row does not keep the previous driver's number.
			holder.tv_num_diver.setText("");
		}

		String name = dates.get(position).ddName;
		if (!TextUtils.isEmpty(name)) {
			holder.tv_name_diver.setText(name);
		} else {
			holder.tv_name_diver.setText("");
		}
		String imgUrl = dates.get(position).imgUrl;
		if (!TextUtils.isEmpty(imgUrl)) {
			ImageLoader.getInstance().displayImage(imgUrl, holder.iv_diver_icon);
		} else {
			// Cancelling the pending load keeps an earlier request for this recycled view from
			// replacing the default icon.
			ImageLoader.getInstance().cancelDisplayTask(holder.iv_diver_icon);
			holder.iv_diver_icon.setImageResource(R.drawable.account_class_other_hl);
		}

		int price = dates.get(position).ddPrice;
		// The int price is shown as plain digits, e.g. 80 shows as "80".
		holder.tv_price.setText(price + "");

		// null becomes "" so the String cast in onClick always holds, since one listener serves
		// every row.
		holder.iv_call.setTag(number == null ? "" : number.trim());
		holder.iv_call.setOnClickListener(this);
		return convertView;
	}

	class ViewHolder {
		ImageView iv_diver_icon;
		ImageView iv_call;
		TextView tv_name_diver;
		TextView tv_num_diver;
		TextView tv_price;
	}

	public void setDates(DiverInfo infos) {
		this.mDiverInfo = infos;
		dates = infos.entities;
		notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		String number = (String) v.getTag();
		// The number may be "" when the driver has none; it is passed on unchanged.
		CallUtils.dialog_show(number, context);
	}

}
