/*
 * Checks that WebActivity shows the title of the WebConfig passed as the "config" extra and loads
 * its URL. The loaded URL is read back through the web view shadow. CarTest.fresh() runs first and
 * no ServerRule is declared, so only the loaded address is checked, not the page content.
 */
package com.mellavan.app.ui.activity;

import android.content.Intent;
import android.webkit.WebView;

import com.mellavan.app.CarTest;
import com.mellavan.carclient.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.text;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    @Test
    public void loadsTheConfiguredPageUnderItsTitle() throws Exception {
        CarTest.fresh();
        WebActivity.WebConfig config = new WebActivity.WebConfig();
        config.title = "服务条款";
        config.url = "http://127.0.0.1:8765/html/terms.html";
        // putExtra has no Object overload, so this compiles only because WebConfig is Serializable
        // or Parcelable.
        WebActivity web = Robolectric.buildActivity(WebActivity.class, new Intent().putExtra("config", config)).setup().get();
        assertEquals("服务条款", text(web, R.id.tv_titlebar_center));
        assertEquals(config.url, shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}
