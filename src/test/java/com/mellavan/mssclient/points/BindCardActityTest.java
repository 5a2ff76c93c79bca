/*
 * Checks binding an oil card to the logged-in member through the stub server. The fill helper
 * enters the card and certificate numbers, picks the first certificate type and types the SMS code
 * the stub recorded for the member's mobile. A correct certificate and code assign the card to the
 * member and open the card detail screen. A wrong certificate or code leaves the stored card
 * unbound. Empty fields are reported one at a time, and the detail screen reports failure when no
 * card is bound.
 */
package com.mellavan.mssclient.points;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.mellavan.mssclient.R;
import com.mellavan.mssclient.mine.bind.BindCardActity;
import com.mellavan.mssclient.mine.bind.CardDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stubserver.Store;
import testsupport.Member;
import testsupport.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.awaitFinish;
import static testsupport.Screens.awaitToast;

@RunWith(RobolectricTestRunner.class)
public class BindCardActityTest {

    /**
     * This card is in the stub's oilCards store with no userid until a bind succeeds.
     */
    private static final String CARD = "1000113200000001";

    @Rule
    public ServerRule server = new ServerRule();

    /** Fills the form, picks 身份证, asks for the SMS code and types the one the member got. */
    private BindCardActity fill(String cardNo, String certNo) throws Exception {
        // This login takes the store, unlike the no-argument login used by other screens' tests.
        Member.login(server.store());
        BindCardActity activity = Robolectric.buildActivity(BindCardActity.class).setup().get();
        ((EditText) activity.findViewById(R.id.bind_card)).setText(cardNo);
        ((EditText) activity.findViewById(R.id.id_num)).setText(certNo);
        activity.findViewById(R.id.id_certType).performClick();
        // Item 0 of the certificate-type dialog is the type named in the helper's doc comment.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        activity.findViewById(R.id.bt_getcode).performClick();
        // The code request is asynchronous, so the helper waits until the stub has recorded a code
        // for the member's mobile before typing it.
        ServerRule.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.lastCode(Member.MOBILE) != null;
            }
        });
        ((EditText) activity.findViewById(R.id.id_code)).setText(server.lastCode(Member.MOBILE));
        return activity;
    }

    @Test
    public void bindsTheCardAndShowsItsDetails() throws Exception {
        final BindCardActity activity = fill(CARD, "110101199001011234");
        activity.findViewById(R.id.btn_ok).performClick();
        awaitFinish(activity);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Member.USERID, server.store().find("oilCards", Store.where("cardNo", CARD)).get("userid").getAsString());
        // On success the screen both finishes and starts the detail screen.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CardDetailActivity.class.getName(), next.getComponent().getClassName());

        // The started intent is passed on so the detail screen gets the extras the bind screen
        // sent.
        CardDetailActivity detail = Robolectric.buildActivity(CardDetailActivity.class, next).setup().get();
        final TextView cardNo = (TextView) detail.findViewById(R.id.mine_card_no);
        // The card details load asynchronously, so the test waits for the card number to appear.
        ServerRule.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return CARD.equals(cardNo.getText().toString());
            }
        });
        assertEquals("个人记名卡", ((TextView) detail.findViewById(R.id.mine_card_type)).getText().toString());
    }

    @Test
    public void refusesACertificateThatIsNotTheHoldersOrAWrongSmsCode() throws Exception {
        BindCardActity activity = fill(CARD, "110101199001019999");
        activity.findViewById(R.id.btn_ok).performClick();
        awaitToast("证件信息与卡不符");
        assertFalse(activity.isFinishing());
        // The card record exists but has no userid, so a refused bind writes nothing.
        assertFalse(server.store().find("oilCards", Store.where("cardNo", CARD)).has("userid"));

        ((EditText) activity.findViewById(R.id.id_num)).setText("110101199001011234");
        String code = ((EditText) activity.findViewById(R.id.id_code)).getText().toString();
        ((EditText) activity.findViewById(R.id.id_code)).setText(code.equals("000000") ? "111111" : "000000");
        activity.findViewById(R.id.btn_ok).performClick();
        // A wrong code brings the expired-code message, so the screen gives no separate message
        // for a wrong code. The card stays unbound.
        awaitToast("手机验证码已过期，请重新获取手机验证码");
        assertFalse(server.store().find("oilCards", Store.where("cardNo", CARD)).has("userid"));
    }

    @Test
    public void asksForEachEmptyField() throws Exception {
        Member.login(server.store());
        BindCardActity activity = Robolectric.buildActivity(BindCardActity.class).setup().get();
        activity.findViewById(R.id.btn_ok).performClick();
        // Checks stop at the first empty field, first the card number and then the certificate
        // number.
        assertEquals("请输入卡号", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.bind_card)).setText(CARD);
        activity.findViewById(R.id.btn_ok).performClick();
        assertEquals("请输入证件号", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void detailsSayWhenNoCardIsBound() throws Exception {
        Member.login(server.store());
        // Opened without extras for a member with no bound card, the detail load fails and the
        // card number stays empty.
        CardDetailActivity detail = Robolectric.buildActivity(CardDetailActivity.class).setup().get();
        awaitToast("获取失败");
        assertEquals("", ((TextView) detail.findViewById(R.id.mine_card_no)).getText().toString());
    }
}
