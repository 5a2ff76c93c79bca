/*
 * Exercises the fuelling SDK's screens in four parts. Start only launches TalmedorActivity with
 * the user's details. The settings screen saves a name and a plate, and while its state is ticked
 * these replace the passed ones. The order list and the order detail load a UID's orders from the
 * server rule. The detail screen has a low-balance broadcast receiver. Screens are built from the
 * intents the code under test starts, or from the orderList and detailIntent helpers. Each
 * asynchronous load is awaited with ServerRule.await before any view is read.
 */
package com.talmedor.beijingsdk;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.Callable;

import testsupport.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.text;

/**
 * The fuelling SDK: Talmedor.Start as the home tab and the fuel tab call it, the orders and one
 * order (signed requests), and the settings.
 */
@RunWith(RobolectricTestRunner.class)
public class TalmedorTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void startShowsWhoFuelsAndLeadsToTheOrders() {
        Talmedor.Start(RuntimeEnvironment.getApplication(), "100001", "0000000000000000000", "13800000000", 0,
                "京A12345", "张明", "session-1");
        // Start shows nothing by itself: it starts an activity, which is caught as the
        // application's next started activity and then built with that same intent.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TalmedorActivity.class.getName(), intent.getComponent().getClassName());
        TalmedorActivity activity = Robolectric.buildActivity(TalmedorActivity.class, intent).setup().get();
        assertEquals("张明", text(activity, R.id.id_user_name));
        assertEquals("13800000000", text(activity, R.id.id_user_phone));
        assertEquals("京A12345", text(activity, R.id.id_car_number));
        assertEquals("0元", text(activity, R.id.id_money));

