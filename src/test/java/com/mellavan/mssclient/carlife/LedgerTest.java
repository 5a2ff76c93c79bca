/*
 * Robolectric tests for the car ledger. The record helper inserts carAccounts rows straight into
 * the stub server's store for the logged-in member. The tests then open the ledger, the add screen
 * or the pie-chart report and compare the screens with those rows, or check the store after the
 * app's own writes. Several flows are followed across screens: an entry added and returned to the
 * ledger, a long-press delete, a pull-down reload, the report stepping back a month, and the month
 * handed from an added entry to the report. A separate test checks how the date picker clamps the
 * day when the month or year changes.
 */
package com.mellavan.mssclient.carlife;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.carlife.activity.AccountPieChartActivity;
import com.mellavan.mssclient.carlife.activity.AddAccountsCarActivity;
import com.mellavan.mssclient.carlife.activity.CarAccountActivity;
import com.mellavan.mssclient.carlife.widget.whellview.WheelView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import platform.cston.explain.widget.refresh.PullToRefreshListView;
import stubserver.Store;
import testsupport.Member;
import testsupport.ServerRule;

import static com.mellavan.mssclient.carlife.CarLife.awaitRows;
import static com.mellavan.mssclient.carlife.CarLife.layout;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.awaitDialogClosed;
import static testsupport.Screens.awaitFinish;
import static testsupport.Screens.awaitRows;
import static testsupport.Screens.row;
import static testsupport.Screens.text;

/** The car ledger (my-car tab, tool service): a month's records, adding, deleting, the report. */
@RunWith(RobolectricTestRunner.class)
public class LedgerTest {

    /**
     * Stub server whose store backs both the inserted records and the app's requests.
     */
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * The format of handleDate in stored records; record and today both use it so the strings
     * compare exactly.
     */
    private final SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    @Before
    public void setUp() {
        // Stored records carry Member.USERID, so the ledger lists them only for this logged-in
        // member.
        Member.login();
    }

