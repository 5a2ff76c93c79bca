/*
 * Checks the three traffic-fine screens without a stub server. Each screen shows built-in data,
 * and the tests follow the navigation between them. The check screen opens the fines list and the
 * pay screen, and the fines list shows twelve rows and leads to the pay screen. The pay screen's
 * back button finishes it.
 */
package com.mellavan.mssclient.newwork;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.mellavan.mssclient.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 违章查缴: the check screen (from the my-car tile), the list of fines and the pay screen.
 */
@RunWith(RobolectricTestRunner.class)
public class IllegalCheckActivityTest {

    @Test
    public void checkScreenOpensTheFinesAndThePayScreen() {
        // No server rule or login is set up, and the screen still renders its title.
        IllegalCheckActivity activity = Robolectric.buildActivity(IllegalCheckActivity.class).setup().get();
        assertEquals("违章查缴", ((TextView) activity.findViewById(R.id.tv_titlebar_center)).getText().toString());

        activity.findViewById(R.id.infolayout).performClick();
        // getNextStartedActivity takes each started intent off in turn, so the two checks read the
        // two clicks in order.
        assertEquals(IllegalResultActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.to_pay).performClick();
        assertEquals(IllegalPayActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void finesListShowsItsRowsAndGoesOnToPay() {
        // An empty Intent is enough, because the plate and the rows shown here do not come from
        // extras.
        IllegalResultActivity activity = Robolectric.buildActivity(IllegalResultActivity.class,
                new Intent()).setup().get();
        assertEquals("京A14567", ((TextView) activity.findViewById(R.id.tv_titlebar_center)).getText().toString());
        ListView list = (ListView) activity.findViewById(R.id.listview);
        assertEquals(12, list.getAdapter().getCount());
        // Building the first row view straight from the adapter checks its money text without
        // laying out the list.
        TextView money = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.money);
        assertEquals("罚款200元", money.getText().toString());

        activity.findViewById(R.id.to_pay).performClick();
        assertEquals(IllegalPayActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void payScreenShowsThePlateAndGoesBack() {
        IllegalPayActivity activity = Robolectric.buildActivity(IllegalPayActivity.class).setup().get();
        assertEquals("京A85466", ((TextView) activity.findViewById(R.id.tv_titlebar_center)).getText().toString());
        // The back button in the title bar finishes the screen.
        activity.findViewById(R.id.layout_titlebar_left).performClick();
        assertTrue(activity.isFinishing());
    }
}
