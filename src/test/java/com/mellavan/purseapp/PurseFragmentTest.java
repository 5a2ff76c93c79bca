/*
 * Drives the wallet hub inside MainActivity from end to end against the stub server's store. The
 * first test goes from the tab's open-account button through both opening steps and two top-ups.
 * It builds each next activity from the intent the previous screen started. It pauses and resumes
 * the tab screen so the hub loads its balance again. The second test keeps a session only in
 * storage, clears the in-memory one, and checks that both the hub and the fuel tab's no-card path
 * pick up the stored session.
 */
package com.mellavan.purseapp;

import android.content.Intent;
import android.view.View;

import com.mellavan.mssclient.activity.MainActivity;
import com.mellavan.mssclient.fuelfill.FuelFillFragment;
import com.mellavan.purseapp.constant.SessionHelper;
import com.talmedor.beijingsdk.TalmedorActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import testsupport.Member;
import testsupport.ServerRule;

import static org.junit.Assert.assertEquals;
import static testsupport.Screens.awaitFinish;
import static testsupport.Screens.awaitStarted;
import static testsupport.Screens.fragment;
import static testsupport.Screens.text;
import static testsupport.Screens.type;

/**
 * The wallet hub (加油通), the tab screen's fourth tab.
 */
@RunWith(RobolectricTestRunner.class)
public class PurseFragmentTest {

    private static final String MOBILE = "13911112222";

    @Rule
    public ServerRule server = new ServerRule();

    @Rule
    public WalletTests wallet = new WalletTests();

    @Test
    public void aMemberOpensAWalletFromTheTabAndTopsItUpTwice() throws Exception {
        // MOBILE is logged in as a member but has no wallet account yet, so the hub shows its
        // not-opened layout.
        Member.loginAs(null, MOBILE);
        ActivityController<MainActivity> tabs = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = tabs.get();
        main.findViewById(R.id.tab_purse).performClick();
        View hub = fragment(main, PurseFragment.class).getView();
        assertEquals(View.VISIBLE, hub.findViewById(R.id.un_account_layout).getVisibility());

        hub.findViewById(R.id.open_accout).performClick();
        OpenAccoutOneActivity one = Robolectric.buildActivity(OpenAccoutOneActivity.class, awaitStarted(main)).setup().get();
        // Step 1, opened from the hub, already shows the member's mobile.
        assertEquals(MOBILE, text(one, R.id.mobile));
        one.findViewById(R.id.get_valid_code).performClick();
        type(one, R.id.valid_code, WalletTests.smsCode(server.store(), MOBILE, "register"));
        type(one, R.id.trade_password, "135790");
        type(one, R.id.re_trade_password, "135790");
        one.findViewById(R.id.next_button).performClick();
        awaitFinish(one);
        OpenAccountTwoActivity two = Robolectric.buildActivity(OpenAccountTwoActivity.class, awaitStarted(one)).setup().get();
        type(two, R.id.identify_name, "李雷");
        type(two, R.id.identify_no, "110101199203034567");
        type(two, R.id.bank_card_no, "6222020200998877665");
        two.findViewById(R.id.get_valid_code).performClick();
        type(two, R.id.valid_code, WalletTests.smsCode(server.store(), MOBILE, "bind_bank_card"));
        two.findViewById(R.id.next_button).performClick();
        awaitFinish(two);

        // Pausing and resuming the tab screen makes the hub fetch the balance again, and a new
        // account shows 0.00元.
        tabs.pause().resume();
        awaitBalance(hub, "0.00元");
        // Each round buys the position 0 card and pays with the trade password set in step 1, so
        // two rounds take the balance from 0.00 to 200.00.
        for (int i = 0; i < 2; i++) {
            hub.findViewById(R.id.fill_money).performClick();
            AccountFillActivity fill = Robolectric.buildActivity(AccountFillActivity.class, awaitStarted(main)).setup().get();
            AccountFillTest.pick(fill, 0);
            fill.findViewById(R.id.fill_money).performClick();
            WalletTests.typeKeys(AccountFillTest.awaitPasswordDialog().findViewById(R.id.keyboard), "135790");
            AccountFillTest.awaitResult(fill);
            tabs.pause().resume();
        }
        awaitBalance(hub, "200.00元");
    }

    @Test
    public void afterARestartTheStoredSessionShowsTheBalanceAndLetsNoCardFuelStart() throws Exception {
        // A session saved by an earlier run; the process starts again with none in memory.
        Member.login(server.store());
        String session = WalletTests.loggedIn(server.store(), Member.MOBILE);
        SessionHelper.saveSession(RuntimeEnvironment.getApplication(), session);
        // The stored copy stays while the in-memory session is cleared, as after a process
        // restart.
        SessionHelper.setSessionId(null);

        // The page extra "3" opens the tab screen on the hub without a tab click.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("page", "3")).setup().get();
        View hub = fragment(main, PurseFragment.class).getView();
        assertEquals(View.VISIBLE, hub.findViewById(R.id.account_layout).getVisibility());
        // The account for Member.MOBILE shows 150.00元, and seeing it proves the hub found the
        // stored session.
        awaitBalance(hub, "150.00元");

        main.findViewById(R.id.tab_fuel).performClick();
        fragment(main, FuelFillFragment.class).getView().findViewById(R.id.no_card_fuel).performClick();
        Intent sdk = awaitStarted(main);
        assertEquals(TalmedorActivity.class.getName(), sdk.getComponent().getClassName());
        // The SDK screen receives the same stored session as its SessionID extra.
        assertEquals(session, sdk.getStringExtra("SessionID"));
    }

    private static void awaitBalance(final View hub, final String balance) throws Exception {
        // Waits until the hub's balance text equals the given string exactly, unit included.
        ServerRule.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return balance.equals(text(hub, R.id.account_money));
            }
        });
    }
}
