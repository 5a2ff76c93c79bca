/*
 * Shows a date/time picker in an OFAlertDialog built from scrolling number wheels and hands the
 * chosen value to a DateCallBack as text. The constructor seeds year, month, day, hour and minute
 * from the current clock. showDate then picks a title and layout by the show state, and
 * initMainView finds whichever wheels that layout holds, sets their ranges and positions from
 * those fields, and links year and month to the day wheel's length. On confirm, getSetDate reads
 * back each visible wheel, stores the values in the same fields and joins them into one string.
 */
package com.mellavan.app.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.mellavan.mssclient.carlife.widget.whellview.NumericWheelAdapter;
import com.mellavan.mssclient.carlife.widget.whellview.OnWheelChangedListener;
import com.mellavan.mssclient.carlife.widget.whellview.WheelView;
import com.mellavan.carclient.R;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class OFDatePicker {

	/**
	 * Values for mShowState that choose which layout showDate loads; any other value sets neither
	 * a title nor a layout.
	 */
	public static final int SHOW_DATE = 0;
	public static final int SHOW_MONTH = 1;
	public static final int SHOW_TIME = 2;
	public static final int SHOW_DATE_TIME = 3;
    
    private int mShowState = SHOW_DATE;
    
	Context mContext;

	private Calendar mCalendar;

	/**
	 * Seeded with the current time in the constructor and overwritten by getSetDate on confirm, so
	 * a second showDate on the same instance starts from the last chosen value. mMonth is
	 * zero-based like Calendar.MONTH.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;

	private int mHour;
	private int mMinute;

	/**
	 * Year wheel bounds, both inclusive; the wheel index is year minus START_YEAR, so 2024 sits at
	 * index 75.
	 */
	private static int START_YEAR = 1949, END_YEAR = 2100;

	private WheelView wv_year;
	private WheelView wv_month;
	private WheelView wv_day;

	private WheelView wv_hours;
	private WheelView wv_mins;

	OFAlertDialog dialog;

	public OFDatePicker(Context context, int showState) {
		this.mContext = context;
		this.mCalendar = Calendar.getInstance();
		this.mYear = this.mCalendar.get(Calendar.YEAR);
		this.mMonth = this.mCalendar.get(Calendar.MONTH);
		this.mDay = this.mCalendar.get(Calendar.DAY_OF_MONTH);

		this.mHour = this.mCalendar.get(Calendar.HOUR_OF_DAY);
		this.mMinute = this.mCalendar.get(Calendar.MINUTE);
		
		this.mShowState = showState;
	}

	public void showDate(final DateCallBack callback) {
		dialog = new OFAlertDialog(mContext);
		dialog.setIcon(0);
		if (mShowState == SHOW_DATE) {
			dialog.setTitles(mContext.getResources().getString(R.string.of_picker_setdate));
			dialog.setCustomView(R.layout.of_car_picker_date);
		} else if (mShowState == SHOW_MONTH) {
			dialog.setTitles(mContext.getResources().getString(R.string.of_picker_setdate));
			dialog.setCustomView(R.layout.of_car_picker_date);
			// The day wheel is still found and initialised, but getSetDate skips it because it is
			// not VISIBLE, giving strings such as 2024-3.
			dialog.findViewById(R.id.day).setVisibility(View.GONE);
		} else if (mShowState == SHOW_TIME) {
			dialog.setTitles(mContext.getResources().getString(R.string.of_picker_settime));
			dialog.setCustomView(R.layout.of_car_picker_time);
		} else if (mShowState == SHOW_DATE_TIME) {
			dialog.setTitles(mContext.getResources().getString(R.string.of_picker_settime));
			dialog.setCustomView(R.layout.of_car_picker_datetime);
		}
		dialog.setNegativeButton(null);
		dialog.setPositiveButtonListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The string is built before dismiss, while the wheels still hold the user's
				// choice.
				callback.onDateSet(getSetDate());
				dialog.dismiss();
			}
		});
		// Runs after setCustomView so that findViewById can reach the wheels of the chosen layout.
		initMainView(dialog);
		dialog.show();
	}
	
	public void initMainView(Dialog dialog) {
		// Month numbers with 31 and 30 days, as strings matched against String.valueOf of a
		// one-based month; February is the month in neither list.
		final String[] months_big = { "1", "3", "5", "7", "8", "10", "12" };
		final String[] months_little = { "4", "6", "9", "11" };
		final List<String> list_big = Arrays.asList(months_big);
		final List<String> list_little = Arrays.asList(months_little);

		// 年
		wv_year = (WheelView) dialog.findViewById(R.id.year);
		// Each wheel is optional: a layout without it yields null and its block is skipped.
		if (wv_year != null) {
			wv_year.setAdapter(new NumericWheelAdapter(START_YEAR, END_YEAR)); // 设置"年"的显示数据
			wv_year.setCyclic(true);// 可循环滚动
			wv_year.setLabel("年");// 添加文字
			wv_year.setCurrentItem(mYear - START_YEAR);// 初始化时显示的数据
		}

		// 月
		wv_month = (WheelView) dialog.findViewById(R.id.month);
		if (wv_month != null) {
			wv_month.setAdapter(new NumericWheelAdapter(1, 12));
			wv_month.setCyclic(true);
			wv_month.setLabel("月");
			// The month index equals the zero-based Calendar month while the adapter shows 1 to
			// 12, so index 2 reads as 3.
			wv_month.setCurrentItem(mMonth);
		}

		// 日
		wv_day = (WheelView) dialog.findViewById(R.id.day);
		// The day range follows the current month, and for February the leap-year rule of
		// divisible by 4 but not by 100, or divisible by 400, so 2000 gets 29 days and 1900 gets
		// 28.
		if (wv_day != null) {
			wv_day.setCyclic(true);
			// 判断大小月及是否闰年,用来确定"日"的数据
			if (list_big.contains(String.valueOf(mMonth + 1))) {
				wv_day.setAdapter(new NumericWheelAdapter(1, 31));
			} else if (list_little.contains(String.valueOf(mMonth + 1))) {
				wv_day.setAdapter(new NumericWheelAdapter(1, 30));
			} else {
				// 闰年
				if ((mYear % 4 == 0 && mYear % 100 != 0) || mYear % 400 == 0)
					wv_day.setAdapter(new NumericWheelAdapter(1, 29));
				else
					wv_day.setAdapter(new NumericWheelAdapter(1, 28));
			}
			wv_day.setLabel("日");
			// Day items are zero-based, so day 15 is item 14.
			wv_day.setCurrentItem(mDay - 1);
		}

		// 时
		wv_hours = (WheelView) dialog.findViewById(R.id.hour);
		if (wv_hours != null) {
			wv_hours.setAdapter(new NumericWheelAdapter(0, 23));
			wv_hours.setCyclic(true);
			wv_hours.setLabel("时");
			wv_hours.setCurrentItem(mHour);
		}

		// 分
		wv_mins = (WheelView) dialog.findViewById(R.id.mins);
		if (wv_mins != null) {
			// Minutes are shown two digits wide, 5 as 05; hours are not padded.
			wv_mins.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
			wv_mins.setCyclic(true);
			wv_mins.setLabel("分");
			wv_mins.setCurrentItem(mMinute );
		}

		// 添加"年"监听
		OnWheelChangedListener wheelListener_year = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Combines the new year with the month wheel's current value; only February's
				// length can change between years.
				int year_num = newValue + START_YEAR;
				// 判断大小月及是否闰年,用来确定"日"的数据
				if (list_big.contains(String.valueOf(wv_month.getCurrentItem() + 1))) {
					wv_day.setAdapter(new NumericWheelAdapter(1, 31));
				} else if (list_little.contains(String.valueOf(wv_month.getCurrentItem() + 1))) {
					wv_day.setAdapter(new NumericWheelAdapter(1, 30));
				} else {
					if ((year_num % 4 == 0 && year_num % 100 != 0) || year_num % 400 == 0)
						wv_day.setAdapter(new NumericWheelAdapter(1, 29));
					else
						wv_day.setAdapter(new NumericWheelAdapter(1, 28));
				}
			}
		};
		// 添加"月"监听
		OnWheelChangedListener wheelListener_month = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Same month-length rule as the year listener, with the year taken from the year
				// wheel's current item.
				int month_num = newValue + 1;
				// 判断大小月及是否闰年,用来确定"日"的数据
				if (list_big.contains(String.valueOf(month_num))) {
					wv_day.setAdapter(new NumericWheelAdapter(1, 31));
				} else if (list_little.contains(String.valueOf(month_num))) {
					wv_day.setAdapter(new NumericWheelAdapter(1, 30));
				} else {
					if (((wv_year.getCurrentItem() + START_YEAR) % 4 == 0 && (wv_year.getCurrentItem()
							+ START_YEAR) % 100 != 0)
							|| (wv_year.getCurrentItem() + START_YEAR) % 400 == 0)
						wv_day.setAdapter(new NumericWheelAdapter(1, 29));
					else
						wv_day.setAdapter(new NumericWheelAdapter(1, 28));
				}
			}
		};
		
		// Listeners are attached only after every wheel has its initial position, so those
		// setCurrentItem calls run with no listener attached.
		if (wv_year != null) wv_year.addChangingListener(wheelListener_year);
		if (wv_month != null) wv_month.addChangingListener(wheelListener_month);
	}

	private String getSetDate() {
		StringBuffer sb = new StringBuffer();
		// Each part is appended only when its wheel exists and is VISIBLE, so the layout and show
		// state decide the shape; with all five wheels, 2024, month index 2, day index 4, hour 9
		// and minute 7 give 2024-3-5 9:07.
		if (wv_year != null && wv_year.getVisibility() == View.VISIBLE) {
			mYear = wv_year.getCurrentItem() + START_YEAR;
			sb.append(mYear).append("-");
		}
		if (wv_month != null && wv_month.getVisibility() == View.VISIBLE) {
			mMonth = wv_month.getCurrentItem();
			sb.append((mMonth + 1));
		}
		if (wv_day != null && wv_day.getVisibility() == View.VISIBLE) {
			mDay = wv_day.getCurrentItem() + 1;
			sb.append("-").append(mDay);
		}

		if (wv_hours != null && wv_hours.getVisibility() == View.VISIBLE) {
			mHour = wv_hours.getCurrentItem();
			// The colon is added with the hour, whether or not a minutes wheel follows.
			sb.append(" ").append(mHour).append(":");
		} 
		if (wv_mins != null && wv_mins.getVisibility() == View.VISIBLE) {
			mMinute = wv_mins.getCurrentItem();
			sb.append(String.format("%02d", mMinute));
		} 

		return sb.toString();
	}

	/**
	 * Receives the text built by getSetDate when the positive button is pressed.
	 */
	public interface DateCallBack {
		public void onDateSet(String date);
	}

}
