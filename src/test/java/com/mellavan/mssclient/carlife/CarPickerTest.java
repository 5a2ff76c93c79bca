/*
 * Drives the three car pickers one screen at a time against the stub server of ServerRule, with a
 * member logged in before each test. Each test builds one activity with Robolectric, waits through
 * awaitRows for its list to load, clicks a row and inspects either the intent the screen started
 * for a result or the result it set. The brand screen passes brandId to the series screen, which
 * passes productId to the style screen. The style's result then flows back through the series
 * screen, which adds its own fields to it.
 */
package com.mellavan.mssclient.carlife;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.carlife.activity.CarBrandActivity;
import com.mellavan.mssclient.carlife.activity.CarProductActivity;
import com.mellavan.mssclient.carlife.activity.CarStyleActivity;
import com.mellavan.mssclient.carlife.widget.QuickIndexBarListView;
import com.mellavan.mssclient.utils.PinyinUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import testsupport.Member;
import testsupport.ServerRule;

import static com.mellavan.mssclient.carlife.CarLife.awaitRows;
import static com.mellavan.mssclient.carlife.CarLife.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.row;

/** The brand, series and style pickers that the add-car and edit-car screens open for a result. */
@RunWith(RobolectricTestRunner.class)
public class CarPickerTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Before
    public void setUp() {
        // Logs in before each activity is built, so every screen here starts with a member
        // session.
        Member.login();
    }

    @Test
    public void brandsAreSortedByPinyinAndOpenTheirSeries() throws Exception {
        CarBrandActivity activity = Robolectric.buildActivity(CarBrandActivity.class).setup().get();
        LinearLayout holder = (LinearLayout) activity.findViewById(R.id.ll_carbrand);
        // The brand list sits inside a QuickIndexBarListView, the first child of the holder
        // layout; the rows are read from its inner ListView.
        ListView list = ((QuickIndexBarListView) holder.getChildAt(0)).getContentListView();
        List<JsonObject> brands = server.store().all("vehicleBrands");
        // Waits for as many rows as the store holds brands, so the order check below covers the
        // whole list.
        awaitRows(list, brands.size());

        List<String> pinyins = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each brand row is a bare TextView; its text is turned into pinyin so the order can
            // be checked against a plain string sort.
            pinyins.add(PinyinUtils.getPinyin(((TextView) row(list, i)).getText().toString()));
        }
        List<String> sorted = new ArrayList<String>(pinyins);
        Collections.sort(sorted);
        // Sorting a copy and comparing it holds only if the screen already showed the rows in
        // pinyin order.
        assertEquals(sorted, pinyins);
        assertEquals("奥迪", ((TextView) row(list, 0)).getText().toString());

        click(list, 0);
        // getNextStartedActivityForResult consumes the recorded intent, so it is read once per
        // click.
        Intent series = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(CarProductActivity.class.getName(), series.getComponent().getClassName());
        assertEquals("B04", series.getStringExtra("brandId"));
    }

    @Test
    public void seriesOfABrandOpenTheirStyles() throws Exception {
        CarProductActivity activity = Robolectric.buildActivity(CarProductActivity.class,
                new Intent().putExtra("brandId", "B05")).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.lv_carStyle);
        // Brand B05 has two series in the store; the exact count check below also rules out extra
        // rows.
        awaitRows(list, 2);
        assertEquals(2, list.getAdapter().getCount());
        // Series rows are layouts, so the name is read from item_name inside the row.
        assertEquals("君威", ((TextView) row(list, 1).findViewById(R.id.item_name)).getText().toString());

        click(list, 0);
        Intent styles = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(CarStyleActivity.class.getName(), styles.getComponent().getClassName());
        assertEquals("P0501", styles.getStringExtra("productId"));
    }

    @Test
    public void aPickedStyleGoesBackWithTheSeriesAndBrand() throws Exception {
        CarStyleActivity style = Robolectric.buildActivity(CarStyleActivity.class,
                new Intent().putExtra("productId", "P0401")).setup().get();
        ListView list = (ListView) style.findViewById(R.id.style_listview);
        awaitRows(list, 2);
        // Picking row 1 finishes the style screen at once with RESULT_OK, the style's id and its
        // name.
        click(list, 1);
        assertTrue(style.isFinishing());
        Intent picked = shadowOf(style).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(style).getResultCode());
        assertEquals("S040102", picked.getStringExtra("styleId"));
        assertEquals("2016款 1.8TFSI 手动进取型", picked.getStringExtra("styleName"));

        // The series screen adds its pick to the style's result, and the brand screen its own.
        CarProductActivity product = Robolectric.buildActivity(CarProductActivity.class,
                new Intent().putExtra("brandId", "B04")).setup().get();
        ListView products = (ListView) product.findViewById(R.id.lv_carStyle);
        awaitRows(products, 2);
        // Row 0 of brand B04 is series P0401, the series whose styles were picked above, so the
        // result fed back matches it.
        click(products, 0);
        // Hands the style screen's result intent to the series screen as the answer to the request
        // it started; the series screen then sets its own result.
        shadowOf(product).receiveResult(shadowOf(product).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, picked);
        Intent result = shadowOf(product).getResultIntent();
        assertEquals("P0401", result.getStringExtra("productId"));
        assertEquals("A4L", result.getStringExtra("productName"));
        // styleId still being present shows the series result keeps the style's fields beside its
        // own.
        assertEquals("S040102", result.getStringExtra("styleId"));
    }

    @Test
    public void anUnknownBrandOrSeriesShowsNothing() throws Exception {
        CarProductActivity activity = Robolectric.buildActivity(CarProductActivity.class,
                new Intent().putExtra("brandId", "999")).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.lv_carStyle);
        // With n = 0 the count check is always true once an adapter exists, so this only waits for
        // the load to finish and an adapter to be set.
        awaitRows(list, 0);
        assertEquals(0, list.getAdapter().getCount());
    }
}
