package com.mellavan.purseapp;

import android.view.View;

import com.google.gson.JsonObject;
import com.mellavan.purseapp.constant.SessionHelper;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.concurrent.Callable;

import stubserver.Store;
import stubserver.WalletModule;
import testsupport.Screens;
import testsupport.ServerRule;

/**
 * What the wallet tests share: the frame clock (as a rule), a session made in the store, the SMS
 * codes the server keeps, and tapping the trade-password keyboard. ServerRule gives the app the
 * server's wallet settings.
 */
public class WalletTests extends ExternalResource {

    /**
     * A frame moves the clock by a second, not a millisecond: the SMS countdowns tick every
     * millisecond and redraw their label each time, which would otherwise take 60000 frames while a
     * test waits for a reply.
     */
    @Override
    protected void before() {
        ShadowChoreographer.setFrameDelay(Duration.ofSeconds(1));
    }

    @Override
    protected void after() {
        ShadowChoreographer.reset();
    }

    /** Takes the wallet settings away: the app has no key of its own nor the server's. */
    public static void withoutKeys(Store store) {
        for (String setting : WalletModule.clientSettings(store).keySet()) {
            System.clearProperty(setting);
        }
    }

    /** A session of the mobile's account, as a login leaves it (memory only). */
    public static String loggedIn(Store store, String mobile) {
        JsonObject session = new JsonObject();
        session.addProperty("session_id", "s-" + mobile + "-" + store.nextId("testSessions"));
        session.addProperty("mobile", mobile);
        String id = store.insert("walletSessions", session).get("session_id").getAsString();
        SessionHelper.setSessionId(id);
        return id;
    }

    /** Waits for the code the server sent to the mobile for the scenario. */
    public static String smsCode(final Store store, final String mobile, final String scenario) throws Exception {
        ServerRule.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return sms(store, mobile, scenario) != null;
            }
        });
        return sms(store, mobile, scenario).get("code").getAsString();
    }

    private static JsonObject sms(Store store, String mobile, String scenario) {
        for (JsonObject sms : store.list("walletSms", Store.where("mobile", mobile))) {
            if (sms.get("scenario").getAsString().equals(scenario)) {
                return sms;
            }
        }
        return null;
    }

    public static JsonObject account(Store store, String mobile) {
        return store.find("walletAccounts", Store.where("mobile", mobile));
    }

    /** Taps the keys of a KeyBoardView, one digit after the other. */
    public static void typeKeys(View keyboard, String digits) {
        for (char digit : digits.toCharArray()) {
            Screens.find(keyboard, String.valueOf(digit)).performClick();
        }
    }
}
