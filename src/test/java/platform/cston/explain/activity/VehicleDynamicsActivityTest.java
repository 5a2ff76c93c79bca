/*
 * Drives VehicleDynamicsActivity under Robolectric against the stub server that ServerRule gives
 * each test. The first test seeds a trace for today for car2002, opens the screen for that car and
 * checks every label it fills in from the reply. The second test opens the screen for a car id
 * that no test seeds and waits for the failure toast. setUp authorises a token before each test,
 * so the screen's requests go out for an authorised user.
 */
package platform.cston.explain.activity;

import android.app.Application;
import android.content.Intent;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.concurrent.Callable;

import cston.cstonlibray.R;
import platform.cston.CstonFixture;
import testsupport.ServerRule;

import static org.junit.Assert.assertEquals;
import static testsupport.Screens.awaitToast;
import static testsupport.Screens.text;

/**
 * The dynamics of the car chosen on HomeActivity: its state now and today's driving.
 */
@RunWith(RobolectricTestRunner.class)
public class VehicleDynamicsActivityTest {

    /**
     * JUnit builds a fresh test instance, and so a fresh ServerRule, for each test; its store() is
     * what the tests seed.
     */
    @Rule
    public ServerRule server = new ServerRule();

    private Application app;

    @Before
    public void setUp() {
        app = CstonFixture.start();
        CstonFixture.authorized(server.store(), "token-dynamics");
    }

    @Test
    public void showsTheStateAndTodaysDriving() throws Exception {
        // Setting the start to 00:30 of today keeps the whole trace inside today wherever the test
        // runs. The start falls between 00:30 and 00:31, since seconds and milliseconds stay as
        // now, and the end stays before 01:01.
        Calendar start = Calendar.getInstance();
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 30);
        long begin = start.getTimeInMillis();
        // 30 × 60 × 1000 = 1,800,000 ms, which the screen must show as the 30 minutes asserted
        // below.
        long end = begin + 30 * 60 * 1000;
        JsonObject trace = new JsonObject();
        trace.addProperty("traceId", "today");
        trace.addProperty("openCarId", "car2002");
        trace.addProperty("startTime", begin);
        trace.addProperty("stopTime", end);
        trace.addProperty("mileage", 12.0);
        // 0.9 litres over 12.0 km matches the 7.5 per hundred km asserted, since 0.9 / 12.0 × 100
        // = 7.5.
        trace.addProperty("fuel", 0.9);
        JsonArray points = new JsonArray();
        points.add(point(39.95, 116.40, begin));
        points.add(point(39.98, 116.45, end));
        trace.add("gpsOut", points);
        // The trace is inserted before the activity is built, so it is already in the store when
        // the screen's first request reaches the server.
        server.store().insert("cstTraces", trace);

        Intent intent = new Intent(app, VehicleDynamicsActivity.class);
        intent.putExtra("OPENCARID", "car2002");
        final VehicleDynamicsActivity activity = Robolectric.buildActivity(VehicleDynamicsActivity.class, intent).setup().get();
        // The labels stay empty until the reply is shown. The test waits on dyn_state alone and
        // then reads every other label at once.
        ServerRule.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(activity, R.id.dyn_state).length() > 0;
            }
        });
        assertEquals("车辆状态：点火", text(activity, R.id.dyn_state));
        assertEquals("当前车速：36.5 公里/小时", text(activity, R.id.dyn_speed));
        assertEquals("今日里程：12.0 公里", text(activity, R.id.dyn_mile));
        assertEquals("百公里油耗：7.5 升", text(activity, R.id.dyn_fuel));
        assertEquals("今日行驶：30 分钟", text(activity, R.id.dyn_duration));
        // The count is the two points added to gpsOut above.
        assertEquals("今日轨迹点：2 个", text(activity, R.id.dyn_trace));
        // Only the prefix is compared. The coordinates are those of the later point, the trace's
        // last one.
        assertEquals(true, text(activity, R.id.dyn_position).startsWith("当前位置：39.98,116.45"));
    }

    @Test
    public void anUnknownCarShowsTheFailure() throws Exception {
        Intent intent = new Intent(app, VehicleDynamicsActivity.class);
        intent.putExtra("OPENCARID", "car9999");
        Robolectric.buildActivity(VehicleDynamicsActivity.class, intent).setup();
        // awaitToast polls until the latest toast reads "failed to get the vehicle dynamics".
        awaitToast("获取车辆动态失败");
    }

    /**
     * Builds one gpsOut entry. The heading is a fixed 45 that no assertion reads.
     */
    private static JsonObject point(double lat, double lng, long time) {
        JsonObject point = new JsonObject();
        point.addProperty("latitude", lat);
        point.addProperty("longitude", lng);
        point.addProperty("heading", 45);
        point.addProperty("time", time);
        return point;
    }
}
