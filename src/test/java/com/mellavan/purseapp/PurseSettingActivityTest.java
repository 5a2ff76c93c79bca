/*
 * Drives the wallet settings screen against the stub server's store. Most tests log MOBILE in,
 * open the screen with shown, and work through popups. A password popup takes the trade password
 * on its keyboard, and for the limit a list popup then loads its choices from the server. Each
 * outcome is checked both on the screen and in walletAccounts. The last test uses a session the
 * server does not know and checks that the screen sends the user to the wallet login.
 */
package com.mellavan.purseapp;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Switch;

import com.mellavan.purseapp.constant.SessionHelper;
import com.mellavan.purseapp.widget.FreePayPopupWindow;
import com.mellavan.purseapp.widget.PasswordPopupWindow;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import testsupport.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.awaitRows;
import static testsupport.Screens.awaitToast;
import static testsupport.Screens.text;

/**
 * The wallet settings (from the hub's 设置): the card count and exempt payment, switched and its
 * limit changed with the trade password; an expired session opens the wallet login.
 */
@RunWith(RobolectricTestRunner.class)
public class PurseSettingActivityTest {

    private static final String MOBILE = "13800000000";

    @Rule
    public ServerRule server = new ServerRule();

    @Rule
    public WalletTests wallet = new WalletTests();

    @Test
    public void switchingExemptPaymentOffTakesThePassword() throws Exception {
        WalletTests.loggedIn(server.store(), MOBILE);
        final PurseSettingActivity activity = shown();
        // The seeded account shows one card, exempt payment on and a limit of 500.
        assertEquals("1张", text(activity, R.id.card_count));
        assertEquals("500", text(activity, R.id.exempt_amount));
        final Switch freePay = (Switch) activity.findViewById(R.id.free_pay_switch);
        assertTrue(freePay.isChecked());

        freePay.performClick();
        // The switch change is confirmed by the trade password typed into the popup, not by the
        // tap alone.
        WalletTests.typeKeys(awaitPopup(PasswordPopupWindow.class).getContentView().findViewById(R.id.keyboard), "123456");
        ServerRule.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The test waits for both the stored flag and the hidden limit row, since the
                // screen changes after the server replies.
                return !WalletTests.account(server.store(), MOBILE).get("exempt_pwd_open").getAsBoolean()
                        && activity.findViewById(R.id.exempt_layout).getVisibility() == View.INVISIBLE;
            }
        });
        assertFalse(freePay.isChecked());
    }

    @Test
    public void theLimitIsPickedFromTheServersList() throws Exception {
        WalletTests.loggedIn(server.store(), MOBILE);
        final PurseSettingActivity activity = shown();
        activity.findViewById(R.id.exempt_layout).performClick();
        WalletTests.typeKeys(awaitPopup(PasswordPopupWindow.class).getContentView().findViewById(R.id.keyboard), "123456");
        // The limit popup appears once the password is accepted and fills its three choices from
        // the server.
        final ListView limits = (ListView) awaitPopup(FreePayPopupWindow.class).getContentView().findViewById(R.id.listview);
        awaitRows(limits, 3);
        // The choice at position 2 is the 1000 limit, and both the screen and the stored
        // exempt_limit change to it.
        limits.performItemClick(limits.getAdapter().getView(2, null, limits), 2, 0);
        ServerRule.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "1000".equals(text(activity, R.id.exempt_amount));
            }
        });
        assertEquals("1000", WalletTests.account(server.store(), MOBILE).get("exempt_limit").getAsString());
    }

    @Test
    public void aWrongPasswordLeavesTheSwitchAsItWas() throws Exception {
        WalletTests.loggedIn(server.store(), MOBILE);
        PurseSettingActivity activity = shown();
        Switch freePay = (Switch) activity.findViewById(R.id.free_pay_switch);
        freePay.performClick();
        WalletTests.typeKeys(awaitPopup(PasswordPopupWindow.class).getContentView().findViewById(R.id.keyboard), "111111");
        awaitToast("交易密码错误");
        // A wrong password leaves the switch checked and the stored flag on.
        assertTrue(freePay.isChecked());
        assertTrue(WalletTests.account(server.store(), MOBILE).get("exempt_pwd_open").getAsBoolean());
    }

    @Test
    public void anExpiredSessionOpensTheWalletLogin() throws Exception {
        // No login is seeded, so the server does not know this session.
        SessionHelper.setSessionId("expired");
        final PurseSettingActivity activity = Robolectric.buildActivity(PurseSettingActivity.class).setup().get();
        awaitToast("登录已失效，请重新登录");

        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The screen starts the wallet login, finishes itself and clears the in-memory session. It
        // also sends login.time.out.action as the first broadcast.
        assertTrue(activity.isFinishing());
        assertNull(SessionHelper.getSessionId());
        assertEquals("login.time.out.action", shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
    }

    private PurseSettingActivity shown() throws Exception {
        final PurseSettingActivity activity = Robolectric.buildActivity(PurseSettingActivity.class).setup().get();
        ServerRule.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The card count stays empty until the server's reply is shown, so a non-empty
                // count means the screen has loaded.
                return !text(activity, R.id.card_count).isEmpty();
            }
        });
        return activity;
    }

    private static PopupWindow awaitPopup(final Class<? extends PopupWindow> type) throws Exception {
        // Waits for the latest popup to be of the given type and showing, so the password popup is
        // not mistaken for the limit popup that follows it.
        ServerRule.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
                return type.isInstance(popup) && popup.isShowing();
            }
        });
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }
}
