package com.mellavan.purseapp;

import com.evbetro.wallet.nantong.net.base.DaqianResponse;
import com.mellavan.purseapp.net.BaseProto;
import com.mellavan.purseapp.net.JudgeRegistTask;
import com.mellavan.purseapp.net.PersonalAccountDetialTask;
import com.mellavan.purseapp.net.ProtoRequestTask;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import testsupport.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The wallet checks that the home menu's recharge item and the fuel tab's no-card-fuel button run
 * before the fuelling SDK (is the mobile's account opened; the account detail of the session), and
 * the signing both ways that every wallet request rests on.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletChecksTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Rule
    public WalletTests wallet = new WalletTests();

    private final Object[] result = new Object[1];

    @Test
    public void judgeRegisterTellsOpenedFromNew() throws Exception {
        assertEquals("registered", run(new JudgeRegistTask(RuntimeEnvironment.getApplication(), "13800000000")));
        assertEquals("hot_register", run(new JudgeRegistTask(RuntimeEnvironment.getApplication(), "13911112222")));
    }

    @Test
    public void accountDetailOfTheSession() throws Exception {
        String session = WalletTests.loggedIn(server.store(), "13800000000");
        PersonalAccountDetialTask.AccountDetail detail = (PersonalAccountDetialTask.AccountDetail)
                run(new PersonalAccountDetialTask(RuntimeEnvironment.getApplication(), session));
        assertTrue(detail.exempt_pwd_open);
        assertEquals("500", detail.exempt_limit);
        assertEquals("1", detail.card_amount);
    }

    @Test
    public void unknownSessionIsExpired() throws Exception {
        DaqianResponse response = (DaqianResponse) run(new PersonalAccountDetialTask(RuntimeEnvironment.getApplication(), "gone"));
        assertEquals(96200, response.getErrorCode());
    }

    @Test
    public void withoutTheKeysNeitherSideTrustsTheOther() throws Exception {
        // Signed right but with another app's api key: refused with the server's message.
        System.setProperty("wallet.api_key", "someone-else");
        DaqianResponse response = (DaqianResponse) run(new PersonalAccountDetialTask(RuntimeEnvironment.getApplication(), "any"));
        assertEquals(96010, response.getErrorCode());
        assertEquals("api_key无效", response.getErrorMsg());
        // No usable key: the server refuses the request, and its reply fails the app's check.
        WalletTests.withoutKeys(server.store());
        response = (DaqianResponse) run(new JudgeRegistTask(RuntimeEnvironment.getApplication(), "13800000000"));
        assertEquals(96012, response.getErrorCode());
    }

    /** Runs the proto as the callers do; the result on success, the DaqianResponse otherwise. */
    private <R> Object run(BaseProto<R> proto) throws Exception {
        result[0] = null;
        new ProtoRequestTask<R>(proto) {
            @Override
            public void onSuccess(R r) {
                result[0] = r;
            }

            @Override
            public void onFail(DaqianResponse daqianResponse) {
                result[0] = daqianResponse;
            }

            @Override
            public void onSessionExpired(DaqianResponse daqianResponse) {
                result[0] = daqianResponse;
            }
        }.execute();
        ServerRule.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return result[0] != null;
            }
        });
        return result[0];
    }
}
