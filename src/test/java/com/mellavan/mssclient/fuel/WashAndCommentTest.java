/*
 * Tests the car-wash flow against the stub server that ServerRule provides. They check loading a
 * shop's services and ratings through LoadTask, the order screen's hand-off to the code screen,
 * and the success page. They also cover posting a comment and the checks that reject one. Screens
 * are built with Robolectric from hand-made intents, and asynchronous work is awaited before any
 * assertion. Some tests call Member.login part way through, so the same screen can be checked
 * first logged out and then logged in.
 */
package com.mellavan.mssclient.fuel;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.activity.CarWashingDetailsActivity;
import com.mellavan.mssclient.activity.washcar.bean.WashCarRatingScore;
import com.mellavan.mssclient.activity.washcar.utils.LoadTask;
import com.mellavan.mssclient.bean.CommonStation;
import com.mellavan.mssclient.main.comment.PostCommentActivity;
import com.mellavan.mssclient.main.wash1.activity.WashCarMessageSendActivity;
import com.mellavan.mssclient.main.wash1.activity.WashCarOrderDetailsAcitivity;
import com.mellavan.mssclient.main.wash1.activity.WashCarOrderSuccessActivity;
import com.mellavan.mssclient.main.wash1.bean.BusinessServices;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.Store;
import testsupport.Member;
import testsupport.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.awaitFinish;

/**
 * Car wash: a shop's services and prices, the order screen, the points payment steps that run
 * without the SMS service, the success page; posting a comment.
 */
@RunWith(RobolectricTestRunner.class)
public class WashAndCommentTest {

    /**
     * Each test gets the stub server through this rule, including its store, which the comment
     * tests query directly.
     */
    @Rule
    public ServerRule server = new ServerRule();

    /** The shop with its services, as the detail screen loads them. */
    private static CommonStation shopWithServices(String name) throws Exception {
        // Looks the shop up by name among the wash shops that StationsTest provides, then loads
        // its services and scores from the server.
        return priceAndScore(StationsTest.byName(StationsTest.washShops(), name));
    }

