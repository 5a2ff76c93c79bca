/*
 * Drives MainActivity's home tab under Robolectric against the stub server held by ServerRule,
 * checking what each menu item opens for a member and for a guest. Most tests first log a member
 * into the server's store, then tap a label through tap or clickMenu, which build MainActivity on
 * first use and keep it in the main field for later taps in the same test. Items that start a
 * screen at once are read with getNextStartedActivity, while the recharge item, whose target
 * depends on a reply, is awaited with awaitStarted. The JVM-wide des3.key property set by one test
 * is cleared after every test.
 */
package com.mellavan.mssclient.home;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.google.gson.JsonObject;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.activity.AppWebView;
import com.mellavan.mssclient.activity.MainActivity;
import com.mellavan.mssclient.activity.MyCouponsActivity;
import com.mellavan.mssclient.activity.stayTuned;
import com.mellavan.mssclient.activity.washcar.WashCarMapActivity;
import com.mellavan.mssclient.fuelfill.FuelFillFragment;
import com.mellavan.mssclient.mine.ElecMembertActity;
import com.mellavan.mssclient.mine.LoginActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import testsupport.Member;
import testsupport.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.awaitStarted;
import static testsupport.Screens.find;
import static testsupport.Screens.fragment;

/** The home tab's menu, as MainActivity shows it. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Starts null in each test, because JUnit builds a new test instance per test method; tap
     * fills it lazily and tests that need the screen before any tap build it themselves.
     */
    private MainActivity main;

    @After
    public void clearKey() {
        // System properties live for the whole JVM, so without this the key would leak into later
        // tests.
        System.clearProperty("des3.key");
    }

    /** Taps the menu item with the label; returns the screen it started at once, if any. */
    private Intent clickMenu(String label) {
        // The tap runs first so the click has queued any intent before it is read.
        tap(label);
        // Robolectric pops the next started intent from a queue, so consecutive clickMenu calls
        // each see their own intent, and the result is null when the click started nothing
        // synchronously.
        return shadowOf(main).getNextStartedActivity();
    }

    private void tap(String label) {
        // Reusing the existing activity lets one test tap several items in a row on the same
        // screen; setup() takes it through create, start, resume and visible.
        main = main == null ? Robolectric.buildActivity(MainActivity.class).setup().get() : main;
        // find locates the label's view in the whole decor view; the click goes to its parent, so
        // the label must sit directly inside the clickable item.
        View item = find(main.getWindow().getDecorView(), label);
        ((View) item.getParent()).performClick();
    }

    @Test
    public void showsTheServersOilPricesNewsAndFlashSale() throws Exception {
        // Built directly because no tap comes before the server data is awaited.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final View screen = main.getWindow().getDecorView();
        // Polls until both the flash-sale price and the per-litre oil price are rendered, which
        // shows the server replies have reached the screen.
        ServerRule.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return find(screen, "¥29.9") != null && find(screen, "7.38元/升") != null;
            }
        });
        // Reads the first shop category from the store itself, so the check follows whatever data
        // the store was seeded with.
        JsonObject category = server.store().all("shopCategories").get(0);
        assertTrue(find(screen, category.get("name").getAsString()) != null);
        assertEquals(View.VISIBLE, find(screen, "¥29.9").getVisibility());
    }

    @Test
    public void menuItemsOpenTheirScreensForAMember() {
        // The login matters: without a member the member-centre item leads to LoginActivity
        // instead, as aGuestIsSentToLogIn shows.
        Member.login(server.store());
        assertEquals(ElecMembertActity.class.getName(), clickMenu("会员中心").getComponent().getClassName());
        assertEquals(MyCouponsActivity.class.getName(), clickMenu("优惠券").getComponent().getClassName());
        Intent wash = clickMenu("到店洗车");
        assertEquals(WashCarMapActivity.class.getName(), wash.getComponent().getClassName());
        // The wash item must pass page_status 328; reading with default 0 makes a missing extra
        // fail the check.
        assertEquals(328, wash.getIntExtra("page_status", 0));
        assertEquals(stayTuned.class.getName(), clickMenu("精彩活动").getComponent().getClassName());
        // Road rescue is checked only through its title extra, not through its target class.
        assertEquals("道路救援", clickMenu("道路救援").getStringExtra("title"));
    }

    @Test
    public void findStationSwitchesToTheFuelTab() {
        Member.login(server.store());
        clickMenu("找站加油");
        // Drains queued main-thread work so the tab switch has taken effect before the fuel
        // fragment's hidden state is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(fragment(main, FuelFillFragment.class).isHidden());
    }

    @Test
    public void recreatedScreenShowsOnlyOneTab() {
        // Selects the fuel tab, then recreates the activity as on a configuration change;
        // fragments restored by the FragmentManager must not leave a second tab visible.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.tab_fuel).performClick();
        main = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        int shown = 0;
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            // The support FragmentManager's list can hold null entries, hence the null check; each
            // non-hidden fragment adds one.
            shown += tab != null && !tab.isHidden() ? 1 : 0;
        }
        assertEquals(1, shown);
        assertFalse(fragment(main, FuelFillFragment.class).isHidden());
    }

    @Test
    public void aGuestIsSentToLogIn() {
        // No login precedes this click, so the user is a guest.
        Intent opened = clickMenu("会员中心");
        assertEquals(LoginActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signInGiftSignsTheMemberInOnceADay() throws Exception {
        // Set for this test only; clearKey removes it afterwards.
        System.setProperty("des3.key", "0123456789abcdefghijklmn");
        Member.login(server.store());
        Intent opened = clickMenu("签到有礼");
        assertEquals(AppWebView.class.getName(), opened.getComponent().getClassName());
        String url = opened.getStringExtra("url");
        // Loading the page twice and still reading a total of 1 shows a second visit on the same
        // day adds no further sign-in.
        assertTrue(ServerRule.page(url).contains("累计签到 1 天"));
        assertTrue(ServerRule.page(url).contains("累计签到 1 天"));
    }

    @Test
    public void rechargeOpensTheMembersBusinessHall() throws Exception {
        Member.login(server.store());
        // The hall's address comes with a reply.
        tap("油卡充值");
        // The recharge intent is started only after the server answers, so it is awaited rather
        // than popped straight after the tap.
        Intent opened = awaitStarted(main);
        assertEquals(AppWebView.class.getName(), opened.getComponent().getClassName());
        // The served page must contain the logged-in demo member's mobile number.
        assertTrue(ServerRule.page(opened.getStringExtra("url")).contains("13800000000"));
    }
}
