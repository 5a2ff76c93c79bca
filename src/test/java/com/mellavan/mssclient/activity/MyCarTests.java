package com.mellavan.mssclient.activity;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mellavan.mssclient.business.MSSIApplication;
import com.mellavan.mssclient.mine.shippingaddress.bean.UserInfo;

import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the my-car tests share: the member of the seed data and a tap on a dialog's button.
 */
public final class MyCarTests {

    /** The seed member; the seed gives him 京A12345 (default, objId C1001) and 京N6G218 (objId C1002). */
    public static final String USER_ID = "100001";

    private MyCarTests() {
    }

    public static void login(String userId) {
        UserInfo user = new UserInfo();
        user.setUserid(userId);
        MSSIApplication.userInfo = user;
    }

    /** Taps the view that shows the text in the dialog shown last (a date picker's "确定"). */
    public static void tapInLatestDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = find(dialog.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" in the dialog");
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())
                && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
