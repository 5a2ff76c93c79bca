/*
 * Drives the two-tab login screen under Robolectric against the stub server that ServerRule
 * provides, and checks what each click leaves in the views, in toasts and in the static
 * MSSIApplication.userInfo. One test switches tabs and then tries a wrong password and a right
 * one. One asks for a code and submits a wrong code. One points the app at an address its requests
 * cannot reach.
 */
package com.mellavan.mssclient.activity;

import android.view.View;

import com.mellavan.mssclient.R;
import com.mellavan.mssclient.business.MSSIApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static testsupport.Screens.awaitDialogClosed;
import static testsupport.Screens.awaitFinish;
import static testsupport.Screens.awaitToast;
import static testsupport.Screens.type;

@RunWith(RobolectricTestRunner.class)
public class LoginTwoWayActivityTest {

    /**
     * ServerRule is a JUnit rule, so it wraps every test in this class, and the login and code
     * requests below get their answers from it.
     */
    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void tabsSwitchAndThePasswordLogsIn() throws Exception {
        LoginTwoWayActivity activity = Robolectric.buildActivity(LoginTwoWayActivity.class).setup().get();
        activity.findViewById(R.id.code_login).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.code_login_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.password_login_layout).getVisibility());
        // The test switches back to the password tab before typing, because the fields typed into
        // next belong to the password layout, which the code tab left GONE.
        activity.findViewById(R.id.password_login).performClick();

        type(activity, R.id.user_name_edit, "13900000001");
        type(activity, R.id.user_pwd_edit, "abc1234");
        activity.findViewById(R.id.password_login_button).performClick();
        // The answer comes after the click returns, so the test waits for the toast. A refused
        // password must leave userInfo null.
        awaitToast("用户名或者密码出错!");
        assertNull(MSSIApplication.userInfo);

        // Only the password is typed again. The user name from the first try is still in its
        // field, so the same account now logs in with the matching password.
        type(activity, R.id.user_pwd_edit, "abc123");
        activity.findViewById(R.id.password_login_button).performClick();
        // A successful login finishes the activity. The member's id and name are then read from
        // the stub server's record for that mobile.
        awaitFinish(activity);
        assertEquals("100021", MSSIApplication.userInfo.getUserid());
        assertEquals("李华", MSSIApplication.userInfo.getName());
    }

    @Test
    public void codeRequestAndAWrongCodeAreAnswered() throws Exception {
        LoginTwoWayActivity activity = Robolectric.buildActivity(LoginTwoWayActivity.class).setup().get();
        activity.findViewById(R.id.code_login).performClick();
        type(activity, R.id.mobile_num_et, "13800000000");
        activity.findViewById(R.id.get_code_btn).performClick();
        awaitToast("获取验证码成功");
        type(activity, R.id.verfication_code_et, "000000");
        activity.findViewById(R.id.code_login_button).performClick();
        awaitToast("手机验证码已过期，请重新获取手机验证码");
    }

    @Test
    public void anUnreachableServerClosesTheLoginDialog() throws Exception {
        // Port 1 on loopback gives the login request nothing to connect to, so it can only fail.
        // The property is set before the activity is built.
        System.setProperty("server.base", "http://127.0.0.1:1");
        LoginTwoWayActivity activity = Robolectric.buildActivity(LoginTwoWayActivity.class).setup().get();
        type(activity, R.id.user_name_edit, "13900000001");
        type(activity, R.id.user_pwd_edit, "abc123");
        activity.findViewById(R.id.password_login_button).performClick();
        // With no answer to show, the test only waits for the login dialog to close and then
        // checks that no member was stored.
        awaitDialogClosed();
        assertNull(MSSIApplication.userInfo);
    }
}
