/*
 * Tests for the driving-behaviour screen in three states of the user's cars. With the default car,
 * it shows the harsh-driving counts and the fatigue share from the server. With an unbound car,
 * its dialog sends the user to BindingVehicleActivity with that car. With no car at all, its
 * dialog opens VehicleDetailsActivity to add one.
 */
package com.mellavan.app.ui.activity;

import android.content.Intent;
import android.widget.TextView;

import com.mellavan.app.CarTest;
import com.mellavan.app.bean.CarInfo;
import com.mellavan.carclient.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import testsupport.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.text;

@RunWith(RobolectricTestRunner.class)
public class DriveBehivorActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void countsHarshDrivingAndFatigue() throws Exception {
        CarTest.home();
        final DriveBehivorActivity behavior = Robolectric.buildActivity(DriveBehivorActivity.class).setup().get();
        // Waits for the fatigue percentage to read 14%, taken as the sign that the reply has been
        // shown, and then reads the other figures.
        ServerRule.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "14%".equals(text(behavior, R.id.tv_tired_percent));
            }
        });
        // The summary names the kind with the most events in 30 days, here 4 events, which matches
        // the count in the jiasu tile; the shache tile shows 2.
        assertEquals("近30天急加速次数最多，共4次", text(behavior, R.id.tv_4j_data));
        // text(view, id) searches inside one tile, because both tiles carry a view with the same
        // tv_count id.
        assertEquals("4", text(behavior.findViewById(R.id.jiasu), R.id.tv_count));
        assertEquals("2", text(behavior.findViewById(R.id.shache), R.id.tv_count));
        // The fatigue-driving figure is printed with one decimal.
        assertEquals("1.0", text(behavior, R.id.tv_tired_driving));
    }

    @Test
    public void anUnboundCarIsSentToBindingWithTheCar() throws Exception {
        CarTest.home();
        CarTest.useCar("C1002");
        DriveBehivorActivity behavior = Robolectric.buildActivity(DriveBehivorActivity.class).setup().get();
        // setup() has already shown the dialog for the unbound car C1002, and its positive button
        // opens the binding screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.of_dialog_positive).performClick();
        Intent bind = shadowOf(behavior).getNextStartedActivity();
        assertEquals(BindingVehicleActivity.class.getName(), bind.getComponent().getClassName());
        // The car goes along as the Serializable "carinfo" extra, the key BindingVehicleActivity
        // reads in BindingVehicleActivityTest.
        assertEquals("C1002", ((CarInfo) bind.getSerializableExtra("carinfo")).objId);
    }

    @Test
    public void withoutACarItOffersToAddOne() throws Exception {
        CarTest.homeWithoutCars(server.store());
        DriveBehivorActivity behavior = Robolectric.buildActivity(DriveBehivorActivity.class).setup().get();
        // With no cars, the dialog's message is not_add_car, and confirming it opens
        // VehicleDetailsActivity.
        assertEquals(behavior.getString(R.string.not_add_car), ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.of_dialog_message)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.of_dialog_positive).performClick();
        assertEquals(VehicleDetailsActivity.class.getName(),
                shadowOf(behavior).getNextStartedActivity().getComponent().getClassName());
    }
}
