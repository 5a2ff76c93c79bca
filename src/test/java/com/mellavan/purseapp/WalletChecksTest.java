package com.mellavan.purseapp;

import android.app.Application;

import com.evbetro.wallet.nantong.net.base.DaqianResponse;
import com.mellavan.purseapp.net.JudgeRegistTask;
import com.mellavan.purseapp.net.PersonalAccountDetialTask;
import com.mellavan.purseapp.net.ProtoRequestTask;

import org.junit.After;
import org.junit.Before;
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
 * The wallet checks the home menu and the fuel tab run before the fuelling SDK: is the mobile
 * registered, and the account detail of a session.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletChecksTest {

    @Rule
    public ServerRule server = new ServerRule();

    private final Object[] result = new Object[1];

    @Before
    public void setUp() {
        WalletSettings.use(server.store());
    }

    @After
    public void tearDown() {
        WalletSettings.clear();
    }

    @Test
    public void judgeRegisterTellsOpenedFromNew() throws Exception {
        assertEquals("registered", judge("13800000000"));
        assertEquals("hot_register", judge("13911112222"));
    }

    private String judge(String mobile) throws Exception {
        result[0] = null;
        Application app = RuntimeEnvironment.getApplication();
        new ProtoRequestTask<String>(new JudgeRegistTask(app, mobile)) {
            @Override
            public void onSuccess(String s) {
                result[0] = s;
            }

            @Override
            public void onFail(DaqianResponse daqianResponse) {
                result[0] = daqianResponse;
            }
        }.execute();
        ServerRule.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return result[0] != null;
            }
        });
        assertTrue(String.valueOf(result[0]), result[0] instanceof String);
        return (String) result[0];
    }
}
