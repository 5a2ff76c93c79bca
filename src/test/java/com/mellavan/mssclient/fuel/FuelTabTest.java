/*
 * Tests the fuel tab fragment against the stub server, with the location fixed through the
 * "location.fix" system property. openFuelTab attaches the fragment hidden, shows it in a second
 * transaction and waits until its list has rows. It also passes the host activity back through a
 * one-slot array so tests can read the intents that activity starts. The tests cover the first
 * page of twenty rows sorted by distance, loading the rest at the list's end, a row's markers and
 * its detail intent, the login toast, the loading dialog closing when the server is unreachable,
 * and FuelFillTask.checkOilChard's replies before and after a card is stored.
 */
package com.mellavan.mssclient.fuel;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.JsonObject;
import com.loopj.android.http.TextHttpResponseHandler;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.activity.BaiDuNaviGuideActivity;
import com.mellavan.mssclient.bean.GasStaion;
import com.mellavan.mssclient.dbhelper.DBHelper;
import com.mellavan.mssclient.fuelfill.FuelFillFragment;
import com.mellavan.mssclient.fuelfill.FuelFillTask;
import com.mellavan.mssclient.main.StationDetailActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

import cz.msebera.android.httpclient.Header;
import testsupport.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The fuel tab: the nearest stations on the map and in the list (paged by 20), a station's row, the
 * no-card-fuel button, and the oil-card check it rests on.
 */
