/*
 * Drives the feedback screen under Robolectric against the stub server held in the rule field. A
 * logged-in member's valid submission must show a success toast and be stored once under
 * "feedback". An invalid or logged-out submission must only show toasts and store nothing.
 */
package com.mellavan.mssclient.mine.setting;

import com.google.gson.JsonObject;
import com.mellavan.mssclient.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import testsupport.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testsupport.Member.login;
import static testsupport.Screens.awaitFinish;
import static testsupport.Screens.type;

@RunWith(RobolectricTestRunner.class)
public class SpitslotActivityTest {

    /**
     * Stub server whose store the tests read back to see what the screen actually sent.
     */
    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void feedbackIsStored() throws Exception {
        // Logging in first matters, because the second test shows that a logged-out submission is
        // refused.
        login();
        SpitslotActivity activity = Robolectric.buildActivity(SpitslotActivity.class).setup().get();
        type(activity, R.id.input_et, "洗车排队太久");
        type(activity, R.id.name_et, "张明");
        type(activity, R.id.number_et, "13800000000");
        activity.findViewById(R.id.commit_btn).performClick();
        awaitFinish(activity);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        List<JsonObject> feedback = server.store().all("feedback");
        assertEquals(1, feedback.size());
        assertEquals("洗车排队太久", feedback.get(0).get("feedback").getAsString());
    }

    @Test
    public void everyMissingFieldIsNamedAndALoginIsNeeded() {
        SpitslotActivity activity = Robolectric.buildActivity(SpitslotActivity.class).setup().get();
        type(activity, R.id.number_et, "1380000");
        activity.findViewById(R.id.commit_btn).performClick();
        // The content and name are empty and the number has seven digits, and all three messages
        // come in one toast in field order. Validation therefore reports every failure at once
        // rather than stopping at the first.
        assertEquals("输入的内容不能为空！输入的名称不能为空！手机号输入格式不正确！", ShadowToast.getTextOfLatestToast());

        type(activity, R.id.input_et, "建议");
        type(activity, R.id.name_et, "访客");
        type(activity, R.id.number_et, "13800000000");
        activity.findViewById(R.id.commit_btn).performClick();
        assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());
        // Once every field passes, the missing login closes the screen instead of leaving it open,
        // and nothing reaches the store.
        assertTrue(activity.isFinishing());
        assertTrue(server.store().all("feedback").isEmpty());
    }
}
