/*
 * Shows a confirmation dialog for a phone number and, when the user confirms, opens the dialer
 * with that number. An empty or null number only shows a short toast.
 */
package com.mellavan.mssclient.carlife.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.mellavan.mssclient.utils.ToastUtils;

/**
 * 拨打电话：先确认，再打开拨号界面
 */
public class CallUtils {

    public static void dialog_show(final String phone, final Context context) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToast_short(context, "没有可拨打的号码");
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle("拨打电话")
                .setMessage(phone)
                .setPositiveButton("拨打", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // ACTION_DIAL fills in the dialer without placing the call. The number
                        // goes into the tel: URI unescaped, so a # in it is parsed as a URI
                        // fragment.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                        // Needed because context may not be an Activity, and starting an activity
                        // from a non-Activity context requires a new task.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
