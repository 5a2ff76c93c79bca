/*
 * Checks the two WeChat pay request screens in the test environment. Each one finishes at once,
 * and after the main looper runs, the pay result screen is started as WeChat's answer.
 * NewWXPayActivity takes the order fields as extras; WXPayActivity takes them in a URL under
 * WX_PAX_PARAMS and starts nothing when that extra is absent.
 */
package com.mellavan.mssclient.wxapi;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * WeChat pay requests: the mall's (order fields as extras) and the older one (fields in a URL).
 * WeChat answers by opening the app's pay result screen.
 */
@RunWith(RobolectricTestRunner.class)
public class NewWXPayActivityTest {

    /**
     * Compared by name with the component of the intent the pay screens cause to be started.
     */
    private static final String ENTRY = "com.mellavan.mssclient.wxapi.WXPayEntryActivity";

    @Test
    public void payRequestIsSentAndAnswered() {
        // Carries the six order fields as extras, the form the mall uses.
        Intent pay = new Intent(RuntimeEnvironment.getApplication(), NewWXPayActivity.class)
                .putExtra("sign", "C380BEC2BFD727A4B6845133519F3AD6").putExtra("timeStamp", "1412000000")
                .putExtra("nonceStr", "5K8264ILTKCH16CQ2502SI8ZNMTM67VS").putExtra("packageValue", "Sign=WXPay")
                .putExtra("partnerId", "1900000109").putExtra("prepayId", "wx201410272009395522657a690389285100");
        NewWXPayActivity activity = Robolectric.buildActivity(NewWXPayActivity.class, pay).setup().get();
        // The request screen finishes right after setup, without waiting for the answer.
        assertTrue(activity.isFinishing());

        // The answer is looked for only after the main looper has run its pending tasks; it is
        // started from the application, not from the activity.
        shadowOf(Looper.getMainLooper()).idle();
        Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ENTRY, answer.getComponent().getClassName());
    }

    @Test
    public void olderPayNeedsItsUrl() {
        // Without the URL extra the older screen finishes and nothing is started, even after the
        // looper is idled.
        WXPayActivity withoutUrl = Robolectric.buildActivity(WXPayActivity.class).setup().get();
        assertTrue(withoutUrl.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // The URL's query carries the bill number and the pay fields.
        Intent pay = new Intent().putExtra(WXPayActivity.WX_PAX_PARAMS,
                "http://pay.example/wx?billno=B100&partnerId=1900000109&prepayId=wx2014&nonceStr=5K82"
                        + "&timeStamp=1412000000&package=Sign=WXPay&sign=C380");
        Robolectric.buildActivity(WXPayActivity.class, pay).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ENTRY, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
                .getComponent().getClassName());
    }
}
