/*
 * Checks the phone top-up screen. A grid of eight amounts shows each face value, and the picked
 * item shows its sale price and turns orange. A data tab swaps which grid is visible, and the
 * phone number is checked as its text changes. The contact picker's result is read through the
 * fake Contacts provider below, so that path runs without a real address book.
 */
package com.mellavan.mssclient.newwork;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.mellavan.mssclient.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 手机充值: top-up amounts and data packs, the phone number rule and the contact picker.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneRechargeActivityTest {

    /**
     * A fresh activity is built by open() before each test.
     */
    private PhoneRechargeActivity activity;

    @Before
    public void open() {
        activity = Robolectric.buildActivity(PhoneRechargeActivity.class).setup().get();
    }

    @Test
    public void pickedTopUpShowsItsSalePrice() {
        GridView grid = (GridView) activity.findViewById(R.id.huafei_gridview);
        assertEquals(8, grid.getAdapter().getCount());
        TextView price = (TextView) grid.getAdapter().getView(4, null, grid).findViewById(R.id.price);
        // The face value of item 4 is shown as 100.0 followed by 元.
        assertEquals("100.0元", price.getText().toString());

        // The pick follows position 4, while the id argument is 0.
        grid.performItemClick(null, 4, 0);
        // The sale price of 99.9 differs from the face value of 100.0, so the price field shows
        // the discounted amount.
        assertEquals("99.9", ((TextView) activity.findViewById(R.id.huafei_price)).getText().toString());
        // The row is built again from the adapter, so the orange color comes from a selection the
        // adapter keeps, not from a change to an old view.
        TextView picked = (TextView) grid.getAdapter().getView(4, null, grid).findViewById(R.id.price);
        assertEquals(activity.getResources().getColor(R.color.orange), picked.getCurrentTextColor());
    }

    @Test
    public void dataTabShowsThePacks() {
        activity.findViewById(R.id.liuliang).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.liuliang_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.huafei_layout).getVisibility());
        // The tabs mark the active one as selected, and switching back to the top-up tab clears
        // it.
        assertTrue(activity.findViewById(R.id.liuliang).isSelected());
        GridView grid = (GridView) activity.findViewById(R.id.liuliang_gridview);
        TextView first = (TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.price);
        assertEquals("30M", first.getText().toString());

        activity.findViewById(R.id.huafei).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.liuliang_layout).getVisibility());
        assertFalse(activity.findViewById(R.id.liuliang).isSelected());
    }

    @Test
    public void onlyElevenDigitsStartingWithOneCountAsAPhoneNumber() {
        EditText phone = (EditText) activity.findViewById(R.id.phone);
        // Seven digits fail. The check runs on each text change, so the toast appears without
        // pressing any button.
        phone.setText("1380000");
        assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
        // Eleven digits starting with 2 also fail, so the first digit must be 1.
        phone.setText("23800000000");
        assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
        phone.setText("13800000000");
        // A valid number brings the query toast instead of the format error.
        assertEquals("查询数据", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pickedContactNumberLosesItsCountryCode() {
        // Registers the fake provider under the contacts authority so the activity's contact
        // queries reach it.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        // The click handler is called directly with a null view, and it starts a pick for result.
        activity.pickPhone(null);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // Returning the URI of contact 7 makes the activity look up that contact's phone rows.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
        // The leading +86 is stripped from +8613912345678, leaving the eleven-digit number.
        assertEquals("13912345678", ((EditText) activity.findViewById(R.id.phone)).getText().toString());
    }

    /** The phone's contacts: contact 7 with the number +8613912345678. */
    public static class Contacts extends ContentProvider {

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                String sortOrder) {
            // Queries on phone data return rows for the contact id given in the first selection
            // argument. Id 7 gets its single number, and any other id gets an empty cursor.
            if (uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString())) {
                MatrixCursor phones = new MatrixCursor(new String[]{"contact_id", "data1"});
                if ("7".equals(selectionArgs[0])) {
                    phones.addRow(new Object[]{"7", "+8613912345678"});
                }
                return phones;
            }
            // Any other URI, such as the picked contact's, returns one row whose _id is the URI's
            // last path segment.
            MatrixCursor contact = new MatrixCursor(new String[]{"_id"});
            contact.addRow(new Object[]{uri.getLastPathSegment()});
            return contact;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
