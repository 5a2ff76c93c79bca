/*
 * Static shortcuts for a progress dialog and a short toast. The dialog is only built here, so the
 * caller must show and dismiss it.
 */
package com.mellavan.mssclient.dbhelper;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

/**
 * 界面的公共方法：加载对话框和提示
 */
public class UIHelper {

    public static ProgressDialog createProgressDialog(Context context, String title, String message,
                                                      boolean cancelable) {
        ProgressDialog dialog = new ProgressDialog(context);
        // A null title leaves the dialog without a title.
        if (title != null) {
            dialog.setTitle(title);
        }
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        return dialog;
    }

    public static void makeToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