@RunWith(RobolectricTestRunner.class)
public class FuelTabTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Before
    public void locate() {
        // Set before any activity is built, so every location lookup in the test sees this point.
        System.setProperty("location.fix", "39.9087,116.3975");
        // The stored versions live in the process-wide database helper; each test starts with a
        // fresh database.
        ReflectionHelpers.setStaticField(DBHelper.class, "instance", null);
    }

    @After
    public void forget() {
        // Cleared so the fixed location does not carry over into later tests in the same JVM.
        System.clearProperty("location.fix");
    }

    /**
     * The fuel tab as MainActivity shows it: added hidden, then shown when its tab is chosen.
     */
    private FuelFillFragment openFuelTab(FragmentActivity[] holder) throws Exception {
        // A bare FragmentActivity hosts the tab, so no other part of the app's main screen is
        // created.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The caller's one-element array receives the activity, because the method's return value
        // is already the fragment.
        holder[0] = activity;
        final FuelFillFragment tab = new FuelFillFragment();
        // The add-and-hide and the show are separate commits, so the fragment goes through a real
        // hidden-to-shown change rather than being added visible.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).hide(tab).commit();
        activity.getSupportFragmentManager().beginTransaction().show(tab).commit();
        ServerRule.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The fragment's view may not exist yet while the commits are pending, hence the
                // null check before the lookup.
                ListView list = tab.getView() == null ? null : (ListView) tab.getView().findViewById(R.id.listview);
                // The tab counts as ready once the adapter holds at least one row; the tests read
                // rows straight after this returns.
                return list != null && list.getAdapter() != null && list.getAdapter().getCount() > 0;
            }
        });
        return tab;
    }

    @Test
    public void fuelTabListsTheNearestStationsTwentyAtATime() throws Exception {
        FragmentActivity[] holder = new FragmentActivity[1];
        FuelFillFragment tab = openFuelTab(holder);
        View view = tab.getView();
        assertTrue(view.isShown());
        assertEquals("加油站", ((TextView) view.findViewById(R.id.tv_titlebar_center)).getText().toString());

        ListView list = (ListView) view.findViewById(R.id.listview);
        // The store holds more stations than this, so 20 shows that only the first page is in the
        // adapter.
        assertEquals(20, list.getAdapter().getCount());
        GasStaion nearest = (GasStaion) list.getAdapter().getItem(0);
        assertEquals("天安门东加油站", nearest.getShortname());
        // Each neighbouring pair is compared, so the first 20 rows must be in non-decreasing
        // distance order.
        for (int i = 1; i < 20; i++) {
            assertTrue(((GasStaion) list.getAdapter().getItem(i - 1)).getDistance()
                    <= ((GasStaion) list.getAdapter().getItem(i)).getDistance());
        }
        // Names that start with a district get the brand instead.
        boolean renamed = false;
        for (int i = 0; i < 20; i++) {
            String name = ((GasStaion) list.getAdapter().getItem(i)).getShortname();
            assertTrue(name, !name.startsWith("丰台") && !name.startsWith("朝阳"));
            // The |= keeps the flag true once any row starts with the brand prefix; the assertion
            // after the loop needs at least one such row.
            renamed |= name.startsWith("样板能源");
        }
        assertTrue(renamed);

        // At the bottom of the list the last two stations come in.
        list.setSelection(19);
        // Idling the main looper lets the next page, triggered by selecting row 19, load before
        // the count is read. After that the adapter must hold every stored station.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(server.store().all("gasStations").size(), list.getAdapter().getCount());

        // A marker tap centres the map on it.
        MapView map = (MapView) view.findViewById(R.id.mapview);
        // A marker is added directly at a chosen point rather than taken from the stations, so the
        // expected map centre is known exactly.
        Marker marker = (Marker) map.getMap().addOverlay(new MarkerOptions().position(new LatLng(39.9, 116.4)).zIndex(2));
        assertTrue(tab.onMarkerClick(marker));
        // The click must be consumed (true), and the map's target latitude must match the marker's
        // 39.9 to within 1e-9.
        assertEquals(39.9, map.getMap().getMapStatus().target.latitude, 1e-9);
    }

    @Test
    public void aRowOpensTheStationDetailAndNoCardStationsAreMarked() throws Exception {
        FragmentActivity[] holder = new FragmentActivity[1];
        FuelFillFragment tab = openFuelTab(holder);
        ListView list = (ListView) tab.getView().findViewById(R.id.listview);
        // The loop keeps the last index whose short name matches.
        int quick = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((GasStaion) list.getAdapter().getItem(i)).getShortname().equals("快洁加油站")) {
                quick = i;
            }
        }
        // Each row is built fresh through getView with no recycled view, so it reflects only its
        // own station.
        View row = list.getAdapter().getView(quick, null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.no_card_fill).getVisibility());
        View other = list.getAdapter().getView(0, null, list);
        // Row 0 is the nearest station and its marker is GONE, which shows the marker depends on
        // the station rather than being on every row.
        assertEquals(View.GONE, other.findViewById(R.id.no_card_fill).getVisibility());

        // Both the position and the id passed are the row index.
        list.performItemClick(row, quick, quick);
        Intent detail = shadowOf(holder[0]).getNextStartedActivity();
        assertEquals(StationDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail gets page_status 327, the same value MapsTest uses for the gas-station map
        // mode.
        assertEquals(327, detail.getIntExtra("page_status", 0));
        assertTrue(detail.getBooleanExtra("nocardfill", false));
        assertEquals("快洁加油站", ((GasStaion) detail.getSerializableExtra("station")).getShortname());

        row.findViewById(R.id.navigation).performClick();
        // Navigation starts through the main looper, so the looper is idled before the started
        // activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(BaiDuNaviGuideActivity.class.getName(),
                shadowOf(holder[0]).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noCardFuelNeedsALogin() throws Exception {
        FragmentActivity[] holder = new FragmentActivity[1];
        FuelFillFragment tab = openFuelTab(holder);
        tab.getView().findViewById(R.id.no_card_fuel).performClick();
        // No login happens in this test, so the button only shows this toast.
        assertEquals("请先登陆示例能源", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUnreachableStationServerClosesTheLoadingDialog() throws Exception {
        // Pointing the server base at port 1 on the loopback address makes the station request
        // fail.
        System.setProperty("server.base", "http://127.0.0.1:1");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FuelFillFragment tab = new FuelFillFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).hide(tab).commit();
        activity.getSupportFragmentManager().beginTransaction().show(tab).commit();
        ServerRule.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // This passes only when a dialog has appeared and then closed. If no dialog ever
                // appears, getLatestDialog stays null and the condition stays false.
                return ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing();
            }
        });
    }

    @Test
    public void oilCardCheckFindsTheBoundCardOrAsksToBindOne() throws Exception {
        JsonObject user = new JsonObject();
        user.addProperty("userid", "100077");
        user.addProperty("mobile", "13800000077");
        user.addProperty("name", "孙丽");
        // The user exists in the store but has no oil card yet.
        server.store().insert("users", user);
        JSONObject noCard = new JSONObject(check("100077"));
        // A code of "1" with the error "cardNoBind" is the reply for a user without a card.
        assertEquals("1", noCard.getString("code"));
        assertEquals("cardNoBind", noCard.getString("error"));

        JsonObject card = new JsonObject();
        card.addProperty("cardNo", "1000113200000077");
        card.addProperty("userid", "100077");
        card.addProperty("compName", "孙丽");
        server.store().insert("oilCards", card);
        // The success field is itself a JSON string, so it is parsed a second time to read cardNo.
        assertEquals("1000113200000077", new JSONObject(new JSONObject(check("100077")).getString("success")).getString("cardNo"));
    }

    /**
     * Turns the callback-based check into a blocking call. The handler writes the reply body, or
     * "failed" on an HTTP failure, into a one-slot array, and the method waits through
     * ServerRule.await until that slot is filled.
     */
    private static String check(String userId) throws Exception {
        final String[] reply = new String[1];
        FuelFillTask.checkOilChard(RuntimeEnvironment.getApplication(), userId, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Any failure becomes the plain text "failed", which makes the caller's JSONObject
                // parse throw.
                reply[0] = "failed";
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                reply[0] = responseString;
            }
        });
        ServerRule.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return reply[0] != null;
            }
        });
        return reply[0];
    }
}
