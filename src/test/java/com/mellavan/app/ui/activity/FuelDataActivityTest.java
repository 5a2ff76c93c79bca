/*
 * Tests for the fuel screens. FuelDataActivity compares today's and yesterday's consumption from
 * the stub server, and its title bar's right button opens FuelDiagramActivity. FuelDiagramActivity
 * sizes its first chart by the number of days returned and starts with total fuel selected.
 */
package com.mellavan.app.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import com.mellavan.app.CarTest;
import com.mellavan.app.utils.DensityUtil;
import com.mellavan.carclient.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import testsupport.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.text;

@RunWith(RobolectricTestRunner.class)
public class FuelDataActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void comparesTodayWithYesterdayAndOpensTheCharts() throws Exception {
        CarTest.home();
        final FuelDataActivity fuel = Robolectric.buildActivity(FuelDataActivity.class).setup().get();
        // Today's average is the value awaited as the sign that the reply has been shown.
        ServerRule.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "9.6".equals(text(fuel, R.id.tv_average_today));
            }
        });
        assertEquals("8.3", text(fuel, R.id.tv_average_yesterday));
        assertEquals("2.8", text(fuel, R.id.tv_fuel_today));
        // Cost is printed with two decimals, while the averages and the fuel amount use one.
        assertEquals("11.10", text(fuel, R.id.tv_cost_yesterday));
        // Today's average, 9.6 against yesterday's 8.3, is shown selected, and the tips line is
        // visible.
        assertTrue(fuel.findViewById(R.id.tv_average_today).isSelected());
        assertEquals(View.VISIBLE, fuel.findViewById(R.id.tv_tips).getVisibility());

        fuel.findViewById(R.id.layout_titlebar_right).performClick();
        assertEquals(FuelDiagramActivity.class.getName(),
                shadowOf(fuel).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void chartsTheLastMonthDayByDay() throws Exception {
        CarTest.home();
        final FuelDiagramActivity diagram = Robolectric.buildActivity(FuelDiagramActivity.class).setup().get();
        // The expected chart height in pixels is 30 dp plus 15 dp per day; for the three days on
        // the server, 30 + 3 × 15 = 75 dp, converted by DensityUtil.
        final int threeDays = DensityUtil.dip2px(diagram, 30 + 3 * 15);
        ServerRule.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait ends only when chart1's layout height equals that value, so a different
                // day count never satisfies it.
                return ((LinearLayout.LayoutParams) diagram.findViewById(R.id.chart1).getLayoutParams()).height == threeDays;
            }
        });
        assertTrue(diagram.findViewById(R.id.btn_total_fuel).isSelected());
    }
}
