/*
 * Drives the two map screens against the stub server at a fixed location. Each test builds an
 * activity and uses the local await to move the main looper's clock forward until the downloaded
 * lists are saved or shown. It then taps a station's marker through tap, which turns a latitude
 * and longitude into view pixels with the Web Mercator projection at the map's current zoom. After
 * the tap the tests read the info panel or popup and check the intents its buttons start. Setup
 * runs AsyncTask work inline and resets the database helper before each test.
 */
package com.mellavan.mssclient.fuel;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.activity.BaiDuNaviGuideActivity;
import com.mellavan.mssclient.activity.MapMssiActivity;
import com.mellavan.mssclient.activity.NearbyServiceActity;
import com.mellavan.mssclient.activity.washcar.WashCarListActivity;
import com.mellavan.mssclient.activity.washcar.WashCarMapActivity;
import com.mellavan.mssclient.bean.CommonStation;
import com.mellavan.mssclient.bean.GasStaion;
import com.mellavan.mssclient.bean.LaundryStaion;
import com.mellavan.mssclient.dao.impl.BaseDaoImpl;
import com.mellavan.mssclient.dbhelper.DBHelper;
import com.mellavan.mssclient.main.StationDetailActivity;
import com.mellavan.mssclient.main.wash.WashCarDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

import testsupport.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The station maps: the older "find a station / wash at a shop" map (page_status 327 / 328) and
 * the car-wash map with its shop popup.
 */