    @Test
    public void theMonthsRecordsAreListedNewestFirstWithTheTotal() throws Exception {
        record(11, 300, 0, "");
        record(9, 35.5, 0, "普洗");
        // A negative daysAgo moves the date forward, so -40 puts this record 40 days ahead and
        // outside the current month; that is why only two rows are listed.
        record(11, 200, -40, "上个月");
        CarAccountActivity activity = Robolectric.buildActivity(CarAccountActivity.class).setup().get();
        ListView list = list(activity);
        awaitRows(list, 2);
        assertEquals(2, list.getAdapter().getCount());
        // The month total is 300 + 35.5 = 335.50, printed with two decimals.
        assertEquals("335.50", text(activity.findViewById(android.R.id.content), R.id.tv_account_month));
        // Row 0 is the record inserted second; type 9 is shown as 洗车 followed by the content.
        assertEquals("洗车 普洗", text(row(list, 0), R.id.tv_account_typeName));
        assertEquals("35.50元", text(row(list, 0), R.id.tv_account_money));
        assertEquals("300.00元", text(row(list, 1), R.id.tv_account_money));
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) + "年",
                text(activity.findViewById(android.R.id.content), R.id.tv_year));
    }

    @Test
    public void anEntryIsAddedAndTheLedgerShowsIt() throws Exception {
        CarAccountActivity ledger = Robolectric.buildActivity(CarAccountActivity.class).setup().get();
        // Waits for the first, empty load to finish so it cannot overwrite the reload checked
        // later.
        awaitRows(list(ledger), 0);
        ledger.findViewById(R.id.ll_add).performClick();
        // The add screen is started for a result, which the ledger uses further on to reload.
        Intent add = shadowOf(ledger).getNextStartedActivityForResult().intent;
        assertEquals(AddAccountsCarActivity.class.getName(), add.getComponent().getClassName());

        AddAccountsCarActivity activity = Robolectric.buildActivity(AddAccountsCarActivity.class, add).setup().get();
        GridView types = (GridView) activity.findViewById(R.id.gv_type);
        // Measures and lays out the grid so its child views exist before one is clicked.
        layout(types);
        types.performItemClick(types.getChildAt(1), 1, 1);
        // The item at position 1 picks 洗车, which is saved below as type 9.
        assertEquals("洗车", text(activity.findViewById(android.R.id.content), R.id.tv_car_add_selected));
        ((EditText) activity.findViewById(R.id.ed_account_count)).setText("45");
        ((EditText) activity.findViewById(R.id.et_car_add_remarks)).setText("精洗");
        activity.findViewById(R.id.tv_titlebar_right).performClick();
        // Saving is asynchronous; the screen finishes only after the server has accepted the
        // entry.
        awaitFinish(activity);

        List<JsonObject> saved = server.store().list("carAccounts", Store.where("content", "精洗"));
        assertEquals(1, saved.size());
        assertEquals(9, saved.get(0).get("type").getAsInt());
        assertEquals(45.0, saved.get(0).get("cost").getAsDouble(), 0.001);
        // With no date picked, the entry is stored under today's date.
        assertEquals(today(), saved.get(0).get("handleDate").getAsString());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        // Hands the add screen's result back to the ledger, as the system would, which triggers
        // the reload.
        shadowOf(ledger).receiveResult(add, Activity.RESULT_OK, shadowOf(activity).getResultIntent());
        ListView list = list(ledger);
        awaitRows(list, 1);
        // An entry dated today is labelled 今天 in place of a weekday.
        assertEquals("今天", text(row(list, 0), R.id.tv_account_week));
        assertEquals("洗车 精洗", text(row(list, 0), R.id.tv_account_typeName));
    }

    @Test
    public void anEmptyAmountIsNotSaved() {
        AddAccountsCarActivity activity = Robolectric.buildActivity(AddAccountsCarActivity.class).setup().get();
        activity.findViewById(R.id.tv_titlebar_right).performClick();
        // An empty amount counts as 0 and is refused with a toast.
        assertEquals("金额不能为0，请重新填写", ShadowToast.getTextOfLatestToast());
        // The add screen stays open so that the amount can be corrected.
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void aLongPressDeletesTheEntry() throws Exception {
        record(11, 300, 0, "");
        record(8, 20, 0, "停车场");
        CarAccountActivity activity = Robolectric.buildActivity(CarAccountActivity.class).setup().get();
        final ListView list = list(activity);
        awaitRows(list, 2);
        // Looks up the generated recId, so the deletion can be checked by id afterwards.
        String recId = server.store().find("carAccounts", Store.where("content", "停车场")).get("recId").getAsString();
        // Both records are dated today, so the test finds the parking row's position by its text
        // instead of relying on the list order.
        int position = "停车 停车场".equals(text(row(list, 0), R.id.tv_account_typeName)) ? 0 : 1;
        // Calls the long-click listener directly, since Robolectric does not turn a held touch
        // into a long click.
        list.getOnItemLongClickListener().onItemLongClick(list, row(list, position), position, position);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // setting_bt_exit is the confirm button in this dialog's layout.
        confirm.findViewById(R.id.setting_bt_exit).performClick();
        ServerRule.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Polls until the success toast has been shown and the list has shrunk to one row.
                return "删除成功".equals(ShadowToast.getTextOfLatestToast()) && list.getAdapter().getCount() == 1;
            }
        });
        assertEquals(null, server.store().find("carAccounts", Store.where("recId", recId)));
        // The remaining row is the 300 record.
        assertEquals("300.00元", text(row(list, 0), R.id.tv_account_money));
    }

    @Test
    public void pullingDownReloadsTheMonth() throws Exception {
        CarAccountActivity activity = Robolectric.buildActivity(CarAccountActivity.class).setup().get();
        final ListView list = list(activity);
        awaitRows(list, 0);
        // Inserted after the first load, so this record can only appear through the reload.
        record(12, 200, 0, "罚款");
        PullToRefreshListView pull = (PullToRefreshListView) activity.findViewById(R.id.lv_1ist_account);
        // The pull view needs its measured size before touch events can drag it.
        layout(pull);
        drag(pull, 100, 600);
        awaitRows(list, 1);
        // Type 12 is shown as 违章.
        assertEquals("违章 罚款", text(row(list, 0), R.id.tv_account_typeName));
    }

    @Test
    public void theReportSumsTheMonthByCategoryAndStepsMonths() throws Exception {
        record(11, 300, 0, "");
        record(11, 100, 0, "");
        record(9, 100, 0, "");
        CarAccountActivity ledger = Robolectric.buildActivity(CarAccountActivity.class).setup().get();
        // The pie-chart icon opens the report for the month on show in the ledger.
        ledger.findViewById(R.id.iv_bingtu).performClick();
        Intent report = shadowOf(ledger).getNextStartedActivity();
        AccountPieChartActivity activity = Robolectric.buildActivity(AccountPieChartActivity.class, report).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.account_lv);
        awaitRows(list, 2);
        assertEquals("加油", text(row(list, 0), R.id.item_account_name));
        assertEquals("400", text(row(list, 0), R.id.item_account_money));
        // Type 11 sums to 300 + 100 = 400 of the 500 total, which is 80.0 %; type 9 has the
        // remaining 100, or 20.0 %.
        assertEquals("80.0%", text(row(list, 0), R.id.item_account_precent));
        assertEquals("20.0%", text(row(list, 1), R.id.item_account_precent));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_pie).getVisibility());

        // Steps the report back one month, where no records exist.
        activity.findViewById(R.id.date_left).performClick();
        final View none = activity.findViewById(R.id.tv_nodata);
        ServerRule.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return none.getVisibility() == View.VISIBLE;
            }
        });
        Calendar last = Calendar.getInstance();
        last.add(Calendar.MONTH, -1);
        // The header shows the earlier month, formatted as the report formats it, in the default
        // locale.
        assertEquals(new SimpleDateFormat("yyyy年MM月", Locale.getDefault()).format(last.getTime()),
                text(activity.findViewById(android.R.id.content), R.id.date_bingtu));
    }

    @Test
    public void theMonthOfAnAddedEntryIsTheMonthOfTheReport() throws Exception {
        CarAccountActivity ledger = Robolectric.buildActivity(CarAccountActivity.class).setup().get();
        // Waits for the ledger's first load to finish before the result arrives.
        awaitDialogClosed();
        ledger.findViewById(R.id.ll_add).performClick();
        Intent add = shadowOf(ledger).getNextStartedActivityForResult().intent;
        // The result carries the entry's date, and the ledger switches to that month.
        shadowOf(ledger).receiveResult(add, Activity.RESULT_OK, new Intent().putExtra("date", "2020-03-15"));
        // Waits for the reload of March 2020 to finish.
        awaitDialogClosed();
        // Clears the add screen's intent, so that the next started activity read below is the
        // report.
        shadowOf(ledger).clearNextStartedActivities();

        ledger.findViewById(R.id.iv_bingtu).performClick();
        Intent report = shadowOf(ledger).getNextStartedActivity();
        assertEquals("2020", report.getStringExtra("year"));
        // The month is passed with two digits, so March is "03".
        assertEquals("03", report.getStringExtra("month"));
    }

    @Test
    public void theDatePickerKeepsTheDayInTheChosenMonth() {
        AddAccountsCarActivity activity = Robolectric.buildActivity(AddAccountsCarActivity.class).setup().get();
        activity.findViewById(R.id.rl_date_selected).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        WheelView year = (WheelView) picker.findViewById(R.id.year);
        WheelView month = (WheelView) picker.findViewById(R.id.month);
        WheelView dayWheel = (WheelView) picker.findViewById(R.id.day);
        // Starts from index 30 in January, that is the 31st, so the later month change has to
        // clamp the day.
        month.setCurrentItem(0);
        dayWheel.setCurrentItem(30);
        // The wheel index here is the year minus 1949, which selects 2023, a year in which
        // February has 28 days.
        year.setCurrentItem(2023 - 1949);
        // Moving to February clamps the 31st to the last day, index 27 (the 28th).
        month.setCurrentItem(1);
        assertEquals(27, dayWheel.getCurrentItem());
        // the day wheel turns round: one past the 28th is the 1st
        dayWheel.setCurrentItem(28);
        assertEquals(0, dayWheel.getCurrentItem());
        month.setCurrentItem(0);
        dayWheel.setCurrentItem(30);
        // 2024 is a leap year, so the same steps clamp to index 28 (the 29th).
        year.setCurrentItem(2024 - 1949);
        month.setCurrentItem(1);
        assertEquals(28, dayWheel.getCurrentItem());
    }

    private void record(int type, double cost, int daysAgo, String content) {
        Calendar date = Calendar.getInstance();
        // Positive daysAgo values go back in time, and negative ones go forward.
        date.add(Calendar.DAY_OF_MONTH, -daysAgo);
        // stay in this month unless the record is meant for another
        if (daysAgo >= 0 && daysAgo < 28 && date.get(Calendar.MONTH) != Calendar.getInstance().get(Calendar.MONTH)) {
            date = Calendar.getInstance();
        }
        JsonObject item = new JsonObject();
        // nanoTime gives each inserted record a distinct recId.
        item.addProperty("recId", "test" + System.nanoTime());
        item.addProperty("userId", Member.USERID);
        item.addProperty("type", type);
        item.addProperty("cost", cost);
        item.addProperty("content", content);
        item.addProperty("handleDate", day.format(date.getTime()));
        server.store().insert("carAccounts", item);
    }

    private String today() {
        return day.format(Calendar.getInstance().getTime());
    }

    private static ListView list(CarAccountActivity activity) {
        // The pull-to-refresh view wraps a plain ListView, which holds the rows and the adapter.
        return ((PullToRefreshListView) activity.findViewById(R.id.lv_1ist_account)).getRefreshableView();
    }

    /** A finger put down at fromY and moved down to toY, then lifted. */
    private static void drag(View view, float fromY, float toY) {
        // Every event shares this time as both its down time and its event time.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        // From 100 to 600 in steps of 50 this sends eleven move events, endpoints included.
        for (float y = fromY; y <= toY; y += 50) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, toY, 0));
        // Runs the work posted by the release, such as the refresh it triggers.
        ShadowLooper.idleMainLooper();
    }
}
