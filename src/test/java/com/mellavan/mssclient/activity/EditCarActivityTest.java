/*
 * Tests the edit-car screen, which receives the car to change as a serializable extra. openCarTwo
 * builds that extra from the seeded second car's values, so the form starts out matching the
 * store. save() clears toasts, taps save and waits for the reply toast. One test changes the plate
 * and fuel and checks the stored car. The other checks the refusals for a plate already in use and
 * for a car removed from the store after the screen opened.
 */
package com.mellavan.mssclient.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.bean.CarInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import testsupport.Member;
import testsupport.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.awaitAnyToast;
import static testsupport.Screens.text;

/**
 * 编辑车辆, opened from car management with the car to change.
 */
@RunWith(RobolectricTestRunner.class)
public class EditCarActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    private EditCarActivity activity;

    /** The seed's second car, as the car list hands it over. */
    private void openCarTwo() {
        // The fields mirror the stored record C1002; objId is what links the edit to that record
        // on the server.
        CarInfo.Detail.CarDetialInfo car = new CarInfo.Detail.CarDetialInfo();
        car.objId = "C1002";
        car.lpno = "京N6G218";
        car.brandId = "B02";
        car.brandName = "丰田";
        car.productId = "P0201";
        car.productName = "卡罗拉";
        car.styleId = "S020101";
        car.styleName = "2014款 1.6L 自动GL";
        car.fuelType = "97";
        car.registTime = "2014-09-02";
        car.isPrivObjId = "0";
        // The extra goes under the activity's EDIT_CAR_INFO constant; the car list test reads the
        // same extra under the literal "editCarInfo".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditCarActivity.class)
                .putExtra(EditCarActivity.EDIT_CAR_INFO, car);
        activity = Robolectric.buildActivity(EditCarActivity.class, intent).setup().get();
    }

    private void save() throws Exception {
        ShadowToast.reset();
        activity.findViewById(R.id.add_car_save).performClick();
        awaitAnyToast();
    }

    @Test
    public void changedCarIsSavedForTheMember() throws Exception {
        Member.login();
        openCarTwo();
        // The stored plate 京N6G218 is expected to be split into its first character for the
        // location field and the rest for the number field. fuelType "97" is expected to show as
        // 97号.
        assertEquals("京", text(activity, R.id.add_car_location));
        assertEquals("N6G218", text(activity, R.id.add_car_no));
        assertEquals("卡罗拉", text(activity, R.id.add_car_product));
        assertEquals("97号", text(activity, R.id.add_car_oil_type));
        assertEquals("2014-09-02", text(activity, R.id.add_car_select_date));

        ((EditText) activity.findViewById(R.id.add_car_no)).setText("N6G219");
        activity.findViewById(R.id.add_car_oil_type).performClick();
        // Position 3 in the fuel dialog is expected to be stored as fuelType "0", so list position
        // and stored code differ.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        save();
        assertEquals("修改车辆信息成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        JsonObject car = server.store().find("vehicles", Store.where("objId", "C1002"));
        assertEquals("京N6G219", car.get("lpno").getAsString());
        assertEquals("0", car.get("fuelType").getAsString());
        // The save must keep the car tied to the logged-in member.
        assertEquals(Member.USERID, car.get("userId").getAsString());
        // No new date was picked, so the registration date stays.
        assertEquals("2014-09-02", car.get("registTime").getAsString());
    }

    @Test
    public void changeToAPlateTakenOrOfAGoneCarIsRefused() throws Exception {
        Member.login();
        openCarTwo();
        ((EditText) activity.findViewById(R.id.add_car_no)).setText("A12345");
        save();
        // N6G218 was changed to A12345, which with the 京 prefix clashes with the plate of C1001.
        assertEquals("该车辆已添加", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // Removing C1002 behind the open screen makes the next save target a car the server no
        // longer has. The final assert shows that neither refusal touched C1001.
        server.store().remove("vehicles", Store.where("objId", "C1002"));
        ((EditText) activity.findViewById(R.id.add_car_no)).setText("N6G219");
        save();
        assertEquals("车辆不存在", ShadowToast.getTextOfLatestToast());
        assertEquals("京A12345", server.store().find("vehicles", Store.where("objId", "C1001")).get("lpno").getAsString());
    }
}
