/*
 * Drives the trade-password screen, the account bill and the rules page through Robolectric,
 * checking both the screens and the records in the server rule's store. Each wallet test first
 * puts a session for the mobile in the store with WalletTests.loggedIn, so the screen's requests
 * carry that session. The password tests then read the account back from the store to see whether
 * trade_pwd changed.
 */
package com.mellavan.purseapp;

import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import testsupport.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.awaitFinish;
import static testsupport.Screens.awaitRows;
import static testsupport.Screens.awaitToast;
import static testsupport.Screens.text;
import static testsupport.Screens.type;

/**
 * Changing the trade password (from the settings), the bill (from the hub's 账单) and the rules
 * page.
 */
@RunWith(RobolectricTestRunner.class)
public class TradePasswordAndBillTest {

    /**
     * The store already holds an account for this mobile, and its trade password starts as 123456,
     * as the unchanged-password assertion shows.
     */
    private static final String MOBILE = "13800000000";

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Sets the choreographer frame delay before each test and resets it after, so the screens'
     * timers do not stall the waits.
     */
    @Rule
    public WalletTests wallet = new WalletTests();

    @Test
    public void changingTheTradePassword() throws Exception {
        WalletTests.loggedIn(server.store(), MOBILE);
        // setup() runs create, start and resume, so the input views exist before they are typed
        // into.
        final ChangeTradePasswordActivity activity = Robolectric.buildActivity(ChangeTradePasswordActivity.class).setup().get();
        type(activity, R.id.old_password, "123456");
        type(activity, R.id.new_password, "246810");
        type(activity, R.id.re_new_password, "246810");
        activity.findViewById(R.id.confirm).performClick();
        // The change goes through the server, and the screen finishing is the sign that the server
        // accepted it, so the store is read only after that.
        awaitFinish(activity);
        assertEquals("246810", WalletTests.account(server.store(), MOBILE).get("trade_pwd").getAsString());
    }

    @Test
    public void theOldPasswordAndTheRepeatMustBeRight() throws Exception {
        WalletTests.loggedIn(server.store(), MOBILE);
        ChangeTradePasswordActivity activity = Robolectric.buildActivity(ChangeTradePasswordActivity.class).setup().get();
        type(activity, R.id.old_password, "123456");
        type(activity, R.id.new_password, "246810");
        type(activity, R.id.re_new_password, "246811");
        activity.findViewById(R.id.confirm).performClick();
        // The mismatch is caught on the screen itself: the toast is read right after the click,
        // with no waiting.
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());

        // The new password keeps 246810 from the first attempt, so after this the only thing wrong
        // is the old password.
        type(activity, R.id.old_password, "654321");
        type(activity, R.id.re_new_password, "246810");
        activity.findViewById(R.id.confirm).performClick();
        // This error comes back from the server, so it is awaited; the screen must stay open and
        // trade_pwd must keep its old value.
        awaitToast("交易密码错误");
        assertFalse(activity.isFinishing());
        assertEquals("123456", WalletTests.account(server.store(), MOBILE).get("trade_pwd").getAsString());
    }

    @Test
    public void theBillShowsTopUpsAsIncome() throws Exception {
        WalletTests.loggedIn(server.store(), MOBILE);
        AccountBillActivity activity = Robolectric.buildActivity(AccountBillActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.listview);
        awaitRows(list, 1);
        // getView(0, null, list) builds the first row straight from the adapter, so its text can
        // be read without any layout pass.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("充值", text(row, R.id.title));
        assertEquals("+196.00元", text(row, R.id.amount));
        assertEquals("示例能源 加油卡200元", text(row, R.id.info));
    }

    @Test
    public void aNewAccountHasAnEmptyBill() throws Exception {
        // A fresh account under another mobile, so that no bill rows exist for it.
        JsonObject account = new JsonObject();
        account.addProperty("mobile", "13911112222");
        account.addProperty("trade_pwd", "135790");
        server.store().insert("walletAccounts", account);
        WalletTests.loggedIn(server.store(), "13911112222");
        AccountBillActivity activity = Robolectric.buildActivity(AccountBillActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.listview);
        // Row counts cannot be awaited on a list that stays empty, so the test waits for the
        // adapter, which is only set once the reply has been handled.
        ServerRule.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null;
            }
        });
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void theRulesPageIsTheBundledOne() {
        // No session is needed, because the page comes from the app's bundled asset.
        PurseInfoActivity activity = Robolectric.buildActivity(PurseInfoActivity.class).setup().get();
        assertEquals("\"加油通\"使用规则", text(activity, R.id.actionbar_title));
        // The WebView shadow records the last URL loaded, which is where the bundled file shows
        // up.
        assertEquals("file:///android_asset/jiayoutong.html",
                shadowOf((android.webkit.WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
