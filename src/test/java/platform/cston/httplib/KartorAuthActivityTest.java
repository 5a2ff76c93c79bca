/*
 * Plays the installed car-box app's part in authorisation. setUp registers the app's package with
 * versionName 4.10.0, starts HomeActivity and captures the ACTION_VIEW intent with a carapp URI
 * that it launches. The tests read h5_url and return_url from that URI, build the deep link back
 * with a resultcode, and hand it to KartorAuthActivity. They then check the toast and AuthUser's
 * state. A successful grant is obtained by logging in through CstonFixture with the login page's
 * echostr.
 */
package platform.cston.httplib;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;

import platform.cston.CstonFixture;
import platform.cston.explain.activity.HomeActivity;
import platform.cston.httplib.activity.KartorAuthActivity;
import platform.cston.httplib.bean.AuthorizationInfo;
import platform.cston.httplib.search.AuthUser;
import testsupport.Screens;
import testsupport.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.awaitDialogClosed;

/**
 * Authorisation in the car-box app (4.10.0 and later): HomeActivity hands the login page to it,
 * and it comes back through the deep link CstOpen<appId>:// to KartorAuthActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class KartorAuthActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    private Application app;
    private Uri launch;

    @Before
    public void setUp() throws Exception {
        app = CstonFixture.start();
        PackageInfo kartor = new PackageInfo();
        kartor.packageName = "cn.cstonline.kartor3";
        kartor.versionName = "4.10.0";
        // The package is registered before HomeActivity is built, so the screen finds it installed
        // when it starts.
        shadowOf(app.getPackageManager()).installPackage(kartor);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class)).setup().get();
        // awaitStarted polls until HomeActivity has started an intent and takes it. The two
        // assertions then pin it to ACTION_VIEW with the carapp scheme.
        Intent started = Screens.awaitStarted(home);
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        // The launch URI is kept for the tests, which read h5_url and return_url from it.
        launch = started.getData();
        assertEquals("carapp", launch.getScheme());
    }

    @Test
    public void theCarBoxAppsGrantComesBackThroughTheDeepLink() throws Exception {
        Uri page = Uri.parse(launch.getQueryParameter("h5_url"));
        // The echostr of the login page ties the login to this authorisation attempt. logIn
        // returns the grant JSON that the app would pass back.
        JsonObject grant = CstonFixture.logIn(page.getQueryParameter("echostr"), "13800000001", "123456");

        // The query is appended straight after return_url, so return_url must already end where a
        // parameter may follow. The grant is URL-encoded because it is JSON.
        Intent back = new Intent(Intent.ACTION_VIEW, Uri.parse(launch.getQueryParameter("return_url")
                + "resultcode=0&result=" + URLEncoder.encode(grant.toString(), "UTF-8")));
        // Resolving through the package manager checks that the manifest routes this deep link to
        // KartorAuthActivity.
        ResolveInfo handler = app.getPackageManager().resolveActivity(back, 0);
        assertEquals(KartorAuthActivity.class.getName(), handler.activityInfo.name);
        // Only create() is run: the activity handles the link and finishes within onCreate.
        KartorAuthActivity activity = Robolectric.buildActivity(KartorAuthActivity.class, back).create().get();
        assertTrue(activity.isFinishing());
        assertEquals("授权成功", ShadowToast.getTextOfLatestToast());
        assertTrue(AuthUser.getInstance().isAuthorization());
        // After the grant, AuthUser holds the user's openId and both cars, in the order the test
        // expects.
        AuthorizationInfo info = AuthUser.getInstance().ResetOpenIdAndOpenCarId();
        assertEquals("cstu1001", info.openId);
        assertEquals(2, info.getCarsArrayList().size());
        assertEquals("car2002", info.getCarsArrayList().get(1).openCarId);
        // The grant has the hub load the cars; a reply still on its way would reach the next test.
        awaitDialogClosed();
    }

    @Test
    public void cancellingInTheCarBoxAppGrantsNothing() {
        // resultcode=1 carries no result parameter. The activity reports a cancellation by the
        // user and stores no authorisation.
        Intent back = new Intent(Intent.ACTION_VIEW, Uri.parse(launch.getQueryParameter("return_url") + "resultcode=1"));
        Robolectric.buildActivity(KartorAuthActivity.class, back).create();
        assertEquals("授权失败：用户取消授权", ShadowToast.getTextOfLatestToast());
        assertFalse(AuthUser.getInstance().isAuthorization());
    }
}
