/*
 * List adapter for trip segments. It shows start and end clock times, places, duration, average
 * fuel, and distance, fuel, cost and speed with units added.
 */
package com.mellavan.app.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.mellavan.app.bean.RoadSegItem;
import com.mellavan.app.utils.Utils;
import com.mellavan.carclient.R;
import com.mellavan.mssclient.viewholders.ViewHolder;

import java.util.List;

public class TrackSegmentAdapter extends CommonAdapter<RoadSegItem> {

	public TrackSegmentAdapter(Context context, List<RoadSegItem> mDatas) {
		super(context, mDatas, R.layout.item_track_list);
	}

	@Override
	public void convert(ViewHolder helper, RoadSegItem item, int position) {
		// Start and end times are converted from the "yyyy-MM-dd HH:mm:ss" pattern to "HH:mm",
		// keeping only the hour and minute.
		helper.setText(R.id.tv_start_time, Utils.translateDataFormat(item.startTime, "yyyy-MM-dd HH:mm:ss", "HH:mm"));
		helper.setText(R.id.tv_end_time, Utils.translateDataFormat(item.endTime, "yyyy-MM-dd HH:mm:ss", "HH:mm"));
		helper.setText(R.id.tv_start_place, item.startLocation);
		helper.setText(R.id.tv_end_place, item.endLocation);
		// duration and averageFuel are shown as given, with no unit added.
		helper.setText(R.id.tv_time_value, item.duration);
		helper.setText(R.id.tv_avr_fuel, item.averageFuel);
		// Units are added by string concatenation, so a null field shows as "null" followed by the
		// unit, for example "nullkm".
		helper.setText(R.id.track_distance, item.mileAge+"km");
		helper.setText(R.id.track_fuel, item.fuel+"L");
		// The cost unit comes from the string resource R.string.yuan instead of a literal.
		helper.setText(R.id.track_fee, item.fuelCost+mContext.getString(R.string.yuan));
		helper.setText(R.id.track_speed, item.averageSpeed+"km/h");
	}

	private String convertFuel(String avrFuel) {
		String s = "";
		if (!TextUtils.isEmpty(avrFuel)) {
			s = avrFuel.replace("L/100KM", "");
		}
		return s;
	}

}
