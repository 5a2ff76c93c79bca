/*
 * Drives the point-gift exchange through Robolectric-built screens against the stub server that
 * ServerRule provides, following each started intent into the next activity. The helpers build the
 * route in steps: twoSlippersInTheCart goes from the tab screen to the cart, order opens the order
 * screen, and confirm opens the SMS check with a code sent. The tests reuse these helpers, then
 * check the store's users and exchangeOrders collections, the GiftCartManager cart, toasts and
 * dialogs. The tab screen's controller is kept in a field so the success screen's return intent
 * can be delivered to it. The cart is a process-wide singleton, so it is emptied before each test.
 */
package com.mellavan.mssclient.points;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.activity.MainActivity;
import com.mellavan.mssclient.activity.MyPointExchangeActity;
import com.mellavan.mssclient.activity.fragment.ExchangeFragment;
import com.mellavan.mssclient.bean.MobGiftBean;
import com.mellavan.mssclient.dao.impl.BaseDaoImpl;
import com.mellavan.mssclient.exchange.ExchangeActivity;
import com.mellavan.mssclient.exchange.ExchangeConrimActivity;
import com.mellavan.mssclient.exchange.ExchangeSuccessActivity;
import com.mellavan.mssclient.exchange.OrderDetailsActivity;
import com.mellavan.mssclient.exchange.ShoppingCartActivity;
import com.mellavan.mssclient.mine.shippingaddress.bean.UserInfo;
import com.mellavan.mssclient.newwork.ExchangeScoreActivity;
import com.mellavan.mssclient.utils.GiftCartManager;
import com.mellavan.mssclient.widget.xlistview.XListView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stubserver.Store;
import testsupport.Member;
import testsupport.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.awaitFinish;
import static testsupport.Screens.awaitToast;
import static testsupport.Screens.fragment;
import static testsupport.Screens.row;
import static testsupport.Screens.rows;
import static testsupport.Screens.text;

/**
 * The gift exchange as the screens route it: mall, category list, gift details, cart, order, SMS
 * check, exchange, success.
 */
@RunWith(RobolectricTestRunner.class)
public class ExchangeFlowTest {

    /**
     * Gives each test the stub server; its store is read and changed directly to set up and check
     * points, users and orders.
     */
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Set by twoSlippersInTheCart. Only the full exchange test uses it afterwards, to hand the
     * success screen's intent back to the same tab screen.
     */
    private ActivityController<MainActivity> tabs;

    @Before
    public void emptyCart() {
        // GiftCartManager's instance outlives a single test, so gifts left from an earlier test
        // would otherwise stay in the cart and change the counts and totals asserted below.
        GiftCartManager.getInstance().getShoppingCartList().clear();
    }

