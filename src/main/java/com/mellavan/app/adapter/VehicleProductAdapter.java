package com.mellavan.app.adapter;

import android.content.Context;
import android.view.View;

import com.mellavan.app.bean.VehicleProductInfoV2Bean;
import com.mellavan.carclient.R;
import com.mellavan.mssclient.viewholders.ViewHolder;

import java.util.List;

public class VehicleProductAdapter extends CommonAdapter<VehicleProductInfoV2Bean.SeriesInfo> {

	public VehicleProductAdapter(Context context, List<VehicleProductInfoV2Bean.SeriesInfo> mDatas) {
		super(context, mDatas, R.layout.item_product_type);
	}

	@Override
	public void convert(ViewHolder helper, VehicleProductInfoV2Bean.SeriesInfo item, int position) {
		// This layout is shared with VehicleSeriesAdapter, which hides the arrow, so the arrow is
		// shown explicitly on every bind.
		helper.getView(R.id.iv_arrow).setVisibility(View.VISIBLE);
		helper.setText(R.id.name, item.name);
	}

}
