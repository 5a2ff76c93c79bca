/*
 * Checks the car valuation screen and the car picker it opens, with a member who has cars, a
 * member with none, and a guest. The valuation screen loads the member's default car, opens
 * SelectCarActivity for a result when the plate is tapped, and takes the picked car from the
 * intent handed back through receiveResult. Valuing needs a mileage and a car. A valid request
 * swaps the form for a web page whose URL carries the picked car's style, city, registration month
 * and the mileage, and back returns to the form.
 */
package com.mellavan.mssclient.carlife;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mellavan.mssclient.R;
import com.mellavan.mssclient.carlife.activity.CarTrailActivity;
import com.mellavan.mssclient.carlife.activity.SelectCarActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import testsupport.Member;
import testsupport.ServerRule;

import static com.mellavan.mssclient.carlife.CarLife.awaitRows;
import static com.mellavan.mssclient.carlife.CarLife.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.text;

/**
 * The car valuation (home menu): the member's default car, another car picked, the valuation page.
 * The cars are my car's (MyCarModule, availableObjList).
 */
@RunWith(RobolectricTestRunner.class)
public class CarValuationTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void theDefaultCarIsShownAnotherCanBePickedAndValued() throws Exception {
        Member.login();
        final CarTrailActivity activity = Robolectric.buildActivity(CarTrailActivity.class).setup().get();
        final TextView plate = (TextView) activity.findViewById(R.id.tv_car_assess_brand);
        // The default car arrives asynchronously, so the test waits for the plate text to be
        // filled before reading it.
        ServerRule.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return plate.getText().length() > 0;
            }
        });
        assertEquals("京A12345", plate.getText().toString());
        // The style and registration month are read from inside main_content, the form that is
        // hidden once a valuation page is shown.
        assertEquals("2015款 1.6L 自动舒适版 朗逸 大众", text(activity.findViewById(R.id.main_content), R.id.tv_car_assess_style));
        assertEquals("2015-06", text(activity.findViewById(R.id.main_content), R.id.tv_car_regist_time));

        plate.performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(SelectCarActivity.class.getName(), pick.getComponent().getClassName());
        SelectCarActivity select = Robolectric.buildActivity(SelectCarActivity.class, pick).setup().get();
        ListView cars = (ListView) select.findViewById(R.id.listview);
        awaitRows(cars, 2);
        // getView with a null convertView builds a fresh row for position 1, the car that is
        // picked next.
        assertEquals("京N6G218", text(cars.getAdapter().getView(1, null, cars), R.id.car_name));
        click(cars, 1);
        assertTrue(select.isFinishing());
        // Hands the picker's result intent to the valuation screen as the answer to the request it
        // started.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        assertEquals("京N6G218", plate.getText().toString());

        activity.findViewById(R.id.btn_car_assess).performClick();
        // This first click comes before any mileage is entered, so the screen shows a toast
        // instead of loading a page.
        assertEquals("请填写行驶里程", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.et_diving_distance)).setText("3.5");
        activity.findViewById(R.id.btn_car_assess).performClick();
        WebView page = (WebView) activity.findViewById(R.id.resultWebView);
        assertEquals(View.VISIBLE, page.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.main_content).getVisibility());
        // The URL values come from the picked car, not the default one: its registration month is
        // 2014-09 where the default showed 2015-06, and mile is the 3.5 typed above.
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith(
                "vehicleprice?styleId=S020101&cityId=1&registTime=2014-09&mile=3.5"));

        // While the result page is shown, back restores the form and keeps the activity open.
        activity.onBackPressed();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_content).getVisibility());
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void aMemberWithoutCarsIsToldSoAndNothingCanBeValued() throws Exception {
        Member.login();
        // Removes every vehicle in the store, so the member has no car to list.
        server.store().remove("vehicles", stubserver.Store.ALL);
        SelectCarActivity select = Robolectric.buildActivity(SelectCarActivity.class).setup().get();
        final View empty = select.findViewById(R.id.empty_tips);
        ServerRule.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return empty.getVisibility() == View.VISIBLE;
            }
        });
        // The empty tips take the list's place; the list is hidden, not left empty.
        assertEquals(View.GONE, select.findViewById(R.id.listview).getVisibility());

        CarTrailActivity activity = Robolectric.buildActivity(CarTrailActivity.class).setup().get();
        activity.findViewById(R.id.btn_car_assess).performClick();
        // No mileage is entered here either, yet the car prompt appears, so a missing car is
        // checked before the mileage.
        assertEquals("请选择车辆信息", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aGuestIsTurnedAway() {
        // No Member.login in this test: both screens finish during setup.
        CarTrailActivity activity = Robolectric.buildActivity(CarTrailActivity.class).setup().get();
        assertTrue(activity.isFinishing());
        SelectCarActivity select = Robolectric.buildActivity(SelectCarActivity.class).setup().get();
        assertTrue(select.isFinishing());
    }
}
