/*
 * Covers the emergency screens against the stub server, with the location properties set before
 * and cleared after each test. The hub shows the current address, dials through a confirm dialog
 * and opens each service screen, checked through assertOpens. The nearby-places screen searches
 * the server's places around a given point and marks them on a Baidu MapView, whose markers are
 * read back by reflection. The driver list opens a detail page or a call dialog, and the traffic
 * screen searches a place and moves the map to it. forgetToken runs before each test so no carlife
 * token from an earlier server is reused.
 */
package com.mellavan.mssclient.carlife;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.activity.AppWebView;
import com.mellavan.mssclient.carlife.activity.AccidentPhotoActivity;
import com.mellavan.mssclient.carlife.activity.BrandSalesActivity;
import com.mellavan.mssclient.carlife.activity.DesginatedDriverDetialActivity;
import com.mellavan.mssclient.carlife.activity.EmergencyLocationActivity;
import com.mellavan.mssclient.carlife.activity.FindDesginatedDiverActivity;
import com.mellavan.mssclient.carlife.activity.InsuranceActivity;
import com.mellavan.mssclient.carlife.activity.KeyEmergencyActivity;
import com.mellavan.mssclient.carlife.activity.RealTrafficActivity;
import com.mellavan.mssclient.fuel.MapsTest;
import com.mellavan.mssclient.main.RoadServiceActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.Callable;

import testsupport.ServerRule;

import static com.mellavan.mssclient.carlife.CarLife.awaitRows;
import static com.mellavan.mssclient.carlife.CarLife.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.awaitDialogClosed;
import static testsupport.Screens.awaitToast;
import static testsupport.Screens.row;
import static testsupport.Screens.text;

