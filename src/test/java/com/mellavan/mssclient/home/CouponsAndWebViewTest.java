/*
 * Checks that the coupon screen hands off at once to the web view with a page listing the member's
 * coupons, then closes itself. It also checks that the web view screen shows the title passed to
 * it in its intent.
 */
package com.mellavan.mssclient.home;

import android.content.Intent;
import android.widget.TextView;

import com.mellavan.mssclient.R;
import com.mellavan.mssclient.activity.AppWebView;
import com.mellavan.mssclient.activity.MyCouponsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.Member;
import testsupport.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CouponsAndWebViewTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void myCouponsOpensTheMembersCouponPage() throws Exception {
        Member.login();

        MyCouponsActivity activity = Robolectric.buildActivity(MyCouponsActivity.class).setup().get();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppWebView.class.getName(), opened.getComponent().getClassName());
        // The page at the url carried by the intent is fetched from the stub server. It must list
        // both the wash coupon and the fuel coupon.
        String page = ServerRule.page(opened.getStringExtra("url"));
        assertTrue(page, page.contains("洗车券") && page.contains("加油满200减10"));
        // The coupon screen only forwards to the web page and is already finishing after setup.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void webViewShowsTheTitleItIsGiven() {
        Intent intent = new Intent().putExtra("url", "http://news.app.example/html/mobile/news/1.html")
                .putExtra("title", "资讯详情");
        AppWebView activity = Robolectric.buildActivity(AppWebView.class, intent).setup().get();
        assertEquals("资讯详情", ((TextView) activity.findViewById(R.id.tv_titlebar_center)).getText().toString());
    }
}
