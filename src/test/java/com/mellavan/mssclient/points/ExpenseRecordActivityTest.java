/*
 * Checks the expense record screen. With a member logged in, its refuelling and recharge tabs fill
 * from the stub server; with nobody logged in, the activity closes during create and shows a
 * toast. Each tab's list is reached through its fragment, which may not exist or have a view while
 * the screen is loading.
 */
package com.mellavan.mssclient.points;

import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import com.mellavan.mssclient.R;
import com.mellavan.mssclient.mine.expenserecord.ExpenseRecordActivity;
import com.mellavan.mssclient.mine.expenserecord.RechargeRecordFragment;
import com.mellavan.mssclient.mine.expenserecord.RefuelingFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import testsupport.Member;
import testsupport.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testsupport.Screens.fragment;

@RunWith(RobolectricTestRunner.class)
public class ExpenseRecordActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Returns null until the fragment is added and has inflated its view, so the polling condition
     * can call it repeatedly before the tabs are ready.
     */
    private static ListView list(ExpenseRecordActivity activity, Class<? extends Fragment> type) {
        Fragment tab = fragment(activity, type);
        return tab == null || tab.getView() == null ? null : (ListView) tab.getView().findViewById(R.id.lv_list);
    }

    @Test
    public void showsRefuellingAndRechargeRecords() throws Exception {
        Member.login(server.store());
        final ExpenseRecordActivity activity = Robolectric.buildActivity(ExpenseRecordActivity.class).setup().get();
        // Waits until the refuelling list has its two records; the recharge tab is then checked
        // without a separate wait.
        ServerRule.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ListView fuel = list(activity, RefuelingFragment.class);
                return fuel != null && fuel.getAdapter() != null && fuel.getAdapter().getCount() == 2;
            }
        });
        ListView fuel = list(activity, RefuelingFragment.class);
        // getView with a null convertView builds a fresh row, whose address text is then read.
        TextView first = (TextView) fuel.getAdapter().getView(0, null, fuel).findViewById(R.id.tv_address);
        assertEquals("朝阳路加油站", first.getText().toString());
        ListView recharge = list(activity, RechargeRecordFragment.class);
        assertEquals(1, recharge.getAdapter().getCount());
        assertEquals("500元", ((TextView) recharge.getAdapter().getView(0, null, recharge)
                .findViewById(R.id.tv_total_price)).getText().toString());
    }

    @Test
    public void closesWhenNobodyIsLoggedIn() {
        // Only create() is run; that is enough for the activity to see that no one is logged in
        // and finish.
        ExpenseRecordActivity activity = Robolectric.buildActivity(ExpenseRecordActivity.class).create().get();
        assertTrue(activity.isFinishing());
        assertEquals("你没有登录", ShadowToast.getTextOfLatestToast());
    }
}
