/*
 * Checks that BaiduMapControl, built through its Builder from an activity and a MapView, acts on
 * that view's own map: one call to tootgleTraficTurn leaves traffic enabled on the map.
 */
package com.mellavan.mssclient.activity.washcar.utils;

import android.app.Activity;

import com.baidu.mapapi.map.MapView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BaiduMapControlTest {

    @Test
    public void theBuiltControlWorksTheMapItWasGiven() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MapView mapView = new MapView(activity, null);
        BaiduMapControl control = new BaiduMapControl.Builder(activity).mapView(mapView).builde();
        control.tootgleTraficTurn();
        assertTrue(mapView.getMap().isTrafficEnabled());
    }
}
