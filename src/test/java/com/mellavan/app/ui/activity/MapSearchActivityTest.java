package com.mellavan.app.ui.activity;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.mellavan.app.CarTest;
import com.mellavan.carclient.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testsupport.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.text;

@RunWith(RobolectricTestRunner.class)
public class MapSearchActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void searchesTheKeywordInTheCurrentCity() throws Exception {
        CarTest.fresh();
        System.setProperty("location.fix", "39.9087,116.3975");
        System.setProperty("location.city", "北京市");
        try {
            // the navigation screen has the location fix and opens the search
            NavigationActivity navi = Robolectric.buildActivity(NavigationActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            navi.findViewById(R.id.layout_search).performClick();
            MapSearchActivity search = Robolectric.buildActivity(MapSearchActivity.class,
                    shadowOf(navi).getNextStartedActivity()).setup().get();

            search.findViewById(R.id.btn_search).performClick();
            assertEquals(search.getString(R.string.input_search_content), ShadowToast.getTextOfLatestToast());

            ((EditText) search.findViewById(R.id.et_search)).setText("加油站");
            search.findViewById(R.id.btn_search).performClick();
            assertEquals(View.VISIBLE, search.findViewById(R.id.pb_wait).getVisibility());
            shadowOf(Looper.getMainLooper()).idle();
            // the stand-in search service finds nothing
            assertEquals(search.getString(R.string.no_data), text(search, R.id.tv_getover));
        } finally {
            System.clearProperty("location.fix");
            System.clearProperty("location.city");
        }
    }
}
