/*
 * Robolectric tests for the car-insurance trial, run against the stub server. A tab's form is
 * filled in and committed, and the TrailResultActivity intent that this starts is checked. The
 * JSON in its TRAIL_RESULT extra is read entity by entity, then the intent is fed to the result
 * screen to check its rows and total. visibleForm finds the form of whichever tab fragment is
 * showing, and trial clicks commit and waits for the started activity. The remaining tests cover
 * input refused before any request, the cover explanation dialog, and a result screen opened with
 * no data.
 */
package com.mellavan.mssclient.carlife;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.carlife.activity.CarInsuranceActivity;
import com.mellavan.mssclient.carlife.activity.TrailResultActivity;
import com.mellavan.mssclient.carlife.widget.IndicatorButton;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import testsupport.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.awaitStarted;

/** The car-insurance trial (home menu): four tabs of covers, the premium trial and its result. */
@RunWith(RobolectricTestRunner.class)
public class InsuranceTrialTest {

    /**
     * Stub server for the trial request; its carlifeTokens collection shows whether any request
     * was made.
     */
    @Rule
    public ServerRule server = new ServerRule();

    @Before
    public void setUp() {
        // Starts each test without a cached token, so an empty carlifeTokens collection means
        // nothing was sent.
        CarLife.forgetToken();
    }

    @Test
    public void customCoversArePricedAndTheResultListsEachWithTheTotal() throws Exception {
        CarInsuranceActivity activity = Robolectric.buildActivity(CarInsuranceActivity.class).setup().get();
        View form = visibleForm(activity);
        ((EditText) form.findViewById(R.id.car_price)).setText("15");
        Intent result = trial(activity, form);

        JsonArray entities = JsonParser.parseString(result.getStringExtra(TrailResultActivity.TRAIL_RESULT))
                .getAsJsonObject().getAsJsonArray("entities");
        // Eleven entities: ten covers followed by the total as the last one.
        assertEquals(11, entities.size());
        assertEquals("交强险", name(entities, 0));
        assertEquals(950.0, sum(entities, 0), 0.001);
        // own damage 539 + 150 000 x 1.28 %; third party 50 000; 4 passengers of 10 000 at 0.27 %
        assertEquals(2459.0, sum(entities, 1), 0.001);
        assertEquals(673.0, sum(entities, 2), 0.001);
        assertEquals(108.0, sum(entities, 4), 0.001);
        assertEquals("涉水损失险", name(entities, 9));
        // Wading loss is 5 % of own damage: 2459 × 0.05 = 122.95.
        assertEquals(122.95, sum(entities, 9), 0.001);
        assertEquals("合计", name(entities, 10));
        // The sum of all ten covers, 6119.95, is carried in the last entity, which is named 合计.
        assertEquals(6119.95, sum(entities, 10), 0.001);

        TrailResultActivity shown = Robolectric.buildActivity(TrailResultActivity.class, result).setup().get();
        LinearLayout rows = (LinearLayout) shown.findViewById(R.id.group_layout);
        // Ten rows for eleven entities, because the total goes to result_count and not to a row.
        assertEquals(10, rows.getChildCount());
        assertEquals("车损险", ((TextView) rows.getChildAt(1).findViewById(R.id.result_name)).getText().toString());
        // The amount is shown as the double's string form, so 2459 appears as "2459.0".
        assertEquals("2459.0", ((TextView) rows.getChildAt(1).findViewById(R.id.result_num)).getText().toString());
        assertEquals("6119.95", ((TextView) shown.findViewById(R.id.result_count)).getText().toString());
        // The empty-result view stays hidden when entities arrive.
        assertEquals(View.GONE, shown.findViewById(R.id.result).getVisibility());
    }