/** The one-key emergency hub, nearby emergency places, designated drivers and live traffic. */
@RunWith(RobolectricTestRunner.class)
public class EmergencyTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Before
    public void setUp() {
        CarLife.forgetToken();
        System.setProperty("location.fix", "39.1256,117.1909");
        System.setProperty("location.address", "天津市和平区南京路");
    }

    @After
    public void tearDown() {
        System.clearProperty("location.fix");
        System.clearProperty("location.address");
    }

    @Test
    public void theHubCallsForHelpAndOpensEachService() {
        KeyEmergencyActivity activity = Robolectric.buildActivity(KeyEmergencyActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // The address shown is the location.address property, once the looper has run.
        assertEquals("天津市和平区南京路", text(activity.findViewById(android.R.id.content), R.id.tv_now_position));

        activity.findViewById(R.id.btn_huojing).performClick();
        // The fire button asks first: the dialog shows the number, and only its positive button
        // dials.
        AlertDialog call = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("119", shadowOf(call).getMessage().toString());
        call.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Reading the dial intent here consumes it, so each assertOpens below sees only the intent
        // from its own click.
        assertEquals("tel:119", shadowOf(activity).getNextStartedActivity().getDataString());

        assertOpens(activity, R.id.btn_baoxian, InsuranceActivity.class);
        assertOpens(activity, R.id.btn_pinpaishouhou, BrandSalesActivity.class);
        assertOpens(activity, R.id.btn_shigupaizhao, AccidentPhotoActivity.class);
        assertOpens(activity, R.id.rl_road_help, RoadServiceActivity.class);
        // The liability screen is the shared web view, opened with a title and a URL to a static
        // page.
        Intent standard = assertOpens(activity, R.id.btn_zerenpanding, AppWebView.class);
        assertEquals("责任判定", standard.getStringExtra("title"));
        assertTrue(standard.getStringExtra("url").endsWith("/carlife/html/identify/page/standard.html"));
        Intent nearby = assertOpens(activity, R.id.rl_emergency_location, EmergencyLocationActivity.class);
        // The nearby screen receives the fix and the address as extras.
        assertEquals(39.1256, nearby.getDoubleExtra("latitude", 0), 1e-9);
        assertEquals("天津市和平区南京路", nearby.getStringExtra("locationAddress"));
    }

    @Test
    public void nearbyEmergencyPlacesAreMarkedNearestFirstAndShowTheirAddress() throws Exception {
        Intent intent = new Intent().putExtra("latitude", 31.2304).putExtra("longitude", 121.4737)
                .putExtra("locationAddress", "上海市黄浦区");
        // This first build runs before any place is stored, so the search finds nothing and shows
        // a toast.
        Robolectric.buildActivity(EmergencyLocationActivity.class, intent).setup();
        awaitToast("没有搜到位置");

        // Seen from 31.2304, with about 111 km to a degree of latitude, the near shop is 0.002°
        // (about 220 m) away, the far one 0.01° (about 1.1 km), the one outside town 0.06° (about
        // 6.7 km), and the bookstore has another category.
        server.addPlace("远些的修理厂", "汽车服务", "上海市黄浦区测试路2号", "上海市", 31.2404, 121.4737);
        server.addPlace("近处的修理厂", "汽车服务", "上海市黄浦区测试路1号", "上海市", 31.2324, 121.4737);
        server.addPlace("城外的修理厂", "汽车服务", "上海市浦东新区测试路3号", "上海市", 31.2904, 121.4737);
        server.addPlace("书店", "书店", "上海市黄浦区测试路4号", "上海市", 31.2310, 121.4737);
        EmergencyLocationActivity activity = Robolectric.buildActivity(EmergencyLocationActivity.class, intent)
                .setup().get();
        final MapView map = (MapView) activity.findViewById(R.id.mapView_eme);
        assertEquals(31.2304, map.getMap().getMapStatus().target.latitude, 1e-9);
        // Only the two nearer car-service places are expected to be marked, the nearest first.
        ServerRule.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return markers(map).size() == 2;
            }
        });
        assertEquals(31.2324, markers(map).get(0).getPosition().latitude, 1e-9);
        assertEquals(31.2404, markers(map).get(1).getPosition().latitude, 1e-9);

        final View dialog = activity.findViewById(R.id.layout_map_dialog);
        assertEquals(View.INVISIBLE, dialog.getVisibility());
        // Tapping the far marker should fill the map dialog with that place's address.
        MapsTest.tap(map, markers(map).get(1).getPosition());
        ServerRule.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return dialog.getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("上海市黄浦区测试路2号", text(dialog, R.id.map_address_emery));
    }

    private static List<Marker> markers(MapView map) {
        // getMarkers is called by reflection on the map object, and its list is returned as
        // markers.
        return ReflectionHelpers.callInstanceMethod(map.getMap(), "getMarkers");
    }

    @Test
    public void driversAreListedAndOpenTheirPage() throws Exception {
        FindDesginatedDiverActivity activity = Robolectric.buildActivity(FindDesginatedDiverActivity.class)
                .setup().get();
        ListView list = (ListView) activity.findViewById(R.id.lv_driver);
        // Three drivers come from the stub server; the rows are read from the laid-out list.
        awaitRows(list, 3);
        assertEquals("安心代驾", text(row(list, 0), R.id.tv_name_diver));
        assertEquals("39", text(row(list, 0), R.id.tv_price));
        assertEquals("天津市和平区南京路", text(activity.findViewById(android.R.id.content), R.id.tv_now_position));

        // Row 1's detail intent carries the driver's name and a page URL ending in /2.html.
        click(list, 1);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(DesginatedDriverDetialActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("顺路代驾", page.getStringExtra(DesginatedDriverDetialActivity.DRIVER_NAME));
        assertTrue(page.getStringExtra(DesginatedDriverDetialActivity.DRIVER_URL).endsWith("/carlife/html/driver/2.html"));

        // The phone icon inside row 2 opens a confirm dialog showing the number instead of
        // dialling at once.
        row(list, 2).findViewById(R.id.iv_call).performClick();
        assertEquals("400-660-3003", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
    }

    @Test
    public void liveTrafficSearchesAPlaceAndTogglesTheLegend() throws Exception {
        RealTrafficActivity activity = Robolectric.buildActivity(RealTrafficActivity.class).setup().get();
        activity.findViewById(R.id.map_search).performClick();
        // Searching with an empty box only shows a toast.
        assertEquals("您还没有输入搜索地点", ShadowToast.getTextOfLatestToast());

        server.addPlace("测试大厦", "写字楼", "天津市南开区测试道8号", "天津市", 39.1100, 117.1500);
        ((EditText) activity.findViewById(R.id.et_input)).setText("测试道8号");
        activity.findViewById(R.id.map_search).performClick();
        // The search echoes its text in a toast; the test waits for the open dialog to close
        // before reading the map centre.
        assertEquals("测试道8号", ShadowToast.getTextOfLatestToast());
        awaitDialogClosed();
        assertEquals(39.11, ((MapView) activity.findViewById(R.id.mapView_traffic)).getMap().getMapStatus().target.latitude, 1e-9);

        View toggle = activity.findViewById(R.id.map_trafic);
        toggle.performClick();
        ShadowLooper.idleMainLooper();
        // The legend starts on; one click turns the toggle off and hides map_trafic_info.
        assertTrue(!toggle.isSelected());
        assertEquals(View.GONE, activity.findViewById(R.id.map_trafic_info).getVisibility());
    }

    /**
     * Clicks one hub control, checks the class of the screen it started and returns that intent;
     * each call consumes the recorded intent.
     */
    private static Intent assertOpens(KeyEmergencyActivity activity, int button, Class<?> screen) {
        activity.findViewById(button).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
