/*
 * Opens one trip's map screen through TrackActivityTest's helpers, which load today's trips and
 * tap the second one. It checks that trip's fuel, distance and duration figures and its
 * acceleration, deceleration and braking counts. The three figures are asserted right after setup.
 * The counts are behind a wait whose condition holds once the acceleration text reads "2次".
 */
package com.mellavan.app.ui.activity;

import com.mellavan.carclient.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import testsupport.ServerRule;

import static org.junit.Assert.assertEquals;
import static testsupport.Screens.text;

@RunWith(RobolectricTestRunner.class)
public class RoadRecodeMapActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void showsTheTripsFiguresAndItsHarshDriving() throws Exception {
        TrackActivity track = TrackActivityTest.todaysTrips();
        final RoadRecodeMapActivity map = Robolectric.buildActivity(RoadRecodeMapActivity.class,
                TrackActivityTest.openSecondTrip(track)).setup().get();
        assertEquals("1.5L", text(map, R.id.txt_oilcount));
        assertEquals("15.0km", text(map, R.id.txt_roadmile));
        assertEquals("45min", text(map, R.id.txt_ave_time));
        ServerRule.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "2次".equals(text(map, R.id.accelerationText));
            }
        });
        // Deceleration and brakes get no wait of their own, so they must already be filled in once
        // the acceleration count is.
        assertEquals("1次", text(map, R.id.decelerationText));
        assertEquals("0次", text(map, R.id.brakesText));
    }
}
