/*
 * Provides the download helpers the other test classes call (gasStationVersion, gasStations,
 * washShops, byName) and tests the nearby list screen and the station detail. Each helper turns a
 * callback call into a blocking one: the callback fills a final local array or list, and the
 * helper waits on ServerRule.await until that holder has content. Lists are fetched in two steps.
 * The first is a version reply whose text ends with the list's address from "http" on, and the
 * second fetches the list from that address. The nearby test stores both lists in the database
 * before building the screen.
 */
package com.mellavan.mssclient.fuel;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.mellavan.mssclient.R;
import com.mellavan.mssclient.activity.BaiDuNaviGuideActivity;
import com.mellavan.mssclient.activity.NearbyServiceActity;
import com.mellavan.mssclient.bean.CommonStation;
import com.mellavan.mssclient.bean.GasStaion;
import com.mellavan.mssclient.bean.LaundryStaion;
import com.mellavan.mssclient.dao.impl.BaseDaoImpl;
import com.mellavan.mssclient.fuelfill.FuelFillTask;
import com.mellavan.mssclient.activity.washcar.utils.LoadTask;
import com.mellavan.mssclient.main.StationDetailActivity;
import com.mellavan.mssclient.main.wash.WashCarDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import testsupport.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The station screens: the nearby lists (both tabs, nearest first) and a station's detail.
 */
@RunWith(RobolectricTestRunner.class)
public class StationsTest {

    @Rule
    public ServerRule server = new ServerRule();

