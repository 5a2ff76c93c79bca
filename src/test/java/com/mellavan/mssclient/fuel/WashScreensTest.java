/*
 * Tests the wash shop list filters, the shop detail screen, the points payment with its SMS code
 * step, the payment result page and the road-service screen. The shop list reads shops that the
 * test first writes into the local database. It then waits for ratings from the stub server before
 * any filter is used. The payment helper drives the screens in order: order screen, code request,
 * code entry and confirm. It stores the code screen in a field so that the two payment tests can
 * check whichever outcome happened. Other tests work through shared preferences and broadcasts to
 * check how the result screens react.
 */
package com.mellavan.mssclient.fuel;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.activity.NewShopTestActivity;
import com.mellavan.mssclient.activity.washcar.WashCarListActivity;
import com.mellavan.mssclient.bean.CommonStation;
import com.mellavan.mssclient.bean.LaundryStaion;
import com.mellavan.mssclient.dao.impl.BaseDaoImpl;
import com.mellavan.mssclient.main.RoadSerivceExplainActivity;
import com.mellavan.mssclient.main.RoadServiceActivity;
import com.mellavan.mssclient.main.wash.WashCarDetailActivity;
import com.mellavan.mssclient.main.wash1.activity.WashCarMessageSendActivity;
import com.mellavan.mssclient.main.wash1.activity.WashCarOrderDetailsAcitivity;
import com.mellavan.mssclient.main.wash1.activity.WashCarOrderSuccessActivity;
import com.mellavan.mssclient.main.wash1.activity.WashCarWXOrderSuccessActivity;
import com.mellavan.mssclient.main.wash1.bean.BusinessServices;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stubserver.Store;
import testsupport.Member;
import testsupport.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.awaitToast;

/**
 * Car wash: the shop list and its filters, a shop's detail (services, comments, pay), paying a
 * wash with points after the SMS check, the WeChat-pay result page; road service.
 */
@RunWith(RobolectricTestRunner.class)
public class WashScreensTest {

