/*
 * Draws a horizontal bar chart of one value per date, one bar per entry. setData can be called
 * before or after the view exists. It keeps the arrays in fields, and onActivityCreated replays
 * them once initChart has configured the chart. Each time data is applied, the chart's height is
 * set from the number of bars, so the view grows to fit the data. Touch on the chart is disabled,
 * so the empty selection callbacks have no effect.
 */
package com.mellavan.app.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.mellavan.app.ui.base.BaseFragment;
import com.mellavan.app.utils.DensityUtil;
import com.mellavan.carclient.R;

import java.util.ArrayList;

public class FuelDiagramTotalFragment extends BaseFragment implements
		OnChartValueSelectedListener {
	private View contentView;
	private HorizontalBarChart mChart;
	protected String[] demoMonths = { "2015.11.01", "2015.11.02", "2015.11.03",
			"2015.11.04", "2015.11.05", "2015.11.06", "2015.11.07",
			"2015.11.08", "2015.11.09", "2015.11.10", "2015.11.11",
			"2015.11.12", "2015.11.13", "2015.11.14", "2015.11.15",
			"2015.11.16", "2015.11.17", "2015.11.18", "2015.11.19",
			"2015.11.20", "2015.11.21", "2015.11.22", "2015.11.23",
			"2015.11.12", "2015.11.13", "2015.11.14", "2015.11.15",
			"2015.11.16", "2015.11.17", "2015.11.18", "2015.11.19",
			"2015.11.20", "2015.11.21", "2015.11.22", "2015.11.23",
			"2015.11.12", "2015.11.13", "2015.11.14", "2015.11.15",
			"2015.11.16", "2015.11.17", "2015.11.18", "2015.11.19",
			"2015.11.20", "2015.11.21", "2015.11.22", "2015.11.23" };
	protected String[] demoValues = { "1.2", "2.58", "4.6", "3", "7.2", "11",
			"9.5", "10", "19", "5.6", "7.9", "14", "16", "12.5", "35.6", "26",
			"19.9", "11", "24", "20", "15.11", "14", "23", "14", "16", "12.5",
			"35.6", "26", "19.9", "11", "24", "20", "15.11", "14", "23", "14",
			"16", "12.5", "35.6", "26", "19.9", "11", "24", "20", "15.11",
			"14", "23" };

	/**
	 * Hold the last arrays passed to setData; both stay null until then, so the replay in
	 * onActivityCreated is then skipped.
	 */
	String[] date;
	Float[] value;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		contentView = inflater.inflate(R.layout.fragment_total_fuel_diagram,
				null);
		return contentView;

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		// Must come after initView, because setData only draws once mChart has been assigned.
		setData(date, value);
	}

	/**
	 * The first data set shown keeps its animation; each later update calls clearAnimation before
	 * the new data is set.
	 */
	private boolean needAnim = true;

	/**
	 * Stores the data and, once the chart exists, shows one bar per date.
	 */
	public void setData(String[] dates, Float[] values) {
		// A null array on either side leaves the stored data and the chart unchanged.
		if (dates == null || values == null) {
			return;
		}
		date = dates;
		value = values;
		if (mChart != null) {
			// An empty date array clears the chart and shrinks it to the fixed 60dp height.
			if (date.length == 0) {
				mChart.clear();
				setChartHeight(0);
			} else {
				ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
				ArrayList<String> xVals = new ArrayList<String>();

				
				// Values are paired with dates by index, so values must be at least as long as
				// dates; any extra values are ignored. Bar i gets x index i and label date[i].
				for (int i = 0; i<date.length;i++) {
					xVals.add(date[i]);
					yVals1.add(new BarEntry(value[i], i));

				}
				BarDataSet set1;
				set1 = new BarDataSet(yVals1, "DataSet 1");
				set1.setColor(Color.parseColor("#eb8400"));
				// 40 percent of each bar slot is left as space between bars.
				set1.setBarSpacePercent(40f);

				ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
				dataSets.add(set1);
				BarData data = new BarData(xVals, dataSets);
				data.setValueTextSize(10f);

				if (needAnim) {
					needAnim = false;
				} else {
					mChart.clearAnimation();
				}
				// The height is applied before the data, so the new bars are laid out at the size
				// that fits their count.
				setChartHeight(date.length);
				mChart.setData(data);
			}
		}

	}

	private void initView() {
		initChart();
	}

	private void initChart() {
		mChart = (HorizontalBarChart) contentView.findViewById(R.id.chart1);
		mChart.setOnChartValueSelectedListener(this);

		mChart.setDrawBarShadow(false);
		mChart.setDrawValueAboveBar(true);

		mChart.setDescription("");

		// if more than 700 entries are displayed in the chart, no values will be
		// drawn
		mChart.setMaxVisibleValueCount(700);

		// scaling can now only be done on x- and y-axis separately
		mChart.setPinchZoom(false);

		mChart.setDrawGridBackground(false);

		// With touch disabled the chart cannot be scrolled, zoomed or tapped, which is why its
		// height has to fit every bar.
		mChart.setTouchEnabled(false);

		XAxis xl = mChart.getXAxis();
		xl.setPosition(XAxis.XAxisPosition.BOTTOM);
		xl.setDrawAxisLine(true);
		xl.setDrawGridLines(false);
		xl.setGridLineWidth(0.3f);
		xl.setTextColor(Color.parseColor("#545454"));

		YAxis yl = mChart.getAxisLeft();
		yl.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
		yl.setDrawAxisLine(true);
		yl.setDrawGridLines(true);
		yl.setGridLineWidth(0.3f);
		yl.setTextColor(Color.parseColor("#545454"));

		YAxis yr = mChart.getAxisRight();
		yr.setDrawAxisLine(false);
		yr.setDrawGridLines(false);
		yr.setTextColor(Color.parseColor("#545454"));

		Legend l = mChart.getLegend();
		l.setEnabled(false);

	}

	private void setChartHeight(int valueSize) {
		int height = 0;
		if (valueSize == 0) {
			height = DensityUtil.dip2px(getActivity(), 60);
		} else {
			// Each bar adds 15dp to a 30dp base; for example 10 bars give 30 + 150 = 180dp before
			// conversion to pixels. No bars give 60dp instead.
			height = DensityUtil.dip2px(getActivity(), 30 + valueSize * 15);
		}
		// Assumes the chart's parent is a LinearLayout, since these params replace whatever the
		// chart had.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, height);
		mChart.setLayoutParams(params);
	}

	/**
	 * Selection events are ignored; the listener is registered only to satisfy the chart API.
	 */
	@Override
	public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
	}

	@Override
	public void onNothingSelected() {
		
	}
}
