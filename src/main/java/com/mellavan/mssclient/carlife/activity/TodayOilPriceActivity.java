/*
 * Shows up to eight oil grade names and prices taken from the starting Intent. initView collects
 * the name and price TextViews into two parallel lists in display order. setDatas then fills the
 * k-th view of each list from the k-th element of the string-array extras oilName and oilPrice.
 * initView must run before setDatas, because both lists are empty until then.
 */
package com.mellavan.mssclient.carlife.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mellavan.mssclient.R;
import com.mellavan.mssclient.app.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/** 今日油价 */
public class TodayOilPriceActivity extends BaseActivity {
    private TextView eightNine;
    private TextView nineTwo;
    private TextView nineFive;
    private TextView zero;
    private TextView ten;
    private TextView twenty;
    private TextView threeFive;
    private TextView lastvalue;
    /**
     * Both lists hold eight views, and index k in name and index k in price belong to the same
     * row.
     */
    private List<TextView> name = new ArrayList<>();
    private List<TextView> price = new ArrayList<>();
    private TextView one;
    private TextView two;
    private TextView three;
    private TextView four;
    private TextView five;
    private TextView six;
    private TextView seven;
    private TextView last;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_today_oil_price);
        initView();
        setDatas();
        initStatus();
    }

    private void initStatus() {
        setTitleBarCenterText("今日油价");
        setTitlebarLeftImage(R.drawable.ic_back_red);
        findViewById(R.id.layout_titlebar_left).setOnClickListener(
                new View.OnClickListener() {// 设置标题栏返回按钮监听

                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
    }

    private void initView() {
        eightNine = ((TextView) findViewById(R.id.eight_nine));
        nineTwo = ((TextView) findViewById(R.id.nine_two));
        nineFive = ((TextView) findViewById(R.id.nine_five));
        zero = ((TextView) findViewById(R.id.zero));
        ten = ((TextView) findViewById(R.id.ten));
        twenty = ((TextView) findViewById(R.id.twenty));
        threeFive = ((TextView) findViewById(R.id.three_five));
        lastvalue = ((TextView) findViewById(R.id.last_value));
        price.add(eightNine);
        price.add(nineTwo);
        price.add(nineFive);
        price.add(zero);
        price.add(ten);
        price.add(twenty);
        price.add(threeFive);
        price.add(lastvalue);
        one = ((TextView) findViewById(R.id.one));
        two = ((TextView) findViewById(R.id.two));
        three = ((TextView) findViewById(R.id.three));
        four = ((TextView) findViewById(R.id.four));
        five = ((TextView) findViewById(R.id.five));
        six = ((TextView) findViewById(R.id.six));
        seven = ((TextView) findViewById(R.id.seven));
        last = ((TextView) findViewById(R.id.last));
        name.add(one);
        name.add(two);
        name.add(three);
        name.add(four);
        name.add(five);
        name.add(six);
        name.add(seven);
        name.add(last);

    }

    private void setDatas() {
        // Either extra can be missing; a null array leaves its column with the layout's own text.
        if (getIntent() != null) {
            String[] oilNames = getIntent().getStringArrayExtra("oilName");
            String[] oilPrices = getIntent().getStringArrayExtra("oilPrice");
            if (oilNames != null) {
                for (int i = 0; i < oilNames.length; i++) {
                    // Elements past the eighth view are ignored, e.g. an array of ten names fills
                    // the eight rows and drops the last two.
                    if (i < name.size()) {
                        // Each 号 character in a name is replaced with "# " before it is shown.
                        name.get(i).setText(oilNames[i].replace("号", "# "));
                    }
                }
            }
            if (oilPrices != null) {
                for (int i = 0; i < oilPrices.length; i++) {
                    if (i < price.size()) {
                        // The suffix 元 is appended to the price string as given, with no number
                        // formatting.
                        price.get(i).setText(oilPrices[i] + "元");
                    }
                }
            }
        }
    }

    /**
     * No request is made here, so this BaseActivity hook is left empty.
     */
    @Override
    public void httpMessageHandle(int api_type, boolean flag_ResultNotNUll,
                                  String json_result) {

    }
}
