package com.mellavan.purseapp.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The purse screens' loading dialog.
 */
public class DialogUtils {

    public static ProgressDialog getLoadingDialog(Context context, String msg) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(msg);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Null-safe; a dialog that is not showing is left alone.
     */
    public static void dimissDialog(ProgressDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
