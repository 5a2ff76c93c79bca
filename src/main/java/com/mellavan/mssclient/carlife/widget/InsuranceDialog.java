/*
 * Shows one insurance product in a dialog: its name, the share of users who bought it (as text and
 * as a two-slice pie chart), a recommendation rating, its liability text and who it suits. The
 * constructor inflates the layout, fills the views from the InsuranceInfo, builds the chart and
 * then installs the view. Callers then use showInsuranceDialog and closeInsuranceDialog, and the
 * close icon calls the latter. A null info leaves the layout's own texts in place and draws a full
 * bought slice.
 */
package com.mellavan.mssclient.carlife.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.carlife.bean.InsuranceInfo;

import java.util.ArrayList;

public class InsuranceDialog {

    private Context context;
    private PieChart mPieChart;
    private ImageView mCloseButton;
    private Dialog mDialog;
    private TextView mTitle;
    /**
     * 购买人数 百分比
     */
    private TextView mGouMaiPercent;
    /**
     * 保险公司推荐指数
     */
    private RatingBar mRatingBar;
    /**
     * 保险责任内容
     */
    private TextView mBaoXianZeRenContent;
    /**
     * 试用人群
     */
    private TextView mShiYiRenQunContent;
    /**
     * 试用人群
     */
    private TextView mShiYiRen;

    /**
     * Both initView and initPieChart read this, so it is assigned before init runs.
     */
    private InsuranceInfo info;

    public InsuranceDialog(Context context,InsuranceInfo info) {
        this.info = info;
        init(context);
    }

    /**
     * initView must run before initPieChart, because it finds the PieChart that the chart setup
     * and data depend on.
     */
    private void init(Context context){
        this.context = context;
        mDialog = new Dialog(context, R.style.insurance_dialog);
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(true);
        View v = LayoutInflater.from(context).inflate(R.layout.chexianping_dialog_layout, null);
        initView(v);
        initPieChart();
        mDialog.setContentView(v);
    }