    /** The gas stations' version file as the fuel tab reads it: the version, then the list's address. */
    static String gasStationVersion() throws Exception {
        // A one-element array lets the anonymous callback hand back a result, since a local
        // variable captured by an inner class must be final.
        final String[] version = new String[1];
        FuelFillTask.getGasStationDateVerson(RuntimeEnvironment.getApplication(), new FuelFillTask.VersonCallBack() {
            @Override
            public void onResponse(String result) {
                version[0] = result;
            }
        });
        ServerRule.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return version[0] != null;
            }
        });
        // The raw reply is returned: the version, then the list's address, which callers split at
        // "http".
        return version[0];
    }

    /** The gas stations as the fuel tab downloads them (version file, then the list). */
    static List<GasStaion> gasStations() throws Exception {
        String version = gasStationVersion();
        final List<GasStaion> stations = new ArrayList<GasStaion>();
        FuelFillTask.getNewVersonWashCarDate(RuntimeEnvironment.getApplication(),
                version.substring(version.indexOf("http")), new FuelFillTask.GasStationDateCallBack() {
                    @Override
                    public void onResponse(List<GasStaion> list) {
                        stations.addAll(list);
                    }
                });
        ServerRule.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait ends on the first non-empty delivery; an empty list never meets this
                // condition.
                return !stations.isEmpty();
            }
        });
        return stations;
    }

    /**
     * Uses the same two-step fetch as gasStations, but for wash shops through LoadTask.
     */
    static List<LaundryStaion> washShops() throws Exception {
        final String[] version = new String[1];
        LoadTask.getWashCarShopDateVerson(RuntimeEnvironment.getApplication(), new LoadTask.VersonCallBack() {
            @Override
            public void onResponse(String data) {
                version[0] = data;
            }
        });
        ServerRule.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return version[0] != null;
            }
        });
        final List<LaundryStaion> shops = new ArrayList<LaundryStaion>();
        LoadTask.getNewVersonWashCarDate(RuntimeEnvironment.getApplication(),
                version[0].substring(version[0].indexOf("http")), new LoadTask.WashCarShopDateCallBack() {
                    @Override
                    public void onResponse(List<LaundryStaion> result) {
                        shops.addAll(result);
                    }
                });
        ServerRule.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !shops.isEmpty();
            }
        });
        return shops;
    }

    /**
     * A linear search on the exact short name. The first match is returned, and a missing name
     * fails the test with an AssertionError.
     */
    static CommonStation byName(List<? extends CommonStation> stations, String name) {
        for (CommonStation station : stations) {
            if (station.getShortname().equals(name)) {
                return station;
            }
        }
        throw new AssertionError("no station " + name);
    }

    @Test
    public void nearbyListsShowTheSavedStationsNearestFirst() throws Exception {
        // The map screen saves the downloaded lists; the nearby screen reads them from there.
        new BaseDaoImpl(RuntimeEnvironment.getApplication(), GasStaion.class).addEntitys(gasStations());
        // Both lists are saved before the activity is built, because the screen reads them during
        // setup.
        new BaseDaoImpl(RuntimeEnvironment.getApplication(), LaundryStaion.class).addEntitys(washShops());
        Intent intent = new Intent().putExtra("my_latitude", 39.9087).putExtra("my_longtitude", 116.3975)
                .putExtra("page_status", 327);
        NearbyServiceActity activity = Robolectric.buildActivity(NearbyServiceActity.class, intent).setup().get();

        assertEquals("附近加油站", ((TextView) activity.findViewById(R.id.tv_titlebar_center)).getText().toString());
        ListView gasList = visibleList(activity);
        // Every saved station is listed, not just a first page.
        assertEquals(server.store().all("gasStations").size(), gasList.getAdapter().getCount());
        // 天安门东 is 0.6 km east and 0.2 km south of the fix: the nearest.
        assertEquals("天安门东加油站", ((CommonStation) gasList.getAdapter().getItem(0)).getShortname());
        // Every neighbouring pair is checked, so the whole list must be in non-decreasing distance
        // order.
        for (int i = 1; i < gasList.getAdapter().getCount(); i++) {
            assertTrue(((CommonStation) gasList.getAdapter().getItem(i - 1)).getDistance()
                    <= ((CommonStation) gasList.getAdapter().getItem(i)).getDistance());
        }

        activity.findViewById(R.id.tab_car_washing).performClick();
        // The tab change is applied through the main looper, so the looper is idled before the
        // title and list are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("附近洗车店", ((TextView) activity.findViewById(R.id.tv_titlebar_center)).getText().toString());
        ListView washList = visibleList(activity);
        assertEquals("彩虹洗车东单店", ((CommonStation) washList.getAdapter().getItem(0)).getShortname());

        // A row opens the wash shop's detail with the caller's extras.
        washList.performItemClick(null, 1, 1);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(WashCarDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail carries 328, the wash mode, even though the screen was opened with 327;
        // switching tabs changed the mode it passes on.
        assertEquals(328, detail.getIntExtra("page_status", 0));
        // The captured intent builds the shop detail itself, showing that its extras are enough to
        // display row 1's shop.
        WashCarDetailActivity shop = Robolectric.buildActivity(WashCarDetailActivity.class, detail).setup().get();
        assertEquals(((CommonStation) washList.getAdapter().getItem(1)).getShortname(),
                ((TextView) shop.findViewById(R.id.tv_station_name)).getText().toString());
    }

    /**
     * Returns the list of the last visible fragment in the manager. Null entries are skipped, and
     * the assertion fails the test if no fragment is visible.
     */
    private static ListView visibleList(NearbyServiceActity activity) {
        ListView found = null;
        for (android.support.v4.app.Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment != null && fragment.isVisible()) {
                found = (ListView) fragment.getView().findViewById(R.id.lv_list);
            }
        }
        assertNotNull(found);
        return found;
    }

    @Test
    public void stationDetailShowsTheStationItIsGiven() throws Exception {
        CommonStation station = byName(gasStations(), "快洁加油站");
        Intent intent = new Intent().putExtra("station", station).putExtra("page_status", 327)
                .putExtra("my_latitude", 39.9087).putExtra("my_longtitude", 116.3975);
        StationDetailActivity activity = Robolectric.buildActivity(StationDetailActivity.class, intent).setup().get();

        assertEquals("快洁加油站", ((TextView) activity.findViewById(R.id.tv_station_name)).getText().toString());
        // All of the station's oil types appear, separated by single spaces.
        assertEquals("92# 95# 98# 0#", ((TextView) activity.findViewById(R.id.tv_oil_type)).getText().toString());
        // Its only comment gave it 5 stars.
        assertEquals(5f, ((RatingBar) activity.findViewById(R.id.rating_bar_indictor)).getRating(), 0.01f);

        activity.findViewById(R.id.layout_navigation).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The route-planning toast is shown before the navigation screen starts.
        assertEquals("正在规划路线，请稍后", ShadowToast.getTextOfLatestToast());
        assertEquals(BaiDuNaviGuideActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void stationDetailDoesNotNavigateWithoutALocation() throws Exception {
        CommonStation station = byName(gasStations(), "前门加油站");
        // The my_latitude and my_longtitude extras are left out, so the screen has no location.
        Intent intent = new Intent().putExtra("station", station).putExtra("page_status", 327);
        StationDetailActivity activity = Robolectric.buildActivity(StationDetailActivity.class, intent).setup().get();

        // No comments yet: no stars.
        assertEquals(0f, ((RatingBar) activity.findViewById(R.id.rating_bar_indictor)).getRating(), 0.01f);
        activity.findViewById(R.id.layout_navigation).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Without a location the navigation button only shows this toast; the test checks nothing
        // about a started activity.
        assertEquals("定位数据为空", ShadowToast.getTextOfLatestToast());
    }
}
