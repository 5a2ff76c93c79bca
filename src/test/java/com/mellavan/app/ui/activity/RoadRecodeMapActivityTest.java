package com.mellavan.app.ui.activity;

import com.mellavan.app.CarTest;
import com.mellavan.carclient.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import testsupport.ServerRule;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RoadRecodeMapActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void showsTheTripsFiguresAndItsHarshDriving() throws Exception {
        TrackActivity track = TrackActivityTest.todaysTrips();
        final RoadRecodeMapActivity map = Robolectric.buildActivity(RoadRecodeMapActivity.class,
                TrackActivityTest.openSecondTrip(track)).setup().get();
        assertEquals("1.5L", CarTest.text(map, R.id.txt_oilcount));
        assertEquals("15.0km", CarTest.text(map, R.id.txt_roadmile));
        assertEquals("45min", CarTest.text(map, R.id.txt_ave_time));
        CarTest.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "2次".equals(CarTest.text(map, R.id.accelerationText));
            }
        });
        assertEquals("1次", CarTest.text(map, R.id.decelerationText));
        assertEquals("0次", CarTest.text(map, R.id.brakesText));
    }
}
