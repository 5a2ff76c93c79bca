/*
 * Shows a toast with the given context and message for the short or long system duration; both
 * methods return right after show().
 */
package com.mellavan.mssclient.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void showToast_short(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showToast_long(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
