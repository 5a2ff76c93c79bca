/*
 * Opens three simple screens and checks their titles and buttons. The Wi-Fi guide must load its
 * three pictures before its button opens the system Wi-Fi settings and its back icon finishes it.
 * The navigation screen is built once with a start node extra and once without one. The
 * road-service explanation's text must mention "10公里".
 */
package com.mellavan.mssclient.fuel;

import android.content.Intent;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.activity.BaiDuNaviGuideActivity;
import com.mellavan.mssclient.main.EasyConnectWifiActivity;
import com.mellavan.mssclient.main.RoadSerivceExplainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import testsupport.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Wi-Fi guide, the navigation screen and the road-service explanation.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void wifiGuideShowsItsThreeImagesAndOpensTheWifiSettings() throws Exception {
        // The screen loads its pictures by these numbers.
        assertEquals(2131165565, R.drawable.easy_wifi_describe_1);
        assertEquals(2131165566, R.drawable.easy_wifi_describe_2);
        assertEquals(2131165567, R.drawable.easy_wifi_describe_3);

        final EasyConnectWifiActivity activity = Robolectric.buildActivity(EasyConnectWifiActivity.class).setup().get();
        assertEquals("易Wifi", ((TextView) activity.findViewById(R.id.tv_titlebar_center)).getText().toString());
        // The pictures may be set after setup, so the test waits until all three ImageViews have
        // drawables.
        ServerRule.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ImageView) activity.findViewById(R.id.wifi_describle1)).getDrawable() != null
                        && ((ImageView) activity.findViewById(R.id.wifi_describle2)).getDrawable() != null
                        && ((ImageView) activity.findViewById(R.id.wifi_describle3)).getDrawable() != null;
            }
        });

        activity.findViewById(R.id.commit_btn).performClick();
        // The system Wi-Fi settings are matched by the intent's action, not by a component class.
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        activity.findViewById(R.id.iv_titlebar_left).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void navigationScreenOpensWithOrWithoutTheStartNode() {
        // BNRoutePlanNode takes longitude before latitude; these are the fix coordinates used in
        // the other tests, given as GCJ02.
        BNRoutePlanNode start = new BNRoutePlanNode(116.3975, 39.9087, "起点", null, BNRoutePlanNode.CoordinateType.GCJ02);
        BaiDuNaviGuideActivity guide = Robolectric.buildActivity(BaiDuNaviGuideActivity.class,
                new Intent().putExtra("routePlanNode", start)).setup().get();
        assertEquals("导航", ((TextView) guide.findViewById(R.id.tv_titlebar_center)).getText().toString());

        // Without the route node extra the screen must still build, and its left title bar button
        // finishes it.
        BaiDuNaviGuideActivity plain = Robolectric.buildActivity(BaiDuNaviGuideActivity.class).setup().get();
        plain.findViewById(R.id.layout_titlebar_left).performClick();
        assertTrue(plain.isFinishing());
    }

    @Test
    public void roadServiceExplanationShowsTheTerms() {
        RoadSerivceExplainActivity activity = Robolectric.buildActivity(RoadSerivceExplainActivity.class).setup().get();
        assertEquals("特别说明", ((TextView) activity.findViewById(R.id.tv_titlebar_center)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.tv_explain)).getText().toString().contains("10公里"));
    }
}