@RunWith(RobolectricTestRunner.class)
public class MapsTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Before
    public void locate() {
        System.setProperty("location.fix", "39.9087,116.3975");
        // Clearing the static instance makes the next access build a new helper, so lists saved by
        // an earlier test cannot satisfy the counts awaited here.
        ReflectionHelpers.setStaticField(DBHelper.class, "instance", null);
        // The rating and service loaders run where they are started, so none outlives the test.
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(Runnable command) {
                // Each task runs on the calling thread and finishes before execute returns.
                command.run();
            }
        });
    }

    @After
    public void forget() {
        System.clearProperty("location.fix");
    }

    /**
     * Runs the main looper until the condition holds, letting its clock go on, so the map's
     * "still locating, try again in 2 s" retries run.
     */
    static void await(Callable<Boolean> condition) throws Exception {
        // The deadline is ten seconds of wall-clock time, not looper time.
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline) {
            // Each turn moves the looper clock forward 100 ms and runs whatever falls due, so a
            // retry posted 2 s ahead runs after about 20 turns.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.call()) {
                return;
            }
            // The short real sleep lets background HTTP threads deliver their responses between
            // turns.
            Thread.sleep(20);
        }
        throw new AssertionError("condition not met within 10 s");
    }

    /** Taps the map view where the point is drawn. */
    public static void tap(MapView map, LatLng point) {
        // This is the world's width in pixels: a 256-pixel tile scaled by the display density and
        // by 2^zoom. For example, density 1 at zoom 15 gives 256 × 32768 = 8,388,608 pixels.
        double size = 256.0 * map.getResources().getDisplayMetrics().density * Math.pow(2, map.getMap().getMapStatus().zoom);
        LatLng center = map.getMap().getMapStatus().target;
        // The longitude difference divided by 360 is the fraction of the world's width. For
        // example, 0.0025° east at the size above is 0.0025/360 × 8,388,608 ≈ 58 px right of
        // centre.
        float x = (float) (map.getWidth() / 2.0 + ((point.longitude - center.longitude) / 360.0) * size);
        // Mercator y grows southwards, so a point south of the map's centre lands below the middle
        // of the view.
        float y = (float) (map.getHeight() / 2.0 + (mercatorY(point.latitude) - mercatorY(center.latitude)) * size);
        long now = SystemClock.uptimeMillis();
        // A DOWN and an UP at the same point and time make a tap rather than a drag.
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Normalised Web Mercator y runs from 0 at the north edge to 1 at the south edge. For example,
     * at latitude 0, sin is 0, log(1) is 0 and the result is 0.5.
     */
    private static double mercatorY(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    static LatLng at(CommonStation station) {
        // Positions are stored as "longitude,latitude" while LatLng takes latitude first, so the
        // pair is swapped here.
        String[] lngLat = station.getPositions().split(",");
        return new LatLng(Double.parseDouble(lngLat[1]), Double.parseDouble(lngLat[0]));
    }

    @Test
    public void stationMapMarksTheNearestGasStationsAndOpensOne() throws Exception {
        // The value 327 puts the screen in gas-station mode, whose title is checked next.
        Intent intent = new Intent().putExtra("page_status", 327);
        final MapMssiActivity activity = Robolectric.buildActivity(MapMssiActivity.class, intent).setup().get();
        assertEquals("找站加油", ((TextView) activity.findViewById(R.id.tv_titlebar_center)).getText().toString());
        // The list is downloaded, saved and the ten nearest are drawn.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both parts are needed: the saved count shows the download finished, and a
                // non-empty name shows the panel has been filled for a station.
                return new BaseDaoImpl(RuntimeEnvironment.getApplication(), GasStaion.class).getAll().size() == 22
                        && ((TextView) activity.findViewById(R.id.tv_shortname)).getText().length() > 0;
            }
        });

        CommonStation nearest = StationsTest.byName(StationsTest.gasStations(), "天安门东加油站");
        MapView map = (MapView) activity.findViewById(R.id.bmapView);
        // The tap lands where the station is drawn, computed from its stored coordinates, so it
        // selects that station's marker.
        tap(map, at(nearest));
        View panel = activity.findViewById(R.id.layout_info_window);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals("天安门东加油站", ((TextView) activity.findViewById(R.id.tv_shortname)).getText().toString());
        assertEquals("92# 95#", ((TextView) activity.findViewById(R.id.tv_oiltypes)).getText().toString());

        // The detail may start later on the looper. peekNextStartedActivity leaves the intent
        // queued for the getNextStartedActivity that follows.
        activity.findViewById(R.id.layout_go_detail).performClick();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        });
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(StationDetailActivity.class.getName(), detail.getComponent().getClassName());
        CommonStation shown = (CommonStation) detail.getSerializableExtra("station");
        assertEquals("天安门东加油站", shown.getShortname());
        // The station is about 600 m east and 200 m south of the fix, and √(600² + 200²) ≈ 632 m
        // lies inside the expected range.
        assertTrue(shown.getDistance() > 500 && shown.getDistance() < 800);

        // The list button opens the nearby lists for this mode.
        activity.findViewById(R.id.layout_titlebar_right).performClick();
        // The nearby screen gets the same mode value it was opened with.
        Intent nearby = shadowOf(activity).getNextStartedActivity();
        assertEquals(NearbyServiceActity.class.getName(), nearby.getComponent().getClassName());
        assertEquals(327, nearby.getIntExtra("page_status", 0));
        // The fix's latitude is passed on, so the nearby screen can sort by distance from the same
        // point.
        assertEquals(39.9087, nearby.getDoubleExtra("my_latitude", 0), 1e-6);
    }

    @Test
    public void stationMapInWashModeMarksTheShopsAndOpensTheShopDetail() throws Exception {
        // The value 328 puts the screen in wash mode.
        Intent intent = new Intent().putExtra("page_status", 328);
        final MapMssiActivity activity = Robolectric.buildActivity(MapMssiActivity.class, intent).setup().get();
        assertEquals("到店洗车", ((TextView) activity.findViewById(R.id.tv_titlebar_center)).getText().toString());
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The first wait needs only the panel to show a name.
                return ((TextView) activity.findViewById(R.id.tv_shortname)).getText().length() > 0;
            }
        });
        // Both lists are saved whatever the mode; the loading dialog goes once both are in.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return new BaseDaoImpl(RuntimeEnvironment.getApplication(), GasStaion.class).getAll().size() == 22
                        && new BaseDaoImpl(RuntimeEnvironment.getApplication(), LaundryStaion.class).getAll().size() == 8;
            }
        });

        CommonStation shop = StationsTest.byName(StationsTest.washShops(), "彩虹洗车东单店");
        tap((MapView) activity.findViewById(R.id.bmapView), at(shop));
        assertEquals("彩虹洗车东单店", ((TextView) activity.findViewById(R.id.tv_shortname)).getText().toString());
        // In wash mode the panel's oil-type line holds the shop's brand instead.
        assertEquals("彩虹洗车", ((TextView) activity.findViewById(R.id.tv_oiltypes)).getText().toString());
        activity.findViewById(R.id.layout_go_detail).performClick();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        });
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(WashCarDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The shop is identified in the detail by its station code.
        assertEquals("11030001", ((CommonStation) detail.getSerializableExtra("station")).getStncode());
    }

    @Test
    public void washMapShowsAShopsPricesAndRatingAndLeadsToItsDetailAndTheList() throws Exception {
        final WashCarMapActivity activity = Robolectric.buildActivity(WashCarMapActivity.class).setup().get();
        assertEquals("到店洗车", ((TextView) activity.findViewById(R.id.tv_titlebar_center)).getText().toString());
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wash map saves the shop list; the test waits for all 8 shops before tapping.
                return new BaseDaoImpl(RuntimeEnvironment.getApplication(), LaundryStaion.class).getAll().size() == 8;
            }
        });
        // An extra idle runs work posted after the save, so the markers exist before the tap.
        shadowOf(Looper.getMainLooper()).idle();

        CommonStation shop = StationsTest.byName(StationsTest.washShops(), "彩虹洗车东单店");
        tap((MapView) activity.findViewById(R.id.bmapView), at(shop));
        final View popup = activity.findViewById(R.id.shop_info_popowview);
        assertEquals(View.VISIBLE, popup.getVisibility());
        assertEquals("彩虹洗车东单店", ((TextView) activity.findViewById(R.id.shop_name)).getText().toString());
        assertEquals("彩虹洗车", ((TextView) activity.findViewById(R.id.shop_type)).getText().toString());
        // The price and rating are filled in later than the name and type, so the test waits until
        // both are present.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((TextView) activity.findViewById(R.id.price_score)).getText().length() > 0
                        && ((RatingBar) activity.findViewById(R.id.shop_rating)).getRating() > 0;
            }
        });
        assertEquals("300积分", ((TextView) activity.findViewById(R.id.price_score)).getText().toString());
        assertEquals("25.0元", ((TextView) activity.findViewById(R.id.price)).getText().toString());
        assertEquals(4.5f, ((RatingBar) activity.findViewById(R.id.shop_rating)).getRating(), 0.01f);

        activity.findViewById(R.id.to_shop_detial).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(WashCarDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The shop detail receives the fix's latitude.
        assertEquals(39.9087, detail.getDoubleExtra("my_latitude", 0), 1e-6);

        activity.findViewById(R.id.to_navigation).performClick();
        // Navigation is started through the main looper, so the looper is idled first.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(BaiDuNaviGuideActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Back closes the popup first; the list button opens the shop list from here.
        activity.onBackPressed();
        // Back hides the popup instead of finishing the screen.
        assertEquals(View.GONE, popup.getVisibility());
        activity.findViewById(R.id.layout_titlebar_right).performClick();
        Intent list = shadowOf(activity).getNextStartedActivity();
        assertEquals(WashCarListActivity.class.getName(), list.getComponent().getClassName());
        // The shop list receives the fix's longitude under this extra name.
        assertEquals(116.3975, list.getDoubleExtra("my_longtitude", 0), 1e-6);

        // A payment elsewhere closes the map.
        activity.sendBroadcast(new Intent("bjsy.wx.pay.success"));
        // The broadcast is delivered on the main looper, which is idled before isFinishing is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
