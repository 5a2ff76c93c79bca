/*
 * Exercises the navigation map screen: the traffic toggle, zoom-in, and the search button before
 * and after a location fix. The fix comes from the JVM-wide system property "location.fix", which
 * the test sets as "latitude,longitude". The @After method clears it. Searching without a fix only
 * shows the getting-location toast. After the locate button is clicked and the main looper idled,
 * the map centres on the fix and the same search starts MapSearchActivity.
 */
package com.mellavan.app.ui.activity;

import android.os.Looper;
import android.view.View;

import com.baidu.mapapi.map.MapView;
import com.mellavan.app.CarTest;
import com.mellavan.app.MyApplication;
import com.mellavan.carclient.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testsupport.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NavigationActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    @After
    public void forget() {
        // @After runs even when an assertion fails, so the property never carries into the next
        // test in the same JVM.
        System.clearProperty("location.fix");
    }

    @Test
    public void controlsTheMapAndSearchesOnceLocated() throws Exception {
        CarTest.fresh();
        NavigationActivity navi = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        // Idling runs the tasks queued on the main looper during setup before any control is
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();
        MapView mapView = (MapView) navi.findViewById(R.id.bmapView);

        navi.findViewById(R.id.map_requesttrafic).performClick();
        assertTrue(mapView.getMap().isTrafficEnabled());
        navi.findViewById(R.id.map_zoom_add).performClick();
        // One zoom-in click must raise the level from MyApplication.MAPZOOM by exactly 1. The
        // delta of 0 demands an exact float match.
        assertEquals(MyApplication.MAPZOOM + 1, mapView.getMap().getMapStatus().zoom, 0);

        View search = navi.findViewById(R.id.layout_search);
        search.performClick();
        assertEquals(navi.getString(R.string.getting_curr_location), ShadowToast.getTextOfLatestToast());

        // The format is latitude then longitude, which the latitude assertion of 39.9087 below
        // confirms.
        System.setProperty("location.fix", "39.9087,116.3975");
        navi.findViewById(R.id.map_requestLoc).performClick();
        // The looper is idled again so the work queued by the locate click has run before the map
        // target is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(39.9087, mapView.getMap().getMapStatus().target.latitude, 0);
        search.performClick();
        assertEquals(MapSearchActivity.class.getName(),
                shadowOf(navi).getNextStartedActivity().getComponent().getClassName());
    }
}
