package com.mellavan.mssclient.carlife;

import android.view.View;
import android.widget.ListView;

import com.mellavan.mssclient.business.MSSIApplication;
import com.mellavan.mssclient.carlife.net.Constanct;
import com.mellavan.mssclient.mine.shippingaddress.bean.UserInfo;

import java.util.concurrent.Callable;

import testsupport.ServerRule;

/** Test helpers of the car-life screens: the demo member and list rows. */
final class CarLife {

    /** The demo member of the home seed. */
    static final String USER_ID = "100001";

    private CarLife() {
    }

    static void login() {
        UserInfo user = new UserInfo();
        user.setUserid(USER_ID);
        user.setMobile("13800000000");
        MSSIApplication.userInfo = user;
    }

    /** The carlife token is kept in static fields; each test's server issues its own. */
    static void forgetToken() {
        Constanct.token = "";
        Constanct.timeStamp = 0;
        Constanct.expiresTime = 0;
    }

    /** Waits until the list has at least n rows, then lays it out so its rows exist. */
    static void awaitRows(final ListView list, final int n) throws Exception {
        ServerRule.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() >= n;
            }
        });
        layout(list);
    }

    static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 4000);
    }

    /** A row's view, built through the list's adapter. */
    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    static void click(ListView list, int position) {
        list.performItemClick(row(list, position), position, list.getAdapter().getItemId(position));
    }
}
