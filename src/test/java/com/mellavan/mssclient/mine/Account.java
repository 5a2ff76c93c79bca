package com.mellavan.mssclient.mine;

import android.app.Activity;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mellavan.mssclient.business.MSSIApplication;
import com.mellavan.mssclient.mine.shippingaddress.bean.UserInfo;

import java.util.concurrent.Callable;

import stubserver.Store;
import testsupport.ServerRule;

/** Test helpers of the account part: a logged-in member, typing, the last code texted to a phone. */
public class Account {

    public static void loginAs(String userid, String mobile) {
        UserInfo user = new UserInfo();
        user.setUserid(userid);
        user.setMobile(mobile);
        MSSIApplication.userInfo = user;
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String lastCode(Store store, String mobile) {
        String code = null;
        for (JsonObject sms : store.list("sms", Store.where("mobile", mobile))) {
            if (sms.has("code")) {
                code = sms.get("code").getAsString();
            }
        }
        return code;
    }

    /** Idles the main looper until the activity finishes. */
    public static void awaitFinish(final Activity activity) throws Exception {
        ServerRule.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
    }

    /** Idles the main looper until a toast with the text was shown. */
    public static void awaitToast(final String text) throws Exception {
        ServerRule.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return org.robolectric.shadows.ShadowToast.showedToast(text);
            }
        });
    }
}
