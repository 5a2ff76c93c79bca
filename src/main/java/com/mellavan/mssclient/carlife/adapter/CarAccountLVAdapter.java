/*
 * Shows car expense records as a flat list: each row has a day label, the month and day, a
 * category icon, the category name with a note, and the amount in yuan. The constructor builds two
 * lookup tables keyed by the record's numeric type written as a string, one for the category name
 * and one for its icon. getView looks up both tables with the same key. The record's date string
 * is split on "-" and compared with today's date from TimeUtil, zero-padded by standardDate, to
 * label rows as today or yesterday; other rows fall back to the weekday that TimeUtil computes.
 * setData swaps the list and refreshes the view.
 */
package com.mellavan.mssclient.carlife.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellavan.mssclient.R;
import com.mellavan.mssclient.carlife.bean.CarAccountObject;
import com.mellavan.mssclient.carlife.utils.TimeUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CarAccountLVAdapter extends BaseAdapter{

	private Context context;
	private List<CarAccountObject.CarAccountBean.CarAccountList> dates;
	/**
	 * Maps the type id, written as a decimal string, to the category name; its keys match those of
	 * imgMap so both lookups in getView use one key.
	 */
	private Map<String, String> map;
	/**
	 * Icons are loaded once in the constructor, so getView only does a map lookup per row.
	 */
	private Map<String,Drawable> imgMap;

	public CarAccountLVAdapter(Context context,
                               List<CarAccountObject.CarAccountBean.CarAccountList> dates) {
		super();
		this.context = context;
		this.dates = dates;
		map = new HashMap<String, String>();
		map.put("11", "加油");
		map.put("9", "洗车");
		map.put("8", "停车");
		map.put("2", "保养");
		map.put("12", "违章");
		map.put("1", "维修");
		map.put("3", "保险");
		map.put("13", "配件");
		map.put("7", "过路");
		map.put("14", "饰品");
		map.put("15", "车贷");
		map.put("16", "一般");
		imgMap = new HashMap<String,Drawable>();

		imgMap.put("11",context.getResources().getDrawable(R.drawable.account_class_refuel_hl));
		imgMap.put("9",context.getResources().getDrawable(R.drawable.account_class_car_wash_hl));
		imgMap.put("8",context.getResources().getDrawable(R.drawable.account_class_parking_hl));
		imgMap.put("2",context.getResources().getDrawable(R.drawable.account_class_maintenance_hl));
		imgMap.put("12",context.getResources().getDrawable(R.drawable.account_class_violation_hl));
		imgMap.put("1",context.getResources().getDrawable(R.drawable.account_class_repair_hl));
		imgMap.put("3",context.getResources().getDrawable(R.drawable.account_class_insurance_hl));
		imgMap.put("13",context.getResources().getDrawable(R.drawable.account_class_parts_hl));
		imgMap.put("7",context.getResources().getDrawable(R.drawable.account_class_tolls_hl));

		imgMap.put("14",context.getResources().getDrawable(R.drawable.account_class_ornament_hl));

		imgMap.put("15",context.getResources().getDrawable(R.drawable.account_class_loan_hl));
		imgMap.put("16",context.getResources().getDrawable(R.drawable.account_class_other_hl));

	}

	@Override
	public int getCount() {
		// A null list counts as empty here; getItem and getView index the list without this check.
		return dates == null ? 0 : dates.size();
	}

	@Override
	public Object getItem(int position) {
		return dates.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public void setData(List<CarAccountObject.CarAccountBean.CarAccountList> mdata){
		this.dates = mdata;
		notifyDataSetChanged();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.keep_account_content, null);
			holder.tv_account_week = (TextView) convertView.findViewById(R.id.tv_account_week);  
			holder.tv_account_time = (TextView) convertView.findViewById(R.id.tv_account_time);
			holder.iv_account = (ImageView) convertView.findViewById(R.id.iv_account);
			holder.tv_account_money = (TextView) convertView.findViewById(R.id.tv_account_money);
			holder.tv_account_typeName = (TextView) convertView.findViewById(R.id.tv_account_typeName);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		int typeId = dates.get(position).type;

		Log.i("caraccountLvAdapter",typeId+"");

		// A type with no entry yields null, which the concatenation at the typeName line turns
		// into the text "null"; the icon lookup likewise yields null.
		String typeName = map.get(typeId+"");

		String time = dates.get(position).handleDate;
		String money = dates.get(position).cost;
		String smark = dates.get(position).content;


		// handleDate must have at least three "-"-separated parts in year-month-day order, with
		// two-digit month and day, since those parts are compared as strings with the padded
		// values below.
		String[] timeArr = time.split("-");
		// Keeps only month and day for display, e.g. parts "03" and "07" give "03-07".
		String date = timeArr[1]+"-"+timeArr[2];
		String week = TimeUtil.getDayOfWeekByDate(time);
	
		// Today's parts are padded to two digits so they equal the padded date fields, e.g. month
		// 3 becomes "03".
		String nowYear = standardDate(TimeUtil.getNowYear());
		String nowmonth = standardDate(TimeUtil.getNowMonth());
		// Only the day number is decremented, so on day 1 this is "00"; that matches no date, and
		// such rows show the weekday instead.
		String yestaday = standardDate(TimeUtil.getNowDay()-1);
		String nowDay = standardDate(TimeUtil.getNowDay()); 
		
		
		Drawable drawable = imgMap.get(typeId+"");
		Log.i("caraccountLvAdapter","时间："+timeArr[0]+"**"+timeArr[1]+"**"+timeArr[2]);
		Log.i("caraccountLvAdapter","当日时间："+nowYear+"**"+nowmonth+"**"+nowDay);
		// Year, month and day must all match; the today check runs first, so it takes precedence
		// over the yesterday check.
		if(timeArr[1].equals(nowmonth)&&timeArr[0].equals(nowYear)&&timeArr[2].equals(nowDay)){
			holder.tv_account_week.setText("今天");
		}else if(timeArr[1].equals(nowmonth)&&timeArr[0].equals(nowYear)&&timeArr[2].equals(yestaday)){
			holder.tv_account_week.setText("昨天");
			
		}else{
			holder.tv_account_week.setText(week);
		}
		
		holder.tv_account_time.setText(date);	
		holder.tv_account_typeName.setText(typeName+" "+smark);
		holder.iv_account.setImageDrawable(drawable);
		// The stored amount string is shown unformatted with the yuan suffix appended.
		holder.tv_account_money.setText(money+"元");
		
		return convertView;
	}
	
	
	/**
	 * Pads to two digits: 7 gives "07" and 12 gives "12".
	 */
	private String standardDate(int time){
		return time<10?("0"+time):(""+time);
		
	}
	

	class ViewHolder {
		TextView tv_account_week;
		TextView tv_account_time;
		ImageView iv_account;
		TextView tv_account_typeName;
		TextView tv_account_money;
	}
}
