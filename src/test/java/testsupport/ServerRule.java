package testsupport;

import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mellavan.mssclient.business.MSSIApplication;
import com.mellavan.purseapp.constant.SessionHelper;

import org.junit.rules.ExternalResource;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.Callable;

import stubserver.Store;
import stubserver.StubServer;
import stubserver.WalletModule;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the back-end stand-in in-process on a free port and points the app at it (server.base,
 * and the wallet's settings from WalletModule.clientSettings); each test begins logged out.
 */
public class ServerRule extends ExternalResource {

    private StubServer server;

    @Override
    protected void before() throws Throwable {
        server = StubServer.start(0);
        System.setProperty("server.base", server.base());
        // The wallet's settings: the app's key, the server's public key, api key and bp_id.
        for (Map.Entry<String, String> setting : WalletModule.clientSettings(server.store()).entrySet()) {
            System.setProperty(setting.getKey(), setting.getValue());
        }
        MSSIApplication.userInfo = null;
        SessionHelper.setSessionId(null);
    }

    @Override
    protected void after() {
        System.clearProperty("server.base");
        for (String setting : WalletModule.clientSettings(server.store()).keySet()) {
            System.clearProperty(setting);
        }
        server.stop();
    }

    public StubServer server() {
        return server;
    }

    public Store store() {
        return server.store();
    }

    /** Adds a place of that kind to the places module's list. */
    public void addPlace(String name, String kind, String address, String city, double latitude, double longitude) {
        JsonObject place = new JsonObject();
        place.addProperty("name", name);
        JsonArray kinds = new JsonArray();
        kinds.add(kind);
        place.add("kinds", kinds);
        place.addProperty("address", address);
        place.addProperty("city", city);
        place.addProperty("latitude", latitude);
        place.addProperty("longitude", longitude);
        server.store().insert("places", place);
    }

    /** The last code the server texted to the mobile, or null. */
    public String lastCode(String mobile) {
        String code = null;
        for (JsonObject sms : server.store().list("sms", Store.where("mobile", mobile))) {
            if (sms.has("code")) {
                code = sms.get("code").getAsString();
            }
        }
        return code;
    }

    /**
     * Runs the main looper until the condition holds (network replies are posted to it), or fails
     * after 10 s.
     */
    public static void await(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("condition not met within 10 s");
    }

    /** GETs the page at the path of an address the app built, from the server. */
    public static String page(String url) throws Exception {
        return read(new URL(url.replaceFirst("^https?://[^/]+", System.getProperty("server.base"))).openStream());
    }

    /** The whole of a reply's body. */
    public static String read(InputStream in) throws Exception {
        Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
        String body = scanner.hasNext() ? scanner.next() : "";
        in.close();
        return body;
    }
}