    /**
     * Turns the callback-based LoadTask.getPriceAndScore into a blocking call. The test thread
     * waits until the callback has run, then returns whatever station it delivered, which may be
     * null.
     */
    private static CommonStation priceAndScore(CommonStation shop) throws Exception {
        // These are one-element arrays because the anonymous callback can only capture effectively
        // final locals. It therefore writes its results into array slots.
        final CommonStation[] loaded = new CommonStation[1];
        final boolean[] done = new boolean[1];
        LoadTask.getPriceAndScore(RuntimeEnvironment.getApplication(), shop, new LoadTask.WashCarShopScoreCallBack() {
            @Override
            public void onResponse(CommonStation station) {
                loaded[0] = station;
                // The flag is kept separately from the result so that a null station still ends
                // the wait.
                done[0] = true;
            }
        });
        // The condition only becomes true once onResponse has run, so the return below never reads
        // a slot the callback has not yet written.
        ServerRule.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return done[0];
            }
        });
        // This is null when the callback delivered null, as it does for the unknown shop below.
        return loaded[0];
    }

    /**
     * Of the three services, the lowest points price is 300 and the lowest cash price is 25.0.
     * Both come from the first service shown on the detail screen.
     */
    @Test
    public void shopServicesCarryTheLowestPointsAndPrice() throws Exception {
        CommonStation shop = shopWithServices("彩虹洗车东单店");
        assertEquals(3, shop.getBusinessServices().size());
        assertEquals(300, shop.getSmallestScore());
        assertEquals(25.0, shop.getSmallestPrice(), 0.001);
        assertEquals("彩虹洗车东单店", shop.getResultInfo().getBuname());

        // A shop the server does not know: no services.
        CommonStation unknown = new CommonStation();
        unknown.setStnid("W999");
        // The station id is unknown to the server, so the callback delivers null rather than a
        // station with an empty list.
        assertNull(priceAndScore(unknown));
    }

    /**
     * Passing null as the second argument still yields one score for each of the four stations
     * that have comments.
     */
    @Test
    public void ratingsAreTheMeanCommentScores() throws Exception {
        final List<List<WashCarRatingScore>> scores = new ArrayList<List<WashCarRatingScore>>();
        // The results are collected in a list so that the wait can test for emptiness; the
        // callback is expected to fire only once.
        LoadTask.getRating(RuntimeEnvironment.getApplication(), null, new LoadTask.RatingCallBack() {
            @Override
            public void onResopnse(List<WashCarRatingScore> ratingScores) {
                scores.add(ratingScores);
            }
        });
        ServerRule.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !scores.isEmpty();
            }
        });
        // One score per commented station: 11030001 had 5, 4, 3 and 5 stars.
        assertEquals(4, scores.get(0).size());
        // Only one station's value is checked. Four ratings of 5, 4, 3 and 5 give 17 / 4 = 4.25,
        // and the asserted 4.3 shows the mean is rounded to one decimal place.
        for (WashCarRatingScore score : scores.get(0)) {
            if (score.stncode.equals("11030001")) {
                assertEquals(4.3, score.score, 0.001);
            }
        }
    }

    /**
     * Service index 1 is the 600-point service and index 2 is the cash-only one. The detail screen
     * test confirms this ordering.
     */
    @Test
    public void orderScreenSendsTheChosenServiceToThePointsPayment() throws Exception {
        CommonStation shop = shopWithServices("彩虹洗车东单店");
        BusinessServices service = shop.getBusinessServices().get(1);
        // The extras keys are the ones the order screen reads: "bs" for the service, "station" for
        // the shop and "ri" for the shop's result info.
        Intent intent = new Intent().putExtra("bs", service).putExtra("station", shop).putExtra("ri", shop.getResultInfo());
        WashCarOrderDetailsAcitivity order = Robolectric.buildActivity(WashCarOrderDetailsAcitivity.class, intent).setup().get();
        // The labels come from the service passed as "bs": its class name and its points price
        // suffixed with 积分.
        assertEquals("精致洗车", ((TextView) order.findViewById(R.id.tv_service_name)).getText().toString());
        assertEquals("600积分", ((TextView) order.findViewById(R.id.price_score)).getText().toString());

        // Logged out: no payment.
        order.findViewById(R.id.pay_score).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // The login check happens before any navigation, so no activity is queued.
        assertNull(shadowOf(order).getNextStartedActivity());

        // Logging in on the already open screen is enough, because the login state is read at
        // click time.
        Member.login();
        order.findViewById(R.id.pay_score).performClick();
        Intent pay = shadowOf(order).getNextStartedActivity();
        assertEquals(WashCarMessageSendActivity.class.getName(), pay.getComponent().getClassName());
        // The extra is read through Gson as a JSON tree, so its fields are checked by their
        // serialized names without using its class.
        JsonObject duihuan = new Gson().toJsonTree(pay.getSerializableExtra("duihuan")).getAsJsonObject();
        assertEquals("W001", duihuan.get("stnid").getAsString());
        assertEquals("P02", duihuan.get("productCode").getAsString());
        // The points sent to payment equal the chosen service's points price.
        assertEquals(600, duihuan.get("score").getAsLong());

        // The code screen asks for the code before anything is sent.
        WashCarMessageSendActivity send = Robolectric.buildActivity(WashCarMessageSendActivity.class, pay).setup().get();
        // The prompt must include the logged-in member's mobile number.
        assertTrue(((TextView) send.findViewById(R.id.tv_text)).getText().toString().contains("13800000000"));
        send.findViewById(R.id.btn_ok).performClick();
        // The toast is produced by work posted to the main looper, so the looper is drained before
        // reading it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());

        // A service with no points price cannot be paid with points.
        Intent cashOnly = new Intent().putExtra("bs", shop.getBusinessServices().get(2)).putExtra("station", shop);
        WashCarOrderDetailsAcitivity other = Robolectric.buildActivity(WashCarOrderDetailsAcitivity.class, cashOnly).setup().get();
        other.findViewById(R.id.pay_score).performClick();
        assertEquals("该服务不能用积分兑换", ShadowToast.getTextOfLatestToast());

        // The payment's success broadcast closes the order screen.
        order.sendBroadcast(new Intent("bjsy.wx.pay.success"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(order.isFinishing());
    }

    @Test
    public void successPageShowsThePointsAndTheWashPassword() {
        // The price is put as a long. getLongExtra returns its default when the stored value is an
        // Integer, so an int here would not show 600.
        Intent intent = new Intent().putExtra("rechargePwd", "40917263").putExtra("scord", 600L);
        WashCarOrderSuccessActivity activity = Robolectric.buildActivity(WashCarOrderSuccessActivity.class, intent).setup().get();
        assertEquals("600积分", ((TextView) activity.findViewById(R.id.tv_score)).getText().toString());
        assertEquals("40917263", ((TextView) activity.findViewById(R.id.tv_recharge_pwd)).getText().toString());
        // The continue button only closes the page; no other screen is asserted.
        activity.findViewById(R.id.continue_buy).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void commentIsPostedFromTheWashDetail() throws Exception {
        // The detail screen is built without an intent, and its comment button still opens the
        // comment screen.
        CarWashingDetailsActivity detail = Robolectric.buildActivity(CarWashingDetailsActivity.class).setup().get();
        detail.findViewById(R.id.post_comment).performClick();
        Intent open = shadowOf(detail).getNextStartedActivity();
        assertEquals(PostCommentActivity.class.getName(), open.getComponent().getClassName());

        // The login happens before the comment screen is built, so the screen starts logged in.
        Member.login();
        final PostCommentActivity activity = Robolectric.buildActivity(PostCommentActivity.class, open).setup().get();
        ((RatingBar) activity.findViewById(R.id.rating_bar_comment)).setRating(4);
        ((EditText) activity.findViewById(R.id.et_comment)).setText("洗得干净，服务周到");
        // The submission is asynchronous. The toast and the stored comment are checked only after
        // awaitFinish returns.
        activity.findViewById(R.id.btn_submit).performClick();
        awaitFinish(activity);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        // The new comment is found in the stub server's store by its message text.
        JsonObject comment = server.store().find("stationComments", Store.where("msg", "洗得干净，服务周到"));
        assertEquals("张明", comment.get("username").getAsString());
        // The 4-star rating is stored as the numeric score 4.0, and the poster's name comes from
        // the logged-in member.
        assertEquals(4.0, comment.get("score").getAsDouble(), 0.001);
    }

    @Test
    public void commentNeedsALoginAStarAndText() {
        // The screen is built logged out and without an intent. All three rejections happen on
        // this one instance, in a fixed order.
        PostCommentActivity activity = Robolectric.buildActivity(PostCommentActivity.class).setup().get();
        ((RatingBar) activity.findViewById(R.id.rating_bar_comment)).setRating(3);
        ((EditText) activity.findViewById(R.id.et_comment)).setText("不错");
        activity.findViewById(R.id.btn_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

        Member.login();
        ((RatingBar) activity.findViewById(R.id.rating_bar_comment)).setRating(0);
        activity.findViewById(R.id.btn_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请给出评分", ShadowToast.getTextOfLatestToast());

        ((RatingBar) activity.findViewById(R.id.rating_bar_comment)).setRating(3);
        ((EditText) activity.findViewById(R.id.et_comment)).setText("  ");
        activity.findViewById(R.id.btn_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        // No rejection closes the screen.
        assertFalse(activity.isFinishing());
        // The comment count is still 7, so none of the three rejected attempts reached the server.
        assertEquals(7, server.store().all("stationComments").size());
    }
}
