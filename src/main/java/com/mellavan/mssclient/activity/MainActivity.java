/*
 * Hosts five tab fragments in one container and switches between them by hiding the old one and
 * showing the new one, so each fragment keeps its state. onCreate adds the fragments or reuses
 * restored ones, then checks the tab named by the launch intent. onNewIntent and the EventBus jump
 * event select tabs through the same RadioGroup, and its listener does the fragment switch.
 */
package com.mellavan.mssclient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.widget.RadioGroup;

import com.mellavan.mssclient.R;
import com.mellavan.mssclient.activity.fragment.ExchangeFragment;
import com.mellavan.mssclient.activity.fragment.MainHomeFragment;
import com.mellavan.mssclient.activity.fragment.MyCarFragment;
import com.mellavan.mssclient.app.BaseActivity;
import com.mellavan.mssclient.bean.JumpFragmentEvent;
import com.mellavan.mssclient.fuelfill.FuelFillFragment;
import com.mellavan.purseapp.PurseFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主界面：首页、加油站、积分兑换、加油通、我的车五个tab，切换时显示/隐藏对应的Fragment
 */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * 底部按钮，顺序与fragments一致
     */
    private static final int[] TAB_IDS = {R.id.tab_home, R.id.tab_fuel, R.id.tab_exchange, R.id.tab_purse, R.id.tab_car};

    private Fragment[] fragments;

    private RadioGroup tabs;

    private int currentTab = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Indexes must match TAB_IDS, since fragment i is shown when TAB_IDS[i] is checked.
        fragments = new Fragment[]{new MainHomeFragment(), new FuelFillFragment(), new ExchangeFragment(), new PurseFragment(), new MyCarFragment()};
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            // After recreation the fragment manager has already restored the fragments under the
            // tags tab0 to tab4; reusing them avoids adding a second copy of each.
            Fragment restored = getSupportFragmentManager().findFragmentByTag("tab" + i);
            if (restored != null) {
                fragments[i] = restored;
                transaction.hide(restored);
            } else {
                transaction.add(R.id.main_content, fragments[i], "tab" + i).hide(fragments[i]);
            }
        }
        transaction.commit();
        tabs = (RadioGroup) findViewById(R.id.main_tabs);
        // The listener is set before check, so the first check already runs onCheckedChanged and
        // shows a fragment.
        tabs.setOnCheckedChangeListener(this);
        tabs.check(TAB_IDS[getPage(getIntent())]);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // Without a page extra the current tab stays as it is instead of falling back to home.
        if (intent.hasExtra("page")) {
            tabs.check(TAB_IDS[getPage(intent)]);
        }
    }

    /**
     * 要显示的tab：extra "page" 为tab的序号（从0开始），没有或不合法时为首页
     */
    private int getPage(Intent intent) {
        String page = intent.getStringExtra("page");
        // Example: "3" gives 3 and selects tab_purse. "7" is out of range and "-1" is not all
        // digits, so both give 0.
        if (!TextUtils.isEmpty(page) && TextUtils.isDigitsOnly(page)) {
            int index = Integer.parseInt(page);
            if (index < TAB_IDS.length) {
                return index;
            }
        }
        return 0;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            // Selecting the tab already shown commits nothing. currentTab starts at -1, so the
            // first selection hides nothing.
            if (TAB_IDS[i] == checkedId && i != currentTab) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                if (currentTab >= 0) {
                    transaction.hide(fragments[currentTab]);
                }
                transaction.show(fragments[i]).commit();
                currentTab = i;
            }
        }
    }

    /**
     * 首页菜单“找站加油”：切到加油站tab
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onJumpFragmentEvent(JumpFragmentEvent event) {
        tabs.check(R.id.tab_fuel);
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy, matching the register call at the end of onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void httpMessageHandle(int api_type, boolean flag_ResultNotNUll, String json_result) {
    }
}
