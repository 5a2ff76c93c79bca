/*
 * Settings screen for the wallet: on each resume it fetches account details and shows the card
 * count and whether password-free payment is on, with its limit. Flipping the switch or tapping
 * the limit row opens a trade-password popup, and the server verifies the entered password. After
 * that, closing is sent at once, while opening first shows a limit picker whose choice is sent
 * with the password. A successful change reloads the account details. Failed, cancelled or
 * rejected steps put the switch back to its earlier state, unless the flow began from the limit
 * row, which changeExemptLimit records.
 */
package com.mellavan.purseapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.evbetro.wallet.nantong.net.base.DaqianResponse;
import com.mellavan.purseapp.constant.SessionHelper;
import com.mellavan.purseapp.net.ExemptPwdControlTask;
import com.mellavan.purseapp.net.GetFreePayListTask;
import com.mellavan.purseapp.net.PersonalAccountDetialTask;
import com.mellavan.purseapp.net.ProtoRequestTask;
import com.mellavan.purseapp.net.VerifyTradePwdTask;
import com.mellavan.purseapp.widget.FreePayPopupWindow;
import com.mellavan.purseapp.widget.PasswordPopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 设置主页
 */
public class PurseSettingActivity extends BaseActivity {
    /**
     * Anchor view that both popups are shown at the bottom of.
     */
    private View parent;
    private Switch freePaySwitch;
    private TextView cardCount;
    /**
     * Last values copied from the account response in initSetting.
     */
    private String cardAmount;
    private boolean openExemptPwd;
    /**
     * True while the current password flow started from the limit row rather than the switch;
     * every rollback path checks it, so a failed limit change never flips the switch.
     */
    private boolean changeExemptLimit = false;
    private String exemptLimit;
    private TextView exemptAmount;
    private View exemptLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.purse_activity_purse_setting);
        initViews();
        initEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here means that coming back from the card, password or pay-way screens shows
        // fresh data.
        getPersonalAccountDetial();
    }

    private void initViews() {
        setTitleText("设置");
        showBackArrow();
        parent = (View) findViewById(R.id.parent);
        cardCount = (TextView) findViewById(R.id.card_count);
        freePaySwitch = (Switch) findViewById(R.id.free_pay_switch);
        exemptAmount = (TextView) findViewById(R.id.exempt_amount);
        exemptLayout = findViewById(R.id.exempt_layout);
        exemptLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The limit row always runs the opening flow, which after verification shows the
                // limit picker.
                changeExemptLimit = true;
                passwordPopupWindow(true);
            }
        });
    }

    private void initEvent() {
        findViewById(R.id.card_manage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//卡片管理
                startActivity(new Intent(PurseSettingActivity.this, CardManageActivity.class));
            }
        });

        findViewById(R.id.change_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//修改交易密码
                startActivity(new Intent(PurseSettingActivity.this, ChangeTradePasswordActivity.class));
            }
        });

        findViewById(R.id.change_pay_way).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//修改支付方式
                startActivity(new Intent(PurseSettingActivity.this, ChangePayWayActivity.class));
            }
        });

        findViewById(R.id.change_no_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//免密免签约

            }
        });
        freePaySwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//免密支付签约
                // A Switch toggles itself before its click listener runs, so checked here means
                // the user wants to open; rollbacks later set it to the opposite of this choice.
                if (freePaySwitch.isChecked()) {
                    changeExemptLimit = false;
                    passwordPopupWindow(true);
                } else {
                    changeExemptLimit = false;
                    passwordPopupWindow(false);
                }
            }
        });
    }

    //获取个人账户信息，包括卡的数量等相关信息
    private void getPersonalAccountDetial() {
        showDialog("正在加载");
        new ProtoRequestTask<PersonalAccountDetialTask.AccountDetail>(new PersonalAccountDetialTask(this,
                SessionHelper.getSessionId())) {
            @Override
            public void onSuccess(PersonalAccountDetialTask.AccountDetail data) {
                if (data != null) {
                    // Only a dq_code of "10000" applies the data; any other code leaves the views
                    // unchanged, and the dialog is still hidden below.
                    if (data.dq_code.equals("10000")) {
                        initSetting(data);
                    }
                } else {
                    Log.e("PurseSetting", "解析账户设置信息异常");
                }
                hideDialog();
            }

            @Override
            public void onFail(DaqianResponse response) {
                super.onFail(response);
                hideDialog();
                Toast.makeText(context, "加载失败，请重试", Toast.LENGTH_SHORT).show();
                // A failed load closes the whole screen.
                finish();
            }
        }.execute();
    }

    private void initSetting(PersonalAccountDetialTask.AccountDetail data) {
        cardAmount = data.card_amount;
        openExemptPwd = data.exempt_pwd_open;
        exemptLimit = data.exempt_limit;
        // For example, a card_amount of "2" is shown as "2张".
        cardCount.setText(cardAmount + "张");
        if (openExemptPwd) {
            freePaySwitch.setChecked(true);
            exemptLayout.setVisibility(View.VISIBLE);
            exemptAmount.setText(exemptLimit);
        } else {
            freePaySwitch.setChecked(false);
            // INVISIBLE rather than GONE keeps the row's space in the layout; the limit text is
            // only refreshed while the feature is on.
            exemptLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shows the password popup; a completed entry is passed to checkTradePassword with the same
     * open flag.
     */
    private void passwordPopupWindow(final boolean open) {
        PasswordPopupWindow passwordPopupWindow = new PasswordPopupWindow(this);
        passwordPopupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        passwordPopupWindow.setListener(new PasswordPopupWindow.OnPasswordCompleteListener() {
            @Override
            public void onComplete(String text) {
                checkTradePassword(text, open);
            }
        });
        passwordPopupWindow.setFreeDismissListener(new PasswordPopupWindow.FreeDismissListener() {
            @Override
            public void onFreeViewDissmiss(boolean workDone) {
                // Dismissing without finishing reverts the switch to !open, except in the
                // limit-change flow.
                if (!workDone) {
                    if (!changeExemptLimit) {
                        freePaySwitch.setChecked(!open);
                    }
                }
            }
        });
    }

    private void checkTradePassword(final String password, final boolean openPwd) {
        new ProtoRequestTask<String>(new VerifyTradePwdTask(this, SessionHelper.getSessionId(),
                password)) {
            @Override
            public void onSuccess(String data) {
                // Verification counts as passed only if the returned string equals "10000"; null,
                // empty or any other value falls to the rollback branch.
                if (!TextUtils.isEmpty(data) && data.equals("10000")) {
                    Log.d("PurseSetting", "交易密码验证成功");
                    //关闭免密
                    if (!openPwd) {
                        // Closing needs no limit, so null is sent together with the already
                        // verified password.
                        oprationExempt(false, null, password);
                    }
                    //打开免密
                    if (openPwd) {
                        // Opening first asks for a limit; the verified password is carried along
                        // to send with it.
                        freePayPopouWindow(password, openPwd);
                    }
                } else {
                    if (!changeExemptLimit) {
                        freePaySwitch.setChecked(!openPwd);
                    }
                }
            }

            @Override
            public void onFail(DaqianResponse response) {
                super.onFail(response);
                if (!changeExemptLimit) {
                    freePaySwitch.setChecked(!openPwd);
                }
            }
        }.execute();
    }

    /**
     * 免密支付限额选择
     */
    @Deprecated
    private void freePayPopouWindow(final String pwd, final boolean openPwd) {
        // Choosing an item sends the open request with that item's limit string; the position is
        // not used.
        final FreePayPopupWindow freePayView = new FreePayPopupWindow(this, new FreePayPopupWindow.OnFreeViewClickListener() {
            @Override
            public void onItemClick(int position, String limit) {
                oprationExempt(openPwd, limit, pwd);
            }
        });
        // The picker is shown before its items arrive; the request below fills it asynchronously,
        // and a null or empty list leaves it without items.
        freePayView.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        freePayView.setFreeViewDismissListener(new FreePayPopupWindow.FreeDismissListener() {
            @Override
            public void onFreeViewDissmiss(boolean workDone) {
                if (!workDone) {
                    if (!changeExemptLimit) {
                        freePaySwitch.setChecked(!openPwd);
                    }
                }
            }
        });
        // No onFail override here, so a failed list request does not touch the switch.
        new ProtoRequestTask<GetFreePayListTask.ExemptLimitBean>(new GetFreePayListTask(this,
                SessionHelper.getSessionId())) {
            @Override
            public void onSuccess(GetFreePayListTask.ExemptLimitBean listBean) {
                if (listBean != null) {
                    List<GetFreePayListTask.ExemptLimit> data =
                            listBean.exempt_pwd_limits;
                    if (data != null && !data.isEmpty()) {
                        List<String> nameList = new ArrayList<String>();
                        for (int i = 0; i < data.size(); i++) {
                            // Only each entry's amount is shown, in the order the server returned.
                            nameList.add(data.get(i).amount);
                        }
                        freePayView.setDatas(nameList);
                    }
                }
            }
        }.execute();
    }

    //开启或关闭免密功能
    private void oprationExempt(final boolean open, String limit, String pwd) {
        // The flag becomes "ON" or "OFF"; limit is null when closing.
        new ProtoRequestTask<String>(new ExemptPwdControlTask(this, SessionHelper.getSessionId(),
                open ? "ON" : "OFF", limit, pwd)) {
            @Override
            public void onSuccess(String data) {
                if (!TextUtils.isEmpty(data) && data.equals("10000")) {
                    Toast.makeText(getApplicationContext(), "操作成功", Toast.LENGTH_SHORT).show();
                    // Reloading refreshes the switch, the limit row and the card count from the
                    // server's state.
                    getPersonalAccountDetial();
                } else {
                    if (!changeExemptLimit) {
                        freePaySwitch.setChecked(!open);
                    }
                }
            }

            @Override
            public void onFail(DaqianResponse response) {
                super.onFail(response);
                if (!changeExemptLimit) {
                    freePaySwitch.setChecked(!open);
                }
            }
        }.execute();
    }
}
