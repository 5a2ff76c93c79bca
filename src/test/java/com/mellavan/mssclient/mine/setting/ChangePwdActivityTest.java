/*
 * Checks ChangePwdActivity: with the demo member logged in, a wrong original password is refused
 * and the right one changes the password held by the stub server; with no login the screen
 * finishes during setup and opens LoginActivity.
 */
package com.mellavan.mssclient.mine.setting;

import com.mellavan.mssclient.R;
import com.mellavan.mssclient.mine.LoginActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;
import testsupport.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Member.login;
import static testsupport.Screens.awaitToast;
import static testsupport.Screens.type;

@RunWith(RobolectricTestRunner.class)
public class ChangePwdActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void theOldPasswordMustMatch() throws Exception {
        login();
        ChangePwdActivity activity = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();
        type(activity, R.id.et_original_pwd, "111111");
        type(activity, R.id.et_new_pwd, "222222");
        type(activity, R.id.et_new_pwd_again, "222222");
        activity.findViewById(R.id.btn_ok).performClick();
        awaitToast("原密码输入错误");
        // Only the original password is retyped; the new-password fields keep their values from
        // the first attempt.
        type(activity, R.id.et_original_pwd, "123456");
        activity.findViewById(R.id.btn_ok).performClick();
        awaitToast("密码修改成功");
        // Reads the store directly, so the check confirms the server, not just the screen, took
        // the new password.
        assertEquals("222222", server.store().find("users", Store.where("userid", "100001")).get("password").getAsString());
    }

    @Test
    public void withoutALoginItOpensTheLoginScreen() {
        ChangePwdActivity activity = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();
        assertTrue(activity.isFinishing());
        // The login screen is started in place of this one.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
