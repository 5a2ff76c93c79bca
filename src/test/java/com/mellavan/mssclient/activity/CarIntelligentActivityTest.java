/*
 * Tests the in-car screen: its default-car panel, the reload after car management, the buttons
 * that open other screens, and the messages for a member with no cars or an unknown user. open()
 * builds the activity and polls until either a toast has appeared or the car panel is visible,
 * which covers both a load that succeeds and one that fails. The reload test uses the seeded
 * default car C1001 and the other car C1002. It swaps their isDefault flags in the store before
 * answering the management screen, so the new panel can only come from a fresh server load.
 */
package com.mellavan.mssclient.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.carlife.activity.CarAccountActivity;
import com.mellavan.mssclient.carlife.activity.CountDownActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import platform.cston.explain.activity.HomeActivity;
import stubserver.Store;
import testsupport.Member;
import testsupport.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.text;

/**
 * 车载智能 (home menu): the default car, car management, adding a car and the car tools.
 */
@RunWith(RobolectricTestRunner.class)
public class CarIntelligentActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    private CarIntelligentActivity activity;

    private void open() throws Exception {
        activity = Robolectric.buildActivity(CarIntelligentActivity.class).setup().get();
        // Waiting on either signal keeps a failed load from hanging until timeout. The toast count
        // includes any toast left since the last reset, so the last test resets before reopening.
        ServerRule.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.shownToastCount() > 0
                        || activity.findViewById(R.id.car_info_view).getVisibility() == View.VISIBLE;
            }
        });
    }

    @Test
    public void showsTheDefaultCarAndReloadsAfterCarManagement() throws Exception {
        Member.login();
        open();
        assertEquals("朗逸", text(activity, R.id.car_name));
        // The detail line joins the brand with the style, separated by a space, while car_name
        // shows only the model.
        assertEquals("大众 2015款 1.6L 自动舒适版", text(activity, R.id.car_detial));
        assertEquals("京A12345", text(activity, R.id.car_no));
        assertEquals("2015-06-18", text(activity, R.id.tv_car_regist_time));

        activity.findViewById(R.id.car_list).performClick();
        Intent manage = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ExchangeCarActivity.class.getName(), manage.getComponent().getClassName());
        // One JsonObject serves both updates: the property is set to false only after C1002 has
        // been marked default.
        JsonObject isDefault = new JsonObject();
        isDefault.addProperty("isDefault", true);
        server.store().update("vehicles", Store.where("objId", "C1002"), isDefault);
        isDefault.addProperty("isDefault", false);
        server.store().update("vehicles", Store.where("objId", "C1001"), isDefault);
        // RESULT_OK with no data is enough to trigger the reload; the wait ends once the plate
        // shows the other car's number.
        shadowOf(activity).receiveResult(manage, Activity.RESULT_OK, null);
        ServerRule.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "京N6G218".equals(text(activity, R.id.car_no));
            }
        });
        assertEquals("丰田 2014款 1.6L 自动GL", text(activity, R.id.car_detial));
    }

    @Test
    public void addAndToolsOpenTheirScreens() throws Exception {
        Member.login();
        open();
        activity.findViewById(R.id.iv_titlebar_right).performClick();
        // Adding a car is started for a result, while the two tools start plain activities, so
        // each is read from its own queue.
        assertEquals(AddCarActivity.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
        activity.findViewById(R.id.count_down).performClick();
        assertEquals(CountDownActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.car_note).performClick();
        assertEquals(CarAccountActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.obd).performClick();
        // The R.id.obd tap opens a choice dialog, and its second item (index 1) is expected to
        // start HomeActivity.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals(HomeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void memberWithoutCarsOrUnknownSeesWhy() throws Exception {
        // A user with no vehicles is inserted before logging in as that user. User 999999 is not
        // in the store, so the second open expects the unknown-user toast and a panel left
        // INVISIBLE.
        JsonObject user = new JsonObject();
        user.addProperty("userid", "100002");
        user.addProperty("mobile", "13900000000");
        server.store().insert("users", user);
        Member.loginAs("100002", "13900000000");
        open();
        assertEquals("没有可用车辆信息", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_view).getVisibility());

        // Without this reset, the earlier toast would end the second open's wait at once.
        ShadowToast.reset();
        Member.loginAs("999999", null);
        open();
        assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.car_info_view).getVisibility());
    }
}
