/*
 * Checks the vehicle-examination screen's scan run and its result views. The first test waits
 * until two faults and five detection groups have loaded, then advances the main looper's clock.
 * After 16 seconds the details layout replaces the exam layout, and the scanned-item label rests
 * on the fifth entry of R.array.sections, where it stays for another 10 seconds. A rescan shows
 * the exam layout again for another 16-second run, and the title-bar link opens
 * FaultHistoryActivity. The second test recreates the activity and counts the fragments that are
 * added.
 */
package com.mellavan.app.ui.activity;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ExpandableListView;

import com.mellavan.app.CarTest;
import com.mellavan.carclient.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.Callable;

import testsupport.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.text;

@RunWith(RobolectricTestRunner.class)
public class VehicleConditionActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void scansOnceThenShowsTheProblemsAndTheDetectionGroups() throws Exception {
        CarTest.home();
        final VehicleConditionActivity exam = Robolectric.buildActivity(VehicleConditionActivity.class).setup().get();
        final ExpandableListView groups = (ExpandableListView) exam.findViewById(R.id.lv_condition_details);
        ServerRule.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "2".equals(text(exam, R.id.tv_exam_trouble_count))
                        && groups.getExpandableListAdapter().getGroupCount() == 5;
            }
        });
        // engine: header row + speed + load; power: header + battery voltage
        assertEquals(3, groups.getExpandableListAdapter().getChildrenCount(0));
        assertEquals(2, groups.getExpandableListAdapter().getChildrenCount(2));
        // The details are still hidden here and appear only after idleFor advances the main looper
        // clock by 16 seconds.
        assertEquals(View.GONE, exam.findViewById(R.id.layout_condition_details).getVisibility());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertEquals(View.VISIBLE, exam.findViewById(R.id.layout_condition_details).getVisibility());
        assertEquals(View.GONE, exam.findViewById(R.id.layout_condition_exam).getVisibility());
        // Index 4 is the fifth section, matching the five groups awaited above.
        String last = exam.getResources().getStringArray(R.array.sections)[4];
        assertEquals(last, text(exam, R.id.tv_examine_item));
        // Another 10 seconds with the same label shows that the scan neither moves on nor starts
        // over once it has finished.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(last, text(exam, R.id.tv_examine_item));

        exam.findViewById(R.id.btn_scan_again).performClick();
        assertEquals(View.VISIBLE, exam.findViewById(R.id.layout_condition_exam).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertEquals(View.VISIBLE, exam.findViewById(R.id.layout_condition_details).getVisibility());

        exam.findViewById(R.id.layout_titlebar_right).performClick();
        assertEquals(FaultHistoryActivity.class.getName(),
                shadowOf(exam).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void turningTheScreenKeepsOneExamAndOneDetailsView() throws Exception {
        CarTest.home();
        // recreate() destroys the activity and rebuilds it from saved state. Fragments restored by
        // the manager and then added again on creation would show here as extra added entries.
        VehicleConditionActivity exam = Robolectric.buildActivity(VehicleConditionActivity.class).setup().recreate().get();
        int shown = 0;
        for (Fragment fragment : exam.getSupportFragmentManager().getFragments()) {
            // getFragments() can hold null slots, so nulls and fragments that are not added count
            // as 0. Exactly one exam view and one details view give 2.
            shown += fragment != null && fragment.isAdded() ? 1 : 0;
        }
        assertEquals(2, shown);
    }
}
