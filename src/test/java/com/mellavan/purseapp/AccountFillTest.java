/*
 * Drives the top-up screens against the stub server's store, which is seeded before each test with
 * a logged-in wallet for MOBILE. Each test picks a prepaid card from the grid and taps pay. It
 * then waits either for the screen to finish and start the result screen, or for an error toast.
 * The assertions read the store's prepaid cards, orders and products. The static helpers pick,
 * awaitResult and awaitPasswordDialog are also used by PurseFragmentTest, which runs the same flow
 * from the hub.
 */
package com.mellavan.purseapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.mellavan.purseapp.net.FillMoneyTask;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import stubserver.Store;
import testsupport.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.awaitFinish;
import static testsupport.Screens.awaitRows;
import static testsupport.Screens.awaitToast;
import static testsupport.Screens.text;

/**
 * Topping up (AccountFillActivity, from the hub's 充值; OpenAccountThreeActivity, the same at the
 * end of opening an account): pick a prepaid card and pay with the first bank card, without the
 * trade password within the exempt limit, with it otherwise; then the result screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountFillTest {

    private static final String MOBILE = "13800000000";

    @Rule
    public ServerRule server = new ServerRule();

    @Rule
    public WalletTests wallet = new WalletTests();

    @Before
    public void setUp() {
        // Every test starts logged in as MOBILE. The assertions below expect that account to hold
        // one prepaid card and one order beforehand, so one purchase brings each list to 2.
        WalletTests.loggedIn(server.store(), MOBILE);
    }

    @Test
    public void withinTheExemptLimitItPaysAtOnce() throws Exception {
        AccountFillActivity activity = Robolectric.buildActivity(AccountFillActivity.class).setup().get();
        // Position 1 is charged 196.00. No password dialog is awaited here, so the tap on pay
        // alone must carry the payment through to the result screen.
        pick(activity, 1);
        assertEquals("196.00 元", text(activity, R.id.real_price));
        activity.findViewById(R.id.fill_money).performClick();
        Intent result = awaitResult(activity);

        assertEquals(2, server.store().list("walletPrepaidCards", Store.where("mobile", MOBILE)).size());
        assertEquals(2, server.store().list("walletOrders", Store.where("mobile", MOBILE)).size());
        PursePayResultActivity shown = Robolectric.buildActivity(PursePayResultActivity.class, result).setup().get();
        assertEquals("银行卡", text(shown, R.id.bank_card_name));
        assertEquals("工商银行储蓄卡(尾号3445)", text(shown, R.id.bank_card_info));
        assertEquals("196.00元", text(shown, R.id.total_money));
    }

    @Test
    public void overTheLimitTheTradePasswordConfirmsIt() throws Exception {
        AccountFillActivity activity = Robolectric.buildActivity(AccountFillActivity.class).setup().get();
        // Position 3 is the card with a stored amount of 1000.00, paid at 960.00. At that price
        // the pay tap brings up the trade password dialog, and 123456 is typed into it.
        pick(activity, 3);
        activity.findViewById(R.id.fill_money).performClick();
        WalletTests.typeKeys(awaitPasswordDialog().findViewById(R.id.keyboard), "123456");
        Intent result = awaitResult(activity);

        // The result intent carries the amount paid (960.00), while the bought card is stored with
        // its face amount (1000.00).
        assertEquals("960.00", ((FillMoneyTask.PayResult) result.getSerializableExtra("result")).amount);
        JsonObject bought = server.store().find("walletPrepaidCards", Store.where("product_no", "PC1000"));
        assertEquals("1000.00", bought.get("amount").getAsString());
    }

    @Test
    public void exemptOffAndAWrongPasswordLeavesItUnpaid() throws Exception {
        JsonObject off = new JsonObject();
        off.addProperty("exempt_pwd_open", false);
        // Turning exempt payment off for the account makes even the position 0 card ask for the
        // trade password.
        server.store().update("walletAccounts", Store.where("mobile", MOBILE), off);
        AccountFillActivity activity = Robolectric.buildActivity(AccountFillActivity.class).setup().get();
        pick(activity, 0);
        activity.findViewById(R.id.fill_money).performClick();
        WalletTests.typeKeys(awaitPasswordDialog().findViewById(R.id.keyboard), "654321");
        awaitToast("交易密码错误");

        // A wrong password ends in a toast rather than the result screen. The activity stays open
        // and the prepaid card count stays at the seeded 1.
        assertFalse(activity.isFinishing());
        assertEquals(1, server.store().list("walletPrepaidCards", Store.where("mobile", MOBILE)).size());
    }

    @Test
    public void noCardPickedNoPayment() {
        AccountFillActivity activity = Robolectric.buildActivity(AccountFillActivity.class).setup().get();
        activity.findViewById(R.id.fill_money).performClick();
        // The toast is read at once, without waiting, and no payment record is written.
        assertEquals("请选择充值金额！", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.store().all("walletPayments").size());
    }

    @Test
    public void stepThreeOfOpeningPaysTheSameWay() throws Exception {
        OpenAccountThreeActivity activity = Robolectric.buildActivity(OpenAccountThreeActivity.class).setup().get();
        pick(activity, 0);
        activity.findViewById(R.id.next_button).performClick();
        awaitResult(activity);
        // Position 0 is product PC0100 on this screen as well, and paying for it also ends by
        // starting the result screen.
        assertNotNull(server.store().find("walletPrepaidCards", Store.where("product_no", "PC0100")));
    }

    @Test
    public void stepThreeTellsAFailedPayment() throws Exception {
        OpenAccountThreeActivity activity = Robolectric.buildActivity(OpenAccountThreeActivity.class).setup().get();
        pick(activity, 0);
        // The product is removed after the grid has loaded, so the server refuses the payment the
        // tap sends and the screen stays open.
        server.store().remove("walletProducts", Store.where("product_no", "PC0100"));
        activity.findViewById(R.id.next_button).performClick();
        awaitToast("商品不存在");
        assertFalse(activity.isFinishing());
    }

    /** Waits for the merchant's cards, then taps the one at position. */
    static void pick(Activity activity, int position) throws Exception {
        final GridView grid = (GridView) activity.findViewById(R.id.gridview);
        // The grid fills from the server, so it must hold four cards before any position can be
        // tapped.
        awaitRows(grid, 4);
        // performItemClick needs a view, and a fresh one built by the adapter avoids depending on
        // which rows the grid has laid out.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, 0);
    }

    /**
     * Waits for the paying screen to finish and checks that the activity it started is the result
     * screen. It returns that intent, so a test can build the result screen from it or read its
     * result extra.
     */
    static Intent awaitResult(final Activity activity) throws Exception {
        awaitFinish(activity);
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(PursePayResultActivity.class.getName(), result.getComponent().getClassName());
        return result;
    }

    static Dialog awaitPasswordDialog() throws Exception {
        // Only a dialog that holds a keyboard counts, so no other dialog shown at the time is
        // mistaken for the password prompt.
        ServerRule.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null
                        && ShadowDialog.getLatestDialog().findViewById(R.id.keyboard) != null;
            }
        });
        return ShadowDialog.getLatestDialog();
    }
}
