/*
 * Checks the profile screen against the stub server. For a logged-in member the profile loads
 * asynchronously and shows with the phone number masked. Edits made through the district popup,
 * the education dialog and the postcode field are saved back to the stub's users collection. It
 * also checks that an invalid postcode stops the save, and that a profile which failed to load
 * leaves an education choice unapplied.
 */
package com.mellavan.mssclient.mine.setting;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.mellavan.mssclient.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stubserver.Store;
import testsupport.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Member.loginAs;
import static testsupport.Screens.awaitFinish;
import static testsupport.Screens.awaitToast;
import static testsupport.Screens.text;
import static testsupport.Screens.type;

@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void theProfileIsShownAndSaved() throws Exception {
        loginAs("100021", "13900000001");
        final UserInfoActivity activity = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        // The profile arrives asynchronously. Waiting until the member name is filled keeps the
        // other fields from being read before the response has been bound.
        ServerRule.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(activity, R.id.tv_mem_name).length() > 0;
            }
        });
        // Only the first three and last three digits of the number are shown, and the middle five
        // are masked with asterisks.
        assertEquals("139*****001", text(activity, R.id.tv_number));
        assertEquals("北京市 朝阳区", text(activity, R.id.tv_district));
        assertEquals("本科", text(activity, R.id.tv_education));

        activity.findViewById(R.id.tv_district).performClick();
        // The district picker is a popup window, and its content view holds the province list and
        // the city list.
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((ListView) picker.findViewById(R.id.lv_province)).performItemClick(null, 1, 1);
        ((ListView) picker.findViewById(R.id.lv_city)).performItemClick(null, 2, 2);
        // Province position 1 and then city position 2 give this district text, and the save below
        // stores it as city code 120104.
        assertEquals("天津市 南开区", text(activity, R.id.tv_district));
        activity.findViewById(R.id.tv_education).performClick();
        // Idling the main looper lets pending work run, so the education dialog exists before it
        // is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.address_dialog_listview)).performItemClick(null, 0, 0);
        type(activity, R.id.tv_post_card, "300100");
        activity.findViewById(R.id.save_btn).performClick();
        awaitFinish(activity);

        assertEquals("保存用户信息成功", ShadowToast.getTextOfLatestToast());
        JsonObject user = server.store().find("users", Store.where("userid", "100021"));
        assertEquals("120104", user.get("cityid").getAsString());
        // The first education row is stored as the code 06, not as its list position.
        assertEquals("06", user.get("education").getAsString());
        assertEquals("300100", user.get("postcode").getAsString());
    }

    @Test
    public void aBadPostcodeIsNotSent() throws Exception {
        loginAs("100021", "13900000001");
        final UserInfoActivity activity = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        ServerRule.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(activity, R.id.tv_mem_name).length() > 0;
            }
        });
        // This six-digit postcode is rejected, while 300100 was accepted in the test above, so the
        // check is more than a length test.
        type(activity, R.id.tv_post_card, "010000");
        activity.findViewById(R.id.save_btn).performClick();
        assertEquals("邮编不合法", ShadowToast.getTextOfLatestToast());
        // The stored postcode keeps its seeded value, which shows that no save request went out.
        assertEquals("100020", server.store().find("users", Store.where("userid", "100021")).get("postcode").getAsString());
    }

    @Test
    public void aProfileThatFailsToLoadIgnoresAChoice() throws Exception {
        // For this member the profile request fails, as the awaited toast shows.
        loginAs("100099", "13900000099");
        UserInfoActivity activity = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        awaitToast("获取用户信息失败");
        activity.findViewById(R.id.tv_education).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.address_dialog_listview)).performItemClick(null, 0, 0);
        // Without a loaded profile the chosen education is not applied, and the field stays empty.
        assertEquals("", text(activity, R.id.tv_education));
    }
}
