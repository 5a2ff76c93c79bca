package com.mellavan.mssclient.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mellavan.mssclient.R;
import com.mellavan.mssclient.bean.CarInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stubserver.Store;
import testsupport.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 车辆管理: the member's cars; edit, delete, make one the default.
 */
@RunWith(RobolectricTestRunner.class)
public class ExchangeCarActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    private ExchangeCarActivity activity;
    private ListView list;

    private void open() throws Exception {
        activity = Robolectric.buildActivity(ExchangeCarActivity.class).setup().get();
        list = (ListView) activity.findViewById(R.id.listview);
        ServerRule.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null;
            }
        });
    }

    private View row(int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** Taps a car and then an entry of the menu it opens. */
    private void choose(int position, int entry) throws Exception {
        ShadowToast.reset();
        shadowOf(list).performItemClick(position);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(entry);
        ServerRule.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.shownToastCount() > 0;
            }
        });
    }

    @Test
    public void listsTheCarsWithTheDefaultMarked() throws Exception {
        MyCarTests.login(MyCarTests.USER_ID);
        open();
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("京A12345", ((TextView) row(0).findViewById(R.id.car_name)).getText().toString());
        assertEquals("朗逸 2015款 1.6L 自动舒适版", ((TextView) row(0).findViewById(R.id.car_detial)).getText().toString());
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.default_type).getVisibility());
        assertEquals(View.INVISIBLE, row(1).findViewById(R.id.default_type).getVisibility());

        activity.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void otherCarBecomesTheDefault() throws Exception {
        MyCarTests.login(MyCarTests.USER_ID);
        open();
        choose(1, 2);
        assertEquals("设置默认车辆成功", ShadowToast.getTextOfLatestToast());
        assertTrue(server.store().find("vehicles", Store.where("objId", "C1002")).get("isDefault").getAsBoolean());
        assertFalse(server.store().find("vehicles", Store.where("objId", "C1001")).get("isDefault").getAsBoolean());
        ServerRule.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return row(1).findViewById(R.id.default_type).getVisibility() == View.VISIBLE;
            }
        });
    }

    @Test
    public void deletingEveryCarLeavesTheEmptyTips() throws Exception {
        MyCarTests.login(MyCarTests.USER_ID);
        open();
        choose(0, 1);
        assertEquals("删除车辆成功", ShadowToast.getTextOfLatestToast());
        ServerRule.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() == 1;
            }
        });
        choose(0, 1);
        ServerRule.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.findViewById(R.id.empty_tips).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(0, server.store().list("vehicles", Store.where("userId", MyCarTests.USER_ID)).size());
    }

    @Test
    public void carGoneMeanwhileCannotBeDeleted() throws Exception {
        MyCarTests.login(MyCarTests.USER_ID);
        open();
        server.store().remove("vehicles", Store.where("objId", "C1002"));
        choose(1, 1);
        assertEquals("车辆不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editOpensTheCarAndReloadsAfterSaving() throws Exception {
        MyCarTests.login(MyCarTests.USER_ID);
        open();
        shadowOf(list).performItemClick(1);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent edit = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(EditCarActivity.class.getName(), edit.getComponent().getClassName());
        CarInfo.Detail.CarDetialInfo car = (CarInfo.Detail.CarDetialInfo) edit.getSerializableExtra("editCarInfo");
        assertEquals("C1002", car.objId);
        assertEquals("京N6G218", car.lpno);

        server.store().remove("vehicles", Store.where("objId", "C1002"));
        shadowOf(activity).receiveResult(edit, Activity.RESULT_OK, null);
        ServerRule.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() == 1;
            }
        });
    }

    @Test
    public void loggedOutScreenCloses() {
        activity = Robolectric.buildActivity(ExchangeCarActivity.class).setup().get();
        assertTrue(activity.isFinishing());
    }
}
