/*
 * Calls the SDK's data requests (CarInfoSearch, Cston.request(), OpenUserInfoSearch and
 * ReportRequest) against the stub server after setUp authorises token-data, and checks the parsed
 * result beans. Each listener stores its result in the single slot answer[0], and awaitAnswer
 * polls until that slot is non-null. Any test that makes a second request therefore resets the
 * slot first. Apart from the traces that addTrace inserts, the expected values come from data the
 * store already holds for car2001. The year report test also follows the started intent into
 * ReportCarActivity.
 */
package platform.cston.httplib;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.concurrent.Callable;

import platform.cston.CstonFixture;
import platform.cston.httplib.activity.ReportCarActivity;
import platform.cston.httplib.bean.CarBrandResult;
import platform.cston.httplib.bean.CarFaultResult;
import platform.cston.httplib.bean.CarListResult;
import platform.cston.httplib.bean.CarTypeResult;
import platform.cston.httplib.bean.TravelStatisticsResult;
import platform.cston.httplib.bean.YearReportResult;
import platform.cston.httplib.search.CarInfoSearch;
import platform.cston.httplib.search.OnResultListener;
import platform.cston.httplib.search.OpenUserInfoSearch;
import platform.cston.httplib.search.ReportRequest;
import testsupport.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The SDK's data requests a host calls once the user has authorised it.
 */
