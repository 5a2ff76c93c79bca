/*
 * Fills every field of RegisteredActivity: mobile, name, sex dialog, ID number, province-and-city
 * popup, password pair and SMS code. It then waits for MSSIApplication.userInfo to be set while a
 * LoginTwoWayActivity is alive. The stored user is checked for the chosen sex and city codes. A
 * second test shows the title-bar submit stops at the form checks too.
 */
package com.mellavan.mssclient.mine;

import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.activity.LoginTwoWayActivity;
import com.mellavan.mssclient.business.MSSIApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stubserver.Store;
import testsupport.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.awaitToast;
import static testsupport.Screens.text;
import static testsupport.Screens.type;

/** The older full registration form; its auto-login broadcast reaches the two-way login screen. */
@RunWith(RobolectricTestRunner.class)
public class RegisteredActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void registeringLogsInOnTheTwoWayLoginScreen() throws Exception {
        // Set up before the form and never destroyed, so it is still alive when the submit
        // succeeds.
        Robolectric.buildActivity(LoginTwoWayActivity.class).setup();
        RegisteredActivity form = Robolectric.buildActivity(RegisteredActivity.class).setup().get();
        type(form, R.id.input_phone_number_edit, "13500000006");
        type(form, R.id.please_input_user_true_name_edit, "钱进");
        form.findViewById(R.id.please_input_user_sex_btn).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // Item 1 of the sex dialog sets this label, and the server later stores it as sex 1.
        assertEquals("女", text(form, R.id.please_input_user_sex_btn));
        type(form, R.id.please_input_idn_edit, "320102199606066789");
        form.findViewById(R.id.please_input_user_area_btn).performClick();
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListView provinces = (ListView) picker.findViewById(R.id.lv_province);
        // Position 9 of the province list and position 0 of its city list give the area text
        // checked below and cityid 320100 on the server; the view argument is null, so the lists
        // are driven by position alone.
        provinces.performItemClick(null, 9, 9);
        ((ListView) picker.findViewById(R.id.lv_city)).performItemClick(null, 0, 0);
        assertEquals("江苏省南京市", text(form, R.id.please_input_user_area_btn));

        type(form, R.id.please_input_password_edit, "abcdefgh");
        form.findViewById(R.id.submit).performClick();
        // A letters-only password breaks the letters-plus-digits rule, so the submit stops locally
        // with this toast.
        assertEquals("密码必须由6-18位的字母+数字组合", ShadowToast.getTextOfLatestToast());
        type(form, R.id.please_input_password_edit, "qj2024ok");
        type(form, R.id.please_input_rep_password_edit, "qj2024ok");
        form.findViewById(R.id.get_code_btn).performClick();
        awaitToast("验证码获取成功!");
        type(form, R.id.please_input_user_code_edit, server.lastCode("13500000006"));
        form.findViewById(R.id.submit).performClick();

        // Success is observed through userInfo being set, not through the form finishing.
        ServerRule.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return MSSIApplication.userInfo != null;
            }
        });
        assertEquals("13500000006", MSSIApplication.userInfo.getMobile());
        JsonObject user = server.store().find("users", Store.where("mobile", "13500000006"));
        assertEquals("1", user.get("sex").getAsString());
        assertEquals("320100", user.get("cityid").getAsString());
    }

    @Test
    public void theTitleBarSubmitChecksTheFormFirst() {
        RegisteredActivity form = Robolectric.buildActivity(RegisteredActivity.class).setup().get();
        type(form, R.id.input_phone_number_edit, "13500000007");
        // With only the mobile filled, the title-bar button stops at the missing-name check.
        form.findViewById(R.id.layout_titlebar_right).performClick();
        assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());
    }
}
