/*
 * Checks the city picker against the stub server's carlifeCities entries, with no login. The
 * screen shows the hot cities as buttons in a header row above a QuickIndexBarListView of all
 * cities. A click on a list row or on a header button finishes it with RESULT_OK and the city
 * under CityName. One test rewrites the stored cities without their hot flag to check that a tap
 * on the then empty header does nothing.
 */
package com.mellavan.mssclient.carlife;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.carlife.activity.SelectCityActivity;
import com.mellavan.mssclient.carlife.widget.QuickIndexBarListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

import stubserver.Store;
import testsupport.ServerRule;

import static com.mellavan.mssclient.carlife.CarLife.awaitRows;
import static com.mellavan.mssclient.carlife.CarLife.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The city picker: the hot cities above all cities in pinyin order; a pick goes back as CityName. */
@RunWith(RobolectricTestRunner.class)
public class CityPickerTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void hotCitiesComeFirstThenAllInPinyinOrder() throws Exception {
        SelectCityActivity activity = Robolectric.buildActivity(SelectCityActivity.class).setup().get();
        ListView list = ((QuickIndexBarListView) activity.findViewById(R.id.city_list)).getContentListView();
        // the hot-city header and the 30 cities
        awaitRows(list, 31);
        Button first = (Button) activity.findViewById(R.id.line1_1);
        assertEquals("北京", first.getText().toString());
        assertEquals("苏州", ((Button) activity.findViewById(R.id.line4_3)).getText().toString());
        // Row 0 is the header, so rows 1 and 2 are the first two cities: 鞍山 (anshan) sorts before
        // 安阳 (anyang) because both begin with an and s comes before y.
        assertEquals("鞍山", ((TextView) list.getAdapter().getView(1, null, list)).getText().toString());
        assertEquals("安阳", ((TextView) list.getAdapter().getView(2, null, list)).getText().toString());

        // Position 2 is a city row, so this click picks 安阳 rather than the header.
        click(list, 2);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("安阳", shadowOf(activity).getResultIntent().getStringExtra("CityName"));
    }

    @Test
    public void aHotCityIsPickedFromTheHeader() throws Exception {
        SelectCityActivity activity = Robolectric.buildActivity(SelectCityActivity.class).setup().get();
        awaitRows(((QuickIndexBarListView) activity.findViewById(R.id.city_list)).getContentListView(), 31);
        // A hot-city button in the header answers the same way as a list row does.
        activity.findViewById(R.id.line2_2).performClick();
        assertEquals("天津", shadowOf(activity).getResultIntent().getStringExtra("CityName"));
    }

    @Test
    public void aTapOnTheHotCityHeaderPicksNothing() throws Exception {
        // no hot cities: the header is its title alone, no buttons take the tap
        List<JsonObject> cities = server.store().all("carlifeCities");
        // Every city is removed and stored again without its hot field, so the header has no
        // buttons.
        server.store().remove("carlifeCities", Store.ALL);
        for (JsonObject city : cities) {
            city.remove("hot");
            server.store().insert("carlifeCities", city);
        }
        SelectCityActivity activity = Robolectric.buildActivity(SelectCityActivity.class).setup().get();
        ListView list = ((QuickIndexBarListView) activity.findViewById(R.id.city_list)).getContentListView();
        // The header still counts as a row, so the 30 cities plus the header still make 31.
        awaitRows(list, 31);
        long now = SystemClock.uptimeMillis();
        // Down and up at (2, 2), the top-left corner of the list, land on the header row at
        // position 0; they go to the list as real touches rather than through performItemClick.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 2, 2, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 2, 2, 0));
        // Runs anything the tap posted, such as a delayed click, for a second of looper time
        // before checking that the screen is still open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(activity.isFinishing());
    }
}
