/*
 * List adapter that shows each car's picture and plate number. On each setData call it works out
 * which car id counts as the default.
 */
package com.mellavan.app.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.mellavan.app.MyApplication;
import com.mellavan.app.bean.CarInfo;
import com.mellavan.carclient.R;
import com.mellavan.mssclient.viewholders.ViewHolder;

import java.util.List;

public class CarFolderAdapter extends CommonAdapter<CarInfo> {

	public String defaultPrivObjId;

	@Override
	public void setData(List<CarInfo> list) {
		// The saved default id wins. If it is empty, the first car's objId is used; with an empty
		// or null list it keeps whatever the preferences returned.
		defaultPrivObjId = MyApplication.getPref().defaultPrivObjId;
		if(TextUtils.isEmpty(defaultPrivObjId)) {
			if (list != null && !list.isEmpty()) {
				defaultPrivObjId = list.get(0).objId;
			}
		}
		super.setData(list);
	}

	public CarFolderAdapter(Context context, List<CarInfo> mDatas) {
		super(context, mDatas, R.layout.item_car_folder);
	}

	@Override
	public void convert(ViewHolder helper, CarInfo item, int position) {
		helper.setImageByUrl(R.id.iv_car, item.picture);
		helper.setText(R.id.name, item.lpno);
	}
}
