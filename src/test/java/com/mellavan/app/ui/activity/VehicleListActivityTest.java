/*
 * Tests the car list's unbind and delete actions, each confirmed with the latest alert dialog's
 * positive button. The member starts with two cars, the first bound and the second not. After the
 * first car is unbound, the test waits for the stub store's C1001 record to read isBind 0. It then
 * deletes the second car and then the first, waiting for the list to shrink each time, and expects
 * no car left for Member.USERID.
 */
package com.mellavan.app.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;

import com.mellavan.app.CarTest;
import com.mellavan.carclient.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

import stubserver.Store;
import testsupport.Member;
import testsupport.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static testsupport.Screens.text;

@RunWith(RobolectricTestRunner.class)
public class VehicleListActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Both the adapter count and the laid-out child count must match. The tests reach rows through
     * getChildAt, which sees only views that are laid out.
     */
    private ListView awaitRows(VehicleListActivity activity, final int rows) throws Exception {
        final ListView list = (ListView) activity.findViewById(R.id.lv_vehicle);
        ServerRule.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() == rows && list.getChildCount() == rows;
            }
        });
        return list;
    }

    private void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void unbindsAndDeletesCarsUntilNoneIsLeft() throws Exception {
        CarTest.home();
        VehicleListActivity cars = Robolectric.buildActivity(VehicleListActivity.class).setup().get();
        ListView list = awaitRows(cars, 2);
        assertEquals(cars.getString(R.string.hasBind), text(list.getChildAt(0), R.id.iv_bind_info));
        assertEquals(cars.getString(R.string.noBind), text(list.getChildAt(1), R.id.iv_bind_info));

        list.getChildAt(0).findViewById(R.id.bind_unbind).performClick();
        confirm();
        ServerRule.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.store().find("vehicles", Store.where("objId", "C1001")).get("isBind").getAsInt() == 0;
            }
        });

        // The unbind leaves both rows in place, so row 1 is still the second, unbound car.
        list.getChildAt(1).findViewById(R.id.btn_delete).performClick();
        confirm();
        list = awaitRows(cars, 1);
        // With one car left, it sits at row 0.
        list.getChildAt(0).findViewById(R.id.btn_delete).performClick();
        confirm();
        awaitRows(cars, 0);
        // find returns null here only when no vehicle record of that user remains.
        assertNull(server.store().find("vehicles", Store.where("userId", Member.USERID)));
    }
}
