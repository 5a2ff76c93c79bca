/*
 * Tests for the car map, with the phone's position fixed through the location.fix property. The
 * map screen picks up the default car's new position from the server and centres on it. Navigating
 * asks for confirmation before starting NavigationActivity. For a car without a bound device, a
 * toast is shown instead. The @After hook clears location.fix so that the next test starts without
 * it.
 */
package com.mellavan.app.ui.activity;

import android.app.Dialog;

import com.baidu.mapapi.map.MapView;
import com.google.gson.JsonObject;
import com.mellavan.app.CarTest;
import com.mellavan.app.MyApplication;
import com.mellavan.carclient.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stubserver.Store;
import testsupport.ServerRule;

import static org.junit.Assert.assertEquals;
import static testsupport.Screens.awaitStarted;

@RunWith(RobolectricTestRunner.class)
public class CarMapActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    @After
    public void forget() {
        // System properties are process-wide; if left set, this one would give later tests a
        // location fix.
        System.clearProperty("location.fix");
    }

    @Test
    public void followsTheCarAndNavigatesToIt() throws Exception {
        CarTest.home();
        // Latitude and longitude, separated by a comma.
        System.setProperty("location.fix", "39.9087,116.3975");
        JsonObject moved = new JsonObject();
        moved.addProperty("latitude", 39.95);
        moved.addProperty("longitude", 116.45);
        // Moves C1001, the default car after home(), on the server, so the test can see the screen
        // take the new coordinates.
        server.store().update("vehicles", Store.where("objId", "C1001"), moved);

        ActivityController<CarMapActivity> controller = Robolectric.buildActivity(CarMapActivity.class).setup();
        final CarMapActivity map = controller.get();
        // The position arrives asynchronously. Exact double equality holds because the value is
        // parsed from the same decimal 39.95.
        ServerRule.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return MyApplication.getDefaultCar().latitude == 39.95;
            }
        });
        assertEquals(116.45, MyApplication.getDefaultCar().longitude, 0);
        MapView mapView = (MapView) map.findViewById(R.id.bmapView);
        // The map camera target follows the car's new latitude.
        assertEquals(39.95, mapView.getMap().getMapStatus().target.latitude, 0);

        map.findViewById(R.id.btn_navigation).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        // The positive button of the confirmation dialog goes on to navigation.
        ask.findViewById(R.id.of_dialog_positive).performClick();
        assertEquals(NavigationActivity.class.getName(), awaitStarted(map).getComponent().getClassName());
        controller.pause();
    }

    @Test
    public void anUnboundCarIsNotNavigatedTo() throws Exception {
        CarTest.home();
        // C1002 starts unbound on the stub server, so navigation stops at the showtoast_msg toast.
        CarTest.useCar("C1002");
        ActivityController<CarMapActivity> controller = Robolectric.buildActivity(CarMapActivity.class).setup();
        controller.get().findViewById(R.id.btn_navigation).performClick();
        assertEquals(controller.get().getString(R.string.showtoast_msg), ShadowToast.getTextOfLatestToast());
        controller.pause();
    }
}
