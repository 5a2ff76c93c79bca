/*
 * Follows the payment screen's title-bar link to the recharge history. The test checks the
 * right-hand title text, clicks its layout and takes the started intent from the shadow. It feeds
 * that same intent to a new RechargeHistoryActivity and expects four records, the first priced
 * "200元". Unlike most of its neighbours, this class declares no ServerRule.
 */
package com.mellavan.app.ui.activity;

import android.content.Intent;
import android.widget.ListView;

import com.mellavan.app.CarTest;
import com.mellavan.carclient.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.text;

@RunWith(RobolectricTestRunner.class)
public class PaymentActivityTest {

    @Test
    public void opensTheRechargeRecords() throws Exception {
        CarTest.fresh();
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class).setup().get();
        assertEquals(payment.getString(R.string.recharge_records), text(payment, R.id.tv_titlebar_right));
        payment.findViewById(R.id.layout_titlebar_right).performClick();
        Intent records = shadowOf(payment).getNextStartedActivity();
        assertEquals(RechargeHistoryActivity.class.getName(), records.getComponent().getClassName());

        // Building the history screen from the captured intent, not a fresh one, carries over any
        // extras the payment screen put on it.
        RechargeHistoryActivity history = Robolectric.buildActivity(RechargeHistoryActivity.class, records).setup().get();
        ListView list = (ListView) history.findViewById(R.id.lv_recharge_history);
        // The count is read right after setup with no wait, so the four records must be in the
        // adapter synchronously.
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("200元", text(list.getChildAt(0), R.id.item_price));
    }
}
