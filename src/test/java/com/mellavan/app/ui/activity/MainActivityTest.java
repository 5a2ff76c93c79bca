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
import testsupport.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void opensWithTheUsersCarsAndStartsATileScreen() throws Exception {
        CarTest.fresh();
        MainActivity home = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("userId", Member.USERID)).setup().get();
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
        assertEquals(2, MyApplication.getCarList().size());

        grid.performItemClick(grid, 0, 0);
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(CarMapActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void withoutCarsTheMonitorTileOnlyTellsSo() throws Exception {
        server.store().remove("vehicles", Store.where("userId", Member.USERID));
        CarTest.fresh();
        MainActivity home = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("userId", Member.USERID)).setup().get();
        CarTest.awaitHud();
        assertNull(MyApplication.getDefaultCar());
        GridView grid = (GridView) home.findViewById(R.id.gv_main);
        grid.performItemClick(grid, 5, 5);
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals(home.getString(R.string.has_not_add_car), ShadowToast.getTextOfLatestToast());
    }
}
