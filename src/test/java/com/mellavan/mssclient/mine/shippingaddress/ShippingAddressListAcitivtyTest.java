/*
 * Checks the shipping address list against the stub server's billAddrs collection. The default
 * address sorts first and is the only row showing the default marker. Delete asks for
 * confirmation, then removes both the row and the stored record, and edit opens the form with the
 * row's bean. Opened for a gift order, a row tap returns that address as the result. A member with
 * no addresses gets an empty list, a logged-out user is turned away, and a refresh broadcast
 * reloads the list. The static await helper is shared with the form test.
 */
package com.mellavan.mssclient.mine.shippingaddress;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mellavan.mssclient.R;
import com.mellavan.mssclient.mine.shippingaddress.activity.ShippingAddressListAcitivty;
import com.mellavan.mssclient.mine.shippingaddress.activity.ShoppingAddressFormActivity;
import com.mellavan.mssclient.mine.shippingaddress.bean.ShippingAddressBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import testsupport.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Member.login;
import static testsupport.Member.loginAs;
import static testsupport.Screens.awaitDialogClosed;
import static testsupport.Screens.awaitRows;
import static testsupport.Screens.awaitToast;
import static testsupport.Screens.row;

@RunWith(RobolectricTestRunner.class)
public class ShippingAddressListAcitivtyTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void listsTheDefaultFirstAndDeletes() throws Exception {
        login();
        ShippingAddressListAcitivty activity = Robolectric.buildActivity(ShippingAddressListAcitivty.class).setup().get();
        // The logged-in member has two addresses, and they load asynchronously, so the rows are
        // awaited before they are read.
        final ListView list = await(activity, 2);
        View first = row(list, 0);
        assertEquals("北京市海淀区中关村大街27号", ((TextView) first.findViewById(R.id.shipping_address_tv)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.defaut_ly).getVisibility());
        View second = row(list, 1);
        assertEquals("天津市和平区南京路100号", ((TextView) second.findViewById(R.id.shipping_address_tv)).getText().toString());
        assertEquals(View.GONE, second.findViewById(R.id.defaut_ly).getVisibility());

        // Deleting opens a confirmation dialog, and only its positive button goes on to delete.
        second.findViewById(R.id.delete_ly).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the click's work run before the toast is awaited.
        shadowOf(Looper.getMainLooper()).idle();
        awaitToast("删除成功");
        // The adapter drops the row locally as well as on the server.
        assertEquals(1, list.getAdapter().getCount());
        assertNull(server.store().find("billAddrs", Store.where("billAddrId", "2")));

        // The first row's view is still in use after the deletion, and its edit button still
        // refers to address 1.
        first.findViewById(R.id.edit_ly).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShoppingAddressFormActivity.class.getName(), edit.getComponent().getClassName());
        // The operType of edit and the serialized bean are the extras the form reads to fill
        // itself.
        assertEquals("edit", edit.getStringExtra("operType"));
        assertEquals("1", ((ShippingAddressBean) edit.getSerializableExtra("ShippingAddressBean")).getBillAddrId());
    }

    @Test
    public void aGiftOrderGetsThePickedAddressBack() throws Exception {
        login();
        ShippingAddressListAcitivty activity = Robolectric.buildActivity(ShippingAddressListAcitivty.class,
                new Intent().putExtra("isFromGiftOrder", true)).setup().get();
        ListView list = await(activity, 2);
        // With isFromGiftOrder set, a row click finishes the screen with RESULT_OK and the bean
        // under "address" instead of opening another screen.
        list.performItemClick(null, 1, 1);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        ShippingAddressBean picked = (ShippingAddressBean) shadowOf(activity).getResultIntent().getSerializableExtra("address");
        assertEquals("2", picked.getBillAddrId());
        // Position 1 is the second, non-default address, and its city field holds the district
        // name.
        assertEquals("和平区", picked.getShippingCity());
    }

    @Test
    public void aMemberWithoutAddressesOrLoginGetsNone() throws Exception {
        loginAs("100021", "13900000001");
        ShippingAddressListAcitivty activity = Robolectric.buildActivity(ShippingAddressListAcitivty.class).setup().get();
        // Member 100021 has no addresses. Waiting for the progress dialog to close makes sure the
        // response was handled before the rows are counted.
        awaitDialogClosed();
        assertEquals(0, ((ListView) activity.findViewById(R.id.address_list)).getAdapter().getCount());

        // Clearing the static userInfo acts as a logout, and the next screen finishes during setup
        // with the login toast.
        com.mellavan.mssclient.business.MSSIApplication.userInfo = null;
        ShippingAddressListAcitivty loggedOut = Robolectric.buildActivity(ShippingAddressListAcitivty.class).setup().get();
        assertTrue(loggedOut.isFinishing());
        assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRefreshWithNoAddressesLeftEmptiesTheList() throws Exception {
        login();
        ShippingAddressListAcitivty activity = Robolectric.buildActivity(ShippingAddressListAcitivty.class).setup().get();
        ListView list = await(activity, 2);
        // Emptying the store before the refresh broadcast checks that an empty response clears the
        // old rows instead of leaving them in place.
        server.store().remove("billAddrs", Store.ALL);
        activity.sendBroadcast(new Intent("com.skysoft.bjxm.shipping.reflush.aciton"));
        awaitRows(list, 0);
    }

    /**
     * Finds the address list and waits until its adapter holds the given number of rows, then
     * returns it for row checks.
     */
    static ListView await(Activity activity, int rows) throws Exception {
        ListView list = (ListView) activity.findViewById(R.id.address_list);
        awaitRows(list, rows);
        return list;
    }
}
