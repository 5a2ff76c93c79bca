/*
 * Runs the SMS-code wallet login against the stub server's store. The first test requests a code,
 * reads it back from the store and logs in. It checks that the saved session, the in-memory
 * session and the store's session record all agree. The second test checks that a wrong code and a
 * mobile with no wallet account are both turned away.
 */
package com.mellavan.purseapp;

import android.app.Activity;

import com.mellavan.purseapp.constant.SessionHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
 * The wallet login (SMS code), opened as ProtoRequestTask opens it when a session has expired.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Rule
    public WalletTests wallet = new WalletTests();

    @Test
    public void smsLoginKeepsTheSession() throws Exception {
        final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(activity, R.id.mobile, "13800000000");
        activity.findViewById(R.id.get_valid_code).performClick();
        String code = WalletTests.smsCode(server.store(), "13800000000", "login");
        type(activity, R.id.valid_code, code);
        activity.findViewById(R.id.login).performClick();
        awaitFinish(activity);

        // The screen finishes with RESULT_OK, and the session written to storage equals the one
        // held in memory and maps to the mobile in walletSessions.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String session = SessionHelper.getSession(activity);
        assertEquals(session, SessionHelper.getSessionId());
        assertEquals("13800000000", server.store().find("walletSessions", Store.where("session_id", session))
                .get("mobile").getAsString());
    }

    @Test
    public void wrongCodeOrNoAccountKeepsTheUserOut() throws Exception {
        final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(activity, R.id.mobile, "13800000000");
        activity.findViewById(R.id.get_valid_code).performClick();
        String code = WalletTests.smsCode(server.store(), "13800000000", "login");
        // Types 000000 unless that was the issued code, in which case it types 111111, so the
        // typed code always differs from the real one.
        type(activity, R.id.valid_code, code.equals("000000") ? "111111" : "000000");
        activity.findViewById(R.id.login).performClick();
        awaitToast("验证码错误");
        assertFalse(activity.isFinishing());
        // A failed login leaves no session in memory.
        assertNull(SessionHelper.getSessionId());

        // A mobile without a wallet account gets no code at all.
        type(activity, R.id.mobile, "13911112222");
        activity.findViewById(R.id.get_valid_code).performClick();
        awaitToast("该手机号未开通加油通");
        // The code button stays enabled after this refusal, so another code can be requested.
        assertTrue(activity.findViewById(R.id.get_valid_code).isEnabled());
    }
}
