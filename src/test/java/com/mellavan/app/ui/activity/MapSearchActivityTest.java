/*
 * Tests the place search reached from NavigationActivity, with a fixed location and city set
 * through system properties. MapSearchActivity refuses an empty keyword and reports no data for a
 * keyword without matches. It lists the places matching in the current city ten per page, loading
 * the next page when the end is reached, and starts NavigationActivity when a place is tapped.
 * awaitText waits for the text in tv_getover.
 */
package com.mellavan.app.ui.activity;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.mellavan.app.CarTest;
import com.mellavan.carclient.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import testsupport.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.awaitRows;
import static testsupport.Screens.awaitStarted;
import static testsupport.Screens.row;
import static testsupport.Screens.text;

@RunWith(RobolectricTestRunner.class)
public class MapSearchActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void searchesTheKeywordInTheCurrentCityPageByPageAndNavigatesToAPlace() throws Exception {
        CarTest.fresh();
        for (int i = 1; i <= 11; i++) {
            // Eleven places in the current city, one more than a page, at latitudes 39.901 to
            // 39.911 through i / 1000.0.
            server.addPlace("充电站" + i, "充电站", "北京市东城区测试路" + i + "号", "北京市", 39.90 + i / 1000.0, 116.41);
        }
        // Same category in another city; it stays out of the results, so the list ends at 11
        // places.
        server.addPlace("天津充电站", "充电站", "天津市和平区测试路1号", "天津市", 39.12, 117.19);
        System.setProperty("location.fix", "39.9087,116.3975");
        System.setProperty("location.city", "北京市");
        // The finally block clears both process-wide properties even when an assertion fails.
        try {
            // the navigation screen has the location fix and opens the search
            NavigationActivity navi = Robolectric.buildActivity(NavigationActivity.class).setup().get();
            // Drains pending main-looper tasks before the search entry is clicked.
            shadowOf(Looper.getMainLooper()).idle();
            navi.findViewById(R.id.layout_search).performClick();
            MapSearchActivity search = Robolectric.buildActivity(MapSearchActivity.class,
                    shadowOf(navi).getNextStartedActivity()).setup().get();

            search.findViewById(R.id.btn_search).performClick();
            assertEquals(search.getString(R.string.input_search_content), ShadowToast.getTextOfLatestToast());

            ((EditText) search.findViewById(R.id.et_search)).setText("加油站");
            search.findViewById(R.id.btn_search).performClick();
            // The progress bar shows as soon as the request is sent.
            assertEquals(View.VISIBLE, search.findViewById(R.id.pb_wait).getVisibility());
            awaitText(search, search.getString(R.string.no_data));

            // ten a page; the second page comes at the bottom of the list
            ((EditText) search.findViewById(R.id.et_search)).setText("充电站");
            search.findViewById(R.id.btn_search).performClick();
            ListView list = (ListView) search.findViewById(R.id.lv_location);
            // The count is ten places plus one extra row.
            awaitRows(list, 10 + 1);
            // Selecting index 9 brings the last place of the first page into view, after which the
            // count grows to 11 places plus the extra row.
            list.setSelection(9);
            awaitRows(list, 11 + 1);
            // The no_data text after the second page marks that nothing more comes.
            awaitText(search, search.getString(R.string.no_data));
            // The eleventh place sits at index 10, right after the first ten.
            assertEquals("充电站11", text(row(list, 10), R.id.name));

            list.performItemClick(row(list, 10), 10, 10);
            assertEquals(NavigationActivity.class.getName(), awaitStarted(search).getComponent().getClassName());
        } finally {
            System.clearProperty("location.fix");
            System.clearProperty("location.city");
        }
    }

    /**
     * Blocks until tv_getover shows the given text, comparing it on each check.
     */
    private static void awaitText(final MapSearchActivity search, final String shown) throws Exception {
        ServerRule.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shown.equals(text(search, R.id.tv_getover));
            }
        });
    }
}
