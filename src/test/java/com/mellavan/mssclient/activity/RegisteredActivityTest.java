/*
 * Walks registration from end to end. The login screen's title-bar button leads to the agreement,
 * and the agreement's confirm button opens the form. The form is filled, given the code the stub
 * server sent and submitted, and the test then waits until the new member is logged in. The second
 * test checks three refusals: a code request for a mobile that is already registered, two
 * passwords that differ, and a wrong code. None of them creates a user in the store.
 */
package com.mellavan.mssclient.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.mellavan.mssclient.R;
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.awaitToast;
import static testsupport.Screens.text;
import static testsupport.Screens.type;

/** activity.LoginActivity → agreement → RegisteredActivity, which logs the new member in. */
@RunWith(RobolectricTestRunner.class)
public class RegisteredActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void registeringLogsTheNewMemberIn() throws Exception {
        // This is activity.LoginActivity from this package, not the mine.LoginActivity the mall
        // tests expect.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.layout_titlebar_right).performClick();
        Intent toAgreement = shadowOf(login).getNextStartedActivity();
        RegistrationAgreementActivity agreement = Robolectric.buildActivity(RegistrationAgreementActivity.class,
                toAgreement).setup().get();
        agreement.findViewById(R.id.sure_btn).performClick();
        Intent toForm = shadowOf(agreement).getNextStartedActivity();
        assertEquals(RegisteredActivity.class.getName(), toForm.getComponent().getClassName());

        final RegisteredActivity form = Robolectric.buildActivity(RegisteredActivity.class, toForm).setup().get();
        type(form, R.id.input_phone_number_edit, "13700000002");
        type(form, R.id.please_input_user_name_edit, "wangfang");
        type(form, R.id.please_input_user_true_name_edit, "王芳");
        type(form, R.id.please_input_idn_edit, "110101199202022345");
        form.findViewById(R.id.please_input_user_area_btn).performClick();
        // The area button opens a popup window. Its province list and then its city list are
        // clicked by position.
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((ListView) picker.findViewById(R.id.lv_province)).performItemClick(null, 0, 0);
        ((ListView) picker.findViewById(R.id.lv_city)).performItemClick(null, 2, 2);
        // Province item 0 and city item 2 give 北京市朝阳区, which is stored as provid 110000 and cityid
        // 110105 (checked below).
        assertEquals("北京市朝阳区", text(form, R.id.please_input_user_area_btn));
        type(form, R.id.please_input_password_edit, "abc12345");
        type(form, R.id.please_input_rep_password_edit, "abc12345");
        // 女, then the sex dialog opened again and left without a choice.
        form.findViewById(R.id.please_input_user_sex_btn).performClick();
        // Item 1 of the sex dialog is 女, which is stored as sex "1". Opening the dialog again and
        // cancelling it must keep that choice.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        form.findViewById(R.id.please_input_user_sex_btn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        assertEquals("女", text(form, R.id.please_input_user_sex_btn));
        form.findViewById(R.id.get_code_btn).performClick();
        awaitToast("验证码获取成功!");
        // The code is read back from the stub server, which records the last code it sent to each
        // mobile.
        type(form, R.id.please_input_user_code_edit, server.lastCode("13700000002"));
        form.findViewById(R.id.submit).performClick();

        // Submitting does not set userInfo before the click returns, so the test polls until it is
        // set.
        ServerRule.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return MSSIApplication.userInfo != null;
            }
        });
        assertEquals("13700000002", MSSIApplication.userInfo.getMobile());
        assertEquals("王芳", MSSIApplication.userInfo.getName());
        JsonObject user = server.store().find("users", Store.where("mobile", "13700000002"));
        assertEquals("110000", user.get("provid").getAsString());
        assertEquals("110105", user.get("cityid").getAsString());
        assertEquals("1", user.get("sex").getAsString());
        // The logged-in id must equal the id the store gave the new user, which shows that the
        // login is for the member just created.
        assertEquals(MSSIApplication.userInfo.getUserid(), user.get("userid").getAsString());
    }

    @Test
    public void aRegisteredMobileOrAWrongCodeIsRefused() throws Exception {
        RegisteredActivity form = Robolectric.buildActivity(RegisteredActivity.class).setup().get();
        type(form, R.id.input_phone_number_edit, "13800000000");
        form.findViewById(R.id.get_code_btn).performClick();
        // 13800000000 is already a member, so no code is sent and lastCode stays null.
        awaitToast("验证码获取错误!");
        assertNull(server.lastCode("13800000000"));

        type(form, R.id.input_phone_number_edit, "13700000003");
        type(form, R.id.please_input_user_name_edit, "zhao");
        type(form, R.id.please_input_user_true_name_edit, "赵磊");
        type(form, R.id.please_input_idn_edit, "110101199303033456");
        // The area is set directly through the activity instead of through the popup, since this
        // test is about the refusals.
        form.setCurentCityAndCode("天津市", "南开区");
        type(form, R.id.please_input_password_edit, "abc12345");
        type(form, R.id.please_input_rep_password_edit, "abc12346");
        type(form, R.id.please_input_user_code_edit, "000000");
        form.findViewById(R.id.submit).performClick();
        // The password mismatch is caught before any request is made, so the toast is read at once
        // without waiting.
        assertEquals("两次输入的密码不一致!", ShadowToast.getTextOfLatestToast());

        type(form, R.id.please_input_rep_password_edit, "abc12345");
        form.findViewById(R.id.submit).performClick();
        // The code 000000 was never sent, so the server refuses it. No user is stored and the form
        // stays open.
        awaitToast("手机验证码已过期，请重新获取手机验证码");
        assertNull(server.store().find("users", Store.where("mobile", "13700000003")));
        assertFalse(form.isFinishing());
    }
}
