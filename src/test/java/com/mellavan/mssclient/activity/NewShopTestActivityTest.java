/*
 * Exercises the newer mall activity, which takes an optional shop address and shop name in its
 * intent and loads an entry address built from them and the logged-in member. The open helper
 * builds the activity and keeps the inner android.webkit.WebView and its WSCObject bridge in
 * fields, so every test calls it first. The tests then call the bridge as the page would and read
 * back what the web view loaded last: reloads after login, javascript: calls after payment and
 * location, and a scroll position that is restored per address. The location.fix system property
 * feeds the location request and is cleared after each test.
 */
package com.mellavan.mssclient.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.mellavan.mssclient.R;
import com.mellavan.mssclient.mine.LoginActivity;
import com.mellavan.mssclient.wxapi.NewWXPayActivity;
import com.mellavan.mssclient.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.Member;
import testsupport.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 易捷商城: the mall page and what the page asks the app for through its bridge (WSCObject): a
 * login, a WeChat payment, the location; and the page's scroll position kept per address.
 */
@RunWith(RobolectricTestRunner.class)
public class NewShopTestActivityTest {

    /**
     * This prefix is shared by every entry address. The member id follows it directly, so the id
     * is empty when nobody is logged in. Then come os=android and the encoded redirect address.
     */
    private static final String ENTRY = "http://mall.example/shopun/app/appAccessAction!wechatAccess.action"
            + "?accountId=YOUR_SHOP_ACCOUNT_ID&userid=";

    @Rule
    public ServerRule server = new ServerRule();

    private NewShopTestActivity activity;
    private WebView page;
    private NewShopTestActivity.JavaScriptObject bridge;

    /**
     * Either extra may be null. The activity then falls back to the 易捷商城 title and an empty
     * redirectUrl, as pageLoginAsksTheMemberToLogInThenOpensWhereThePageWanted shows.
     */
    private void open(String shopUrl, String shopName) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewShopTestActivity.class)
                .putExtra(NewShopTestActivity.SHOP_URL, shopUrl).putExtra(NewShopTestActivity.SHOP_NAME, shopName);
        activity = Robolectric.buildActivity(NewShopTestActivity.class, intent).setup().get();
        // The X5 web view hands everything on to the android.webkit.WebView it holds.
        page = (WebView) ((ViewGroup) activity.findViewById(R.id.webview)).getChildAt(0);
        // The bridge is read from the inner view, because that is the view the tests check the
        // interface on.
        bridge = (NewShopTestActivity.JavaScriptObject) shadowOf(page).getJavascriptInterface("WSCObject");
    }

    /**
     * Clears the location fix after every test, even one that fails midway, so no later test sees
     * a leftover value.
     */
    @After
    public void noFix() {
        System.clearProperty("location.fix");
    }

    @Test
    public void opensTheShopPageForTheMember() {
        Member.login();
        open("http://mall.example/shopun/category/C01.html", "汽车用品");
        assertEquals("汽车用品", ((TextView) activity.findViewById(R.id.tv_titlebar_center)).getText().toString());
        assertEquals(ENTRY + "100001&os=android&redirectUrl=http%3A%2F%2Fmall.example%2Fshopun%2Fcategory%2FC01.html",
                shadowOf(page).getLastLoadedUrl());

        // The title-bar close button finishes the activity.
        activity.findViewById(R.id.close).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pageLoginAsksTheMemberToLogInThenOpensWhereThePageWanted() {
        open(null, null);
        assertEquals("易捷商城", ((TextView) activity.findViewById(R.id.tv_titlebar_center)).getText().toString());
        // With no member and no shop address, both userid and redirectUrl are left empty.
        assertEquals(ENTRY + "&os=android&redirectUrl=", shadowOf(page).getLastLoadedUrl());

        bridge.applogin("http://mall.example/shopun/cart.html");
        Intent login = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        Member.login();
        shadowOf(activity).receiveResult(login, Activity.RESULT_OK, null);
        assertEquals(ENTRY + "100001&os=android&redirectUrl=http%3A%2F%2Fmall.example%2Fshopun%2Fcart.html",
                shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void loginGivenUpReopensTheShop() {
        open("http://mall.example/shopun/index.html", null);
        // The page moves to the cart before it asks for a login. When the login is cancelled, the
        // reload goes back to the index address the activity was opened with, still without a
        // userid, not to the cart.
        page.loadUrl("http://mall.example/shopun/cart.html");
        bridge.applogin("http://mall.example/shopun/cart.html");
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                Activity.RESULT_CANCELED, null);
        assertEquals(ENTRY + "&os=android&redirectUrl=http%3A%2F%2Fmall.example%2Fshopun%2Findex.html",
                shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void pagePaymentGoesToWeChatWhoseCancelThePageHears() {
        open(null, null);
        // The arguments map to extras by position: the first is partnerId (checked in the older
        // mall test), the second is prepayId and the sixth is sign.
        bridge.pay("1900000109", "wx2014", "5K82", "1412000000", "Sign=WXPay", "C380");
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewWXPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("wx2014", pay.getStringExtra("prepayId"));
        assertEquals("C380", pay.getStringExtra("sign"));

        // Building the pay screen and idling the main looper lets that screen start
        // WXPayEntryActivity. The start is read from the application, because the pay screen
        // started it and the mall activity did not.
        Robolectric.buildActivity(NewWXPayActivity.class, pay).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // The answer handed to the entry screen is a cancel, and the mall page hears it as a
        // cancelpay() call loaded into its web view.
        assertEquals("javascript: cancelpay()", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void pageLocationGetsTheFixOrAnError() {
        open(null, null);
        // The property is set after open, so the fix is read when wscLocation runs. Its two
        // numbers go to setLocation unchanged and in the order given. The looper is idled because
        // the answer is posted to the main thread.
        System.setProperty("location.fix", "39.9087,116.3975");
        bridge.wscLocation();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript: setLocation(39.9087,116.3975)", shadowOf(page).getLastLoadedUrl());

        // Without the property the location request fails, and the page gets errorLocation with a
        // message string instead.
        System.clearProperty("location.fix");
        bridge.wscLocation();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript: errorLocation('定位失败，请重试')", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void aLinkToAnotherSiteOpensInTheBrowser() {
        open(null, null);
        WebViewClient client = shadowOf(page).getWebViewClient();
        assertFalse(client.shouldOverrideUrlLoading(page, "http://mall.example/shopun/cart.html"));
        assertTrue(client.shouldOverrideUrlLoading(page, "http://other.example/pay.html"));
        assertEquals("http://other.example/pay.html", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void pageComesBackAtTheScrollPositionItWasLeftAt() {
        open(null, null);
        WebViewClient client = shadowOf(page).getWebViewClient();
        String list = "http://mall.example/shopun/list.html";
        String goods = "http://mall.example/shopun/product/P1001.html";
        // Trace: list finishes at offset 0 and is scrolled to 640. Starting goods saves 640 for
        // list. Goods is scrolled to 0 and finishes. Starting list again and finishing it restores
        // 640.
        client.onPageFinished(page, list);
        page.scrollTo(0, 640);
        client.onPageStarted(page, goods, null);
        page.scrollTo(0, 0);
        client.onPageFinished(page, goods);
        client.onPageStarted(page, list, null);
        client.onPageFinished(page, list);
        // The outer X5 view and the inner web view must both report the restored offset.
        assertEquals(640, activity.findViewById(R.id.webview).getScrollY());
        assertEquals(640, page.getScrollY());
    }
}
