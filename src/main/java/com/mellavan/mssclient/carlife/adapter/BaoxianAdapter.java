/*
 * Lists insurance companies with their name, phone number and logo, and lets the user start a call
 * to a company from its row. getView recycles rows through a ViewHolder kept in the row's tag and
 * resets every field for the current item. It loads the logo with Universal Image Loader and
 * stores the trimmed number on the call button's tag. Every call button shares this adapter as its
 * click listener, so onClick reads the number back from the tag and hands it to
 * CallUtils.dialog_show. setDates swaps the list and refreshes the view.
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
import com.mellavan.mssclient.carlife.bean.InsuranceCompanyInfo;
import com.mellavan.mssclient.carlife.utils.CallUtils;
import com.mellavan.mssclient.utils.ToastUtils;

import cz.msebera.android.httpclient.util.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class BaoxianAdapter extends BaseAdapter implements View.OnClickListener{
	private Context context;
	/**
	 * Replaced by the constructor argument; getCount and getView call it without a null check, so
	 * callers must pass a list.
	 */
	private List<InsuranceCompanyInfo> mList = new ArrayList<InsuranceCompanyInfo>();
	

	public BaoxianAdapter(Context context, List<InsuranceCompanyInfo> mList) {
		super();
		this.context = context;
		this.mList = mList;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public InsuranceCompanyInfo getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated only when nothing is recycled; otherwise the holder saved in the tag
		// is reused, which is why each field below is set in both branches.
		if(convertView==null){
			convertView = View.inflate(context, R.layout.item_baoxian_number, null);
			holder = new ViewHolder();
			holder.iv_baoxian_icon = (ImageView) convertView.findViewById(R.id.iv_baoxian_icon);
			holder.item_call = (TextView) convertView.findViewById(R.id.item_call);
			holder.tv_name_baoxian = (TextView) convertView.findViewById(R.id.tv_name_baoxian);
			holder.tv_num_baoxian = (TextView) convertView.findViewById(R.id.tv_num_baoxian);
			convertView.setTag(holder);
		
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
	
		String number = mList.get(position).getPhoneNum();
        if(!TextUtils.isEmpty(number)){
        	holder.tv_num_baoxian.setText(number.trim());
        }else{
        	// Cleared explicitly so a recycled row does not keep the previous item's number.
        	holder.tv_num_baoxian.setText("");
        }
       
        String name = mList.get(position).getCompanyName();
        if(!TextUtils.isEmpty(name)){
        	holder.tv_name_baoxian.setText(name);
        }else{
        	holder.tv_name_baoxian.setText("");
        }
		
        String imgUrl = mList.get(position).getImgUrl();
        if(!TextUtils.isEmpty(imgUrl)){
        	ImageLoader.getInstance().displayImage(imgUrl,
					holder.iv_baoxian_icon);
        }else{
        	// Cancelling the pending load stops an earlier request for this recycled ImageView
        	// from replacing the default icon after it is set.
        	ImageLoader.getInstance().cancelDisplayTask(holder.iv_baoxian_icon);
        	holder.iv_baoxian_icon.setImageResource(R.drawable.account_class_insurance_hl);
        }
       
        
        // The number travels on the button's tag because one listener serves all rows; null
        // becomes "" so the String cast in onClick always holds.
        holder.item_call.setTag(number == null ? "" : number.trim());
        holder.item_call.setOnClickListener(this);
		return convertView;
	}
	class ViewHolder{
		ImageView iv_baoxian_icon;
		TextView item_call;
		TextView tv_name_baoxian;
		TextView tv_num_baoxian;
		
	}
	
	/**
	 * Keeps the given list reference itself, so later changes to that list need another
	 * notifyDataSetChanged.
	 */
	public void setDates(List<InsuranceCompanyInfo> dates){
		this.mList = dates;
		notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		// The trimmed number set in getView, possibly "" when the company has none.
		String number = (String) v.getTag();
		ToastUtils.showToast_short(this.context, "拨打电话");
		CallUtils.dialog_show(number, context);
		
	}

}
