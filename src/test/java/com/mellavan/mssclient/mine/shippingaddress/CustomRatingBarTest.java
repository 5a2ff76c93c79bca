/*
 * Checks that CustomRatingBar adds a row to a parent layout showing its item name and grade. The
 * grade and its 分 label must stay in step with the RatingBar inside the row. The bar can also be
 * made read-only, and two bars shown into one parent become its first and second children.
 */
package com.mellavan.mssclient.mine.shippingaddress;

import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.mellavan.mssclient.R;
import com.mellavan.mssclient.mine.shippingaddress.view.CustomRatingBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CustomRatingBarTest {

    @Test
    public void showsTheItemAndFollowsTheRating() {
        LinearLayout parent = new LinearLayout(RuntimeEnvironment.getApplication());
        CustomRatingBar bar = new CustomRatingBar(RuntimeEnvironment.getApplication(), "R1", "D1", "服务态度", 4);
        bar.show(parent);
        assertEquals("服务态度", ((TextView) parent.findViewById(R.id.item_name_tv)).getText().toString());
        // The integer grade 4 is shown as 4.0 followed by 分, so it is formatted as a float.
        assertEquals("4.0分", ((TextView) parent.findViewById(R.id.grade_tv)).getText().toString());

        ((RatingBar) parent.findViewById(R.id.custom_rb)).setRating(2.5f);
        // Setting the inner RatingBar to 2.5 updates both getGrade and the label, so the bar
        // follows rating changes.
        assertEquals(2.5f, bar.getGrade(), 0f);
        assertEquals("2.5分", ((TextView) parent.findViewById(R.id.grade_tv)).getText().toString());

        CustomRatingBar total = new CustomRatingBar(RuntimeEnvironment.getApplication(), null, null, "总分", 5);
        // setCanRating(false) is called before show, and the shown RatingBar is then an indicator
        // that the user cannot change.
        total.setCanRating(false);
        total.show(parent);
        // The second bar is appended as child 1. A lookup on the parent would find the first bar's
        // views, so this lookup goes through that child.
        assertTrue(((RatingBar) parent.getChildAt(1).findViewById(R.id.custom_rb)).isIndicator());
    }
}