    private void initView(View v) {
        mPieChart = (PieChart) v.findViewById(R.id.piechart);
        mCloseButton = (ImageView) v.findViewById(R.id.close);
        mCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeInsuranceDialog();
            }
        });
        mTitle = (TextView) v.findViewById(R.id.title);
        mGouMaiPercent = (TextView) v.findViewById(R.id.goumai_percent);
        mRatingBar = (RatingBar) v.findViewById(R.id.tuijianzhishu);
        mBaoXianZeRenContent = (TextView) v.findViewById(R.id.baoxianzeren_content);
        mShiYiRenQunContent = (TextView) v.findViewById(R.id.shiyirenqun_content);
        mShiYiRen = (TextView) v.findViewById(R.id.shiyiren);

        // Without info, every view keeps what the layout holds.
        if (info != null){
            // An empty name leaves the layout's title in place.
            if (!TextUtils.isEmpty(info.getInsuranceName())){
                mTitle.setText(info.getInsuranceName());
            }
            // The rate is joined as given, so a rate of 30 shows as "30%的用户购买此保险".
            mGouMaiPercent.setText(info.getBuyRate()+"%的用户购买此保险");
            mRatingBar.setRating(info.getLevel());
            if (TextUtils.isEmpty(info.getLiability())){
                mBaoXianZeRenContent.setVisibility(View.GONE);
            }else {
                mBaoXianZeRenContent.setText(info.getLiability());
            }


            // With no suitability text, both its label and its content are hidden, so no empty
            // heading is left.
            if (TextUtils.isEmpty(info.getSuitable())){
                mShiYiRenQunContent.setVisibility(View.GONE);
                mShiYiRen.setVisibility(View.GONE);
            }else {
                mShiYiRenQunContent.setText(info.getSuitable());
            }
        }
    }

    public void showInsuranceDialog(){
        mDialog.show();
    }

    public void closeInsuranceDialog(){
        mDialog.dismiss();
    }

    private void initPieChart(){
        // Slices are drawn as shares of the total of the two entries, so the pair built in
        // setPieChartData reads as bought versus not bought.
        mPieChart.setUsePercentValues(true);
        mPieChart.setDescription("");
        mPieChart.setExtraOffsets(5, 10, 5, 5);
        mPieChart.setDragDecelerationFrictionCoef(0.95f);
        //显示PieChart内部圆
        mPieChart.setDrawHoleEnabled(true);
        //设置PieChart内部圆是否透明
        mPieChart.setHoleColorTransparent(true);
        //设置第二个透明圆环的颜色
        mPieChart.setTransparentCircleColor(Color.parseColor("#ebebeb"));
        mPieChart.setTransparentCircleAlpha(255);
        mPieChart.setHoleRadius(58f);
        mPieChart.setTransparentCircleRadius(61f);
        //数据中间内容显示
        mPieChart.setDrawCenterText(true);
        mPieChart.setDrawSliceText(false);
        //旋转角度
        mPieChart.setRotationAngle(90);
        //设置PieCharrt图表是否可以手动旋转
        mPieChart.setRotationEnabled(false);
        //点击后item是否高亮（点击后这块内容会往外略微扩散开）
        mPieChart.setHighlightPerTapEnabled(true);
        // Without info the chart falls back to 100, which gives one full bought slice and an empty
        // remainder.
        int percent = 100;
        if (info != null){
            percent = info.getBuyRate();
        }
        setPieChartData(2,percent);
        //设置View动画效果
        mPieChart.animateY(600, Easing.EasingOption.EaseInOutQuad);
        // The legend is switched off below, so its position, spacing and offsets only matter if it
        // is enabled again.
        Legend l = mPieChart.getLegend();
        //设置图例的显示位置
        l.setPosition(Legend.LegendPosition.LEFT_OF_CHART);
        //是否显示图例
        l.setEnabled(false);
        //设置图例样式
        l.setXEntrySpace(7f);
        l.setYEntrySpace(0f);
        l.setXOffset(10);
        l.setFormSize(15);
        l.setYOffset(20);

    }

    /**
     * Builds two entries from range, the bought percentage, and from its complement, colours them
     * orange and light grey, and hands them to the chart. For range 30 the entries are 30 and 70.
     * For range 120 the complement would be -20, so it becomes 0 and the bought slice fills the
     * circle.
     */
    private void setPieChartData(int count, float range){

        //此处用来存实际百分比的值
        ArrayList<Entry> yVals1 = new ArrayList<Entry>();
        //已购占比和剩余占比，剩余不小于0
        yVals1.add(new Entry(range, 0));
        if (100-range < 0){
            yVals1.add(new Entry(0, 1));
        }else{
            yVals1.add(new Entry(100-range, 1));
        }
        // Each entry gets one blank label, because slice text drawing is turned off.
        ArrayList<String> xVals = new ArrayList<String>();

        xVals.add("");
        xVals.add(" ");

        PieDataSet dataSet = new PieDataSet(yVals1, "");
        //设置PieChart的每一部分间隙
        dataSet.setSliceSpace(2f);
        //设置PieChart的每一部分凸起后距离
        dataSet.setSelectionShift(5f);

        //实现PieChart图表显示多种颜色
        ArrayList<Integer> colors = new ArrayList<Integer>();
        //已购人数颜色
        colors.add(Color.parseColor("#ff9a38"));
        //未购人数颜色
        colors.add(Color.parseColor("#f5f5f5"));

        dataSet.setColors(colors);
        PieData data = new PieData(xVals, dataSet);
        //以百分比格式显示数值
        data.setValueFormatter(new PercentFormatter());
        //文字大小
        data.setValueTextSize(10f);
        // Values are drawn in the same light grey as the remaining slice, so the label on that
        // slice blends in while the one on the orange slice shows.
        data.setValueTextColor(Color.parseColor("#f5f5f5"));
        mPieChart.setData(data);
        //清除高亮
        mPieChart.highlightValues(null);
        mPieChart.invalidate();


    }

}
