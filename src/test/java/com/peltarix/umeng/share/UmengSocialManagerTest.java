/*
 * Shows the share board on a bare activity, built from a share link, a title and an 8×8 bitmap,
 * and checks it through the latest popup window the application shadow recorded. Before each test
 * the board is already showing, so one test picks a platform and the other cancels.
 */
package com.peltarix.umeng.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mellavan.mssclient.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The share board that UmengSocialManager.postShare() shows at the bottom of a screen.
 */
@RunWith(RobolectricTestRunner.class)
public class UmengSocialManagerTest {

    /**
     * The popup that postShare() showed, captured in showBoard.
     */
    private PopupWindow board;

    @Before
    public void showBoard() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new UmengSocialManager(activity, "http://share.example/wma/html5/shouji/index.html", "洗车服务",
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)).postShare();
        // The popup is looked up through the application's shadow, since the manager hands back no
        // reference to it.
        board = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void boardSharesToThePickedPlatformAndCloses() {
        assertTrue(board.isShowing());
        View content = board.getContentView();
        assertEquals("分享到", ((TextView) content.findViewById(R.id.share_text)).getText().toString());

        // In this environment the share does not go through. The test expects a failure toast that
        // names the platform, and it expects the board to close.
        content.findViewById(R.id.wechat_circle).performClick();
        // Runs the work posted to the main looper, so the toast and the dismissal happen before
        // the assertions.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("WEIXIN_CIRCLE分享失败", ShadowToast.getTextOfLatestToast());
        assertFalse(board.isShowing());
    }

    @Test
    public void cancelClosesTheBoardWithoutSharing() {
        board.getContentView().findViewById(R.id.dissmiss_popupwindow).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(board.isShowing());
        // A toast count of zero shows that cancel closed the board without trying any platform.
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
