/*
 * Checks the review screen's two tabs, one for purchases awaiting a review and one for reviews
 * already made, and the two form activities of the same simple name in different packages.
 * review1's form shows an existing review, and review's form posts a new one to the stub server's
 * reviews collection. Every test begins with open(), which logs in, builds the screen and waits
 * for both tabs to load, with two purchases to review and one review made. A second review of the
 * same purchase is refused, and the form stays open.
 */
package com.mellavan.mssclient.points;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellavan.mssclient.R;
import com.mellavan.mssclient.mine.review.PeviewFormActivity;
import com.mellavan.mssclient.mine.review.bean.TprojszqResult;
import com.mellavan.mssclient.mine.review1.ReviewActivity;
import com.mellavan.mssclient.mine.review1.fragment.DidReviewFragment;
import com.mellavan.mssclient.mine.review1.fragment.NotReviewFragment;
import com.mellavan.mssclient.widget.xlistview.XListView;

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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.awaitFinish;
import static testsupport.Screens.awaitToast;
import static testsupport.Screens.fragment;
import static testsupport.Screens.rows;

@RunWith(RobolectricTestRunner.class)
public class ReviewActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Returns null until the fragment is added; once it exists, its view is read directly.
     */
    private static XListView list(ReviewActivity activity, Class<? extends Fragment> type) {
        Fragment tab = fragment(activity, type);
        return tab == null ? null : (XListView) tab.getView().findViewById(R.id.list);
    }

    /** The two tabs, loaded; returns the activity. */
    private ReviewActivity open() throws Exception {
        Member.login(server.store());
        final ReviewActivity activity = Robolectric.buildActivity(ReviewActivity.class).setup().get();
        ServerRule.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The two tabs load separately, so the test goes on only when both have their
                // rows.
                return rows(list(activity, NotReviewFragment.class)) == 2 && rows(list(activity, DidReviewFragment.class)) == 1;
            }
        });
        return activity;
    }

    @Test
    public void listsPurchasesToReviewAndReviewsMade() throws Exception {
        ReviewActivity activity = open();
        XListView open = list(activity, NotReviewFragment.class);
        // Position 1 is the first purchase row; its guid is what the posted review is later stored
        // under.
        assertEquals("T0001", ((TprojszqResult) open.getAdapter().getItem(1)).getGuid());
        XListView done = list(activity, DidReviewFragment.class);
        assertEquals("加油很快，服务热情。", ((TextView) done.getAdapter().getView(1, null, done)
                .findViewById(R.id.tv_comment_deatails)).getText().toString());

        // A review made opens on the form that shows it.
        done.getAdapter().getView(1, null, done).performClick();
        // Clicking a review that was made starts review1's form with the comment flag set.
        Intent shown = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.mellavan.mssclient.mine.review1.PeviewFormActivity.class.getName(),
                shown.getComponent().getClassName());
        assertTrue(shown.getBooleanExtra("comment", false));
        // Written with its full name because the imported PeviewFormActivity is the one from the
        // review package.
        final com.mellavan.mssclient.mine.review1.PeviewFormActivity form = Robolectric.buildActivity(
                com.mellavan.mssclient.mine.review1.PeviewFormActivity.class, shown).setup().get();
        // The time and total are asserted right after setup; only the comment count is awaited.
        assertEquals("2024-03-03 10:20:00", ((TextView) form.findViewById(R.id.time_tv)).getText().toString());
        assertEquals("合计:320.0元", ((TextView) form.findViewById(R.id.total_money_tv)).getText().toString());
        ServerRule.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "1条评论".equals(((TextView) form.findViewById(R.id.comment_count_tv)).getText().toString());
            }
        });
    }

    @Test
    public void postsAReviewOfAPurchase() throws Exception {
        ReviewActivity activity = open();
        XListView open = list(activity, NotReviewFragment.class);
        // The review button on the first purchase row starts the posting form.
        open.getAdapter().getView(1, null, open).findViewById(R.id.peview_btn).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PeviewFormActivity.class.getName(), intent.getComponent().getClassName());

        // Waits for the rating bars and the comment count before filling in the form.
        final PeviewFormActivity form = Robolectric.buildActivity(PeviewFormActivity.class, intent).setup().get();
        ServerRule.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // the total and one bar per rule of the station
                return ((LinearLayout) form.findViewById(R.id.rating_ly)).getChildCount() == 4
                        && "1条评论".equals(((TextView) form.findViewById(R.id.comment_count_tv)).getText().toString());
            }
        });
        ((EditText) form.findViewById(R.id.comment_txt_id)).setText("环境整洁");
        // The title bar's right action submits the review; on success the form finishes.
        form.findViewById(R.id.tv_titlebar_right).performClick();
        awaitFinish(form);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        // The stored review carries the text typed above and three detail entries, one per rule
        // bar; the fourth bar in rating_ly is the total.
        assertEquals("环境整洁", server.store().find("reviews", Store.where("guid", "T0001")).get("msg").getAsString());
        assertEquals(3, server.store().find("reviews", Store.where("guid", "T0001"))
                .getAsJsonArray("reviewsDetailList").size());

        // The same purchase can't be reviewed twice.
        final PeviewFormActivity again = Robolectric.buildActivity(PeviewFormActivity.class, intent).setup().get();
        // A second form built from the same intent submits again for the same purchase.
        again.findViewById(R.id.tv_titlebar_right).performClick();
        awaitToast("评论失败");
        assertFalse(again.isFinishing());
        // Two reviews: the seeded one and the one just posted. The refused post added none.
        assertEquals(2, server.store().all("reviews").size());
    }
}
