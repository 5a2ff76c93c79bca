/*
 * Tests the forgotten-password flow. The code screen checks the mobile number and asks the stub
 * server for a code. It fills the code field itself when an SMS carrying that code is broadcast,
 * and committing passes the mobile to the reset screen. The reset screen compares the two
 * passwords locally, then asks the server, which should refuse unless a code was checked for that
 * number. login() opens a login screen to show which password the server accepts afterwards, and
 * sms() builds the broadcast intent.
 */
package com.mellavan.mssclient.activity;

import android.content.Intent;
import android.provider.Telephony;

import com.mellavan.mssclient.R;
import com.mellavan.mssclient.business.MSSIApplication;
import com.mellavan.mssclient.mine.LoginActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import testsupport.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.awaitAnyToast;
import static testsupport.Screens.awaitFinish;
import static testsupport.Screens.awaitToast;
import static testsupport.Screens.text;
import static testsupport.Screens.type;

/** Forgotten password: the code (read from the incoming SMS), then the new password. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPwdActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void theCodeFromTheSmsLetsANewPasswordBeSet() throws Exception {
        final GetVerificationCodeActivity verify = Robolectric.buildActivity(GetVerificationCodeActivity.class)
                .setup().get();
        // Ten digits, one short, is refused at once with a format toast; the eleven-digit number
        // below is accepted.
        type(verify, R.id.mobile_num_et, "1380000000");
        verify.findViewById(R.id.get_code_btn).performClick();
        assertEquals("手机号格式不对", ShadowToast.getTextOfLatestToast());

        type(verify, R.id.mobile_num_et, "13800000000");
        verify.findViewById(R.id.get_code_btn).performClick();
        awaitToast("获取验证码成功");
        // The issued code is read back from the stub and placed in the SMS body, so the test never
        // needs to know its value.
        String code = server.lastCode("13800000000");
        RuntimeEnvironment.getApplication().sendBroadcast(sms("【示例加油】您的验证码是" + code + "，10分钟内有效。"));
        // The screen's own SMS handling fills the field, so it is polled until non-empty and then
        // compared with the issued code.
        ServerRule.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(verify, R.id.verfication_code_et).length() > 0;
            }
        });
        assertEquals(code, text(verify, R.id.verfication_code_et));
        verify.findViewById(R.id.commit_btn).performClick();
        awaitFinish(verify);
        Intent next = shadowOf(verify).getNextStartedActivity();
        // The reset screen is built from this intent, so the mobile must travel as the "mobile"
        // extra.
        assertEquals("13800000000", next.getStringExtra("mobile"));

        ForgetPwdActivity reset = Robolectric.buildActivity(ForgetPwdActivity.class, next).setup().get();
        type(reset, R.id.new_pwd_et, "new8888");
        type(reset, R.id.sure_pwd_et, "new8889");
        reset.findViewById(R.id.commit_btn).performClick();
        // The mismatch is caught before any request, so the toast is read without waiting.
        assertEquals("新密码与确认密码不一致", ShadowToast.getTextOfLatestToast());
        type(reset, R.id.sure_pwd_et, "new8888");
        reset.findViewById(R.id.commit_btn).performClick();
        awaitFinish(reset);
        assertEquals("重置密码成功!", ShadowToast.getTextOfLatestToast());

        // The old password 123456 must now fail and the new one succeed, and that login sets the
        // app-wide user id to the seeded 100001.
        assertEquals("用户名或者密码出错!", login("123456"));
        assertEquals("登录成功!", login("new8888"));
        assertEquals("100001", MSSIApplication.userInfo.getUserid());
    }

    @Test
    public void noPasswordIsSetWithoutACheckedCode() throws Exception {
        // Opened directly with a mobile extra, skipping the code screen, so no code has been
        // checked for the number. The server refuses, and the old password still works.
        ForgetPwdActivity reset = Robolectric.buildActivity(ForgetPwdActivity.class,
                new Intent().putExtra("mobile", "13800000000")).setup().get();
        type(reset, R.id.new_pwd_et, "new8888");
        type(reset, R.id.sure_pwd_et, "new8888");
        reset.findViewById(R.id.commit_btn).performClick();
        awaitToast("重置密码失败请先验证手机号");
        assertEquals("登录成功!", login("123456"));

        GetVerificationCodeActivity verify = Robolectric.buildActivity(GetVerificationCodeActivity.class).setup().get();
        type(verify, R.id.mobile_num_et, "13800000000");
        type(verify, R.id.verfication_code_et, "000000");
        // The number has no code outstanding, since none was requested for it in this test, so the
        // typed code is answered as expired and no next screen starts.
        verify.findViewById(R.id.commit_btn).performClick();
        awaitToast("手机验证码已过期，请重新获取手机验证码");
        assertNull(shadowOf(verify).getNextStartedActivity());
    }

    private String login(String password) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.user_name_edit, "13800000000");
        type(login, R.id.user_pwd_edit, password);
        // Cleared after typing so awaitAnyToast returns on the login reply rather than an earlier
        // toast.
        ShadowToast.reset();
        login.findViewById(R.id.login_btn).performClick();
        awaitAnyToast();
        return ShadowToast.getTextOfLatestToast();
    }

    /** An incoming SMS (GSM SMS-DELIVER, UCS-2 text) as the system broadcasts it. */
    private static Intent sms(String body) {
        // The PDU is a fixed header followed by the body in UTF-16BE, two bytes per character
        // here. The header's last byte is text.length, so a 30-character body gives 60. The "pdus"
        // extra holds an array of one such PDU, and "format" names 3GPP, as in the SMS-received
        // broadcast.
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
        byte[] head = {0x00, 0x04, 0x08, (byte) 0x81, 0x01, (byte) 0x96, 0x00, 0x00, 0x00, 0x08,
                0x42, 0x60, 0x71, 0x21, 0x00, 0x00, 0x00, (byte) text.length};
        pdu.write(head, 0, head.length);
        pdu.write(text, 0, text.length);
        return new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)
                .putExtra("pdus", new Object[] {pdu.toByteArray()})
                .putExtra("format", "3gpp");
    }
}
