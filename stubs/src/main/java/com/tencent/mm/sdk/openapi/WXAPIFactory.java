// Stand-in for the old WeChat SDK's API factory. WeChat pay is billing, and here it never pays:
// a pay request is answered, as WeChat answers one, by starting the app's
// <package>.wxapi.WXPayEntryActivity on the main looper, and handleIntent hands that activity a
// pay response whose error code is "cancelled by the user" (-2), never success.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new WXApi(context, appId);
    }

    private static class WXApi implements IWXAPI {

        /** Intent extra that marks an intent as the answer to a request, holding its type. */
        private static final String EXTRA_RESP_TYPE = "com.tencent.mm.sdk.stand_in.resp_type";
        /** Error code of a request the user cancelled. */
        private static final int ERR_USER_CANCEL = -2;

        private final Context context;

        WXApi(Context context, String appId) {
            this.context = context.getApplicationContext();
        }

        @Override
        public boolean registerApp(String appId) {
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (!(req instanceof PayReq)) {
                return false;
            }
            final Intent answer = new Intent();
            answer.setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity");
            answer.putExtra(EXTRA_RESP_TYPE, PayResp.TYPE_PAY);
            answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (context.getPackageManager().resolveActivity(answer, 0) == null) {
                return false;
            }
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    context.startActivity(answer);
                }
            });
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || handler == null
                    || intent.getIntExtra(EXTRA_RESP_TYPE, 0) != PayResp.TYPE_PAY) {
                return false;
            }
            PayResp resp = new PayResp();
            resp.errCode = ERR_USER_CANCEL;
            handler.onResp(resp);
            return true;
        }
    }
}
