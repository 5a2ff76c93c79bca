/*
 * Checks the electronic member card screen: with a member set by loginAs it fills card type,
 * holder, card number and mobile from the server and shows a QR bitmap; with no login it finishes
 * during setup and shows a toast.
 */
package com.mellavan.mssclient.mine;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.mellavan.mssclient.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import testsupport.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testsupport.Member.loginAs;
import static testsupport.Screens.text;

@RunWith(RobolectricTestRunner.class)
public class ElecMembertActityTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void showsTheMembersCardAndQrCode() throws Exception {
        // The card number asserted below ends with this user id, 100021 giving 1000100021.
        loginAs("100021", "13900000001");
        final ElecMembertActity activity = Robolectric.buildActivity(ElecMembertActity.class).setup().get();
        ServerRule.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits on the card number alone; the other fields are asserted straight after, so
                // they must be set in the same pass.
                return text(activity, R.id.card_num).length() > 0;
            }
        });
        assertEquals("电子会员卡（金卡会员）", text(activity, R.id.card_type));
        assertEquals("持卡人：李华", text(activity, R.id.member_name));
        assertEquals("卡号：1000100021", text(activity, R.id.card_num));
        assertEquals("会员手机：13900000001", text(activity, R.id.member_num));
        Bitmap qr = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.iv_qr_code)).getDrawable()).getBitmap();
        // Only the width is checked: the QR bitmap is 200 pixels wide.
        assertEquals(200, qr.getWidth());
    }

    @Test
    public void needsALogin() {
        ElecMembertActity activity = Robolectric.buildActivity(ElecMembertActity.class).setup().get();
        // Finishing right after setup shows the screen closes itself during creation when nobody
        // is logged in.
        assertTrue(activity.isFinishing());
        assertEquals("请先登陆！", ShadowToast.getTextOfLatestToast());
    }
}
