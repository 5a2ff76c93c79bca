/*
 * Tests for the home screen. MainActivity, started with a userId extra, loads that user's cars
 * into MyApplication, makes C1001 the default and shows seven tiles that start other screens.
 * Further cases check three things: the check tile passes the latest exam score to
 * VehicleConditionActivity, the monitor tile only shows a toast when the user has no cars, and a
 * second user does not keep the first user's cars. Each case begins with CarTest.fresh, so static
 * state from earlier tests is cleared.
 */
package com.mellavan.app.ui.activity;

import android.content.Intent;
import android.widget.GridView;

import com.mellavan.app.CarTest;
import com.mellavan.app.MyApplication;
import com.mellavan.carclient.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stubserver.Store;
import testsupport.Member;
import testsupport.Screens;
import testsupport.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.text;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void opensWithTheUsersCarsAndStartsATileScreen() throws Exception {
        CarTest.fresh();
        MainActivity home = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("userId", Member.USERID)).setup().get();
        // The car list arrives asynchronously, and a default car is present once it has been
        // parsed.
        ServerRule.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return MyApplication.getDefaultCar() != null;
            }
        });
        GridView grid = (GridView) home.findViewById(R.id.gv_main);
        assertEquals(7, grid.getAdapter().getCount());
        assertEquals(Member.USERID, MyApplication.userId);
        assertEquals("C1001", MyApplication.getDefaultCar().objId);
        // The stub server holds two cars for this user.
        assertEquals(2, MyApplication.getCarList().size());

        // The tile at position 0 starts CarMapActivity.
        grid.performItemClick(grid, 0, 0);
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(CarMapActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void theCheckShowsTheLastExamsScoreAndAnExamBecomesTheLast() throws Exception {
        CarTest.fresh();
        MainActivity home = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("userId", Member.USERID)).setup().get();
        // Waits for the car request's HUD to close before using the tiles.
        CarTest.awaitHud();
        GridView grid = (GridView) home.findViewById(R.id.gv_main);
        // The tile at position 1 starts the vehicle check, passing the last exam's score as the
        // "score" extra.
        grid.performItemClick(grid, 1, 1);
        Intent check = Screens.awaitStarted(home);
        assertEquals(VehicleConditionActivity.class.getName(), check.getComponent().getClassName());
        final VehicleConditionActivity exam = Robolectric.buildActivity(VehicleConditionActivity.class, check).setup().get();
        // Before its own exam runs, the screen shows that stored score, 90.
        assertEquals("90", text(exam, R.id.tv_exam_score));

        // this exam finds the car's two problems: 100 - 2 x 10
        ServerRule.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "2".equals(text(exam, R.id.tv_exam_trouble_count));
            }
        });
        // Clicking the tile again after the exam passes 80, so the new result has replaced the
        // stored score.
        grid.performItemClick(grid, 1, 1);
        assertEquals("80", Screens.awaitStarted(home).getStringExtra("score"));
    }

    @Test
    public void withoutCarsTheMonitorTileOnlyTellsSo() throws Exception {
        // Removing the user's vehicles before the screen opens makes the car request return none.
        server.store().remove("vehicles", Store.where("userId", Member.USERID));
        CarTest.fresh();
        MainActivity home = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("userId", Member.USERID)).setup().get();
        CarTest.awaitHud();
        assertNull(MyApplication.getDefaultCar());
        GridView grid = (GridView) home.findViewById(R.id.gv_main);
        // The tile at position 5 is the monitor tile; with no default car it starts nothing and
        // shows has_not_add_car.
        grid.performItemClick(grid, 5, 5);
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals(home.getString(R.string.has_not_add_car), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anotherUserDoesNotGetThePreviousUsersCars() throws Exception {
        CarTest.fresh();
        Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("userId", Member.USERID)).setup();
        CarTest.awaitHud();
        assertEquals(2, MyApplication.getCarList().size());
        // With the server stopped, the second user's request fails, so nothing new can fill the
        // car data; the default car and the list must both end up null.
        server.server().stop();
        // "U-OTHER" differs from Member.USERID.
        Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("userId", "U-OTHER")).setup();
        CarTest.awaitHud();
        assertNull(MyApplication.getDefaultCar());
        assertNull(MyApplication.getCarList());
    }
}
