/*
 * Runs a vehicle check screen with two stacked fragments: an examination fragment shown first and
 * a details fragment that receives the score passed in the intent. When the examination fragment
 * reports completion through its listener, the activity hides the examination container, shows the
 * details container and reveals the title bar's history button. scanAgain reverses those three
 * visibility changes and restarts the examination animation. The history button opens
 * FaultHistoryActivity.
 */
package com.mellavan.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.mellavan.app.ui.base.BaseActivtiy;
import com.mellavan.app.ui.fragment.ConditionDetailsFragment;
import com.mellavan.app.ui.fragment.VehicleExamineFragment;
import com.mellavan.app.utils.StatusbarTextUtils;
import com.mellavan.carclient.R;

/**
 * <pre>
 * 车况检测
 * </pre>
 */
public class VehicleConditionActivity extends BaseActivtiy {

    private VehicleExamineFragment examineFragment;
    private ConditionDetailsFragment conditionResultFragment;
    private FragmentManager fManager;
    /**
     * Score string taken from the launching intent's "score" extra and handed to the details
     * fragment before it is added.
     */
    private String mScore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_condition);
        StatusbarTextUtils.changeStatusBarDardMode(getWindow());
        mScore = getIntent().getStringExtra("score");
        initViews();
        initEvent();
    }

    private void initEvent() {
        fManager = getSupportFragmentManager();
        conditionResultFragment = new ConditionDetailsFragment();
        conditionResultFragment.setScore(mScore);
        examineFragment = new VehicleExamineFragment();
        // Called by the examination fragment when it finishes; it swaps which container is visible
        // and reveals the history button.
        examineFragment.setExamineListener(new VehicleExamineFragment.OnExamineListener() {
            @Override
            public void onExamFinished() {
                findViewById(R.id.layout_condition_exam).setVisibility(View.GONE);
                findViewById(R.id.layout_condition_details).setVisibility(View.VISIBLE);
                findViewById(R.id.layout_titlebar_right).setVisibility(View.VISIBLE);
            }
        });
        FragmentTransaction transaction = fManager.beginTransaction();
        // Copies restored after recreation are replaced, so each container holds one fragment.
        Fragment restored = fManager.findFragmentById(R.id.layout_condition_exam);
        if (restored != null) {
            transaction.remove(restored);
        }
        restored = fManager.findFragmentById(R.id.layout_condition_details);
        if (restored != null) {
            transaction.remove(restored);
        }
        transaction.add(R.id.layout_condition_exam, examineFragment)
                .add(R.id.layout_condition_details, conditionResultFragment)
                .commit();
        // Both fragments are added at once, so the details container is hidden here until the
        // examination finishes.
        findViewById(R.id.layout_condition_details).setVisibility(View.GONE);
    }

    private void initViews() {
        initTopBar();
    }

    private void initTopBar() {
        setTitleBarCenterText(R.string.vehicle_condition);
        setTitlebarLeftImage(R.drawable.ic_back_red);
        setTitleBarRightText(R.string.history_problem);
        findViewById(R.id.layout_titlebar_left).setOnClickListener(this);
        findViewById(R.id.layout_titlebar_right).setOnClickListener(this);
        // INVISIBLE rather than GONE keeps the button's space in the title bar while it is hidden
        // until results are shown.
        findViewById(R.id.layout_titlebar_right).setVisibility(View.INVISIBLE);
    }

    /**
     * Puts the screen back into the state initEvent leaves it in and restarts the examination
     * fragment's animation, so a new check can run from the details view.
     */
    public void scanAgain() {
        findViewById(R.id.layout_condition_exam).setVisibility(View.VISIBLE);
        findViewById(R.id.layout_condition_details).setVisibility(View.GONE);
        findViewById(R.id.layout_titlebar_right).setVisibility(View.INVISIBLE);
        examineFragment.startAnim();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_titlebar_left) {
            super.onBackPressed();
        } else if (v.getId() == R.id.layout_titlebar_right) {
            Intent intent = new Intent(VehicleConditionActivity.this, FaultHistoryActivity.class);
            startActivity(intent);
        }
    }
}
