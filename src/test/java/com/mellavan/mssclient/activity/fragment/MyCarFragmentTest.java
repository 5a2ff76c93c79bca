/*
 * Tests the 我的车 fragment inside MainActivity, which is opened on this tab with the page extra "4".
 * openTab builds the activity and keeps the fragment's view. awaitCard polls until the car pager
 * becomes visible, which happens once the member's cars have loaded from the stub server. The
 * tests read text from the pager's first card, click the tiles and the box menu and check which
 * activity each click starts. They also check that a logged-out member is stopped and that the
 * login broadcast fills or clears the card.
 */
package com.mellavan.mssclient.activity.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.activity.AddCarActivity;
import com.mellavan.mssclient.activity.ExchangeCarActivity;
import com.mellavan.mssclient.activity.MainActivity;
import com.mellavan.mssclient.business.MSSIApplication;
import com.mellavan.mssclient.carlife.activity.BrandSalesActivity;
import com.mellavan.mssclient.carlife.activity.CarAccountActivity;
import com.mellavan.mssclient.carlife.activity.CountDownActivity;
import com.mellavan.mssclient.carlife.activity.FindDesginatedDiverActivity;
import com.mellavan.mssclient.carlife.activity.InsuranceActivity;
import com.mellavan.mssclient.carlife.activity.KeyEmergencyActivity;
import com.mellavan.mssclient.newwork.IllegalCheckActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import platform.cston.explain.activity.HomeActivity;
import stubserver.Store;
import testsupport.Member;
import testsupport.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.fragment;

/**
 * 我的车, the main screen's third tab: the default car, adding a car, the tiles and the box menu.
 */
@RunWith(RobolectricTestRunner.class)
public class MyCarFragmentTest {

    @Rule
    public ServerRule server = new ServerRule();

    private MainActivity activity;
    private View tab;

    private void openTab() {
        // The page extra "4" opens MainActivity on this tab, and fragment() is used to reach the
        // MyCarFragment inside it.
        activity = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("page", "4")).setup().get();
        tab = fragment(activity, MyCarFragment.class).getView();
    }

    /**
     * The pager stays hidden until there is a car to show (the logged-out test sees it GONE), so
     * its turning visible marks the end of loading.
     */
    private void awaitCard() throws Exception {
        ServerRule.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return tab.findViewById(R.id.car_viewpager).getVisibility() == View.VISIBLE;
            }
        });
    }

    /**
     * Reads only from the pager's first child, the card shown first. Each id is looked up inside
     * that card view, not in the whole tab.
     */
    private String cardText(int id) {
        ViewPager pager = (ViewPager) tab.findViewById(R.id.car_viewpager);
        return ((TextView) pager.getChildAt(0).findViewById(id)).getText().toString();
    }

    @Test
    public void tabShowsTheDefaultCarWhichOpensCarManagement() throws Exception {
        Member.login();
        openTab();
        awaitCard();
        assertEquals(View.GONE, tab.findViewById(R.id.empty_layout).getVisibility());
        // Brand, model, plate and registration date all come from the stub server's default
        // vehicle for the logged-in member.
        assertEquals("大众", cardText(R.id.my_car_name));
        assertEquals("朗逸 2015款 1.6L 自动舒适版", cardText(R.id.my_car_type));
        assertEquals("京A12345", cardText(R.id.my_car_no));
        assertEquals("2015-06-18", cardText(R.id.my_car_time));

        ((ViewPager) tab.findViewById(R.id.car_viewpager)).getChildAt(0).performClick();
        // Clicking the card opens car management for a result.
        assertEquals(ExchangeCarActivity.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void addedCarThatIsDefaultShowsAfterAdding() throws Exception {
        Member.login();
        openTab();
        awaitCard();
        tab.findViewById(R.id.iv_titlebar_right).performClick();
        Intent add = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(AddCarActivity.class.getName(), add.getComponent().getClassName());

        // What the add screen and then car management leave behind: a third car, now the default.
        JsonObject notDefault = new JsonObject();
        // Every stored vehicle is marked not default first, so the car inserted next is the only
        // default one.
        notDefault.addProperty("isDefault", false);
        server.store().update("vehicles", Store.ALL, notDefault);
        JsonObject car = new JsonObject();
        car.addProperty("objId", "C2001");
        car.addProperty("userId", Member.USERID);
        car.addProperty("lpno", "京B77777");
        car.addProperty("brandId", "B03");
        car.addProperty("productId", "P0301");
        car.addProperty("styleId", "S030101");
        car.addProperty("fuelType", "97");
        car.addProperty("registTime", "2016-3-8");
        car.addProperty("isDefault", true);
        // The car is written to the store directly, as the add screen would have saved it. Its
        // brandId B03 is what the card shows as 本田.
        server.store().insert("vehicles", car);
        // Delivering RESULT_OK makes the tab load again, and the wait ends once the card shows the
        // new plate.
        shadowOf(activity).receiveResult(add, Activity.RESULT_OK, new Intent());
        ServerRule.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "京B77777".equals(cardText(R.id.my_car_no));
            }
        });
        assertEquals("本田", cardText(R.id.my_car_name));
    }

    @Test
    public void tilesAndTheBoxMenuOpenTheirScreens() {
        Member.login();
        openTab();
        // tiles and screens are parallel arrays: a click on tiles[i] must start screens[i], so
        // both must keep the same order and the same length.
        int[] tiles = {R.id.car_regulation, R.id.car_count_down, R.id.car_note, R.id.car_rode,
                R.id.car_insurance, R.id.car_find_drvier, R.id.car_after_sale};
        Class<?>[] screens = {IllegalCheckActivity.class, CountDownActivity.class, CarAccountActivity.class,
                KeyEmergencyActivity.class, InsuranceActivity.class, FindDesginatedDiverActivity.class,
                BrandSalesActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            tab.findViewById(tiles[i]).performClick();
            assertEquals(screens[i].getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }

        tab.findViewById(R.id.car_box).performClick();
        // The box menu is an AlertDialog. Item 0 starts the other MainActivity with the member's
        // id as the userId extra, and item 1 starts HomeActivity.
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(menu).clickOnItem(0);
        Intent box = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.mellavan.app.ui.activity.MainActivity.class.getName(), box.getComponent().getClassName());
        assertEquals(Member.USERID, box.getStringExtra("userId"));
        // A fresh dialog is opened and fetched for the second item.
        tab.findViewById(R.id.car_box).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals(HomeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loggedOutTabShowsNoCarAndAsksToLogIn() throws Exception {
        openTab();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.empty_layout).getVisibility());
        // Each of these three clicks must show the login toast and start nothing.
        for (int id : new int[]{R.id.iv_titlebar_right, R.id.car_box, R.id.car_note}) {
            tab.findViewById(id).performClick();
            assertEquals("请登录后操作", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(activity).getNextStartedActivity());
        }

        // Logging in and out is announced with one broadcast.
        Member.login();
        // After Member.login, the broadcast makes the tab load the member's cars, and awaitCard
        // waits for them.
        activity.sendBroadcast(new Intent("com.skysoft.login.sucess.aciton"));
        awaitCard();
        // Clearing userInfo and sending the same broadcast returns the tab to its empty state. The
        // looper is idled so the receiver runs before the views are checked.
        MSSIApplication.userInfo = null;
        activity.sendBroadcast(new Intent("com.skysoft.login.sucess.aciton"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.empty_layout).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.car_viewpager).getVisibility());
    }
}
