/*
 * Exercises the add-car form end to end against the stub server. Helpers drive the form as a user
 * would: they type the plate, answer the brand screen's result, pick a fuel entry from a dialog
 * and confirm the date dialog, then save with toasts cleared. The tests cover the client-side
 * checks in the order they fire, the server's refusals, and a logged-out save that closes with
 * RESULT_CANCELED. The store is expected to start with two vehicles for the member, so a
 * successful add makes three and every refused case leaves two.
 */
package com.mellavan.mssclient.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.carlife.activity.CarBrandActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.Store;
import testsupport.Member;
import testsupport.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.awaitAnyToast;
import static testsupport.Screens.find;

/**
 * 添加车辆 (from the my-car tab and 车载智能): the form, its rules and the server's.
 */
@RunWith(RobolectricTestRunner.class)
public class AddCarActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Rebuilt by open() in each test, since JUnit creates a fresh test instance per test.
     */
    private AddCarActivity activity;

    private void open() {
        activity = Robolectric.buildActivity(AddCarActivity.class).setup().get();
    }

    /**
     * Only the part after the province goes here; the first test expects B77777 to be stored as
     * 京B77777, so the prefix comes from the form.
     */
    private void typePlate(String number) {
        ((EditText) activity.findViewById(R.id.add_car_no)).setText(number);
    }

    /** The brand screen hands back brand, series and style, as picked one after another there. */
    private void pickHonda() {
        // The brand screen is started for a result, so its intent comes from the for-result queue
        // and is answered with all six extras in a single intent.
        activity.findViewById(R.id.add_car_carbrand).performClick();
        Intent brand = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(CarBrandActivity.class.getName(), brand.getComponent().getClassName());
        shadowOf(activity).receiveResult(brand, Activity.RESULT_OK, new Intent()
                .putExtra("brandId", "B03").putExtra("brandName", "本田")
                .putExtra("productId", "P0301").putExtra("productName", "雅阁")
                .putExtra("styleId", "S030101").putExtra("styleName", "2016款 2.0L 舒适版"));
    }

    private void pickOil(int which) {
        activity.findViewById(R.id.add_car_oil_type).performClick();
        // The dialog item is chosen by list position; the first test expects position 2 to be
        // stored as fuelType "97".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
    }

    private void pickToday() {
        activity.findViewById(R.id.add_car_select_date).performClick();
        // Taps the button labelled 确定 in the newest dialog, accepting whatever date it opened on.
        // Idling the main looper then runs any work the click posted before the save.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void save() {
        // Clearing toasts first lets awaitAnyToast wait for a toast caused by this save rather
        // than one left from earlier steps.
        ShadowToast.reset();
        activity.findViewById(R.id.add_car_save).performClick();
    }

    @Test
    public void filledFormAddsTheCarToTheMembersCars() throws Exception {
        Member.login();
        open();
        typePlate("B77777");
        pickHonda();
        assertEquals("雅阁", ((TextView) activity.findViewById(R.id.add_car_product)).getText().toString());
        pickOil(2);
        pickToday();
        save();
        // The success toast comes only after the server replies, so it is awaited rather than read
        // at once.
        awaitAnyToast();
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        List<JsonObject> cars = server.store().list("vehicles", Store.where("userId", Member.USERID));
        // Two seeded cars plus the new one; the added car must not take the default flag.
        assertEquals(3, cars.size());
        JsonObject added = server.store().find("vehicles", Store.where("lpno", "京B77777"));
        assertEquals("S030101", added.get("styleId").getAsString());
        assertEquals("97", added.get("fuelType").getAsString());
        assertFalse(added.get("isDefault").getAsBoolean());
    }

    @Test
    public void formAsksForEachMissingField() {
        Member.login();
        open();
        // Each check below is read at once without waiting, so it fires before any request. Each
        // save fails on the first empty field in the order plate, brand, fuel, date, so filling
        // one field at a time walks through every message.
        activity.findViewById(R.id.add_car_product).performClick();
        assertEquals("请先选择车辆品牌", ShadowToast.getTextOfLatestToast());
        save();
        assertEquals("请填写车牌号", ShadowToast.getTextOfLatestToast());
        typePlate("B77777");
        save();
        assertEquals("请选择车辆品牌", ShadowToast.getTextOfLatestToast());
        pickHonda();
        save();
        assertEquals("请选择燃油类型", ShadowToast.getTextOfLatestToast());
        pickOil(0);
        save();
        assertEquals("请选择上牌日期", ShadowToast.getTextOfLatestToast());
        assertEquals(2, server.store().all("vehicles").size());
    }

    @Test
    public void serverRefusesAPlateTakenOrMalformed() throws Exception {
        Member.login();
        open();
        typePlate("A12345");
        pickHonda();
        pickOil(1);
        pickToday();
        save();
        awaitAnyToast();
        // The typed A12345 becomes 京A12345, which a seeded car already holds, so the server
        // refuses it and the form stays open for the next try.
        assertEquals("该车辆已添加", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        typePlate("12");
        save();
        awaitAnyToast();
        assertEquals("车牌号格式不正确", ShadowToast.getTextOfLatestToast());
        assertEquals(2, server.store().all("vehicles").size());
    }

    @Test
    public void loggedOutFormClosesWithoutAdding() {
        // With no login the save closes the screen with RESULT_CANCELED and writes nothing, so no
        // toast is awaited.
        open();
        typePlate("B77777");
        pickHonda();
        pickOil(3);
        pickToday();
        save();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertEquals(2, server.store().all("vehicles").size());
    }
}
