/*
 * Tests the trip-record screen and provides two package-level helpers that
 * RoadRecodeMapActivityTest reuses. todaysTrips() calls CarTest.home(), builds TrackActivity and
 * waits for two trip rows. openSecondTrip() clicks row 1 and returns the intent that click starts.
 * The tests check the day's totals, the second trip's times and the map intent's extras. They also
 * click preMonth twice to reach a day with no trips.
 */
package com.mellavan.app.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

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
import static testsupport.Screens.awaitRows;
import static testsupport.Screens.awaitStarted;
import static testsupport.Screens.text;

@RunWith(RobolectricTestRunner.class)
public class TrackActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Static and package-private so another test class can call it. It declares no rule, and each
     * caller shown here holds its own ServerRule field.
     */
    static TrackActivity todaysTrips() throws Exception {
        CarTest.home();
        final TrackActivity track = Robolectric.buildActivity(TrackActivity.class).setup().get();
        final ListView list = (ListView) track.findViewById(R.id.lv_track);
        awaitRows(list, 2);
        return track;
    }

    /** Taps the day's second trip and returns the map screen's intent once its points arrived. */
    static Intent openSecondTrip(TrackActivity track) throws Exception {
        ListView list = (ListView) track.findViewById(R.id.lv_track);
        // Position 1 and id 1 simulate a tap on the second row. The child at index 1 exists only
        // after the wait for two rows in todaysTrips.
        list.performItemClick(list.getChildAt(1), 1, 1);
        return awaitStarted(track);
    }

    @Test
    public void showsTodaysTripsAndOpensOneOnTheMap() throws Exception {
        TrackActivity track = todaysTrips();
        assertEquals("29.2", text(track, R.id.curr_data_miles));
        assertEquals("2.8", text(track, R.id.curr_day_fuel));
        assertEquals("20.70", text(track, R.id.curr_day_cost));
        View second = ((ListView) track.findViewById(R.id.lv_track)).getChildAt(1);
        assertEquals("18:05", text(second, R.id.tv_start_time));
        assertEquals("18:50", text(second, R.id.tv_end_time));

        // The extras identify the trip by the car's objId C1001 and use its plate as the map
        // title.
        Intent map = openSecondTrip(track);
        assertEquals(RoadRecodeMapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("C1001", map.getStringExtra("objId"));
        assertEquals("京A12345", map.getStringExtra("title"));
    }

    @Test
    public void aDayWithoutTripsShowsNoData() throws Exception {
        final TrackActivity track = todaysTrips();
        // The first preMonth click should reach a date with exactly one trip. Waiting for a count
        // of 1 before clicking again makes each click start from a loaded list.
        track.findViewById(R.id.preMonth).performClick();
        ServerRule.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ListView) track.findViewById(R.id.lv_track)).getAdapter().getCount() == 1;
            }
        });
        track.findViewById(R.id.preMonth).performClick();
        ServerRule.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return track.findViewById(R.id.tv_no_data).getVisibility() == View.VISIBLE;
            }
        });
        // With no trips, the totals read "0" rather than decimals such as "29.2", and the no-data
        // view is shown.
        assertEquals(0, ((ListView) track.findViewById(R.id.lv_track)).getAdapter().getCount());
        assertEquals("0", text(track, R.id.curr_data_miles));
        assertEquals("0", text(track, R.id.tv_avr_speed));
    }
}