    @Test
    public void theBestValueTabTakesNoDeductibleOnDamageAndThirdParty() throws Exception {
        CarInsuranceActivity activity = Robolectric.buildActivity(CarInsuranceActivity.class).setup().get();
        IndicatorButton tab = (IndicatorButton) activity.findViewById(R.id.zuihuasuan);
        tab.performClick();
        // Lets the tab switch's fragment transaction run so that visibleForm finds the new tab's
        // form.
        ShadowLooper.idleMainLooper();
        assertTrue(tab.isSelected());
        View form = visibleForm(activity);
        ((EditText) form.findViewById(R.id.car_price)).setText("15");
        // six seats or more: the compulsory cover costs more
        form.findViewById(R.id.select_seat_size).performClick();
        // Lets the seat-size popup show before it is looked up through the application shadow.
        ShadowLooper.idleMainLooper();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView();
        popup.findViewById(R.id.max_six).performClick();

        JsonArray entities = JsonParser.parseString(trial(activity, form).getStringExtra(TrailResultActivity.TRAIL_RESULT))
                .getAsJsonObject().getAsJsonArray("entities");
        // This tab prices only four covers.
        assertEquals(4, entities.size());
        // The compulsory cover rises from the 950 seen in the custom tab to 1100 once six seats
        // are chosen.
        assertEquals(1100.0, sum(entities, 0), 0.001);
        // Own damage is a 646 base plus 150 000 × 1.28 % = 1920, then 15 % on top for no
        // deductible: 2566 × 1.15 = 2950.9.
        assertEquals(646 + 1920 + (646 + 1920) * 0.15, sum(entities, 1), 0.001);
        // Third party gets the same 15 % surcharge: 1455 × 1.15 = 1673.25.
        assertEquals(1455 * 1.15, sum(entities, 2), 0.001);
    }

    @Test
    public void aMissingPriceOrNoCoverIsNotSent() throws Exception {
        CarInsuranceActivity activity = Robolectric.buildActivity(CarInsuranceActivity.class).setup().get();
        View form = visibleForm(activity);
        // Committing with no price is stopped with a toast before any request is made.
        form.findViewById(R.id.commit).performClick();
        assertEquals("请填入新车购置价", ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(R.id.car_price)).setText("15");
        // These five clicks toggle the covers off, which leaves the form with no cover selected.
        for (int id : new int[] {R.id.jiaoqiang_switch, R.id.chesun_switch, R.id.sanze_switch, R.id.siji_switch,
                R.id.chengke_switch}) {
            form.findViewById(id).performClick();
        }
        form.findViewById(R.id.commit).performClick();
        assertEquals("至少选择一项保险", ShadowToast.getTextOfLatestToast());
        // No token was requested, so the trial never reached the server.
        assertTrue(server.store().all("carlifeTokens").isEmpty());
        // The result screen was not started either.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aCoverExplainsItselfInADialog() throws Exception {
        CarInsuranceActivity activity = Robolectric.buildActivity(CarInsuranceActivity.class).setup().get();
        View form = visibleForm(activity);
        form.findViewById(R.id.sanzexian_layout).performClick();
        // Polls until the latest dialog is showing and holds the goumai_percent view, because the
        // dialog can appear after the click returns.
        ServerRule.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.goumai_percent) != null;
            }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("第三者责任险", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertEquals("95%的用户购买此保险", ((TextView) dialog.findViewById(R.id.goumai_percent)).getText().toString());
        dialog.findViewById(R.id.close).performClick();
        // The dialog's own close view dismisses it.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void anEmptyResultIsSaidSo() {
        // Built without an intent extra, the result screen has no entities to show.
        TrailResultActivity shown = Robolectric.buildActivity(TrailResultActivity.class).setup().get();
        assertEquals("结果为空", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, shown.findViewById(R.id.result).getVisibility());
    }

    /** The form of the tab on show. */
    private static View visibleForm(CarInsuranceActivity activity) {
        // Runs pending main-thread work so that fragment transactions are committed before the
        // fragment list is read.
        ShadowLooper.idleMainLooper();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // The fragment list can hold null entries, and the tabs that are not showing are
            // skipped.
            if (fragment != null && fragment.isVisible()) {
                return fragment.getView();
            }
        }
        // Fails the test instead of returning null when no tab fragment is visible.
        throw new AssertionError("no tab on show");
    }

    private static Intent trial(CarInsuranceActivity activity, View form) throws Exception {
        form.findViewById(R.id.commit).performClick();
        // Waits for the activity the commit starts, since the trial is priced by an asynchronous
        // request first.
        Intent started = awaitStarted(activity);
        assertEquals(TrailResultActivity.class.getName(), started.getComponent().getClassName());
        return started;
    }

    private static String name(JsonArray entities, int i) {
        // Each entity names its cover under insuranceName.
        return entities.get(i).getAsJsonObject().get("insuranceName").getAsString();
    }

    private static double sum(JsonArray entities, int i) {
        JsonObject entity = entities.get(i).getAsJsonObject();
        // The priced amount of a cover, or of the total, is stored under sum.
        return entity.get("sum").getAsDouble();
    }
}
