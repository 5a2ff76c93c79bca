/*
 * Drives LoginActivity against the stub server. A correct demo login fills
 * MSSIApplication.userInfo and saves the member to shared preferences for auto-login; an empty
 * mobile or a wrong password leaves userInfo null and keeps the screen open; an unreachable server
 * closes the progress dialog; and the two links start registration or password recovery. Fields
 * are filled with Screens.type and buttons clicked directly, and awaitFinish, awaitToast or
 * awaitDialogClosed waits for whatever arrives after the server reply.
 */
package com.mellavan.mssclient.mine;

import android.content.Intent;

import com.mellavan.mssclient.R;
import com.mellavan.mssclient.activity.GetVerificationCodeActivity;
import com.mellavan.mssclient.business.MSSIApplication;
import com.mellavan.mssclient.mine.shippingaddress.utils.SharedPreferencesUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import testsupport.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.awaitDialogClosed;
import static testsupport.Screens.awaitFinish;
import static testsupport.Screens.awaitToast;
import static testsupport.Screens.type;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void demoUserLogsInAndIsKeptForAutoLogin() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(activity, R.id.user_name_edit, "13800000000");
        type(activity, R.id.user_pwd_edit, "123456");
        // Ticks auto-login so the saved record carries isAutoLogin true.
        activity.findViewById(R.id.is_atuo_login_checkbox).performClick();
        activity.findViewById(R.id.login_btn).performClick();
        // The screen finishing marks a successful login; userInfo is read only after that.
        awaitFinish(activity);

        assertEquals("100001", MSSIApplication.userInfo.getUserid());
        assertEquals("张明", MSSIApplication.userInfo.getName());
        assertEquals("13800000000", MSSIApplication.userInfo.getMobile());
        assertEquals("登录成功!", ShadowToast.getTextOfLatestToast());
        String saved = SharedPreferencesUtils.getString(RuntimeEnvironment.getApplication(), "userInfo");
        // The saved JSON must flag auto-login and hold no userPwd key, so the password is not
        // written to preferences.
        assertTrue(saved.contains("\"isAutoLogin\":\"true\"") && !saved.contains("userPwd"));
    }

    @Test
    public void anUnreachableServerClosesTheLoginDialog() throws Exception {
        // Nothing listens on this port, so the login request fails.
        System.setProperty("server.base", "http://127.0.0.1:1");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(activity, R.id.user_name_edit, "13800000000");
        type(activity, R.id.user_pwd_edit, "123456");
        activity.findViewById(R.id.login_btn).performClick();
        awaitDialogClosed();
        // On failure the screen stays open so the user can try again.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void wrongPasswordOrEmptyFieldDoesNotLogIn() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(activity, R.id.user_name_edit, "");
        activity.findViewById(R.id.login_btn).performClick();
        // An empty mobile is rejected before any request, so the toast is read at once without
        // waiting.
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());

        type(activity, R.id.user_name_edit, "13800000000");
        type(activity, R.id.user_pwd_edit, "654321");
        activity.findViewById(R.id.login_btn).performClick();
        // A wrong password does reach the server, hence the wait for its toast.
        awaitToast("用户名或者密码出错!");
        // A refused login sets no member.
        assertNull(MSSIApplication.userInfo);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void linksOpenRegistrationAndForgottenPassword() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.regist).performClick();
        // Registration first opens the agreement screen, not the form itself.
        Intent agreement = shadowOf(activity).getNextStartedActivity();
        assertEquals(RegistrationAgreementActivity.class.getName(), agreement.getComponent().getClassName());
        activity.findViewById(R.id.forget_password_tv).performClick();
        Intent forgot = shadowOf(activity).getNextStartedActivity();
        assertEquals(GetVerificationCodeActivity.class.getName(), forgot.getComponent().getClassName());
    }
}
