package platform.cston;

import android.app.Application;
import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import platform.cston.explain.CstSDKI;
import stubserver.Store;
import testsupport.ServerRule;

/**
 * The car-box SDK as the app starts it (CstSDKI.initCstSDK in the Application), a user who has
 * already authorised the app, and the car-box login page's own request.
 */
public final class CstonFixture {

    public static final String APP_ID = "cst100001";
    public static final String OPEN_ID = "cstu1001";

    private CstonFixture() {
    }

    public static Application start() {
        Application app = RuntimeEnvironment.getApplication();
        CstSDKI.initCstSDK(app);
        return app;
    }

    /** The state a finished authorisation leaves: a token on the platform and in the SDK's store. */
    public static void authorized(Store store, String token) {
        JsonObject grant = new JsonObject();
        grant.addProperty("openId", OPEN_ID);
        grant.addProperty("appId", APP_ID);
        grant.addProperty("token", token);
        grant.addProperty("flushed", "");
        store.insert("cstTokens", grant);
        RuntimeEnvironment.getApplication().getSharedPreferences("platform_cston_appinfo_sharepreference", Context.MODE_PRIVATE)
                .edit()
                .putString("KEY_PLATFORM_CATON_OPENID", OPEN_ID)
                .putString("KEY_PLATFORM_CATON_TOKEN", token)
                .commit();
    }

    /** What the login page's script posts when the user logs in on it. */
    public static JsonObject logIn(String echostr, String mobile, String password) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("server.base") + "/res/auth/authlogin").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        OutputStream out = connection.getOutputStream();
        out.write(("echostr=" + echostr + "&mobile=" + mobile + "&password=" + URLEncoder.encode(password, "UTF-8"))
                .getBytes(StandardCharsets.UTF_8));
        out.close();
        return JsonParser.parseString(ServerRule.read(connection.getInputStream())).getAsJsonObject();
    }
}