@RunWith(RobolectricTestRunner.class)
public class CarDataTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * A single slot is shared by whichever listener the current test registers. It is null until a
     * result lands.
     */
    private final Object[] answer = new Object[1];
    private Application app;

    @Before
    public void setUp() {
        app = CstonFixture.start();
        CstonFixture.authorized(server.store(), "token-data");
    }

    @Test
    public void faultCodeIsExplained() throws Exception {
        CarInfoSearch.newInstance().GetCarFaultCodeResult("car2001", "P0301", new OnResultListener.CarFaultResultListener() {
            @Override
            public void onCarFaultResult(CarFaultResult result, boolean isError, Throwable throwable) {
                answer[0] = result;
            }
        });
        CarFaultResult fault = (CarFaultResult) awaitAnswer();
        // Code "0" is the success reply, with the code's name ("misfire detected in cylinder 1")
        // and a grade of 2.
        assertEquals("0", fault.getCode());
        assertEquals("1缸检测到失火", fault.getData().dtcName);
        assertEquals(2, fault.getData().grade);

        // Without this reset, awaitAnswer would return the first fault result at once instead of
        // waiting for the second reply.
        answer[0] = null;
        CarInfoSearch.newInstance().GetCarFaultCodeResult("car2001", "P9999", new OnResultListener.CarFaultResultListener() {
            @Override
            public void onCarFaultResult(CarFaultResult result, boolean isError, Throwable throwable) {
                answer[0] = result;
            }
        });
        // Only the code is checked for an unknown fault code; it comes back as 800015.
        assertEquals("800015", ((CarFaultResult) awaitAnswer()).getCode());
    }

    @Test
    public void brandsAreGroupedByInitialAndTypesByMaker() throws Exception {
        Cston.request().getCarBrands(new OnResultListener.CarBrandResultListener() {
            @Override
            public void onCarBrandResult(CarBrandResult result, boolean isError, Throwable throwable) {
                answer[0] = result;
            }
        });
        CarBrandResult brands = (CarBrandResult) awaitAnswer();
        // amount is asserted separately from the groups. getData() holds one entry per initial
        // (nameIndex), and each entry carries its own getCarBrands() list.
        assertEquals(3, brands.amount);
        assertEquals("A", brands.getData().get(0).nameIndex);
        assertEquals("大众", brands.getData().get(1).getCarBrands().get(0).brandName);

        answer[0] = null;
        Cston.request().getCarTypes("b01", new OnResultListener.CarTypeResultListener() {
            @Override
            public void onCarTypeResult(CarTypeResult result, boolean isError, Throwable throwable) {
                answer[0] = result;
            }
        });
        CarTypeResult types = (CarTypeResult) awaitAnswer();
        // amount is 3 while getData() has 2 makers and the first maker holds 2 types. That fits 3
        // as the total of types, with one type left under the second maker.
        assertEquals(3, types.amount);
        assertEquals(2, types.getData().size());
        assertEquals("上汽大众", types.getData().get(0).factoryName);
        assertEquals(2, types.getData().get(0).getCarTypes().size());
    }

    @Test
    public void travelStatisticsAddUpTheDay() throws Exception {
        Calendar day = Calendar.getInstance();
        // Calendar.set leaves the milliseconds of now in place, which does not matter here because
        // only the day is queried.
        day.set(2016, Calendar.JUNE, 1, 10, 0, 0);
        addTrace("d1", day.getTimeInMillis(), 30, 25.0, 2.0);
        day.set(Calendar.HOUR_OF_DAY, 20);
        // d1 (10:00) and d2 (20:00) fall on 1 June, and d3 is moved to 2 June so that it is left
        // out. The sums are 25.0 + 15.0 = 40.0 km, 2.0 + 1.2 = 3.2 litres, and 30 + 30 minutes =
        // 3600 seconds. That gives an average of 40.0 km over one hour.
        addTrace("d2", day.getTimeInMillis(), 30, 15.0, 1.2);
        day.add(Calendar.DAY_OF_MONTH, 1);
        addTrace("d3", day.getTimeInMillis(), 60, 80.0, 6.0);
        OpenUserInfoSearch.getInstance().GetTravelStatisticsResult("car2001", "2016-06-01",
                new OnResultListener.TravelStatisticsResultListener() {
                    @Override
                    public void onTravelStatisticsResult(TravelStatisticsResult result, boolean isError, Throwable throwable) {
                        answer[0] = result;
                    }
                });
        TravelStatisticsResult.DataEntity travel = ((TravelStatisticsResult) awaitAnswer()).getData();
        assertEquals("40.0", travel.mileage);
        assertEquals("3.2", travel.fuel);
        assertEquals("3600", travel.duration);
        assertEquals("40.0", travel.averageSpeed);
    }

    @Test
    public void yearReportsGoBackFromTheYear() throws Exception {
        Cston.request().getYearReport("2016", 0, 5, "car2001", new OnResultListener.CarYearReportResultListener() {
            @Override
            public void onCarYearReportResult(YearReportResult result, boolean isError, Throwable throwable) {
                answer[0] = result;
            }
        });
        YearReportResult report = (YearReportResult) awaitAnswer();
        assertEquals(2, report.getData().size());
        YearReportResult.DataEntity year2016 = report.getData().get(0);
        assertEquals("2016", year2016.year);
        assertEquals("2", year2016.driveNum);
        assertEquals("37.8", year2016.miles);
        assertEquals("22.75", year2016.cost);
        assertEquals("5", year2016.maxMonth);
        assertEquals("2015", report.getData().get(1).year);
    }

    @Test
    public void yearReportPageIsSignedAndOnlyForPastYears() throws Exception {
        // refused stays null unless ReportRequest rejects the call through the listener.
        final String[] refused = new String[1];
        OnResultListener.OnStratReportListener listener = new OnResultListener.OnStratReportListener() {
            @Override
            public void OnStratReportResult(boolean isSuccess, String result) {
                refused[0] = result;
            }
        };
        // A bare Activity serves as the host, so the intent StarYearReport starts can be read back
        // from its shadow.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ReportRequest.getInstance().StarYearReport(host, "car2001", 2016, listener);
        // getNextStartedActivity takes the intent off the shadow's queue, which is why a later
        // null means the 2017 call started nothing.
        Intent page = shadowOf(host).getNextStartedActivity();
        assertEquals(ReportCarActivity.class.getName(), page.getComponent().getClassName());
        // ServerRule.page fetches the signed URL from the stub server. The html is passed as the
        // assertion message so that a failure shows the page.
        String html = ServerRule.page(page.getStringExtra("Intent_Open_WebUrl"));
        assertTrue(html, html.contains("京A12345 2016年用车报告"));
        assertTrue(html, html.contains("行驶里程: 37.8 公里"));
        assertNull(refused[0]);
        ReportCarActivity screen = Robolectric.buildActivity(ReportCarActivity.class, page).setup().get();
        // This relies on the layout order: the content view's first child is a group whose second
        // child is the WebView.
        ViewGroup content = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(page.getStringExtra("Intent_Open_WebUrl"), shadowOf((WebView) content.getChildAt(1)).getLastLoadedUrl());

        // 2017 is rejected through the listener with "please choose a valid year", and no page is
        // started.
        ReportRequest.getInstance().StarYearReport(host, "car2001", 2017, listener);
        assertEquals("请选择正确的年份", refused[0]);
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void requestsOfAUserWhoNeverAuthorisedAreNotSent() {
        // Clearing the preference file removes the authorisation that setUp stored.
        app.getSharedPreferences("platform_cston_appinfo_sharepreference", 0).edit().clear().commit();
        CarInfoSearch.newInstance().GetCarInfoResult(new OnResultListener.OnGetCarListResultListener() {
            @Override
            public void onGetCarListResult(CarListResult result, boolean isError, Throwable throwable) {
                answer[0] = result;
            }
        });
        // This is read without awaiting, so code 800012 must arrive before GetCarInfoResult
        // returns.
        assertEquals("800012", ((CarListResult) answer[0]).getCode());
    }

    /**
     * Polls until some listener has filled answer[0] and returns that result. Callers cast it to
     * the bean they expect.
     */
    private Object awaitAnswer() throws Exception {
        ServerRule.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return answer[0] != null;
            }
        });
        return answer[0];
    }

    private void addTrace(String id, long start, int minutes, double mileage, double fuel) {
        JsonObject trace = new JsonObject();
        trace.addProperty("traceId", id);
        trace.addProperty("openCarId", "car2001");
        trace.addProperty("startTime", start);
        // The long literal makes the product a long: 30 minutes gives 1,800,000 ms.
        trace.addProperty("stopTime", start + minutes * 60000L);
        trace.addProperty("mileage", mileage);
        trace.addProperty("fuel", fuel);
        // The gpsOut array is empty, because only mileage, fuel and times feed the statistics
        // checked here.
        trace.add("gpsOut", new JsonArray());
        server.store().insert("cstTraces", trace);
    }
}
