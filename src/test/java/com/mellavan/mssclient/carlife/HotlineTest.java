/*
 * Robolectric tests that run the insurer and brand hotline screens against the stub server held by
 * ServerRule. They check the listed rows, the call-and-dial flow, and how many carlife tokens the
 * server has issued. setUp clears any cached token and sets a location fix and address as system
 * properties, and tearDown removes them. The size of the store's carlifeTokens collection measures
 * token requests: one after a first listing, still one after a second screen, and none when a live
 * but unknown token is preset.
 */
package com.mellavan.mssclient.carlife;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.mellavan.mssclient.R;
import com.mellavan.mssclient.carlife.activity.BrandSalesActivity;
import com.mellavan.mssclient.carlife.activity.InsuranceActivity;
import com.mellavan.mssclient.carlife.net.Constanct;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import testsupport.ServerRule;

import static com.mellavan.mssclient.carlife.CarLife.awaitRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.awaitDialogClosed;
import static testsupport.Screens.row;
import static testsupport.Screens.text;

/** The insurers' and the brands' hotlines (one-key emergency, my-car tab), behind the carlife token. */
@RunWith(RobolectricTestRunner.class)
public class HotlineTest {

    /**
     * A fresh stub server for each test, so the carlifeTokens count starts from the state this
     * rule sets up.
     */
    @Rule
    public ServerRule server = new ServerRule();

    @Before
    public void setUp() {
        // Drops any token cached by an earlier test, so each test decides for itself whether a
        // token must be fetched.
        CarLife.forgetToken();
        // The insurer screen shows the address set here in tv_now_position; the first test checks
        // that it matches.
        System.setProperty("location.fix", "39.1256,117.1909");
        System.setProperty("location.address", "天津市和平区南京路");
    }

    @After
    public void tearDown() {
        // These are JVM-wide properties, so they are cleared to keep them out of later test
        // classes.
        System.clearProperty("location.fix");
        System.clearProperty("location.address");
    }

    @Test
    public void insurersAreListedWithTheUsersPlaceAndCanBeCalled() throws Exception {
        InsuranceActivity activity = Robolectric.buildActivity(InsuranceActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.lv_baoxian);
        // Waits for the asynchronous load to fill four rows before reading any of them.
        awaitRows(list, 4);
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("安顺财产保险", text(row(list, 0), R.id.tv_name_baoxian));
        assertEquals("400-820-1001", text(row(list, 0), R.id.tv_num_baoxian));
        assertEquals("天津市和平区南京路", text(activity.findViewById(android.R.id.content), R.id.tv_now_position));
        // Loading the list took exactly one token from the server.
        assertEquals(1, server.store().all("carlifeTokens").size());

        // Row 1 is used so the dialog and dial number can be told apart from row 0's number.
        row(list, 1).findViewById(R.id.item_call).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("400-820-1002", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs pending main-thread work so the dial intent is recorded before it is read.
        ShadowLooper.idleMainLooper();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The number from the confirm dialog is passed on as a tel: URI to ACTION_DIAL.
        assertEquals("tel:400-820-1002", dial.getDataString());
    }

    @Test
    public void brandAfterSalesReusesTheTokenWhileItLasts() throws Exception {
        InsuranceActivity insurance = Robolectric.buildActivity(InsuranceActivity.class).setup().get();
        // Opening the insurer screen first makes the server issue the one token that the brand
        // screen should then reuse.
        awaitRows((ListView) insurance.findViewById(R.id.lv_baoxian), 4);

        BrandSalesActivity activity = Robolectric.buildActivity(BrandSalesActivity.class).setup().get();
        // The brand screen reuses the insurer layout, including the lv_baoxian list id.
        ListView list = (ListView) activity.findViewById(R.id.lv_baoxian);
        awaitRows(list, 3);
        assertEquals("大众品牌售后", text(row(list, 0), R.id.tv_name_baoxian));
        assertEquals("品牌售后", ((TextView) activity.findViewById(R.id.tv_titlebar_center)).getText().toString());
        // Still one token, so the second screen fetched no new one.
        assertEquals(1, server.store().all("carlifeTokens").size());
    }

    @Test
    public void aTokenTheServerDoesNotKnowIsRefused() throws Exception {
        // Presets a token the server never issued, with a timestamp of now and an expiry of 3600 ×
        // 1000 ms (one hour), so the client treats it as current and uses it without fetching
        // another.
        Constanct.token = "not-issued";
        Constanct.timeStamp = System.currentTimeMillis();
        Constanct.expiresTime = 3600 * 1000;
        final InsuranceActivity activity = Robolectric.buildActivity(InsuranceActivity.class).setup().get();
        // Waits for the loading dialog to close, which marks the end of the refused request.
        awaitDialogClosed();
        ShadowLooper.idleMainLooper();
        // No adapter is set when the request is refused.
        assertNull(((ListView) activity.findViewById(R.id.lv_baoxian)).getAdapter());
        // The client did not fall back to asking for a new token.
        assertTrue(server.store().all("carlifeTokens").isEmpty());
    }
}
