/*
 * Counts down 60 seconds in one-second ticks on a button. Each tick disables the button and shows
 * the seconds left, and onFinish re-enables it with the normal text and colour. Background
 * resources are applied only when set to a non-zero id.
 */
package com.mellavan.mssclient.utils;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * 获取验证码按钮的60秒倒计时
 */
public class CustomCountTimer extends CountDownTimer {

    private Button button;
    private int normalTextColor;
    private int onTickTextColor;
    private int btnNormalResId;
    private int btnOnTickResId;

    public CustomCountTimer(Button button, int normalTextColor, int onTickTextColor) {
        super(60000, 1000);
        this.button = button;
        this.normalTextColor = normalTextColor;
        this.onTickTextColor = onTickTextColor;
    }

    public void setBtnNormalResId(int btnNormalResId) {
        this.btnNormalResId = btnNormalResId;
    }

    public void setBtnOnTickResId(int btnOnTickResId) {
        this.btnOnTickResId = btnOnTickResId;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setEnabled(false);
        // Integer division drops the remainder: 59500 ms shows as 59.
        button.setText(millisUntilFinished / 1000 + "秒后重新获取");
        // The colour fields hold resource ids, not colour values, so they go through getColor.
        button.setTextColor(button.getResources().getColor(onTickTextColor));
        if (btnOnTickResId != 0) {
            button.setBackgroundResource(btnOnTickResId);
        }
    }

    @Override
    public void onFinish() {
        button.setEnabled(true);
        button.setText("获取验证码");
        button.setTextColor(button.getResources().getColor(normalTextColor));
        if (btnNormalResId != 0) {
            button.setBackgroundResource(btnNormalResId);
        }
    }
}
