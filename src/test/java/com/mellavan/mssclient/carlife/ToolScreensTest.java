/*
 * Robolectric tests for screens that only show what they are given or load fixed pages: today's
 * oil prices, a designated driver's page and the accident photo guide. Each test builds its
 * activity with a hand-made intent, or none, and checks the views, the URL last loaded in a
 * WebView and any intent the screen starts. The accident test follows the menu that switches the
 * accident type and then the camera intent, whose output path is named after the chosen type.
 */
package com.mellavan.mssclient.carlife;

import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.mellavan.mssclient.R;
import com.mellavan.mssclient.carlife.activity.AccidentPhotoActivity;
import com.mellavan.mssclient.carlife.activity.DesginatedDriverDetialActivity;
import com.mellavan.mssclient.carlife.activity.TodayOilPriceActivity;
import com.mellavan.mssclient.carlife.net.Constanct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.text;

/** Screens without requests of their own: today's oil prices, a driver's page, the accident photos. */
@RunWith(RobolectricTestRunner.class)
public class ToolScreensTest {

    @Test
    public void todaysOilPricesShowWhatTheHomeTabPasses() {
        Intent intent = new Intent()
                .putExtra("oilName", new String[] {"89号汽油", "92号汽油", "0号柴油"})
                .putExtra("oilPrice", new String[] {"6.92", "7.38", "7.09"});
        TodayOilPriceActivity activity = Robolectric.buildActivity(TodayOilPriceActivity.class, intent).setup().get();
        View page = activity.findViewById(android.R.id.content);
        // The name is re-formatted: "92号汽油" is shown as "92# 汽油".
        assertEquals("92# 汽油", text(page, R.id.two));
        assertEquals("7.38元", text(page, R.id.nine_two));
        assertEquals("0# 柴油", text(page, R.id.three));
        // Only three oils are passed, so the fourth slot stays empty.
        assertEquals("", text(page, R.id.four));
    }

    @Test
    public void aDriversPageOpensUnderItsName() {
        Intent intent = new Intent().putExtra(DesginatedDriverDetialActivity.DRIVER_NAME, "安心代驾")
                .putExtra(DesginatedDriverDetialActivity.DRIVER_URL, "http://127.0.0.1/carlife/html/driver/1.html");
        DesginatedDriverDetialActivity activity = Robolectric.buildActivity(DesginatedDriverDetialActivity.class, intent)
                .setup().get();
        assertEquals("安心代驾", ((TextView) activity.findViewById(R.id.tv_titlebar_center)).getText().toString());
        WebView page = (WebView) activity.findViewById(R.id.detial_webview);
        assertEquals("http://127.0.0.1/carlife/html/driver/1.html", shadowOf(page).getLastLoadedUrl());

        DesginatedDriverDetialActivity unnamed = Robolectric.buildActivity(DesginatedDriverDetialActivity.class).setup().get();
        // With no name passed, the title falls back to 代驾.
        assertEquals("代驾", ((TextView) unnamed.findViewById(R.id.tv_titlebar_center)).getText().toString());
    }

    @Test
    public void accidentTypesSwapTheGuideAndPhotosGoToTheirFolder() {
        // Marks external storage as mounted before the activity starts, so that the photo path can
        // be built.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AccidentPhotoActivity activity = Robolectric.buildActivity(AccidentPhotoActivity.class).setup().get();
        // Lets the guide page load before its URL is read.
        ShadowLooper.idleMainLooper();
        TextView title = (TextView) activity.findViewById(R.id.tv_titlebar_center);
        assertEquals("追尾事故", title.getText().toString());
        // Rear-end collision is the type shown first, with its guide URL from Constanct.
        assertEquals(Constanct.CrashAccident, loadedUrl(activity));

        title.performClick();
        // Clicking the title opens the type menu.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.top_menu).getVisibility());
        activity.findViewById(R.id.line_accident).performClick();
        ShadowLooper.idleMainLooper();
        // Picking a type closes the menu, then swaps the title and the guide page.
        assertEquals(View.GONE, activity.findViewById(R.id.top_menu).getVisibility());
        assertEquals("并线事故", title.getText().toString());
        assertEquals(Constanct.LineAccident, loadedUrl(activity));

        activity.findViewById(R.id.take_picture).performClick();
        Intent camera = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        String photo = ((android.net.Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath();
        // The photo goes into a folder named after the current type; the path is passed as the
        // failure message so a mismatch shows it.
        assertTrue(photo, photo.contains("/bjsy_accident/并线事故/") && photo.endsWith(".jpg"));
    }

    private static String loadedUrl(AccidentPhotoActivity activity) {
        // Reads the URL last loaded into the accident WebView through its shadow.
        return shadowOf((WebView) activity.findViewById(R.id.accident_webview)).getLastLoadedUrl();
    }
}
