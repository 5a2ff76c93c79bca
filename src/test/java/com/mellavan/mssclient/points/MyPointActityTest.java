/*
 * Checks the my-points screen for a logged-in member. It waits for the current balance from the
 * stub server, checks three other totals, then presses the bill button and waits for a bill list
 * of five entries.
 */
package com.mellavan.mssclient.points;

import android.widget.ListView;
import android.widget.TextView;

import com.mellavan.mssclient.R;
import com.mellavan.mssclient.main.point.MyPointActity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import testsupport.Member;
import testsupport.ServerRule;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MyPointActityTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void showsTheMembersPointsAndTheirBill() throws Exception {
        Member.login(server.store());
        final MyPointActity activity = Robolectric.buildActivity(MyPointActity.class).setup().get();
        final TextView now = (TextView) activity.findViewById(R.id.tv_now_mypoint);
        // Only the balance is awaited; the other three totals are asserted as soon as it shows.
        ServerRule.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "1200".equals(now.getText().toString());
            }
        });
        assertEquals("80", ((TextView) activity.findViewById(R.id.tv_soon_inspire)).getText().toString());
        assertEquals("1380", ((TextView) activity.findViewById(R.id.tv_score_point)).getText().toString());
        assertEquals("500", ((TextView) activity.findViewById(R.id.tv_presentscore_point)).getText().toString());

        // The bill button loads the point bill into lv_list.
        activity.findViewById(R.id.btn_mypoinitd).performClick();
        final ListView bill = (ListView) activity.findViewById(R.id.lv_list);
        ServerRule.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The list is looked up once, right after the click, so the condition guards
                // against it and its adapter not being there yet.
                return bill != null && bill.getAdapter() != null && bill.getAdapter().getCount() == 5;
            }
        });
        // The first bill row's point column shows 300.
        assertEquals("300", ((TextView) bill.getAdapter().getView(0, null, bill).findViewById(R.id.tv_point))
                .getText().toString());
    }
}
