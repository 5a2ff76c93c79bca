/*
 * Tests for binding a device to a car. open() loads the user's cars through CarTest.home, picks
 * car C1002 and passes it as the "carinfo" extra. bind() types a code, presses the bind button and
 * waits until the progress dialog is closed. The cases check a successful bind against the stub
 * server's store, and the refusals for an empty code and for a device that is already bound.
 */
package com.mellavan.app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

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
import testsupport.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.awaitFinish;
import static testsupport.Screens.awaitToast;
import static testsupport.Screens.text;

@RunWith(RobolectricTestRunner.class)
public class BindingVehicleActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    private BindingVehicleActivity open() throws Exception {
        CarTest.home();
        // Stays null if C1002 is not in the list; the activity then gets a null extra.
        CarInfo car = null;
        for (CarInfo info : MyApplication.getCarList()) {
            if ("C1002".equals(info.objId)) {
                car = info;
            }
        }
        return Robolectric.buildActivity(BindingVehicleActivity.class,
                new Intent().putExtra("carinfo", car)).setup().get();
    }

    private void bind(final BindingVehicleActivity bind, String code) throws Exception {
        ((EditText) bind.findViewById(R.id.et_verificationcode)).setText(code);
        bind.findViewById(R.id.btn_binding).performClick();
        // Waiting for the HUD to close means the server reply has been handled before the
        // assertions. With an empty code the wait passes as soon as no dialog is showing.
        CarTest.awaitHud();
    }

    @Test
    public void bindsAFreeDeviceToTheCar() throws Exception {
        final BindingVehicleActivity bind = open();
        // Plate and brand come from C1002's record on the stub server.
        assertEquals("京N6G218", text(bind, R.id.lpno));
        assertEquals("丰田-卡罗拉", text(bind, R.id.brand));
        bind(bind, "D100002");
        awaitFinish(bind);
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
        // Success is checked on both records: the vehicle now has isBind 1, and device D100002 now
        // points at C1002.
        assertEquals(1, server.store().find("vehicles", Store.where("objId", "C1002")).get("isBind").getAsInt());
        assertEquals("C1002", server.store().find("devices", Store.where("deviceId", "D100002")).get("objId").getAsString());
    }

    @Test
    public void refusesAnEmptyOrTakenCode() throws Exception {
        final BindingVehicleActivity bind = open();
        bind(bind, "");
        // The empty code is caught at once, because the toast is already there without any wait.
        assertEquals(bind.getString(R.string.enter_binding_device_code), ShadowToast.getTextOfLatestToast());
        bind(bind, "D100001");
        // D100001 already belongs to a car, so the refusal arrives as a toast and C1002 keeps
        // isBind 0.
        awaitToast("该设备已绑定车辆");
        assertEquals(0, server.store().find("vehicles", Store.where("objId", "C1002")).get("isBind").getAsInt());
    }
}
