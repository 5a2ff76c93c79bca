/*
 * Checks the invite screen's share buttons. A platform share reports its outcome in a toast that
 * starts with the platform's name. The SMS button starts an ACTION_SENDTO intent with an empty
 * smsto: address and puts the invite text with the download link in sms_body.
 */
package com.mellavan.mssclient.activity;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.mellavan.mssclient.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 邀请好友下载APP: sharing the download link to a platform, or by SMS.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    @Test
    public void shareToAPlatformReportsItsResult() {
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class).setup().get();
        assertEquals("邀请好友下载APP", ((TextView) activity.findViewById(R.id.tv_titlebar_center)).getText().toString());

        // Nothing reaches another app here, so the platform reports the share as not sent.
        activity.findViewById(R.id.wx_share).performClick();
        // The share result comes back through the main looper, so the looper is idled before the
        // toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("WEIXIN分享失败", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.sina_share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("SINA分享失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void smsCarriesTheTextAndTheLink() {
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class).setup().get();
        activity.findViewById(R.id.sms_share).performClick();
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:", sms.getDataString());
        // Only the end of the body is fixed, and the text before the link is not checked.
        assertTrue(sms.getStringExtra("sms_body").endsWith("赶紧去下载吧http://share.example/wma/html5/shouji/index.html"));

        activity.findViewById(R.id.iv_titlebar_left).performClick();
        assertTrue(activity.isFinishing());
    }
}