    /**
     * This rule provides the stub server. Its store holds users, wash orders and the SMS codes
     * read by the payment helper.
     */
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * The shop list reads shops from the local database, so they are saved through BaseDaoImpl
     * before the activity starts. The location extras let distances be computed.
     */
    private WashCarListActivity openList() throws Exception {
        // The wash map has saved the shops.
        new BaseDaoImpl(RuntimeEnvironment.getApplication(), LaundryStaion.class).addEntitys(StationsTest.washShops());
        // The longitude key is spelled as the activity reads it; changing the spelling would drop
        // the location.
        Intent intent = new Intent().putExtra("my_latitude", 39.9087).putExtra("my_longtitude", 116.3975);
        final WashCarListActivity activity = Robolectric.buildActivity(WashCarListActivity.class, intent).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.shop_listview);
        // Ratings arrive from the server after the rows are first shown. The wait polls until the
        // first row's rating bar is above zero, so the filters act on rated shops.
        ServerRule.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A fresh row view is built from the adapter each time, because the ListView has
                // no laid-out children under Robolectric.
                View first = list.getAdapter().getCount() == 0 ? null : list.getAdapter().getView(0, null, list);
                return first != null && ((RatingBar) first.findViewById(R.id.shop_rating)).getRating() > 0;
            }
        });
        return activity;
    }

    /**
     * Clicking a filter header opens a popup. A row is chosen from the popup's option list, then
     * the main looper is drained so the new filter has been applied before counting.
     */
    private static void choose(WashCarListActivity activity, int filter, int row) {
        activity.findViewById(filter).performClick();
        ListView options = (ListView) latestPopup().getContentView().findViewById(R.id.list1);
        // No row view is passed. The row index serves as both position and id.
        options.performItemClick(null, row, row);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static PopupWindow latestPopup() {
        // This is the most recently shown popup in the application, which is the one opened by the
        // click just before.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static int count(WashCarListActivity activity) {
        return ((ListView) activity.findViewById(R.id.shop_listview)).getAdapter().getCount();
    }

    @Test
    public void shopListIsSortedAndFilteredByDistanceRatingAndArea() throws Exception {
        WashCarListActivity activity = openList();
        ListView list = (ListView) activity.findViewById(R.id.shop_listview);
        // All 8 saved shops are listed while no filter is set.
        assertEquals(8, count(activity));
        assertEquals("彩虹洗车东单店", ((CommonStation) list.getAdapter().getItem(0)).getShortname());

        // Option row 2 is the 3 km limit. Every remaining shop must have a distance below 3000, so
        // distances are in metres.
        choose(activity, R.id.layout_distance, 2);
        assertEquals("3km", ((TextView) activity.findViewById(R.id.distance_query_str)).getText().toString());
        for (int i = 0; i < count(activity); i++) {
            assertTrue(((CommonStation) list.getAdapter().getItem(i)).getDistance() < 3000);
        }
        int within3km = count(activity);
        // The bounds only require that the distance filter removes some shops but not all of them.
        assertTrue(within3km >= 3 && within3km < 8);

        // Four stars: 东单 (4.3) and 崇文门 (4.0) are within 3 km.
        choose(activity, R.id.layout_comment, 5);
        assertEquals(2, count(activity));

        // Setting row 0 on both filters clears them, so the area filter is tested on its own.
        choose(activity, R.id.layout_distance, 0);
        choose(activity, R.id.layout_comment, 0);
        // The areas come from the server; 东城区 is the first after "不限".
        choose(activity, R.id.layout_section, 1);
        assertEquals("东城区", ((TextView) activity.findViewById(R.id.tv_distinct_query)).getText().toString());
        // Two shops match the area filter on its own.
        assertEquals(2, count(activity));

        // A row opens the shop's detail with the distance from me.
        list.performItemClick(null, 0, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(WashCarDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The distance is above zero because the list was opened with a location.
        assertTrue(((CommonStation) detail.getSerializableExtra("station")).getDistance() > 0);
    }

    @Test
    public void shopDetailShowsServicesAndCommentsAndGoesToTheOrder() throws Exception {
        // Logging in comes first, although nothing below depends on it explicitly.
        Member.login();
        CommonStation shop = StationsTest.byName(StationsTest.washShops(), "彩虹洗车东单店");
        Intent intent = new Intent().putExtra("station", shop).putExtra("my_latitude", 39.9087).putExtra("my_longtitude", 116.3975);
        final WashCarDetailActivity activity = Robolectric.buildActivity(WashCarDetailActivity.class, intent).setup().get();
        assertEquals("彩虹洗车东单店", ((TextView) activity.findViewById(R.id.tv_station_name)).getText().toString());
        assertEquals("彩虹洗车", ((TextView) activity.findViewById(R.id.tv_oil_type)).getText().toString());
        final LinearLayout services = (LinearLayout) activity.findViewById(R.id.bussiness_contener);
        final LinearLayout comments = (LinearLayout) activity.findViewById(R.id.comment_container);
        // Services and comments are added to their containers asynchronously. The wait ends only
        // when both have 3 rows.
        ServerRule.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return services.getChildCount() == 3 && comments.getChildCount() == 3;
            }
        });
        // The newest three comments, names masked.
        assertEquals("赵*", ((TextView) comments.getChildAt(0).findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals("王*明", ((TextView) comments.getChildAt(1).findViewById(R.id.tv_user_name)).getText().toString());
        // The first service is chosen; another row changes the price.
        assertEquals("300积分 或 25.0元", ((TextView) activity.findViewById(R.id.pay_count)).getText().toString());
        services.getChildAt(2).findViewById(R.id.main).performClick();
        // The third service has no points price, so only the cash price is shown.
        assertEquals("88.0元", ((TextView) activity.findViewById(R.id.pay_count)).getText().toString());
        // The second service is chosen before paying, so the order intent carries it.
        services.getChildAt(1).findViewById(R.id.main).performClick();

        activity.findViewById(R.id.pay_confirm).performClick();
        Intent order = shadowOf(activity).getNextStartedActivity();
        assertEquals(WashCarOrderDetailsAcitivity.class.getName(), order.getComponent().getClassName());
        assertEquals("精致洗车", ((BusinessServices) order.getSerializableExtra("bs")).getServiceClassName());
        // The detail screen adds the "ri" extra that the order screen also receives in the earlier
        // test.
        assertNotNull(order.getSerializableExtra("ri"));
    }

    /** From the order screen through the SMS check to the paid wash. */
    private void payWithPoints(String userid, String mobile) throws Exception {
        // The payment is made as the given member, so the same steps serve both the funded and the
        // short member.
        Member.loginAs(userid, mobile);
        CommonStation shop = StationsTest.byName(StationsTest.washShops(), "彩虹洗车东单店");
        // The shop goes into the intent without a services list. The chosen service travels
        // separately as "bs".
        shop.setBusinessServices(null);
        // The service is built from JSON with a points price of 600, so no server load is needed.
        BusinessServices service = new com.google.gson.Gson().fromJson(
                "{\"productCode\":\"P02\",\"serviceClassName\":\"精致洗车\",\"score\":600,\"price\":48.0}", BusinessServices.class);
        Intent intent = new Intent().putExtra("bs", service).putExtra("station", shop);
        WashCarOrderDetailsAcitivity order = Robolectric.buildActivity(WashCarOrderDetailsAcitivity.class, intent).setup().get();
        order.findViewById(R.id.pay_score).performClick();
        // The code screen is built from the intent the order screen started, so it carries the
        // payment details.
        final WashCarMessageSendActivity send = Robolectric.buildActivity(WashCarMessageSendActivity.class,
                shadowOf(order).getNextStartedActivity()).setup().get();

        send.findViewById(R.id.send_verification_code_text).performClick();
        // The code is read only after the send-success toast, so that the server has recorded it
        // for this mobile.
        awaitToast("发送验证码成功");
        ((EditText) send.findViewById(R.id.input_phone_edit)).setText(server.lastCode(mobile));
        send.findViewById(R.id.btn_ok).performClick();
        // The wait ends on either outcome. If the points were paid, the code screen finishes;
        // otherwise the insufficient-points toast shows. Each caller then asserts which one
        // happened.
        ServerRule.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return send.isFinishing() || "积分不足".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The screen is kept so that the success test can read the intent it started.
        this.send = send;
    }

    /**
     * This is set only by payWithPoints and is null in the tests that do not call it.
     */
    private WashCarMessageSendActivity send;

    @Test
    public void aWashIsPaidWithPointsAfterTheSmsCheck() throws Exception {
        payWithPoints(Member.USERID, Member.MOBILE);
        Intent success = shadowOf(send).getNextStartedActivity();
        assertEquals(WashCarOrderSuccessActivity.class.getName(), success.getComponent().getClassName());
        // The success page must show the wash password that the server stored on the new order.
        JsonObject order = server.store().find("washOrders", Store.where("userid", "100001"));
        assertEquals(order.get("rechargePwd").getAsString(), success.getStringExtra("rechargePwd"));
        assertEquals(600L, success.getLongExtra("scord", 0));
        // The default member pays 600 of its 1200 points, leaving 600.
        assertEquals(1200 - 600, server.store().find("users", Store.where("userid", "100001")).get("points").getAsInt());
    }

    @Test
    public void aWashIsNotPaidWithTooFewPoints() throws Exception {
        // This member has 100 points, fewer than the 600 the service costs.
        JsonObject user = new JsonObject();
        user.addProperty("userid", "100088");
        user.addProperty("mobile", "13800000088");
        user.addProperty("name", "周游");
        user.addProperty("points", 100);
        server.store().insert("users", user);
        payWithPoints("100088", "13800000088");
        assertEquals("积分不足", ShadowToast.getTextOfLatestToast());
        // A rejected payment leaves the points untouched and creates no order.
        assertEquals(100, server.store().find("users", Store.where("userid", "100088")).get("points").getAsInt());
        assertEquals(null, server.store().find("washOrders", Store.where("userid", "100088")));
    }

    @Test
    public void aClosedCodeScreenNoLongerHearsPayments() {
        Member.login();
        // The code screen is created and destroyed at once, before the broadcast is sent.
        Robolectric.buildActivity(WashCarMessageSendActivity.class).setup().destroy();
        SharedPreferences order = RuntimeEnvironment.getApplication().getSharedPreferences("order", Context.MODE_PRIVATE);
        order.edit().putString("orderPrice", "48.00").commit();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("bjsy.wx.pay.fail"));
        shadowOf(Looper.getMainLooper()).idle();
        // The stored price is still there after the failure broadcast, so the destroyed screen's
        // receiver no longer reacts.
        assertEquals("48.00", order.getString("orderPrice", null));
    }

    @Test
    public void weChatPaidWashShowsItsPriceOnce() {
        // The result page reads the price from the "order" preferences, which is where the payment
        // flow leaves it.
        RuntimeEnvironment.getApplication().getSharedPreferences("order", Context.MODE_PRIVATE).edit()
                .putString("orderPrice", "48.00").commit();
        WashCarWXOrderSuccessActivity activity = Robolectric.buildActivity(WashCarWXOrderSuccessActivity.class).setup().get();
        assertEquals("48.00", ((TextView) activity.findViewById(R.id.total_price)).getText().toString());
        // Showing the page removes the stored price, so a second launch finds none.
        assertEquals(null, RuntimeEnvironment.getApplication().getSharedPreferences("order", Context.MODE_PRIVATE)
                .getString("orderPrice", null));
        Member.login();
        activity.findViewById(R.id.see_order).performClick();
        // Its order button opens the order-list screen for the logged-in member.
        assertEquals(NewShopTestActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Without a price there is nothing to show.
        WashCarWXOrderSuccessActivity again = Robolectric.buildActivity(WashCarWXOrderSuccessActivity.class).setup().get();
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertTrue(again.isFinishing());
    }

    @Test
    public void roadServiceListsTheServicesAndCallsForHelp() {
        // The road-service screen needs no login or intent.
        RoadServiceActivity activity = Robolectric.buildActivity(RoadServiceActivity.class).setup().get();
        ListView services = (ListView) activity.findViewById(R.id.service_list);
        // The screen lists 7 services, and the first row's name is checked from a freshly built
        // row view.
        assertEquals(7, services.getAdapter().getCount());
        View first = services.getAdapter().getView(0, null, services);
        assertEquals("接电服务", ((TextView) first.findViewById(R.id.service_project_name_tv)).getText().toString());

        activity.findViewById(R.id.special_instructions_tv).performClick();
        assertEquals(RoadSerivceExplainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The phone row places a call directly: the action is ACTION_CALL, not a dialer intent.
        activity.findViewById(R.id.phone_ly).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(Uri.parse("tel:5550100"), call.getData());
    }
}