        // The orders button passes on, as extra UID, the uid that was given to Start.
        activity.findViewById(R.id.id_orders).performClick();
        Intent orders = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderListActivity.class.getName(), orders.getComponent().getClassName());
        assertEquals("100001", orders.getStringExtra("UID"));
    }

    @Test
    public void savedNameAndPlateStandForThePassedOnes() {
        // The settings screen keeps its values in the "talmedor" preferences. A click on id_set
        // ticks setstate here, and a second click unticks it further down.
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ((EditText) setting.findViewById(R.id.id_name)).setText("李四");
        ((EditText) setting.findViewById(R.id.id_cp)).setText("京B54321");
        setting.findViewById(R.id.id_set).performClick();
        SharedPreferences sp = setting.getSharedPreferences("talmedor", Context.MODE_PRIVATE);
        assertTrue(sp.getBoolean("setstate", false));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TalmedorActivity.class);
        intent.putExtra("username", "张明");
        intent.putExtra("carNumber", "京A12345");
        // The passed username and carNumber lose to the saved ones while setstate is on.
        TalmedorActivity activity = Robolectric.buildActivity(TalmedorActivity.class, intent).setup().get();
        assertEquals("李四", text(activity, R.id.id_user_name));
        assertEquals("京B54321", text(activity, R.id.id_car_number));

        // Unticked: the passed ones again, the saved strings kept.
        setting.findViewById(R.id.id_set).performClick();
        // Once setstate is unticked, the screen falls back to the passed name, but the saved name
        // stays in the preferences.
        activity = Robolectric.buildActivity(TalmedorActivity.class, intent).setup().get();
        assertEquals("张明", text(activity, R.id.id_user_name));
        assertEquals("李四", sp.getString("name", ""));
    }

    @Test
    public void ordersNewestFirstAndOnToTheDetail() throws Exception {
        OrderListActivity activity = orderList("100001");
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.id_rv);
        // getAdapter() is called without a null check, so the list screen must set its adapter
        // during setup; a count of three marks the load of UID 100001's orders as done.
        ServerRule.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getItemCount() == 3;
            }
        });
        // Position 0 holds the newest order, and position 2 holds an order that has been fuelled.
        RecyclerView.ViewHolder newest = bound(list, 0);
        assertEquals("示例能源亦庄加油站", text(newest.itemView, R.id.id_title));
        assertEquals("加满", text(newest.itemView, R.id.id_money));
        assertEquals("未使用", text(newest.itemView, R.id.id_order_state));
        RecyclerView.ViewHolder fuelled = bound(list, 2);
        // For a fuelled order, the state line names the attendant and the attendant layout is
        // shown.
        assertEquals("加油员：王师傅", text(fuelled.itemView, R.id.id_order_state));
        assertEquals(View.VISIBLE, fuelled.itemView.findViewById(R.id.id_shifu_layout).getVisibility());

        // Tapping a row starts the detail screen with the same UID and with that order's code.
        fuelled.itemView.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("100001", detail.getStringExtra("UID"));
        assertEquals("BJ202406010001", detail.getStringExtra("OrderCode"));
    }

    @Test
    public void anotherUsersOrdersAreNotListed() throws Exception {
        // UID 100002 has no orders.
        OrderListActivity activity = orderList("100002");
        // The reply is logged (MLog) once the screen has it.
        ServerRule.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A zero count cannot mark the end of the load, because the list is empty from the
                // start. The test instead waits for the "订单列表 " log line that the screen writes
                // under the Talmedor tag once it has the reply.
                for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Talmedor")) {
                    if (item.msg.startsWith("订单列表 ")) {
                        return true;
                    }
                }
                return false;
            }
        });
        // The count is still zero after the reply, so no other user's orders are listed.
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.id_rv)).getAdapter().getItemCount());
    }

    @Test
    public void oneOrderAndTheLowBalanceNotice() throws Exception {
        // The controller is kept so that the same activity can later be taken through pause, stop
        // and destroy.
        final ActivityController<OrderDetailActivity> controller = Robolectric.buildActivity(OrderDetailActivity.class,
                detailIntent("BJ202406010001")).setup();
        final OrderDetailActivity activity = controller.get();
        ServerRule.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The order code appearing in its view is the sign that the detail reply has been
                // bound.
                return "BJ202406010001".equals(text(activity, R.id.id_order_code));
            }
        });
        assertEquals("0001", text(activity, R.id.id_short_code));
        assertEquals("已完成", text(activity, R.id.id_order_state));
        assertEquals("300.00", text(activity, R.id.id_order_money));
        assertEquals("291.00", text(activity, R.id.id_really_money));
        assertEquals("王师傅", text(activity, R.id.id_gas_name));
        // For a completed order the deduction-time layout is visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.id_layout_koukuanshijian).getVisibility());

        // The detail screen listens for the "moneynoenough" broadcast. Idling the main looper
        // delivers it, and the alert dialog is then shown.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("moneynoenough"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("账户余额不足,请充值", shadowOf(notice).getMessage().toString());

        // Gone with the screen: no receiver left behind.
        controller.pause().stop().destroy();
        // Clearing the latest dialog means that a null afterwards can only mean no receiver
        // answered the broadcast once the screen was destroyed.
        ShadowAlertDialog.reset();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("moneynoenough"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aCancelledOrderShowsNoAttendantNorPayment() throws Exception {
        final OrderDetailActivity activity = Robolectric.buildActivity(OrderDetailActivity.class,
                detailIntent("BJ202406100002")).setup().get();
        ServerRule.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "BJ202406100002".equals(text(activity, R.id.id_order_code));
            }
        });
        assertEquals("订单取消", text(activity, R.id.id_order_state));
        assertEquals(View.GONE, activity.findViewById(R.id.id_layout_jyy).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.id_layout_koukuanshijian).getVisibility());
        // A cancelled order hides the attendant and payment layouts, but the screen stays open.
        assertFalse(activity.isFinishing());
    }

    /**
     * Builds the order list for the given uid, passed as extra UID.
     */
    private static OrderListActivity orderList(String uid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderListActivity.class);
        intent.putExtra("UID", uid);
        return Robolectric.buildActivity(OrderListActivity.class, intent).setup().get();
    }

    /**
     * Always uses UID 100001, the user both detail tests' orders belong to.
     */
    private static Intent detailIntent(String orderCode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class);
        intent.putExtra("UID", "100001");
        intent.putExtra("OrderCode", orderCode);
        return intent;
    }

    /**
     * Creates a holder of view type 0 and binds the given position to it, which skips layout
     * entirely; every position is treated as view type 0.
     */
    private static RecyclerView.ViewHolder bound(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, position);
        return holder;
    }
}
