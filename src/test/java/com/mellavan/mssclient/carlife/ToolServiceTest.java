/*
 * Robolectric tests that press the tool-service screen's buttons and check which activity each one
 * starts, and that the road rescue screen shows its title. Every test runs with the ServerRule
 * field in place. The ledger button is pressed twice on the same activity instance, once before
 * Member.login and once after it, so both the refused path and the allowed path come from one
 * screen.
 */
package com.mellavan.mssclient.carlife;

import com.mellavan.mssclient.R;
import com.mellavan.mssclient.carlife.activity.CarAccountActivity;
import com.mellavan.mssclient.carlife.activity.CountDownActivity;
import com.mellavan.mssclient.carlife.activity.FindDesginatedDiverActivity;
import com.mellavan.mssclient.carlife.activity.ToolServiceActivity;
import com.mellavan.mssclient.newwork.RoadSaveActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testsupport.Member;
import testsupport.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.text;

/** The tool-service menu and the home menu's road rescue entry. */
@RunWith(RobolectricTestRunner.class)
public class ToolServiceTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void toolsOpenAndTheLedgerNeedsAMember() {
        // Robolectric's setup() takes the activity through create, start, resume and visible, so
        // its buttons are laid out and clickable.
        ToolServiceActivity activity = Robolectric.buildActivity(ToolServiceActivity.class).setup().get();
        activity.findViewById(R.id.one_key_drive).performClick();
        // getNextStartedActivity removes the intent it returns from the queue, so each assertion
        // uses exactly the intent its own click started and the next check starts from an empty
        // queue.
        assertEquals(FindDesginatedDiverActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.count_down).performClick();
        assertEquals(CountDownActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.car_note).performClick();
        assertEquals("请登录后操作", ShadowToast.getTextOfLatestToast());
        // Without a login the click only toasts. Null here shows that no intent was queued, which
        // holds only because the two earlier intents were already taken off the queue.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The login happens after the activity was built, so the member check must be made when
        // the button is clicked, not when the screen is created.
        Member.login();
        activity.findViewById(R.id.car_note).performClick();
        assertEquals(CarAccountActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void roadRescueShowsTheRoadServices() {
        RoadSaveActivity activity = Robolectric.buildActivity(RoadSaveActivity.class).setup().get();
        assertEquals("道路救援", text(activity, R.id.tv_titlebar_center));
    }
}
