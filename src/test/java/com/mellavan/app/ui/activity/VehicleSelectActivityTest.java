/*
 * Walks the three-level model picker. Brands are in VehicleSelectActivity. Series and styles both
 * use VehicleStyleSelectActivity and are told apart by the "type" extra. Each level's started
 * intent is captured and used to build the next screen, and each result is handed back up with
 * receiveResult, since every activity here is built on its own. The brand screen then returns the
 * combined brand, series, displacement and id extras. A second test shows that a series with no
 * styles finishes at once with its productId and an empty styleId.
 */
package com.mellavan.app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.mellavan.app.CarTest;
import com.mellavan.app.MyApplication;
import com.mellavan.app.bean.BrandBean;
import com.mellavan.app.bean.VehicleStyleBean;
import com.mellavan.carclient.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import testsupport.Screens;
import testsupport.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.awaitFinish;
import static testsupport.Screens.awaitStarted;

@RunWith(RobolectricTestRunner.class)
public class VehicleSelectActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Looks up the list by view id on any activity and returns it once Screens.awaitRows has seen
     * the given number of rows.
     */
    private static ListView awaitRows(Activity activity, int id, int rows) throws Exception {
        ListView list = (ListView) activity.findViewById(id);
        Screens.awaitRows(list, rows);
        return list;
    }

    @Test
    public void picksBrandThenSeriesThenStyle() throws Exception {
        CarTest.home();
        VehicleSelectActivity brands = Robolectric.buildActivity(VehicleSelectActivity.class).setup().get();
        // Seven brand rows are expected. Adapter item 4 is the brand whose id later shows as B01.
        ListView brandList = awaitRows(brands, R.id.indexstickylistview, 7);
        assertEquals("大众", ((BrandBean.BrandInfo) brandList.getAdapter().getItem(4)).name);
        // Position 4 serves as both position and id, matching the adapter item checked just above.
        brandList.performItemClick(brandList.getChildAt(4), 4, 4);
        Intent seriesIntent = shadowOf(brands).getNextStartedActivity();
        assertEquals(VehicleSelectActivity.PRODUCT_LIST, seriesIntent.getIntExtra("type", 0));
        assertEquals("B01", seriesIntent.getStringExtra("brandId"));

        final VehicleStyleSelectActivity series = Robolectric.buildActivity(VehicleStyleSelectActivity.class,
                seriesIntent).setup().get();
        ListView seriesList = awaitRows(series, R.id.lv_vehicle_style, 4);
        seriesList.performItemClick(seriesList.getChildAt(2), 2, 2);
        Intent stylesIntent = awaitStarted(series);
        assertEquals(VehicleSelectActivity.SERIES_LIST, stylesIntent.getIntExtra("type", 0));
        // Before the styles screen is built, MyApplication.obj1 holds this series' styles. Its
        // size of 2 matches the two rows awaited below.
        assertEquals(2, ((List<VehicleStyleBean.VehicleStyle>) MyApplication.obj1).size());

        VehicleStyleSelectActivity styles = Robolectric.buildActivity(VehicleStyleSelectActivity.class,
                stylesIntent).setup().get();
        ListView styleList = awaitRows(styles, R.id.lv_vehicle_style, 2);
        styleList.performItemClick(styleList.getChildAt(1), 1, 1);
        // Picking a style finishes the screen with no wait, so the style result is set
        // synchronously.
        assertTrue(styles.isFinishing());
        Intent style = shadowOf(styles).getResultIntent();
        assertEquals("S010302", style.getStringExtra("styleId"));

        // Results go back bottom-up: the style result to the series screen, then that screen's own
        // result to the brand screen. Each is passed with the same intent that started the lower
        // screen.
        shadowOf(series).receiveResult(stylesIntent, Activity.RESULT_OK, style);
        Intent product = shadowOf(series).getResultIntent();
        assertEquals("P0103", product.getStringExtra("productId"));
        shadowOf(brands).receiveResult(seriesIntent, Activity.RESULT_OK, product);
        Intent picked = shadowOf(brands).getResultIntent();
        assertEquals("大众", picked.getStringExtra("vehiclebrand"));
        assertEquals("B01", picked.getStringExtra("brandId"));
        // The combined result keeps the brand fields from the first level and takes the series
        // name and displacement from the lower levels.
        assertEquals("速腾", picked.getStringExtra("vehicleproduct"));
        assertEquals("1.2", picked.getStringExtra("displacement"));
    }

    @Test
    public void aSeriesWithoutStylesReturnsItself() throws Exception {
        CarTest.home();
        final VehicleStyleSelectActivity series = Robolectric.buildActivity(VehicleStyleSelectActivity.class,
                new Intent().putExtra("type", VehicleSelectActivity.PRODUCT_LIST).putExtra("brandId", "B01")).setup().get();
        ListView seriesList = awaitRows(series, R.id.lv_vehicle_style, 4);
        // Row 3, product P0104, has no styles. The click ends the screen with an empty styleId
        // instead of opening a style list.
        seriesList.performItemClick(seriesList.getChildAt(3), 3, 3);
        awaitFinish(series);
        assertEquals("P0104", shadowOf(series).getResultIntent().getStringExtra("productId"));
        assertEquals("", shadowOf(series).getResultIntent().getStringExtra("styleId"));
    }
}
