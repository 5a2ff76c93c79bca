package com.mellavan.app.adapter;

import android.content.Context;
import android.view.View;

import com.mellavan.app.bean.VehicleStyleBean;
import com.mellavan.carclient.R;
import com.mellavan.mssclient.viewholders.ViewHolder;

import java.util.List;

public class VehicleSeriesAdapter extends CommonAdapter<VehicleStyleBean.VehicleStyle> {

	public VehicleSeriesAdapter(Context context, List<VehicleStyleBean.VehicleStyle> mDatas) {
		super(context, mDatas, R.layout.item_product_type);
	}

	@Override
	public void convert(ViewHolder helper, VehicleStyleBean.VehicleStyle item, int position) {
		// Same layout as VehicleProductAdapter, but style rows hide the arrow.
		helper.getView(R.id.iv_arrow).setVisibility(View.GONE);
		helper.setText(R.id.name, item.styleName);
	}

}
