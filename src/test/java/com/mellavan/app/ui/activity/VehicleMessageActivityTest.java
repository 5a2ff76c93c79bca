/*
 * Tests the car message hub and the per-type message list. The first test seeds the default shared
 * preferences with a latest push under "vehicle_latest_msg", whose body is itself a JSON string.
 * It checks that the hub shows the car and that push's text, and that the grid has twelve message
 * types. It then checks that a grid item opens MessageListActivity for type "17" and the title-bar
 * link opens MessageSetActivity. The other tests open the list for type "17", which has two
 * messages, and for type "2", which has none and shows the no-data text.
 */
package com.mellavan.app.ui.activity;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.GridView;
import android.widget.ListView;

import com.mellavan.app.CarTest;
import com.mellavan.carclient.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import testsupport.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.awaitRows;
import static testsupport.Screens.text;

@RunWith(RobolectricTestRunner.class)
public class VehicleMessageActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void showsTheCarTheLatestPushAndOpensAType() throws Exception {
        CarTest.home();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("vehicle_latest_msg", "{\"body\":\"{\\\"text\\\":\\\"京A12345 已熄火\\\"}\"}").commit();
        VehicleMessageActivity messages = Robolectric.buildActivity(VehicleMessageActivity.class).setup().get();
        assertEquals("京A12345", text(messages, R.id.tv_car_num));
        assertEquals("大众-朗逸", text(messages, R.id.tv_car_brand));
        assertEquals("最新消息：京A12345 已熄火", text(messages, R.id.tv_msg));

        GridView grid = (GridView) messages.findViewById(R.id.gv_message);
        assertEquals(12, grid.getAdapter().getCount());
        // The grid itself stands in as the clicked view. Position 0 leads to msgType "17", as the
        // next assertions show.
        grid.performItemClick(grid, 0, 0);
        Intent list = shadowOf(messages).getNextStartedActivity();
        assertEquals(MessageListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("17", list.getStringExtra("msgType"));

        messages.findViewById(R.id.layout_titlebar_right).performClick();
        assertEquals(MessageSetActivity.class.getName(),
                shadowOf(messages).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void listsTheMessagesOfOneType() throws Exception {
        CarTest.home();
        final MessageListActivity list = Robolectric.buildActivity(MessageListActivity.class,
                new Intent().putExtra("msgType", "17")).setup().get();
        final ListView listView = (ListView) list.findViewById(R.id.listView1);
        // The rows are awaited before any child is read, because getChildAt returns null until
        // they are laid out.
        awaitRows(listView, 2);
        // Type "17" takes the car_ignition_msg title, and type "2" below takes car_service_msg.
        assertEquals(list.getString(R.string.car_ignition_msg), text(list, R.id.tv_titlebar_center));
        assertEquals("京A12345 已点火", text(listView.getChildAt(0), R.id.txt_detail));
        assertEquals("2024-06-01 18:05:00", text(listView.getChildAt(0), R.id.localtime));
    }

    @Test
    public void aTypeWithoutMessagesSaysSo() throws Exception {
        CarTest.home();
        final MessageListActivity list = Robolectric.buildActivity(MessageListActivity.class,
                new Intent().putExtra("msgType", "2")).setup().get();
        ServerRule.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait ends when tv_getover holds the no_data string. The title is checked
                // only after that.
                return list.getString(R.string.no_data).equals(text(list, R.id.tv_getover));
            }
        });
        assertEquals(list.getString(R.string.car_service_msg), text(list, R.id.tv_titlebar_center));
    }
}
