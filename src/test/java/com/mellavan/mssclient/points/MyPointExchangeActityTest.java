/*
 * Checks the member's exchange record list, which loads from the stub server's exchangeOrders ten
 * records at a time. The store starts with a single order: the first test lists it, and the second
 * copies it eleven times to force a second page. With nobody logged in, the screen only shows a
 * toast.
 */
package com.mellavan.mssclient.points;

import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.activity.MyPointExchangeActity;
import com.mellavan.mssclient.modal.MyPointExchangeListItem;
import com.mellavan.mssclient.widget.xlistview.XListView;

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
import static testsupport.Screens.rows;

@RunWith(RobolectricTestRunner.class)
public class MyPointExchangeActityTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void listsTheMembersExchangeRecords() throws Exception {
        Member.login(server.store());
        MyPointExchangeActity activity = Robolectric.buildActivity(MyPointExchangeActity.class).setup().get();
        final XListView list = (XListView) activity.findViewById(R.id.lv_xlistview);
        ServerRule.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // rows counts record rows only, so 1 means the single seeded order is shown.
                return rows(list) == 1;
            }
        });
        // Adapter position 1 holds the first record.
        MyPointExchangeListItem item = (MyPointExchangeListItem) list.getAdapter().getItem(1);
        assertEquals("EX202404200001", item.getBillNo());
        assertEquals("竹纤维毛巾套装", ((TextView) list.getAdapter().getView(1, null, list)
                .findViewById(R.id.tv_gift_name)).getText().toString());
    }

    @Test
    public void pagesByTenAndLoadsTheNextPage() throws Exception {
        // Each pass copies the seeded order, drops its id so that insert adds a new row, and gives
        // it a new bill number and a later time. i runs from 0 to 10, so the bill numbers end in
        // 10 to 20, and the store holds 12 orders.
        for (int i = 0; i < 11; i++) {
            JsonObject order = server.store().find("exchangeOrders", stubserver.Store.where("billNo", "EX202404200001"));
            order.remove("id");
            order.addProperty("billNo", "EX2024050100" + (10 + i));
            order.addProperty("createTimeStr", "2024-05-01 10:" + (10 + i) + ":00");
            server.store().insert("exchangeOrders", order);
        }
        Member.login(server.store());
        MyPointExchangeActity activity = Robolectric.buildActivity(MyPointExchangeActity.class).setup().get();
        final XListView list = (XListView) activity.findViewById(R.id.lv_xlistview);
        ServerRule.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The first page holds ten of the twelve records.
                return rows(list) == 10;
            }
        });
        // The copy made last (i = 10, bill number ending in 20) has the latest time and is listed
        // first.
        assertEquals("EX202405010020", ((MyPointExchangeListItem) list.getAdapter().getItem(1)).getBillNo());
        // Clicking the view at the last adapter position requests the next page; the remaining two
        // records bring the count to 12.
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
        ServerRule.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows(list) == 12;
            }
        });
    }

    @Test
    public void asksToLogInWhenNobodyIs() throws Exception {
        // No Member.login here, so nobody is logged in.
        Robolectric.buildActivity(MyPointExchangeActity.class).setup().get();
        assertEquals("你没有登录", ShadowToast.getTextOfLatestToast());
    }
}
