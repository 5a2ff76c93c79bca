/*
 * Shows fuel statistics for the default car as three bar charts over a date range the user picks:
 * total fuel, hKMFuel and fuel cost per day. onCreate builds the title bar, the date fields and a
 * pager that ties the three chart fragments to three buttons, then initEvent sets the range to the
 * last month and sends the "vehicleSummary" request. Each accepted date pick updates the range and
 * sends the request again. The reply comes back through uiSuccess, which hands it to analyseData
 * to split the day list into one array per chart and push each array to its fragment.
 */
package com.mellavan.app.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.mellavan.app.MyApplication;
import com.mellavan.app.bean.CarInfo;
import com.mellavan.app.bean.StatisticsChartBean;
import com.mellavan.app.net.OFNetMessage;
import com.mellavan.app.net.PackagePostData;
import com.mellavan.app.ui.base.BaseActivtiy;
import com.mellavan.app.ui.fragment.FuelDiagramTotalFragment;
import com.mellavan.app.ui.widget.IViewPager;
import com.mellavan.app.ui.widget.OFDatePicker;
import com.mellavan.app.ui.widget.UnScrollViewPager;
import com.mellavan.app.utils.StatusbarTextUtils;
import com.mellavan.mssclient.carlife.utils.TimeUtil;
import com.mellavan.carclient.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class FuelDiagramActivity extends BaseActivtiy {

	private Button btnTotalFuel, btnAerageFuel, btnTotalFee;
	private FuelDiagramTotalFragment totalFuelFragment = null,
			averageFuelFragment = null, totalFeeFragment = null;
	private IViewPager mViewPager = null;
	/** 起止时间 **/
	private TextView tvBeginDate, tvEndDate;
	/**
	 * Both dates are yyyy-MM-dd strings that are sent unchanged in the request and compared by
	 * dateValid; a picked date replaces one of them only after it passes the checks in onClick.
	 */
	private String endDate, beginDate;
	/**
	 * One picker serves both date fields; each click passes its own callback, so the chosen date
	 * goes to the matching field.
	 */
	private OFDatePicker mCurDatePicker;
	/**
	 * Null when there is no default car, and then getFuelStat sends no request at all.
	 */
	private CarInfo carInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fuel_diagram);

		StatusbarTextUtils.changeStatusBarDardMode(getWindow());
		carInfo = MyApplication.getDefaultCar();
		// initViews must run first, because initEvent writes into the date TextViews that
		// initViews looks up.
		initViews();
		initEvent();
	}

	/** 初始化日期（默认最近一个月）并加载数据 **/
	private void initEvent() {
		mCurDatePicker = new OFDatePicker(this, 0);
		endDate = TimeUtil.getNowTime("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();
		// Calendar rolls back one calendar month and clamps the day when the earlier month is
		// shorter, so the 31st becomes the 30th of a 30-day month.
		c.add(Calendar.MONTH, -1);
		// formater is set where it is declared, so it is ready here even though it appears lower
		// in the class.
		beginDate = formater.format(c.getTime());
		tvBeginDate.setText(beginDate);
		tvEndDate.setText(endDate);
		getFuelStat();
	}

	private void getFuelStat() {
		if (carInfo != null) {
			// The progress key and the request name are the same string that uiSuccess checks to
			// recognise this reply.
			showProgressHUD("vehicleSummary");
			netPost("vehicleSummary",
					PackagePostData.vehicleSummary(carInfo.objId, beginDate,
							endDate), StatisticsChartBean.class);
		}
	}

	private void initViews() {
		initTopBar();
		tvBeginDate = (TextView) findViewById(R.id.start_date);
		tvBeginDate.setOnClickListener(this);
		tvEndDate = (TextView) findViewById(R.id.end_date);
		tvEndDate.setOnClickListener(this);
		initViewPager();
	}

	private void initTopBar() {
		setTitleBarCenterText(R.string.diagram);
		setTitlebarLeftImage(R.drawable.ic_back_red);
		findViewById(R.id.layout_titlebar_left).setOnClickListener(this);
	}

	private void initViewPager() {
		btnTotalFuel = (Button) findViewById(R.id.btn_total_fuel);
		btnAerageFuel = (Button) findViewById(R.id.btn_average_fuel);
		btnTotalFee = (Button) findViewById(R.id.btn_total_fee);
		totalFuelFragment = new FuelDiagramTotalFragment();
		averageFuelFragment = new FuelDiagramTotalFragment();
		totalFeeFragment = new FuelDiagramTotalFragment();
		mViewPager = new IViewPager(
				(UnScrollViewPager) findViewById(R.id.main_viewpager),
				getSupportFragmentManager());
		// Both arrays are in the same order, so the button at each index is paired with the
		// fragment at that index.
		mViewPager.bindFragmentAndView(new Fragment[] { totalFuelFragment,
				averageFuelFragment, totalFeeFragment }, new View[] {
				btnTotalFuel, btnAerageFuel, btnTotalFee });
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.layout_titlebar_left) {
			super.onBackPressed();
			return;
		}
		// A tap on the right title area is taken here and does nothing.
		if (v.getId() == R.id.layout_titlebar_right) {
			return;
		}
		if (v.getId() == R.id.start_date) {
			mCurDatePicker.showDate(new OFDatePicker.DateCallBack() {

				@Override
				public void onDateSet(String date) {
					String now = TimeUtil.getNowTime("yyyy-MM-dd");
					try {
						long selectDate = formater.parse(date).getTime();
						long currDate = formater.parse(now).getTime();
						// Both values are parsed with the date-only pattern, so they compare
						// midnights and today itself is accepted.
						if (selectDate > currDate) {
							Toast.makeText(FuelDiagramActivity.this,
									R.string.date_out, Toast.LENGTH_LONG)
									.show();
							return;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// The new begin date is checked against the current end date, and a range of
					// one day (equal dates) is allowed.
					boolean flag = dateValid(date, endDate);
					if (flag) {
						beginDate = date;
						tvBeginDate.setText(date);
						getFuelStat();
					} else {
						Toast.makeText(FuelDiagramActivity.this,
								R.string.begin_time_more_than_end,
								Toast.LENGTH_LONG).show();
					}
				}
			});
			return;
		}
		if (v.getId() == R.id.end_date) {
			mCurDatePicker.showDate(new OFDatePicker.DateCallBack() {

				@Override
				public void onDateSet(String date) {
					String now = TimeUtil.getNowTime("yyyy-MM-dd");
					try {
						long selectDate = formater.parse(date).getTime();
						long currDate = formater.parse(now).getTime();
						if (selectDate > currDate) {
							Toast.makeText(FuelDiagramActivity.this,
									R.string.date_out, Toast.LENGTH_LONG)
									.show();
							return;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// The same check in reverse: the new end date must not fall before the current
					// begin date.
					boolean flag = dateValid(beginDate, date);
					if (flag) {
						endDate = date;
						tvEndDate.setText(date);
						getFuelStat();
					} else {
						Toast.makeText(FuelDiagramActivity.this,
								R.string.begin_time_more_than_end,
								Toast.LENGTH_LONG).show();
					}
				}

			});
			return;
		}
	}

	@SuppressLint("SimpleDateFormat")
	SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd");

	private boolean dateValid(String startDate, String endDate) {
		boolean flag = false;
		try {
			Date sDate = formater.parse(startDate);
			Date eDate = formater.parse(endDate);
			// Equal dates give a difference of 0 and count as valid; if either string fails to
			// parse, flag stays false.
			if (eDate.getTime() - sDate.getTime() >= 0) {
				flag = true;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return flag;
	}

	@Override
	public void uiSuccess(OFNetMessage msg) {
		super.uiSuccess(msg);
		if ("vehicleSummary".equals(msg.threadName)) {
			StatisticsChartBean bean = (StatisticsChartBean) msg.responsebean;
			// When the bean or its day list is missing, analyseData is skipped and the charts keep
			// the data they already show.
			if (bean != null && bean.detail.dayList != null) {
				analyseData(bean);
			}
		}
	}

	/** 解析柱状图数据 **/
	private void analyseData(StatisticsChartBean bean) {
		ArrayList<StatisticsChartBean.StatisticsChart> totalList = bean.detail.dayList;
		// The four arrays have the list's size, so index i in each one refers to the same day.
		String[] content_str = new String[totalList.size()];
		Float[] totalArr = new Float[totalList.size()];
		Float[] avergeArr = new Float[totalList.size()];
		Float[] feeArr = new Float[totalList.size()];
		if (totalList != null) {
			for (int i = 0; i < totalList.size(); i++) {
				StatisticsChartBean.StatisticsChart total = totalList.get(i);
				content_str[i] = total.day;
				// An empty or null value becomes 0 so that the day still gets a bar: "" gives 0f,
				// while "3.5" gives 3.5f.
				if (TextUtils.isEmpty(total.dayFuel)) {
					totalArr[i] = 0f;
				} else {
					totalArr[i] = Float.parseFloat(total.dayFuel);
				}
				if (TextUtils.isEmpty(total.hKMFuel)) {
					avergeArr[i] = 0f;
				} else {
					avergeArr[i] = Float.parseFloat(total.hKMFuel);
				}
				if (TextUtils.isEmpty(total.fuelCost)) {
					feeArr[i] = 0f;
				} else {
					feeArr[i] = Float.parseFloat(total.fuelCost);
				}
			}
		}

		// All three charts share the same day labels and differ only in the values they plot.
		totalFuelFragment.setData(content_str, totalArr);
		averageFuelFragment.setData(content_str, avergeArr);
		totalFeeFragment.setData(content_str, feeArr);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
