/*
 * Opens the real-time detection details fragment in a bare host activity against the stub server
 * and checks the table it fills. The fragment is added and its transaction run at once so its view
 * exists before the list is looked up. The test then waits for eight rows before it reads the
 * adapter.
 */
package com.mellavan.app.ui.fragment;

import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.mellavan.app.CarTest;
import com.mellavan.app.adapter.RealConditionAdapter;
import com.mellavan.carclient.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.ServerRule;

import static org.junit.Assert.assertEquals;
import static testsupport.Screens.awaitRows;

@RunWith(RobolectricTestRunner.class)
public class RealConditionDetailsFragmentTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void tablesTheRealTimeDetection() throws Exception {
        CarTest.home();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RealConditionDetailsFragment fragment = new RealConditionDetailsFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        // commit() only queues the add, so without executing pending transactions here getView()
        // on the next line would still be null.
        host.getSupportFragmentManager().executePendingTransactions();
        final ListView table = (ListView) fragment.getView().findViewById(R.id.lv_condition);
        awaitRows(table, 8);
        RealConditionAdapter rows = (RealConditionAdapter) table.getAdapter();
        // Row 0 is the header row, whose right column holds the description string; row 4 is
        // expected to hold a voltage reading in its centre column with its verdict on the right.
        assertEquals("检测项", rows.getItem(0).lefts);
        assertEquals(host.getString(R.string.description), rows.getItem(0).right);
        assertEquals("发动机转速", rows.getItem(1).lefts);
        assertEquals("11.6 V", rows.getItem(4).center.toString());
        assertEquals("偏低", rows.getItem(4).right);
    }
}
