/*
 * Sets the light status bar flag on the window's decor view when the platform supports it.
 */
package com.mellavan.app.utils;

import android.os.Build;
import android.view.View;
import android.view.Window;

/**
 * 状态栏文字改为深色（浅色标题栏上可读）
 */
public class StatusbarTextUtils {

    public static void changeStatusBarDardMode(Window window) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = window.getDecorView();
            // OR keeps the flags already set.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
