/*
 * Binds each BusinessServices entry to a list row that shows its name and score, highlights one
 * row, and opens the entry's explanation page when that row's icon is tapped. The highlighted row
 * is the position equal to currentItemIndex; setCurrentItemIndex only stores the index, so callers
 * must refresh the list for the highlight to move.
 */
package com.mellavan.mssclient.main.wash1.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.mellavan.mssclient.R;
import com.mellavan.mssclient.activity.AppWebView;
import com.mellavan.mssclient.adapter.CommonAdapter;
import com.mellavan.mssclient.main.wash1.bean.BusinessServices;
import com.mellavan.mssclient.viewholders.ViewHolder;

import java.util.List;

public class WashCarServiceAdapter extends CommonAdapter<BusinessServices>{

	/**
	 * Starts at 0, so the first row is highlighted until a caller picks another.
	 */
	private int currentItemIndex=0;
	private Context context;
	public WashCarServiceAdapter(Context context, List<BusinessServices> mDatas) {
		super(context, mDatas, R.layout.item_washcar_common_service);
		this.context=context;
	}

	@Override
	public void convert(ViewHolder helper, BusinessServices item) {
		helper.setText(R.id.tv_washcar_service_name, item.getServiceClassName());
		// Concatenating with an empty string turns the long score into text, e.g. 120 becomes
		// "120".
		helper.setText(R.id.tv_washcar_service_code, ""+item.getScore());
		View view= helper.getConvertView().findViewById(R.id.iv_item_service_selector);
		final int p = helper.getPosition();
		if (p== currentItemIndex ){
			view.setSelected(true);
		}else{
			view.setSelected(false);
		}
		ImageView iv_instruction = (ImageView)helper.getConvertView().findViewById(R.id.iv_instruction);
		iv_instruction.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String url =mDatas.get(p).getUrl();
				Intent intent = new Intent(context, AppWebView.class);
				// The stored context may not be an Activity, and starting an activity from a
				// non-activity context requires a new task.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("url", url);
				intent.putExtra("title", "说明");
				context.startActivity(intent);
				Log.i("WashCarServiceAdapter", "图片被点击了" + url);
			}
		});
	}

	 public void setCurrentItemIndex(int index){
		 currentItemIndex=index;
	 }
}
