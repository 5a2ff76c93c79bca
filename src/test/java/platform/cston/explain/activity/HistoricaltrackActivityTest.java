/*
 * Opens the trajectory list for a car id passed as extra OPENCARID, with the SDK initialised and a
 * token already granted. It checks the rows and the detail dialog a tapped row opens. It also
 * checks the empty view's text for a car whose trajectories were removed and for a car removed
 * from the store. Before starting the screen, tests trim the store's cstTraces and cstCars tables
 * to set up each case.
 */
package platform.cston.explain.activity;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

import cston.cstonlibray.R;
import platform.cston.CstonFixture;
import stubserver.Store;
import testsupport.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.awaitRows;

/**
 * The trajectories of the car chosen on HomeActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoricaltrackActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * The application returned by CstonFixture.start, used to build the start intents.
     */
    private Application app;

    @Before
    public void setUp() {
        app = CstonFixture.start();
        // Grants the token both in the store and in the SDK's preferences, so the screen's
        // requests go through without a login.
        CstonFixture.authorized(server.store(), "token-track");
    }

    @Test
    public void listsTheNewestFirstAndShowsADetail() throws Exception {
        HistoricaltrackActivity activity = start("car2001");
        final ListView list = (ListView) activity.findViewById(R.id.listview);
        // Waits for the three trajectories car2001 has in the store.
        awaitRows(list, 3);
        View newest = list.getAdapter().getView(0, null, list);
        // startsWith, because the row text goes on past the distance, duration and fuel figures.
        assertTrue(((TextView) newest.findViewById(R.id.track_info)).getText().toString().startsWith("19.2 公里  42 分钟  1.9 升"));

        list.performItemClick(newest, 0, 0);
        // The detail loads after the tap, so the test waits until an alert dialog exists before
        // reading its message.
        ServerRule.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowAlertDialog.getLatestAlertDialog() != null;
            }
        });
        String detail = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        assertTrue(detail, detail.contains("平均速度：27.4 公里/小时"));
        assertTrue(detail, detail.contains("百公里油耗：9.9 升"));
        assertTrue(detail, detail.contains("轨迹点：5 个"));
    }

    @Test
    public void aCarWithoutTrajectoriesOrOfAnotherUserSaysWhy() throws Exception {
        // With car2002's traces removed, the car still exists, so the screen shows its
        // no-trajectory text.
        server.store().remove("cstTraces", Store.where("openCarId", "car2002"));
        assertEquals("暂无行车轨迹", emptyText(start("car2002")));

        // car2001's traces are still stored, yet with the car gone from cstCars the screen shows
        // the failure text instead.
        server.store().remove("cstCars", Store.where("openCarId", "car2001"));
        assertEquals("获取轨迹失败", emptyText(start("car2001")));
    }

    /**
     * Starts the trajectory screen for one car id.
     */
    private HistoricaltrackActivity start(String openCarId) {
        Intent intent = new Intent(app, HistoricaltrackActivity.class);
        intent.putExtra("OPENCARID", openCarId);
        return Robolectric.buildActivity(HistoricaltrackActivity.class, intent).setup().get();
    }

    /** Waits for the screen's empty view and reads it. */
    private static String emptyText(HistoricaltrackActivity activity) throws Exception {
        final TextView empty = (TextView) activity.findViewById(R.id.empty);
        ServerRule.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The empty view becomes VISIBLE only once the reply has been handled, which makes
                // it the sign that loading finished.
                return empty.getVisibility() == View.VISIBLE;
            }
        });
        return empty.getText().toString();
    }
}
