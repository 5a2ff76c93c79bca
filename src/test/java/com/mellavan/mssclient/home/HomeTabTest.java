package com.mellavan.mssclient.home;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mellavan.mssclient.activity.AppWebView;
import com.mellavan.mssclient.activity.MainActivity;
import com.mellavan.mssclient.activity.MyCouponsActivity;
import com.mellavan.mssclient.activity.stayTuned;
import com.mellavan.mssclient.activity.washcar.WashCarMapActivity;
import com.mellavan.mssclient.business.MSSIApplication;
import com.mellavan.mssclient.fuelfill.FuelFillFragment;
import com.mellavan.mssclient.mine.ElecMembertActity;
import com.mellavan.mssclient.mine.LoginActivity;
import com.mellavan.mssclient.mine.shippingaddress.bean.UserInfo;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;

import testsupport.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab's menu, as MainActivity shows it. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    @Rule
    public ServerRule server = new ServerRule();

    private MainActivity main;

    @After
    public void clearKey() {
        System.clearProperty("des3.key");
    }

    private void logIn() {
        JsonObject user = server.store().find("users", stubserver.Store.where("mobile", "13800000000"));
        UserInfo info = new Gson().fromJson(user, UserInfo.class);
        info.setMobile("13800000000");
        MSSIApplication.userInfo = info;
    }

    private Intent clickMenu(String label) {
        main = main == null ? Robolectric.buildActivity(MainActivity.class).setup().get() : main;
        View item = find(main.getWindow().getDecorView(), label);
        ((View) item.getParent()).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private String read(String url) throws Exception {
        InputStream in = new URL(url.replaceFirst("^https?://[^/]+", server.server().base())).openStream();
        Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
        String text = scanner.hasNext() ? scanner.next() : "";
        in.close();
        return text;
    }

    @Test
    public void showsTheServersOilPricesNewsAndFlashSale() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final View screen = main.getWindow().getDecorView();
        ServerRule.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return find(screen, "¥29.9") != null && find(screen, "7.38元/升") != null;
            }
        });
        JsonObject category = server.store().all("shopCategories").get(0);
        assertTrue(find(screen, category.get("name").getAsString()) != null);
        assertEquals(View.VISIBLE, find(screen, "¥29.9").getVisibility());
    }

    @Test
    public void menuItemsOpenTheirScreensForAMember() {
        logIn();
        assertEquals(ElecMembertActity.class.getName(), clickMenu("会员中心").getComponent().getClassName());
        assertEquals(MyCouponsActivity.class.getName(), clickMenu("优惠券").getComponent().getClassName());
        Intent wash = clickMenu("到店洗车");
        assertEquals(WashCarMapActivity.class.getName(), wash.getComponent().getClassName());
        assertEquals(328, wash.getIntExtra("page_status", 0));
        assertEquals(stayTuned.class.getName(), clickMenu("精彩活动").getComponent().getClassName());
        assertEquals("道路救援", clickMenu("道路救援").getStringExtra("title"));
    }

    @Test
    public void findStationSwitchesToTheFuelTab() {
        logIn();
        clickMenu("找站加油");
        shadowOf(Looper.getMainLooper()).idle();
        FuelFillFragment fuel = null;
        for (android.support.v4.app.Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FuelFillFragment) {
                fuel = (FuelFillFragment) fragment;
            }
        }
        assertFalse(fuel.isHidden());
    }

    @Test
    public void aGuestIsSentToLogIn() {
        Intent opened = clickMenu("会员中心");
        assertEquals(LoginActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signInGiftSignsTheMemberInOnceADay() throws Exception {
        System.setProperty("des3.key", "0123456789abcdefghijklmn");
        logIn();
        Intent opened = clickMenu("签到有礼");
        assertEquals(AppWebView.class.getName(), opened.getComponent().getClassName());
        String url = opened.getStringExtra("url");
        assertTrue(read(url).contains("累计签到 1 天"));
        assertTrue(read(url).contains("累计签到 1 天"));
    }

    @Test
    public void rechargeOpensTheMembersBusinessHall() throws Exception {
        logIn();
        final Intent[] opened = {clickMenu("油卡充值")};
        ServerRule.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                if (opened[0] == null) {
                    opened[0] = shadowOf(main).getNextStartedActivity();
                }
                return opened[0] != null;
            }
        });
        assertEquals(AppWebView.class.getName(), opened[0].getComponent().getClassName());
        assertTrue(read(opened[0].getStringExtra("url")).contains("13800000000"));
    }
}
