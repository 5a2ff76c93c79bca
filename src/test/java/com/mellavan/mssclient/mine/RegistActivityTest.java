/*
 * Follows a new user from the agreement screen into RegistActivity, filling mobile, name,
 * credential type and number and an SMS code. The stub server then creates the user and texts an
 * initial password, and that password logs in on the LoginActivity built at the start. Another
 * test checks that local validation runs before any request and that a code never requested is
 * refused. A third checks that the SMS receiver present after setup is gone after destroy.
 */
package com.mellavan.mssclient.mine;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.mellavan.mssclient.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import testsupport.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.awaitFinish;
import static testsupport.Screens.awaitToast;
import static testsupport.Screens.text;
import static testsupport.Screens.type;

/** Fast registration from the login screen: agreement, form with the credential-type dialog. */
@RunWith(RobolectricTestRunner.class)
public class RegistActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void fastRegistrationTextsAPasswordThatLogsIn() throws Exception {
        // Built first so that, after registration, its username field can be seen to hold the new
        // mobile.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        RegistrationAgreementActivity agreement = Robolectric.buildActivity(RegistrationAgreementActivity.class)
                .setup().get();
        agreement.findViewById(R.id.sure_btn).performClick();
        // The agreement's confirm click yields the intent used to build the form below, so the
        // form gets whatever extras the agreement adds.
        Intent next = shadowOf(agreement).getNextStartedActivity();
        assertTrue(agreement.isFinishing());

        RegistActivity regist = Robolectric.buildActivity(RegistActivity.class, next).setup().get();
        type(regist, R.id.phone_number, "13600000004");
        type(regist, R.id.real_name, "孙悦");
        regist.findViewById(R.id.card_type).performClick();
        // Idles the main looper so the credential-type dialog is shown before it is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog types = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(3, shadowOf(types).getItems().length);
        // Item 2 of the three is the passport entry, which the server later stores as certtype 4.
        shadowOf(types).clickOnItem(2);
        assertEquals("护照", text(regist, R.id.card_type));
        type(regist, R.id.card_number, "E12345678");
        regist.findViewById(R.id.get_identify_code).performClick();
        awaitToast("验证码获取成功!");
        // lastCode reads the code the stub server issued for this mobile, so no real SMS is
        // involved.
        type(regist, R.id.identify_code, server.lastCode("13600000004"));
        regist.findViewById(R.id.regist).performClick();
        awaitFinish(regist);

        assertEquals("13600000004", text(login, R.id.user_name_edit));
        JsonObject user = server.store().find("users", Store.where("mobile", "13600000004"));
        assertEquals("4", user.get("certtype").getAsString());
        String password = user.get("password").getAsString();
        boolean texted = false;
        for (JsonObject sms : server.store().list("sms", Store.where("mobile", "13600000004"))) {
            // Checks every SMS sent to the mobile for one that quotes the stored password; ORing
            // the results means their order does not matter.
            texted |= sms.get("text").getAsString().contains("初始登录密码为" + password);
        }
        assertTrue(texted);
        type(login, R.id.user_pwd_edit, password);
        login.findViewById(R.id.login_btn).performClick();
        awaitFinish(login);
        // The member now logged in must be the user the server created.
        assertEquals(user.get("userid").getAsString(), com.mellavan.mssclient.business.MSSIApplication.userInfo.getUserid());
    }

    @Test
    public void formChecksComeFirstAndACodeIsNeeded() throws Exception {
        RegistActivity regist = Robolectric.buildActivity(RegistActivity.class).setup().get();
        type(regist, R.id.phone_number, "13600000005");
        type(regist, R.id.real_name, "周宁");
        regist.findViewById(R.id.regist).performClick();
        // With no credential type chosen, the form stops at that check before any request.
        assertEquals("请选择证件类型", ShadowToast.getTextOfLatestToast());

        regist.findViewById(R.id.card_type).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        type(regist, R.id.card_number, "110101199505055678");
        type(regist, R.id.identify_code, "123456");
        regist.findViewById(R.id.regist).performClick();
        // No code was ever requested for this mobile, so the made-up code is refused as expired.
        awaitToast("手机验证码已过期，请重新获取手机验证码");
        // The refused attempt must create no user.
        assertNull(server.store().find("users", Store.where("mobile", "13600000005")));
    }

    @Test
    public void closingTheScreenStopsWatchingSms() {
        org.robolectric.android.controller.ActivityController<RegistActivity> controller =
                Robolectric.buildActivity(RegistActivity.class).setup();
        android.app.Application app = controller.get().getApplication();
        assertTrue(hasSmsReceiver(app));
        controller.pause().stop().destroy();
        // After pause, stop and destroy the receiver is gone, so the closed screen no longer
        // listens for texts.
        assertFalse(hasSmsReceiver(app));
    }

    private static boolean hasSmsReceiver(android.app.Application app) {
        // Scans the receivers the shadow application has recorded, matching only on the
        // SMS_RECEIVED action.
        for (org.robolectric.shadows.ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            if (wrapper.getIntentFilter().hasAction("android.provider.Telephony.SMS_RECEIVED")) {
                return true;
            }
        }
        return false;
    }
}
