package com.mellavan.purseapp;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.mellavan.purseapp.constant.SessionHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import testsupport.Member;
import testsupport.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.text;

/**
 * The wallet hub (加油通), hosted by a FragmentActivity as a host would add it.
 */
@RunWith(RobolectricTestRunner.class)
public class PurseFragmentTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Rule
    public WalletTests wallet = new WalletTests();

    @Test
    public void savedSessionShowsTheBalanceAfterARestart() throws Exception {
        // A session saved by an earlier run; the process starts again with none in memory.
        String session = WalletTests.loggedIn(server.store(), "13800000000");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SessionHelper.saveSession(host, session);
        SessionHelper.setSessionId(null);

        final View view = show(host);

        assertEquals(View.VISIBLE, view.findViewById(R.id.account_layout).getVisibility());
        ServerRule.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "150.00元".equals(text(view, R.id.account_money));
            }
        });
        assertEquals(session, SessionHelper.getSession(host));
    }

    @Test
    public void openAccountPassesTheMembersMobile() {
        Member.loginAs(null, "13911112222");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        View view = show(host);
        assertEquals(View.VISIBLE, view.findViewById(R.id.un_account_layout).getVisibility());
        view.findViewById(R.id.open_accout).performClick();

        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(OpenAccoutOneActivity.class.getName(), started.getComponent().getClassName());
        OpenAccoutOneActivity step1 = Robolectric.buildActivity(OpenAccoutOneActivity.class, started).setup().get();
        assertEquals("13911112222", text(step1, R.id.mobile));
    }

    private static View show(FragmentActivity host) {
        PurseFragment fragment = new PurseFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        return fragment.getView();
    }
}
