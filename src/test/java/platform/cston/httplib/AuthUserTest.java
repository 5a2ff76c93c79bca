/*
 * Checks AuthUser.CancelAuthorization in three cases. With a token the stub server holds, it
 * reports success, drops that token from cstTokens and leaves the user unauthorised. With no
 * authorisation at all, it answers without a server round trip being awaited. With a locally
 * stored token that differs from the server's, it is refused and both sides keep the
 * authorisation. The listener copies its two arguments into answer, and the tests treat answer[0]
 * turning non-null as the sign that the reply arrived.
 */
package platform.cston.httplib;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import platform.cston.CstonFixture;
import platform.cston.httplib.search.AuthUser;
import platform.cston.httplib.search.OnResultListener;
import stubserver.Store;
import testsupport.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Logout (mine/setting/SettingActivity) cancels the car-box authorisation.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthUserTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * answer[0] holds the boxed isSuccess and answer[1] the message; both stay null until the
     * listener runs. The array is final so the anonymous listener can write into it.
     */
    private final Object[] answer = new Object[2];
    private final OnResultListener.OnAuthorCancelListener listener = new OnResultListener.OnAuthorCancelListener() {
        @Override
        public void onAuthorCancelResult(boolean isSuccess, String result) {
            answer[0] = isSuccess;
            answer[1] = result;
        }
    };

    @Before
    public void setUp() {
        CstonFixture.start();
    }

    @Test
    public void logoutCancelsTheAuthorisation() throws Exception {
        CstonFixture.authorized(server.store(), "token-logout");
        AuthUser.getInstance().CancelAuthorization(listener);
        ServerRule.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return answer[0] != null;
            }
        });
        assertEquals(true, answer[0]);
        assertEquals("取消授权操作成功", answer[1]);
        // On the server side, the cancelled token's row must be gone from cstTokens.
        assertNull(server.store().find("cstTokens", Store.where("token", "token-logout")));
        assertFalse(AuthUser.getInstance().isAuthorization());
    }

    @Test
    public void logoutWithoutAnAuthorisationSendsNothing() {
        // answer is read straight after the call with no ServerRule.await, so this case relies on
        // the listener being called before CancelAuthorization returns.
        AuthUser.getInstance().CancelAuthorization(listener);
        assertEquals(false, answer[0]);
        assertEquals("用户未授权", answer[1]);
    }

    @Test
    public void aCancelSignedWithAWrongTokenIsRefused() throws Exception {
        CstonFixture.authorized(server.store(), "token-kept");
        // Only the client's stored token is overwritten, under the preference file and key names
        // as the SDK uses them. The server still holds token-kept, so the cancel goes out with a
        // token the server does not match, and it answers with a signature error.
        RuntimeEnvironment.getApplication().getSharedPreferences("platform_cston_appinfo_sharepreference", 0).edit()
                .putString("KEY_PLATFORM_CATON_TOKEN", "token-forged").commit();
        AuthUser.getInstance().CancelAuthorization(listener);
        ServerRule.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return answer[0] != null;
            }
        });
        assertEquals(false, answer[0]);
        assertEquals("签名错误", answer[1]);
        // The refusal leaves both the server's token row and the client's authorised state in
        // place.
        assertNotNull(server.store().find("cstTokens", Store.where("token", "token-kept")));
        assertTrue(AuthUser.getInstance().isAuthorization());
    }
}
