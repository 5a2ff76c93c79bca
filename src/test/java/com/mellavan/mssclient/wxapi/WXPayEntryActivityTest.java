/*
 * Checks how WXPayEntryActivity handles WeChat's answer, which in these tests always reports an
 * unpaid payment. It shows 支付失败, finishes and broadcasts the cancel action. When the order
 * preferences hold an orderPrice, it also broadcasts bjsy.wx.pay.fail and starts no screen. The
 * answer intent comes from running NewWXPayActivity and taking what it starts.
 */
package com.mellavan.mssclient.wxapi;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * WeChat's answer to a payment, which never pays here: the payment failed (was cancelled).
 */
@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

    /** Pays as the mall does and returns the intent WeChat answers with. */
    private Intent payAndTakeTheAnswer() {
        // Uses the same extras as the mall's request, minus packageValue.
        Intent pay = new Intent().putExtra("sign", "C380").putExtra("timeStamp", "1412000000")
                .putExtra("nonceStr", "5K82").putExtra("partnerId", "1900000109").putExtra("prepayId", "wx2014");
        Robolectric.buildActivity(NewWXPayActivity.class, pay).setup();
        // Pending tasks must run before the answer intent shows up among the application's started
        // activities.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Collects the actions of every broadcast the application has sent so far, in order.
     */
    private List<String> broadcasts() {
        List<String> actions = new ArrayList<String>();
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            actions.add(intent.getAction());
        }
        return actions;
    }

    @Test
    public void unpaidShopOrderIsReportedAsCancelled() {
        WXPayEntryActivity activity = Robolectric.buildActivity(WXPayEntryActivity.class, payAndTakeTheAnswer())
                .setup().get();
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertTrue(broadcasts().contains("com.mellavan.wxpay.cancel.action"));
        // Without an order price, neither the car-wash failure nor any success broadcast is sent.
        assertFalse(broadcasts().contains("bjsy.wx.pay.fail"));
        assertFalse(broadcasts().contains("bjsy.wx.pay.success"));
    }

    @Test
    public void unpaidCarWashOrderAlsoTellsTheCarWash() {
        // Storing an orderPrice before the answer arrives is what makes the screen also send
        // bjsy.wx.pay.fail; commit writes it at once, so the preference is in place when setup
        // runs.
        RuntimeEnvironment.getApplication().getSharedPreferences("order", Context.MODE_PRIVATE).edit()
                .putString("orderPrice", "25.00").commit();
        WXPayEntryActivity activity = Robolectric.buildActivity(WXPayEntryActivity.class, payAndTakeTheAnswer())
                .setup().get();
        assertTrue(broadcasts().contains("bjsy.wx.pay.fail"));
        // No further screen is started after the failure; the activity just finishes.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }
}
