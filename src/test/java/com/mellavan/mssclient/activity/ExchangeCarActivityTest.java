/*
 * Tests the car-management list against the stub server. open() builds the activity and polls
 * until the list has an adapter, meaning the member's cars have loaded. choose() taps a row, picks
 * an item of the menu dialog it opens and waits for the reply toast. Menu entries are used by
 * index: 0 edits, 1 deletes and 2 sets the default. The tests cover the list and its default
 * marker, switching the default, deleting down to the empty tips, deleting a car already removed,
 * the edit round trip and the logged-out close.
 */
package com.mellavan.mssclient.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mellavan.mssclient.R;
import com.mellavan.mssclient.bean.CarInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stubserver.Store;
import testsupport.Member;
import testsupport.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.awaitAnyToast;
import static testsupport.Screens.awaitRows;
import static testsupport.Screens.row;

/**
 * 车辆管理: the member's cars; edit, delete, make one the default.
 */
@RunWith(RobolectricTestRunner.class)
public class ExchangeCarActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    private ExchangeCarActivity activity;
    /**
     * Kept in a field so polls and row lookups can reach the list after open().
     */
    private ListView list;

    private void open() throws Exception {
        activity = Robolectric.buildActivity(ExchangeCarActivity.class).setup().get();
        list = (ListView) activity.findViewById(R.id.listview);
        ServerRule.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // An adapter being set marks the first load; later reloads are awaited by row
                // count instead.
                return list.getAdapter() != null;
            }
        });
    }

    /** Taps a car and then an entry of the menu it opens. */
    private void choose(int position, int entry) throws Exception {
        // Cleared first so awaitAnyToast sees only the toast caused by this choice.
        ShadowToast.reset();
        shadowOf(list).performItemClick(position);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(entry);
        awaitAnyToast();
    }

    @Test
    public void listsTheCarsWithTheDefaultMarked() throws Exception {
        Member.login();
        open();
        // Row 0 is expected to be the seeded default 京A12345 with its marker shown; row 1 hides
        // its marker as INVISIBLE, so the marker keeps its space.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("京A12345", ((TextView) row(list, 0).findViewById(R.id.car_name)).getText().toString());
        assertEquals("朗逸 2015款 1.6L 自动舒适版", ((TextView) row(list, 0).findViewById(R.id.car_detial)).getText().toString());
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.default_type).getVisibility());
        assertEquals(View.INVISIBLE, row(list, 1).findViewById(R.id.default_type).getVisibility());

        // Back is expected to finish with RESULT_OK, the result the in-car screen reloads on.
        activity.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void otherCarBecomesTheDefault() throws Exception {
        Member.login();
        open();
        choose(1, 2);
        assertEquals("设置默认车辆成功", ShadowToast.getTextOfLatestToast());
        assertTrue(server.store().find("vehicles", Store.where("objId", "C1002")).get("isDefault").getAsBoolean());
        assertFalse(server.store().find("vehicles", Store.where("objId", "C1001")).get("isDefault").getAsBoolean());
        // The store flips at once, but the row's marker changes only after the list reloads, so
        // that part is polled.
        ServerRule.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return row(list, 1).findViewById(R.id.default_type).getVisibility() == View.VISIBLE;
            }
        });
    }

    @Test
    public void deletingEveryCarLeavesTheEmptyTips() throws Exception {
        Member.login();
        open();
        // After the first delete the list is awaited down to one row, so the second tap at
        // position 0 hits the remaining car. With none left, the empty tips show and the list
        // becomes GONE.
        choose(0, 1);
        assertEquals("删除车辆成功", ShadowToast.getTextOfLatestToast());
        awaitRows(list, 1);
        choose(0, 1);
        ServerRule.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.findViewById(R.id.empty_tips).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(0, server.store().list("vehicles", Store.where("userId", Member.USERID)).size());
    }

    @Test
    public void carGoneMeanwhileCannotBeDeleted() throws Exception {
        Member.login();
        open();
        // C1002 is removed behind the loaded list, so row 1 still shows it, and the delete request
        // is refused.
        server.store().remove("vehicles", Store.where("objId", "C1002"));
        choose(1, 1);
        assertEquals("车辆不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editOpensTheCarAndReloadsAfterSaving() throws Exception {
        Member.login();
        open();
        shadowOf(list).performItemClick(1);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent edit = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(EditCarActivity.class.getName(), edit.getComponent().getClassName());
        // The car handed over must be the tapped row's car, read under the key "editCarInfo".
        CarInfo.Detail.CarDetialInfo car = (CarInfo.Detail.CarDetialInfo) edit.getSerializableExtra("editCarInfo");
        assertEquals("C1002", car.objId);
        assertEquals("京N6G218", car.lpno);

        // Removing the car before answering RESULT_OK means the wait for one row passes only if
        // the list was reloaded from the server.
        server.store().remove("vehicles", Store.where("objId", "C1002"));
        shadowOf(activity).receiveResult(edit, Activity.RESULT_OK, null);
        awaitRows(list, 1);
    }

    @Test
    public void loggedOutScreenCloses() {
        // Without a login the activity is expected to finish during setup, so there is nothing to
        // wait for.
        activity = Robolectric.buildActivity(ExchangeCarActivity.class).setup().get();
        assertTrue(activity.isFinishing());
    }
}
