package com.mellavan.mssclient.carlife;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mellavan.mssclient.R;
import com.mellavan.mssclient.carlife.activity.CarBrandActivity;
import com.mellavan.mssclient.carlife.activity.CarProductActivity;
import com.mellavan.mssclient.carlife.activity.CarStyleActivity;
import com.mellavan.mssclient.carlife.widget.QuickIndexBarListView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.ServerRule;

import static com.mellavan.mssclient.carlife.CarLife.awaitRows;
import static com.mellavan.mssclient.carlife.CarLife.click;
import static com.mellavan.mssclient.carlife.CarLife.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The brand, series and style pickers that the add-car and edit-car screens open for a result. */
@RunWith(RobolectricTestRunner.class)
public class CarPickerTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Before
    public void setUp() {
        CarLife.login();
    }

    @Test
    public void brandsAreSortedByPinyinAndOpenTheirSeries() throws Exception {
        CarBrandActivity activity = Robolectric.buildActivity(CarBrandActivity.class).setup().get();
        LinearLayout holder = (LinearLayout) activity.findViewById(R.id.ll_carbrand);
        ListView list = ((QuickIndexBarListView) holder.getChildAt(0)).getContentListView();
        awaitRows(list, 10);

        assertEquals("奥迪", ((TextView) row(list, 0)).getText().toString());
        assertEquals("保时捷", ((TextView) row(list, 1)).getText().toString());
        assertEquals("现代", ((TextView) row(list, 9)).getText().toString());

        click(list, 0);
        Intent series = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(CarProductActivity.class.getName(), series.getComponent().getClassName());
        assertEquals("2", series.getStringExtra("brandId"));
    }

    @Test
    public void seriesOfABrandOpenTheirStyles() throws Exception {
        CarProductActivity activity = Robolectric.buildActivity(CarProductActivity.class,
                new Intent().putExtra("brandId", "12")).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.lv_carStyle);
        awaitRows(list, 3);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("迈腾", ((TextView) row(list, 1).findViewById(R.id.item_name)).getText().toString());

        click(list, 0);
        Intent styles = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(CarStyleActivity.class.getName(), styles.getComponent().getClassName());
        assertEquals("61", styles.getStringExtra("productId"));
    }

    @Test
    public void aPickedStyleGoesBackWithTheSeriesAndBrand() throws Exception {
        CarStyleActivity style = Robolectric.buildActivity(CarStyleActivity.class,
                new Intent().putExtra("productId", "61")).setup().get();
        ListView list = (ListView) style.findViewById(R.id.style_listview);
        awaitRows(list, 2);
        click(list, 1);
        assertTrue(style.isFinishing());
        Intent picked = shadowOf(style).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(style).getResultCode());
        assertEquals("2061002", picked.getStringExtra("styleId"));
        assertEquals("1.6L 手动时尚型", picked.getStringExtra("styleName"));

        // The series screen adds its pick to the style's result, and the brand screen its own.
        CarProductActivity product = Robolectric.buildActivity(CarProductActivity.class,
                new Intent().putExtra("brandId", "12")).setup().get();
        ListView products = (ListView) product.findViewById(R.id.lv_carStyle);
        awaitRows(products, 3);
        click(products, 0);
        shadowOf(product).receiveResult(shadowOf(product).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, picked);
        Intent result = shadowOf(product).getResultIntent();
        assertEquals("61", result.getStringExtra("productId"));
        assertEquals("速腾", result.getStringExtra("productName"));
        assertEquals("2061002", result.getStringExtra("styleId"));
    }

    @Test
    public void anUnknownBrandOrSeriesShowsNothing() throws Exception {
        CarProductActivity activity = Robolectric.buildActivity(CarProductActivity.class,
                new Intent().putExtra("brandId", "999")).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.lv_carStyle);
        awaitRows(list, 0);
        assertEquals(0, list.getAdapter().getCount());
    }
}
