/*
 * Shows the result of an insurance trial calculation, which the launching Intent passes as a JSON
 * string. onCreate first binds the row container and the total field, then sets up the title bar,
 * then parses the extra with Gson into a CarInsuranceTrailResult. One inflated row is added per
 * entry, and the final entry goes to the total field instead. If the extra is missing or empty,
 * only a toast is shown and no rows are added.
 */
package com.mellavan.mssclient.carlife.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.app.BaseActivity;
import com.mellavan.mssclient.carlife.bean.CarInsuranceTrailResult;
import com.mellavan.mssclient.carlife.bean.InsuranceTrailResult;
import com.mellavan.mssclient.utils.ToastUtils;

import java.util.List;

public class TrailResultActivity extends BaseActivity {


    /**
     * Intent extra key the caller must use when putting the result JSON; use this constant rather
     * than retyping its value.
     */
    public static final String TRAIL_RESULT= "trail_reault";
    private LinearLayout mGroupLayout;
    private TextView mResultNumCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trail_result);
        initViews();
        initStatus();
        // Runs after initViews because initDisplay writes into mGroupLayout and mResultNumCount,
        // which are bound there.
        getDatas();
    }

    private void getDatas() {
        String result = getIntent().getStringExtra(TRAIL_RESULT);
        if(TextUtils.isEmpty(result)){
            ToastUtils.showToast_long(this, "结果为空");
        }else{
            Gson gson = new Gson();
            CarInsuranceTrailResult trailResult = gson.fromJson(result, CarInsuranceTrailResult.class);
            TextView mResultTitle = (TextView) findViewById(R.id.result);
            // The placeholder result view is hidden only when there is data to show; with an empty
            // extra it stays visible.
            mResultTitle.setVisibility(View.GONE);
            initDisplay(trailResult);
        }

    }

    private void initDisplay(CarInsuranceTrailResult trailResult) {
        List<InsuranceTrailResult> entities = trailResult.getEntities();
        // the last entry holds the total sum
        int count = entities.size()-1;
        // With four entries, count is 3: indices 0 to 2 become rows and index 3 fills the total,
        // so the list needs at least one entry.
        for(int i=0;i<count;i++){
            // Inflated without a parent; addView at the end of the loop attaches each row in list
            // order.
            View view = getLayoutInflater().inflate(R.layout.car_insurance_result_item_layout, null);
            TextView name = (TextView) view.findViewById(R.id.result_name);
            TextView num = (TextView) view.findViewById(R.id.result_num);
            InsuranceTrailResult iResult = entities.get(i);
            name.setText(TextUtils.isEmpty(iResult.getInsuranceName())?"":iResult.getInsuranceName());
            num.setText(TextUtils.isEmpty(iResult.getSum()+"")?"0.00":String.valueOf(iResult.getSum()));
            mGroupLayout.addView(view);
        }
        // Uses index count, the final entry, which the loop above skipped.
        mResultNumCount.setText(String.valueOf(entities.get(count).getSum()));
    }

    @Override
    public void httpMessageHandle(int api_type, boolean flag_ResultNotNUll,
                                  String json_result) {

    }

    private void initStatus() {
        setTitleBarCenterText("试算结果");
        setTitlebarLeftImage(R.drawable.ic_back_red);
        View back = findViewById(R.id.layout_titlebar_left);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The left area of the title bar acts as the back button by delegating to the
                // normal back handling.
                onBackPressed();
            }
        });

    }

    private void initViews() {
        mGroupLayout = (LinearLayout) findViewById(R.id.group_layout);
        mResultNumCount = (TextView) findViewById(R.id.result_count);


    }
}
