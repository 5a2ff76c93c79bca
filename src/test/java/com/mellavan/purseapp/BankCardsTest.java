/*
 * Exercises the bank card screens against the stub server's store, with MOBILE logged in and, as
 * the first test shows, one 工商银行 debit card ending in 3445. The tests cover deleting from the card
 * list, adding a card with a number, mobile and SMS code, refusing a card already bound, and
 * moving a payment card up. Each checks both what the screen shows and the walletBankCards
 * records. addSecondCard writes a second card straight into the store, so the ordering tests start
 * with two rows.
 */
package com.mellavan.purseapp;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import stubserver.Store;
import testsupport.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.awaitFinish;
import static testsupport.Screens.awaitRows;
import static testsupport.Screens.awaitToast;
import static testsupport.Screens.text;
import static testsupport.Screens.type;

/**
 * The bank cards (from the settings): the list and delete, adding one, and the order they pay in.
 */
@RunWith(RobolectricTestRunner.class)
public class BankCardsTest {

    private static final String MOBILE = "13800000000";

    @Rule
    public ServerRule server = new ServerRule();

    @Rule
    public WalletTests wallet = new WalletTests();

    @Before
    public void setUp() {
        WalletTests.loggedIn(server.store(), MOBILE);
    }

    @Test
    public void theListShowsTheCardAndDeletesIt() throws Exception {
        CardManageActivity activity = Robolectric.buildActivity(CardManageActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.listview);
        awaitRows(list, 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("工商银行", text(row, R.id.card_name));
        assertEquals("借记卡--尾号3445", text(row, R.id.card_no));

        row.findViewById(R.id.card_delete).performClick();
        // The delete goes through the server, and the list empties only when the reply reloads it,
        // hence the wait for zero rows.
        awaitRows(list, 0);
        assertTrue(server.store().list("walletBankCards", Store.where("mobile", MOBILE)).isEmpty());

        // With no card left, 添加 binds the first one as the open-account step does.
        activity.findViewById(R.id.actionbar_right_text).performClick();
        // With no card left, 添加 starts OpenAccountTwoActivity instead of the add screen. The bind
        // screen built from that intent shows its add button and hides next.
        Intent add = shadowOf(activity).getNextStartedActivity();
        assertEquals(OpenAccountTwoActivity.class.getName(), add.getComponent().getClassName());
        OpenAccountTwoActivity bind = Robolectric.buildActivity(OpenAccountTwoActivity.class, add).setup().get();
        assertEquals(View.VISIBLE, bind.findViewById(R.id.add_bank).getVisibility());
        assertEquals(View.GONE, bind.findViewById(R.id.next_button).getVisibility());
    }

    @Test
    public void addingASecondCard() throws Exception {
        final AddBankCardActivity activity = Robolectric.buildActivity(AddBankCardActivity.class).setup().get();
        type(activity, R.id.bank_card_no, "6228480012345678901");
        type(activity, R.id.mobile, "13800000001");
        activity.findViewById(R.id.get_valid_code).performClick();
        // The code is read back from the store for the mobile typed and the bind_bank_card
        // purpose, so it must be requested before this line.
        type(activity, R.id.valid_code, WalletTests.smsCode(server.store(), "13800000001", "bind_bank_card"));
        activity.findViewById(R.id.add_bank).performClick();
        awaitFinish(activity);
        JsonObject card = server.store().find("walletBankCards", Store.where("card_no", "6228480012345678901"));
        // The bank name is derived from the card number, and order_num 1 places the new card
        // second.
        assertEquals("农业银行", card.get("bank_short_name").getAsString());
        assertEquals("1", card.get("order_num").getAsString());
    }

    @Test
    public void aCardIsBoundOnlyOnce() throws Exception {
        AddBankCardActivity activity = Robolectric.buildActivity(AddBankCardActivity.class).setup().get();
        type(activity, R.id.bank_card_no, "6222020200112233445");
        type(activity, R.id.mobile, "13800000000");
        activity.findViewById(R.id.get_valid_code).performClick();
        // The number is the one already bound to this account, so the refusal comes at the code
        // request. No card record is added and the screen stays open.
        awaitToast("该银行卡已绑定");
        assertFalse(activity.isFinishing());
        assertEquals(1, server.store().list("walletBankCards", Store.where("mobile", MOBILE)).size());
    }

    @Test
    public void upMovesACardBeforeTheOneAbove() throws Exception {
        addSecondCard();
        ChangePayWayActivity activity = Robolectric.buildActivity(ChangePayWayActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.listview);
        awaitRows(list, 2);
        // Row 1 is the inserted card, listed second because of its order_num of 1.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("农业银行储蓄卡(尾号8901)", text(row, R.id.info));
        row.findViewById(R.id.up).performClick();
        // The list is reordered only after the server answers, so the test waits for row 0 to show
        // the moved card.
        ServerRule.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(list.getAdapter().getView(0, null, list), R.id.info).startsWith("农业银行");
            }
        });
        // After the move, card 2 has order_num 0 and card 1 has 1, the reverse of their list order
        // before the tap.
        assertEquals("0", server.store().find("walletBankCards", Store.where("card_index", "2")).get("order_num").getAsString());
        assertEquals("1", server.store().find("walletBankCards", Store.where("card_index", "1")).get("order_num").getAsString());
    }

    @Test
    public void aRefusedMoveShowsTheServersOrderAgain() throws Exception {
        addSecondCard();
        ChangePayWayActivity activity = Robolectric.buildActivity(ChangePayWayActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.listview);
        awaitRows(list, 2);
        // The second card is deleted from the store while the screen still lists it, so the up tap
        // asks the server to move a card it no longer has.
        server.store().remove("walletBankCards", Store.where("card_index", "2"));
        list.getAdapter().getView(1, null, list).findViewById(R.id.up).performClick();
        awaitToast("支付方式不存在");
        // After the refusal the list reloads from the server and drops to one row, and that row
        // shows the default_pay mark as the first card.
        awaitRows(list, 1);
        assertEquals(View.VISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.default_pay).getVisibility());
    }

    /**
     * Inserted as card_index 2 with order_num 1, so it lists after the seeded card. The ordering
     * tests find it by card_index.
     */
    private void addSecondCard() {
        JsonObject second = new JsonObject();
        second.addProperty("mobile", MOBILE);
        second.addProperty("card_index", "2");
        second.addProperty("card_no", "6228480012345678901");
        second.addProperty("card_mobile", MOBILE);
        second.addProperty("bank_short_name", "农业银行");
        second.addProperty("card_type", "debit");
        second.addProperty("order_num", "1");
        server.store().insert("walletBankCards", second);
    }
}
