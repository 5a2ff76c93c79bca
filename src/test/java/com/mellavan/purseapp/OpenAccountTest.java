/*
 * Runs both account-opening steps against the stub server's store for MOBILE, which starts with no
 * wallet account. stepOne opens step 1 with the mobile as its extra, and stepTwo adds a login
 * session and opens step 2. newAccount inserts the bare account that step 2 works on. The tests
 * check the account, card and session records, the next screen started and the broadcast sent.
 * They also check that bad input is refused and leaves the store unchanged.
 */
package com.mellavan.purseapp;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.mellavan.purseapp.constant.SessionHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.Store;
import testsupport.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.awaitFinish;
import static testsupport.Screens.awaitToast;
import static testsupport.Screens.type;

/**
 * Opening a wallet account: step 1 (trade password and SMS code), step 2 (bind a bank card).
 */
@RunWith(RobolectricTestRunner.class)
public class OpenAccountTest {

    private static final String MOBILE = "13911112222";

    @Rule
    public ServerRule server = new ServerRule();

    @Rule
    public WalletTests wallet = new WalletTests();

    @Test
    public void stepOneOpensTheAccountAndGoesOnToTheCard() throws Exception {
        final OpenAccoutOneActivity activity = stepOne();
        activity.findViewById(R.id.get_valid_code).performClick();
        type(activity, R.id.valid_code, WalletTests.smsCode(server.store(), MOBILE, "register"));
        type(activity, R.id.trade_password, "135790");
        type(activity, R.id.re_trade_password, "135790");
        activity.findViewById(R.id.next_button).performClick();
        awaitFinish(activity);

        // The trade password is stored as typed, and the session saved by step 1 matches the one
        // in memory.
        assertEquals("135790", WalletTests.account(server.store(), MOBILE).get("trade_pwd").getAsString());
        assertEquals(SessionHelper.getSessionId(), SessionHelper.getSession(activity));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OpenAccountTwoActivity.class.getName(), next.getComponent().getClassName());
        // Step 2 receives the mobile under OpenAccountTwoActivity.MOBILE.
        assertEquals(MOBILE, next.getStringExtra(OpenAccountTwoActivity.MOBILE));
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Only the last broadcast is checked, so any broadcast sent earlier in the run does not
        // matter.
        assertEquals("open.account.action", broadcasts.get(broadcasts.size() - 1).getAction());
    }

    @Test
    public void stepOneWantsTwoEqualSixDigitPasswords() throws Exception {
        OpenAccoutOneActivity activity = stepOne();
        activity.findViewById(R.id.get_valid_code).performClick();
        type(activity, R.id.valid_code, WalletTests.smsCode(server.store(), MOBILE, "register"));
        type(activity, R.id.trade_password, "135790");
        type(activity, R.id.re_trade_password, "135791");
        activity.findViewById(R.id.next_button).performClick();
        // The mismatch toast is read at once, without waiting, so this check happens on the screen
        // before any request is made.
        assertEquals("两次密码输入不一致！", ShadowToast.getTextOfLatestToast());

        type(activity, R.id.trade_password, "1357");
        type(activity, R.id.re_trade_password, "1357");
        activity.findViewById(R.id.next_button).performClick();
        // Matching four-digit passwords pass the equality check. The length refusal arrives later,
        // so the test waits for it, and no account is created.
        awaitToast("交易密码须为6位数字");
        assertNull(WalletTests.account(server.store(), MOBILE));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void stepTwoBindsTheCardAndKeepsTheHolder() throws Exception {
        // Step 2 needs an existing account, and newAccount supplies one with no holder or card.
        newAccount();
        final OpenAccountTwoActivity activity = stepTwo();
        type(activity, R.id.identify_name, "李雷");
        type(activity, R.id.identify_no, "110101199203034567");
        type(activity, R.id.bank_card_no, "6222020200998877665");
        activity.findViewById(R.id.get_valid_code).performClick();
        type(activity, R.id.valid_code, WalletTests.smsCode(server.store(), MOBILE, "bind_bank_card"));
        activity.findViewById(R.id.next_button).performClick();
        awaitFinish(activity);

        JsonObject card = server.store().find("walletBankCards", Store.where("card_no", "6222020200998877665"));
        assertEquals(MOBILE, card.get("mobile").getAsString());
        assertEquals("工商银行", card.get("bank_short_name").getAsString());
        // Binding the card also stores the name typed as the account's identity_name.
        assertEquals("李雷", WalletTests.account(server.store(), MOBILE).get("identity_name").getAsString());
    }

    @Test
    public void stepTwoBindsOnlyAVerifiedSupportedCard() throws Exception {
        newAccount();
        OpenAccountTwoActivity activity = stepTwo();
        type(activity, R.id.valid_code, "123456");
        activity.findViewById(R.id.next_button).performClick();
        // Tapping next with a code typed but no card verified is refused at once, without waiting.
        assertEquals("请先验证银行卡！", ShadowToast.getTextOfLatestToast());

        type(activity, R.id.identify_name, "李雷");
        type(activity, R.id.identify_no, "110101199203034567");
        // The server does not support a card with this number, so the code request itself fails.
        type(activity, R.id.bank_card_no, "9999000011112222");
        activity.findViewById(R.id.get_valid_code).performClick();
        awaitToast("暂不支持该银行卡");
        // The code button stays enabled and no card is stored for the mobile.
        assertTrue(activity.findViewById(R.id.get_valid_code).isEnabled());
        assertTrue(server.store().list("walletBankCards", Store.where("mobile", MOBILE)).isEmpty());
    }

    private OpenAccoutOneActivity stepOne() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OpenAccoutOneActivity.class);
        intent.putExtra(OpenAccoutOneActivity.MOBILE, MOBILE);
        return Robolectric.buildActivity(OpenAccoutOneActivity.class, intent).setup().get();
    }

    /** Step 2 as step 1 starts it, with the session step 1 left. */
    private OpenAccountTwoActivity stepTwo() {
        // Gives step 2 the login session that step 1 would have left.
        WalletTests.loggedIn(server.store(), MOBILE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OpenAccountTwoActivity.class);
        intent.putExtra("mobile", MOBILE);
        return Robolectric.buildActivity(OpenAccountTwoActivity.class, intent).setup().get();
    }

    /** An account just opened: no card, no holder yet. */
    private void newAccount() {
        JsonObject account = new JsonObject();
        account.addProperty("mobile", MOBILE);
        account.addProperty("trade_pwd", "135790");
        // Empty identity fields, exempt payment off and an empty exempt_limit give an account
        // whose holder has not been filled in yet.
        account.addProperty("identity_name", "");
        account.addProperty("identity_no", "");
        account.addProperty("exempt_pwd_open", false);
        account.addProperty("exempt_limit", "");
        server.store().insert("walletAccounts", account);
    }
}
