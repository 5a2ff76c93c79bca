/*
 * Drives the car-box hub, HomeActivity. Where no token is granted, it starts AuthActivity, whose
 * web view loads the platform login page. The test posts that login itself through
 * CstonFixture.logIn, then feeds the returned openId, token and car id into the page's JavaScript
 * interface, as the script would. With a token granted up front, the hub loads the user's cars,
 * and its OBD, track and dynamics buttons each open a car chooser whose pick starts the matching
 * screen. Each case sets up its state by reading or trimming the store's cstTokens and cstCars
 * tables.
 */
package platform.cston.explain.activity;

import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import cston.cstonlibray.R;
import platform.cston.CstonFixture;
import platform.cston.httplib.activity.AuthActivity;
import platform.cston.httplib.bean.CarConDectionResult;
import platform.cston.httplib.bean.CarListResult;
import stubserver.Store;
import testsupport.Screens;
import testsupport.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.awaitDialogClosed;

/**
 * The car-box hub as the my-car tab's box menu and CarIntelligentActivity start it.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    private Application app;

    @Before
    public void setUp() {
        // This only initialises the SDK; each test that needs a token grants one itself.
        app = CstonFixture.start();
    }

    @Test
    public void authorisesOnTheLoginPageThenListsTheCars() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class)).setup().get();
        // No token is granted here, so the first activity the hub starts must be the auth screen.
        Intent auth = Screens.awaitStarted(home);
        assertEquals(AuthActivity.class.getName(), auth.getComponent().getClassName());

        AuthActivity authActivity = Robolectric.buildActivity(AuthActivity.class, auth).setup().get();
        // The web view has no id, so the test reaches it as the second child of the content
        // frame's first child; a change to that layout breaks this lookup.
        ViewGroup page = (ViewGroup) ((ViewGroup) authActivity.findViewById(android.R.id.content)).getChildAt(0);
        WebView webView = (WebView) page.getChildAt(1);
        Uri loginPage = Uri.parse(shadowOf(webView).getLastLoadedUrl());
        assertEquals("/res/auth/authlogin", loginPage.getPath());
        // The login page's echostr must equal the CstPlatWEBSRC extra the hub put on the intent;
        // the login post later sends that same echostr back.
        assertEquals(auth.getStringExtra("CstPlatWEBSRC"), loginPage.getQueryParameter("echostr"));
        // Fetches the page and checks that its script calls Auth_Success on the
        // JavaScriptInterface object.
        assertTrue(ServerRule.page(loginPage.toString()).contains("JavaScriptInterface.Auth_Success"));

        JsonObject reply = CstonFixture.logIn(loginPage.getQueryParameter("echostr"), "13800000001", "123456");
        // The reply's data holds the openId, token and openCarId that the page's script would hand
        // to Auth_Success.
        JsonObject data = reply.getAsJsonObject("data");
        ((AuthActivity.WebViewForJs) shadowOf(webView).getJavascriptInterface("JavaScriptInterface"))
                .Auth_Success(data.get("openId").getAsString(), data.get("token").getAsString(), data.get("openCarId").getAsString());
        // After Auth_Success, a dialog stays up until the SDK is done. Once it closes, the auth
        // screen must be finishing and the token must be stored on the server.
        awaitDialogClosed();
        assertTrue(authActivity.isFinishing());
        assertNotNull(server.store().find("cstTokens", Store.where("token", data.get("token").getAsString())));

        // The car list button passes on both cars loaded after authorisation, in store order.
        home.findViewById(R.id.car_list).performClick();
        Intent carList = shadowOf(home).getNextStartedActivity();
        assertEquals(CarListActivity.class.getName(), carList.getComponent().getClassName());
        ArrayList<CarListResult.CarInfo> cars = carList.getParcelableArrayListExtra("carList");
        assertEquals(2, cars.size());
        assertEquals("京A12345", cars.get(0).plate);
        assertEquals("car2002", cars.get(1).openCarId);
    }

    @Test
    public void theLoginPageOpensOtherSitesInTheBrowser() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class)).setup().get();
        AuthActivity authActivity = Robolectric.buildActivity(AuthActivity.class, Screens.awaitStarted(home)).setup().get();
        ViewGroup page = (ViewGroup) ((ViewGroup) authActivity.findViewById(android.R.id.content)).getChildAt(0);
        WebView webView = (WebView) page.getChildAt(1);
        String loginPage = shadowOf(webView).getLastLoadedUrl();
        // Hands a foreign URL straight to the web view client. The web view keeps the login page,
        // and an intent with that URL as its data is started instead.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://other.example/");
        assertEquals(loginPage, shadowOf(webView).getLastLoadedUrl());
        assertEquals("http://other.example/", shadowOf(authActivity).getNextStartedActivity().getDataString());
    }

    @Test
    public void obdOfTheChosenCarOpensItsReadings() throws Exception {
        // The token is granted up front, so the hub skips authorisation and loads the cars; the
        // wait covers the loading dialog.
        CstonFixture.authorized(server.store(), "token-obd");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class)).setup().get();
        awaitDialogClosed();

        home.findViewById(R.id.obd_data).performClick();
        ShadowAlertDialog chooser = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("选择车辆", chooser.getTitle());
        assertEquals(2, chooser.getAdapter().getCount());
        // Item 0 is car2001. Its OBD readings are fetched and passed to the detail screen as the
        // parcelable extra OBDINFO.
        chooser.clickOnItem(0);
        Intent detail = Screens.awaitStarted(home);
        assertEquals(CarConditionDetailActivity.class.getName(), detail.getComponent().getClassName());
        CarConDectionResult.DataEntity.ObdDataEntity obd = detail.getParcelableExtra("OBDINFO");
        assertEquals("car2001", obd.openCarId);
        assertEquals(820, obd.rpm);
        assertEquals(13.8, obd.batteryVoltage, 0.001);

        CarConditionDetailActivity readings = Robolectric.buildActivity(CarConditionDetailActivity.class, detail).setup().get();
        ListView list = (ListView) readings.findViewById(R.id.listview);
        // One OBD entity is laid out as 22 named rows; the first is engine speed, formatted as a
        // float, so 820 shows as "820.0".
        assertEquals(22, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("发动机转速(转/分)", ((TextView) first.findViewById(R.id.obd_name)).getText().toString());
        assertEquals("820.0", ((TextView) first.findViewById(R.id.obd_value)).getText().toString());
    }

    @Test
    public void carWithoutObdReadingsShowsTheFailure() throws Exception {
        CstonFixture.authorized(server.store(), "token-none");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class)).setup().get();
        awaitDialogClosed();

        home.findViewById(R.id.obd_data).performClick();
        // Item 1 is the second car. No screen is started for it, only the failure toast.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Screens.awaitToast("OBD数据请求失败");
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void obdDataLoadsUnderAProgressDialog() throws Exception {
        CstonFixture.authorized(server.store(), "token-wait");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class)).setup().get();
        awaitDialogClosed();

        home.findViewById(R.id.obd_data).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // A ProgressDialog is showing right after the pick, and it must be dismissed by the time
        // the failure toast appears.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof ProgressDialog && loading.isShowing());
        Screens.awaitToast("OBD数据请求失败");
        assertFalse(loading.isShowing());
    }

    @Test
    public void trackAndDynamicsOpenForTheChosenCar() throws Exception {
        CstonFixture.authorized(server.store(), "token-track");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class)).setup().get();
        awaitDialogClosed();

        home.findViewById(R.id.track_list).performClick();
        // The chooser's index follows the car order: item 1 gives car2002 for the track screen,
        // and item 0 gives car2001 for dynamics.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent track = shadowOf(home).getNextStartedActivity();
        assertEquals(HistoricaltrackActivity.class.getName(), track.getComponent().getClassName());
        assertEquals("car2002", track.getStringExtra("OPENCARID"));

        home.findViewById(R.id.car_dynamic).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent dynamics = shadowOf(home).getNextStartedActivity();
        assertEquals(VehicleDynamicsActivity.class.getName(), dynamics.getComponent().getClassName());
        assertEquals("car2001", dynamics.getStringExtra("OPENCARID"));
    }

    @Test
    public void aUserWithoutCarsIsTold() throws Exception {
        // All of the user's cars are removed before the grant. The hub toasts once its load
        // returns nothing, and the OBD button then toasts instead of opening a chooser.
        server.store().remove("cstCars", Store.where("openId", CstonFixture.OPEN_ID));
        CstonFixture.authorized(server.store(), "token-empty");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class)).setup().get();
        awaitDialogClosed();
        assertEquals("未绑定车辆", ShadowToast.getTextOfLatestToast());

        home.findViewById(R.id.obd_data).performClick();
        assertEquals("没有可用的车辆信息", ShadowToast.getTextOfLatestToast());
    }
}
