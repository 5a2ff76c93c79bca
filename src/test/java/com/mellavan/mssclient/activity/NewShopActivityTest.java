/*
 * Checks the older mall screen: the address its web view loads first, the two calls its WSCObject
 * JavaScript bridge offers (applogin and pay), the title-bar back button, and how its
 * WebViewClient splits links between the page and the browser. The bridge methods are called
 * directly on the object the shadow web view holds, as the page's script would call them. A login
 * result is delivered by hand with receiveResult after Member.login has set up the member.
 */
package com.mellavan.mssclient.activity;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mellavan.mssclient.R;
import com.mellavan.mssclient.mine.LoginActivity;
import com.mellavan.mssclient.wxapi.NewWXPayActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.Member;
import testsupport.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older mall screen: it opens the mall page; its bridge asks for a login or a
 * WeChat payment.
 */
@RunWith(RobolectricTestRunner.class)
public class NewShopActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void opensTheTestPageAndItsBridgeLogsInAndPays() {
        NewShopActivity activity = Robolectric.buildActivity(NewShopActivity.class).setup().get();
        WebView page = (WebView) activity.findViewById(R.id.webview);
        // Only the start of the address is compared, so whatever follows the account id is left
        // unchecked here.
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(
                "http://mall-dev.example/shopun/app/appAccessAction!wechatAccess.action?accountId=YOUR_DEV_SHOP_ACCOUNT_ID"));
        NewShopActivity.JavaScriptObject bridge =
                (NewShopActivity.JavaScriptObject) shadowOf(page).getJavascriptInterface("WSCObject");

        // applogin is given the page address to come back to, and the activity answers by starting
        // the login screen for a result.
        bridge.applogin("http://mall-dev.example/shopun/cart.html");
        Intent login = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The member must exist before the result arrives, so the reload carries userid=100001.
        // The cart address goes in as a URL-encoded redirectUrl, where ':' becomes %3A and '/'
        // becomes %2F.
        Member.login();
        shadowOf(activity).receiveResult(login, Activity.RESULT_OK, null);
        assertEquals("http://mall-dev.example/shopun/app/appAccessAction!wechatAccess.action"
                        + "?accountId=YOUR_DEV_SHOP_ACCOUNT_ID&userid=100001"
                        + "&redirectUrl=http%3A%2F%2Fmall-dev.example%2Fshopun%2Fcart.html",
                shadowOf(page).getLastLoadedUrl());

        // pay takes six strings. Only the first one is checked here, and it arrives as the
        // partnerId extra on the intent for the WeChat pay screen.
        bridge.pay("1900000109", "wx2014", "5K82", "1412000000", "Sign=WXPay", "C380");
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewWXPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("1900000109", pay.getStringExtra("partnerId"));

        activity.findViewById(R.id.iv_titlebar_left).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aLinkToAnotherSiteOpensInTheBrowser() {
        NewShopActivity activity = Robolectric.buildActivity(NewShopActivity.class).setup().get();
        WebView page = (WebView) activity.findViewById(R.id.webview);
        WebViewClient client = shadowOf(page).getWebViewClient();
        // false means the web view loads a same-site address itself. true means the activity took
        // the link and started an ACTION_VIEW intent carrying it.
        assertFalse(client.shouldOverrideUrlLoading(page, "http://mall-dev.example/shopun/cart.html"));
        assertTrue(client.shouldOverrideUrlLoading(page, "http://other.example/pay.html"));
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://other.example/pay.html", browser.getDataString());
    }
}
