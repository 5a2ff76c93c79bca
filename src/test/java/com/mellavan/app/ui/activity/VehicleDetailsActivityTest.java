/*
 * Tests adding and editing a car on the vehicle details form against the stub store. fill() calls
 * CarTest.home(), types a plate and VIN, and clicks the brand field. It checks that
 * VehicleSelectActivity was started and returns picked() to the form as an OK result, so every
 * test starts with a model chosen. The tests save and check the store and MyApplication.obj1. They
 * check the toasts for an empty plate, a short VIN and a VIN with a bad character. They check that
 * plates already registered are refused, and they rename the default car opened with cmd 101.
 */
package com.mellavan.app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.mellavan.app.CarTest;
import com.mellavan.app.MyApplication;
import com.mellavan.app.bean.CarInfo;
import com.mellavan.carclient.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import testsupport.Member;
import testsupport.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.awaitFinish;
import static testsupport.Screens.awaitToast;
import static testsupport.Screens.text;

@RunWith(RobolectricTestRunner.class)
public class VehicleDetailsActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    /** The brand picker's answer, as VehicleSelectActivity returns it. */
    private static Intent picked() {
        // These are the extras the details screen reads back. A displacement of "1.4" is shown as
        // "1.4L", and the form then shows the nineThreeOil fuel type, as addsTheCar asserts.
        return new Intent().putExtra("vehiclebrand", "大众").putExtra("vehicleproduct", "朗逸")
                .putExtra("vehiclestyle", "2015款 1.4TSI 豪华版").putExtra("displacement", "1.4")
                .putExtra("transmissionId", "3").putExtra("brandId", "B01").putExtra("productId", "P0101")
                .putExtra("styleId", "S010102");
    }

    private VehicleDetailsActivity fill(String plate, String vin) throws Exception {
        CarTest.home();
        VehicleDetailsActivity details = Robolectric.buildActivity(VehicleDetailsActivity.class).setup().get();
        ((EditText) details.findViewById(R.id.basic_licensePlateNo)).setText(plate);
        ((EditText) details.findViewById(R.id.et_vin)).setText(vin);
        details.findViewById(R.id.basic_brandName).performClick();
        Intent select = shadowOf(details).getNextStartedActivity();
        assertEquals(VehicleSelectActivity.class.getName(), select.getComponent().getClassName());
        // receiveResult passes the started intent back with RESULT_OK, as if VehicleSelectActivity
        // had finished with this data, so the form fills in the brand fields.
        shadowOf(details).receiveResult(select, Activity.RESULT_OK, picked());
        return details;
    }

    @Test
    public void addsTheCar() throws Exception {
        // The VIN is left empty and the save still finishes, so an empty VIN passes while an empty
        // plate does not.
        final VehicleDetailsActivity details = fill("京C24680", "");
        assertEquals("1.4L", text(details, R.id.basic_engineDisplacement));
        assertEquals(details.getString(R.string.nineThreeOil), text(details, R.id.fuel_type));
        details.findViewById(R.id.save_btn).performClick();
        awaitFinish(details);
        JsonObject car = server.store().find("vehicles", Store.where("lpno", "京C24680"));
        assertEquals(Member.USERID, car.get("userId").getAsString());
        assertEquals("S010102", car.get("styleId").getAsString());
        // The store holds "93", the code for the nineThreeOil label shown before saving.
        assertEquals("93", car.get("fuelType").getAsString());
        // After saving, MyApplication.obj1 holds the new car as a CarInfo. The cast would throw if
        // it held anything else.
        assertEquals("京C24680", ((CarInfo) MyApplication.obj1).lpno);
    }

    @Test
    public void checksThePlateAndTheVin() throws Exception {
        // The empty plate is refused before the VIN is looked at.
        VehicleDetailsActivity details = fill("", "");
        details.findViewById(R.id.save_btn).performClick();
        assertEquals(details.getString(R.string.plate_num_not_be_empty), ShadowToast.getTextOfLatestToast());

        ((EditText) details.findViewById(R.id.basic_licensePlateNo)).setText("京C24680");
        ((EditText) details.findViewById(R.id.et_vin)).setText("LFV2A21K5F");
        details.findViewById(R.id.save_btn).performClick();
        assertEquals(details.getString(R.string.vin_length_error), ShadowToast.getTextOfLatestToast());
        ((EditText) details.findViewById(R.id.et_vin)).setText("LFV2A21K5F30000#1");
        details.findViewById(R.id.save_btn).performClick();
        assertEquals(details.getString(R.string.vinerror), ShadowToast.getTextOfLatestToast());
        // None of the three refused saves may finish the screen.
        assertFalse(details.isFinishing());
    }

    @Test
    public void refusesAPlateAlreadyRegistered() throws Exception {
        // A car with this plate under another user id, 100002, is seeded so the clash is with a
        // different account.
        JsonObject other = new JsonObject();
        other.addProperty("objId", "C3001");
        other.addProperty("userId", "100002");
        other.addProperty("lpno", "京C13579");
        server.store().insert("vehicles", other);
        final VehicleDetailsActivity details = fill("京C13579", "");
        details.findViewById(R.id.save_btn).performClick();
        awaitToast("该车牌号已存在");
        ((EditText) details.findViewById(R.id.basic_licensePlateNo)).setText("京A12345");
        details.findViewById(R.id.save_btn).performClick();
        awaitToast("该车辆已添加");
        // Each plate still has exactly one record, so neither refused save wrote to the store.
        assertEquals(1, server.store().list("vehicles", Store.where("lpno", "京C13579")).size());
        assertEquals(1, server.store().list("vehicles", Store.where("lpno", "京A12345")).size());
    }

    @Test
    public void editsACar() throws Exception {
        CarTest.home();
        final VehicleDetailsActivity details = Robolectric.buildActivity(VehicleDetailsActivity.class,
                new Intent().putExtra("cmd", 101).putExtra("carinfo", MyApplication.getDefaultCar())).setup().get();
        assertEquals("京A12345", text(details, R.id.basic_licensePlateNo));
        assertEquals("自动（AT）", text(details, R.id.tv_transmission));
        ((EditText) details.findViewById(R.id.basic_licensePlateNo)).setText("京A54321");
        details.findViewById(R.id.save_btn).performClick();
        awaitFinish(details);
        // The new plate is read from the record with objId C1001, so the save updated that record
        // rather than inserting another.
        assertEquals("京A54321", server.store().find("vehicles", Store.where("objId", "C1001")).get("lpno").getAsString());
    }
}