    /**
     * Takes the next intent the activity started and fails unless it targets expected. The intent
     * is returned so the caller can build that screen from it, keeping its extras. Each call
     * consumes one entry from the shadow's queue of started activities.
     */
    private static Intent next(Activity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The member with a complete profile, as the profile screen leaves it. */
    private void loginWithProfile() {
        // Fills every profile field on the logged-in member.
        // anIncompleteProfileIsSentToTheProfileFirst skips this and gets a dialog instead of the
        // order screen.
        UserInfo user = Member.login(server.store());
        user.setAddress("朝阳区建国路88号");
        user.setPostcode("100020");
        user.setUnitname("示例公司");
        user.setCarnum("京A12345");
        user.setEducation("本科");
        user.setMonincome("5000-8000");
        user.setMatrimony("已婚");
        user.setChildren("1");
        user.setOccupation("职员");
        user.setSex("男");
        user.setCityid("110100");
        user.setProvid("110000");
    }

    /**
     * The tab screen's 积分兑换 tab, category 日常用品类, its cheapest gift, two of it into the cart;
     * returns the cart screen.
     */
    private ShoppingCartActivity twoSlippersInTheCart() throws Exception {
        // setup() runs the activity through create, start and resume; the controller is kept in
        // tabs for later intents.
        tabs = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity mall = tabs.get();
        // Selecting the exchange tab is what loads the categories and the gift table checked
        // below.
        mall.findViewById(R.id.tab_exchange).performClick();
        final LinearLayout sorts = (LinearLayout) mall.findViewById(R.id.sort_container);
        // Polls until the category container has two rows and the local gift table holds all 23
        // gifts from the stub server, because both arrive asynchronously.
        ServerRule.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return sorts.getChildCount() == 2
                        && new BaseDaoImpl(mall, MobGiftBean.class).getAll().size() == 23;
            }
        });
        assertEquals(9, ((LinearLayout) mall.findViewById(R.id.recommendgift)).getChildCount());
        // The first category row's first child is the category that is clicked next.
        View daily = ((LinearLayout) sorts.getChildAt(0)).getChildAt(0);
        assertEquals("日常用品类", ((TextView) daily.findViewById(R.id.tv_title)).getText().toString());
        daily.performClick();

        // The category click started ExchangeActivity; building it from that intent keeps the
        // extras the mall set.
        ExchangeActivity list = Robolectric.buildActivity(ExchangeActivity.class, next(mall, ExchangeActivity.class))
                .setup().get();
        assertEquals("礼品列表", text(list, R.id.tv_titlebar_center));
        XListView gifts = (XListView) list.findViewById(R.id.list);
        assertEquals(10, rows(gifts));
        // Adapter position 1 holds the gift asserted as the cheapest.
        MobGiftBean cheapest = (MobGiftBean) gifts.getAdapter().getItem(1);
        assertEquals("拖鞋", cheapest.getTitle());
        // Clicking the row switches the same activity to its details view, as the changed title
        // shows; no new activity is started.
        gifts.performItemClick(gifts.getAdapter().getView(1, null, gifts), 1, 1);
        assertEquals("礼品详情", text(list, R.id.tv_titlebar_center));
        // Two taps on add bring both the gift count and the cart badge to 2.
        list.findViewById(R.id.iv_add).performClick();
        list.findViewById(R.id.iv_add).performClick();
        assertEquals("2", text(list, R.id.tv_gift_count));
        assertEquals("2", text(list, R.id.tv_cart_num));
        list.findViewById(R.id.layout_shopping_cart).performClick();

        ShoppingCartActivity cart = Robolectric.buildActivity(ShoppingCartActivity.class,
                next(list, ShoppingCartActivity.class)).setup().get();
        // Two slippers at 120 points in total, so one costs 60 points.
        assertEquals("已选2件，共120积分", text(cart, R.id.tv_select_details));
        return cart;
    }

    /** The order screen the cart's 提交 opens, once it shows the member and the points he has. */
    private OrderDetailsActivity order(ShoppingCartActivity cart, final String points) throws Exception {
        // Submitting opens the order screen only for a member with a complete profile; see
        // anIncompleteProfileIsSentToTheProfileFirst.
        cart.findViewById(R.id.submit).performClick();
        final OrderDetailsActivity order = Robolectric.buildActivity(OrderDetailsActivity.class,
                next(cart, OrderDetailsActivity.class)).setup().get();
        // Waits for the member's name and available points to load from the server; points is the
        // expected balance as text, for example "1200" by default or "100" after setPoints(100).
        ServerRule.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "张明".equals(text(order, R.id.tv_name)) && points.equals(text(order, R.id.tv_avaialbe_point));
            }
        });
        return order;
    }

    /** The SMS check the order's 提交 opens, with the code sent. */
    private ExchangeConrimActivity confirm(OrderDetailsActivity order) throws Exception {
        // The order screen's submit leads to the SMS check only when the balance covers the order;
        // tooFewPointsStopTheOrder shows the other case.
        order.findViewById(R.id.btn_submit).performClick();
        ExchangeConrimActivity confirm = Robolectric.buildActivity(ExchangeConrimActivity.class,
                next(order, ExchangeConrimActivity.class)).setup().get();
        // Requesting the code makes the stub server record it for the member's mobile number,
        // where server.lastCode reads it.
        confirm.findViewById(R.id.send_verification_code_text).performClick();
        awaitToast("发送验证码成功");
        return confirm;
    }

    @Test
    public void exchangesTheCartForPointsAndRecordsTheOrder() throws Exception {
        loginWithProfile();
        // The stored member starts with 1200 points, and the order screen shows the cart's 120.
        OrderDetailsActivity order = order(twoSlippersInTheCart(), "1200");
        assertEquals("120", text(order, R.id.consume_point_sum));

        ExchangeConrimActivity confirm = confirm(order);
        ((EditText) confirm.findViewById(R.id.input_phone_edit)).setText(server.lastCode(Member.MOBILE));
        confirm.findViewById(R.id.btn_ok).performClick();
        // The confirm screen finishes only after the server accepts the exchange.
        awaitFinish(confirm);
        // 1200 − 120 = 1080 points left in the store.
        assertEquals(1080, points());
        // The store starts with one exchange order. The exchange adds a single row for the
        // slippers, holding both of them, as its giftCount of 2 shows.
        assertEquals(2, server.store().all("exchangeOrders").size());
        assertEquals("2", server.store().find("exchangeOrders", Store.where("giftName", "拖鞋")).get("giftCount").getAsString());
        assertTrue(GiftCartManager.getInstance().getShoppingCartList().isEmpty());

        ExchangeSuccessActivity success = Robolectric.buildActivity(ExchangeSuccessActivity.class,
                next(confirm, ExchangeSuccessActivity.class)).setup().get();
        // This button on the success screen opens the member's exchange records.
        success.findViewById(R.id.linearLayout3).performClick();
        next(success, MyPointExchangeActity.class);
        // 继续兑换 brings the tab screen back on its 积分兑换 tab.
        tabs.get().findViewById(R.id.tab_home).performClick();
        success.findViewById(R.id.linearLayout2).performClick();
        // newIntent delivers the started intent to the existing tab screen instead of building a
        // new one.
        tabs.newIntent(next(success, MainActivity.class));
        assertFalse(fragment(tabs.get(), ExchangeFragment.class).isHidden());
    }

    @Test
    public void anIncompleteProfileIsSentToTheProfileFirst() throws Exception {
        // Logs in without the extra profile fields that loginWithProfile sets.
        Member.login(server.store());
        ShoppingCartActivity cart = twoSlippersInTheCart();
        cart.findViewById(R.id.submit).performClick();
        // A dialog is shown and no activity is started, so the order screen is never reached.
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(shadowOf(cart).getNextStartedActivity());
    }

    @Test
    public void tooFewPointsStopTheOrder() throws Exception {
        // Set before login, so the order screen reads 100 points, below the cart's 120.
        setPoints(100);
        loginWithProfile();
        OrderDetailsActivity order = order(twoSlippersInTheCart(), "100");
        // The order screen refuses on its own: only a toast appears, and nothing is started or
        // sent.
        order.findViewById(R.id.btn_submit).performClick();
        assertEquals("可用积分不足", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(order).getNextStartedActivity());
    }

    @Test
    public void theServiceRefusesAnExchangeBeyondThePointsAndAWrongCode() throws Exception {
        loginWithProfile();
        ExchangeConrimActivity confirm = confirm(order(twoSlippersInTheCart(), "1200"));
        String code = server.lastCode(Member.MOBILE);
        ((EditText) confirm.findViewById(R.id.input_phone_edit)).setText(code.equals("000000") ? "111111" : "000000");
        confirm.findViewById(R.id.btn_ok).performClick();
        awaitToast("验证码填写失败");

        // The points were spent elsewhere after the order screen read them.
        setPoints(100);
        ((EditText) confirm.findViewById(R.id.input_phone_edit)).setText(code);
        // The code is right now, but the server holds only 100 of the 120 points needed, so it
        // refuses the exchange.
        confirm.findViewById(R.id.btn_ok).performClick();
        awaitToast("访问不成功");
        // Nothing changed: the balance stays 100, only the seeded order exists, and the cart still
        // holds its single slipper entry.
        assertEquals(100, points());
        assertEquals(1, server.store().all("exchangeOrders").size());
        assertEquals(1, GiftCartManager.getInstance().getShoppingCartList().size());
    }

    @Test
    public void aRefusedExchangeClosesItsProgressDialog() throws Exception {
        loginWithProfile();
        ExchangeConrimActivity confirm = confirm(order(twoSlippersInTheCart(), "1200"));
        // Lowered after the order screen read 1200, so the client-side check passes and only the
        // server refuses.
        setPoints(100);
        ((EditText) confirm.findViewById(R.id.input_phone_edit)).setText(server.lastCode(Member.MOBILE));
        confirm.findViewById(R.id.btn_ok).performClick();
        awaitToast("访问不成功");
        // The latest dialog is the progress dialog shown for the exchange request; it must be
        // dismissed after the refusal.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theSelectAllBoxUnticksAllGiftsThenTicksThem() throws Exception {
        ShoppingCartActivity cart = twoSlippersInTheCart();
        View bottom = cart.findViewById(R.id.layout_cart_bottom);
        ListView gifts = (ListView) cart.findViewById(R.id.fragment_shopping_cart);
        // The first tap unticks every gift, leaving 0 items and 0 points selected.
        bottom.findViewById(R.id.layout_check_box).performClick();
        assertEquals("已选0件，共0积分", text(cart, R.id.tv_select_details));
        assertFalse(((CheckBox) row(gifts, 0).findViewById(R.id.check_box)).isChecked());

        // The second tap ticks them all again, restoring 2 items and 120 points, and the bottom
        // box itself is ticked.
        bottom.findViewById(R.id.layout_check_box).performClick();
        assertEquals("已选2件，共120积分", text(cart, R.id.tv_select_details));
        assertTrue(((CheckBox) row(gifts, 0).findViewById(R.id.check_box)).isChecked());
        assertTrue(((CheckBox) bottom.findViewById(R.id.check_box)).isChecked());
    }

    @Test
    public void aCategoryOpensWithGiftsInTheCart() throws Exception {
        ShoppingCartActivity cart = twoSlippersInTheCart();
        // Opens a category list directly with the extras it reads, as another screen would.
        Intent intent = new Intent(cart, ExchangeActivity.class).putExtra("fromType", 2).putExtra("type", "G01");
        ExchangeActivity list = Robolectric.buildActivity(ExchangeActivity.class, intent).setup().get();
        assertEquals(10, rows((XListView) list.findViewById(R.id.list)));
        // The badge shows 2 because the cart singleton still holds the slippers added by
        // twoSlippersInTheCart.
        assertEquals("2", text(list, R.id.tv_cart_num));
    }

    @Test
    public void aCategoryWithoutGiftsShowsTheEmptyView() throws Exception {
        // This screen fills the local gift table; the category list below reads that table, so the
        // test waits for all 23 gifts.
        final ExchangeScoreActivity mall = Robolectric.buildActivity(ExchangeScoreActivity.class).setup().get();
        ServerRule.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return new BaseDaoImpl(mall, MobGiftBean.class).getAll().size() == 23;
            }
        });
        Intent intent = new Intent(mall, ExchangeActivity.class);
        intent.putExtra("fromType", 2);
        // No gift in the table has this type, so the list shows its empty view and a toast.
        intent.putExtra("type", "G99");
        ExchangeActivity list = Robolectric.buildActivity(ExchangeActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, list.findViewById(R.id.list_not_data).getVisibility());
        assertEquals("暂无更多数据", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Reads the member's balance straight from the store, not from any screen.
     */
    private long points() {
        return server.store().find("users", Store.where("userid", Member.USERID)).get("points").getAsLong();
    }

    /**
     * Overwrites the member's points in the store; the app sees the new value on its next request
     * to the server.
     */
    private void setPoints(long points) {
        JsonObject change = new JsonObject();
        change.addProperty("points", points);
        server.store().update("users", Store.where("userid", Member.USERID), change);
    }
}
