package com.mellavan.mssclient.carlife;

import android.view.View;
import android.widget.ListView;

import com.mellavan.mssclient.carlife.net.Constanct;

import java.util.concurrent.Callable;

import testsupport.Screens;
import testsupport.ServerRule;

/** Test helpers of the car-life screens: the carlife token and list rows. */
final class CarLife {

    private CarLife() {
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

    static void click(ListView list, int position) {
        list.performItemClick(Screens.row(list, position), position, list.getAdapter().getItemId(position));
    }
}
