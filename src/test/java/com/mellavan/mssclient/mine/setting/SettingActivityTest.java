/*
 * Checks that logging out from SettingActivity clears MSSIApplication.userInfo and the saved
 * userInfo preference, shows a toast and finishes the screen.
 */
package com.mellavan.mssclient.mine.setting;

import com.mellavan.mssclient.R;
import com.mellavan.mssclient.business.MSSIApplication;
import com.mellavan.mssclient.mine.shippingaddress.utils.SharedPreferencesUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testsupport.Member;
import testsupport.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void logoutForgetsTheMemberAndTheSavedLogin() {
        Member.login();
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Seeds a saved auto-login record after setup, so the null read below proves logout
        // removed it rather than it never being there.
        SharedPreferencesUtils.put(activity, "userInfo", "{\"userid\":\"100001\",\"isAutoLogin\":\"true\"}");

        activity.findViewById(R.id.mine_setting_logout).performClick();

        assertNull(MSSIApplication.userInfo);
        // A null read means the key is gone, not just set to empty.
        assertNull(SharedPreferencesUtils.getString(activity, "userInfo"));
        assertEquals("已退出登录", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
