/*
 * Tests for the fault-history list. After CarTest.home, it shows the default car's trouble codes
 * newest first, followed by the end-of-data label. With the stub server stopped, it shows the
 * failure text and a refresh button.
 */
package com.mellavan.app.ui.activity;

import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.mellavan.app.CarTest;
import com.mellavan.app.bean.FaultListBean;
import com.mellavan.carclient.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import testsupport.ServerRule;

import static org.junit.Assert.assertEquals;
import static testsupport.Screens.awaitRows;
import static testsupport.Screens.text;

@RunWith(RobolectricTestRunner.class)
public class FaultHistoryActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void listsTheTroubleCodesNewestFirst() throws Exception {
        CarTest.home();
        final FaultHistoryActivity history = Robolectric.buildActivity(FaultHistoryActivity.class).setup().get();
        final ListView list = (ListView) history.findViewById(R.id.listview);
        // Waits until the list reports 5 rows. The list's adapter wraps the data adapter with
        // header or footer views, so the items are read from the wrapped adapter.
        awaitRows(list, 5);
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
        assertEquals("P0562", ((FaultListBean.Fault) adapter.getWrappedAdapter().getItem(0)).tcCode);
        // The codes at positions 0 and 2 pin down the newest-first order.
        assertEquals("P0301", ((FaultListBean.Fault) adapter.getWrappedAdapter().getItem(2)).tcCode);
        // The getalldata label shows that no further page follows.
        assertEquals(history.getString(R.string.getalldata), text(history, R.id.tv_getover));
    }

    @Test
    public void aFailedRequestOffersARetry() throws Exception {
        CarTest.home();
        // Stopping the server before the screen opens makes its first request fail.
        server.server().stop();
        final FaultHistoryActivity history = Robolectric.buildActivity(FaultHistoryActivity.class).setup().get();
        ServerRule.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return history.findViewById(R.id.btn_refresh).getVisibility() == View.VISIBLE;
            }
        });
        // The failure message is shown together with the refresh button the wait looked for.
        assertEquals("网络连接失败，请稍后重试", text(history, R.id.tv_failure));
    }
}
