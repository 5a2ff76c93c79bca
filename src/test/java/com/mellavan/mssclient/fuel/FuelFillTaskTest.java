package com.mellavan.mssclient.fuel;

import com.google.gson.JsonObject;
import com.loopj.android.http.TextHttpResponseHandler;
import com.mellavan.mssclient.bean.GasStaion;
import com.mellavan.mssclient.fuelfill.FuelFillTask;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.Callable;

import cz.msebera.android.httpclient.Header;
import stubserver.Store;
import testsupport.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * What the fuel tab rests on: the station list and its version, and the oil-card check before
 * fuelling without a card.
 */
@RunWith(RobolectricTestRunner.class)
public class FuelFillTaskTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void stationListCarriesCoordinatesAndItsVersionFollowsChanges() throws Exception {
        List<GasStaion> stations = StationsTest.gasStations();
        assertEquals(server.store().all("gasStations").size(), stations.size());
        GasStaion first = stations.get(0);
        String[] lngLat = first.getPositions().split(",");
        assertTrue(Double.parseDouble(lngLat[0]) > 116 && Double.parseDouble(lngLat[1]) < 41);
        assertTrue(first.getPicpath().startsWith(server.server().base()));

        final String[] version = new String[1];
        JsonObject closed = new JsonObject();
        closed.addProperty("hours", "06:00-22:00");
        server.store().update("gasStations", Store.where("stnid", "G001"), closed);
        FuelFillTask.getGasStationDateVerson(RuntimeEnvironment.getApplication(), new FuelFillTask.VersonCallBack() {
            @Override
            public void onResponse(String result) {
                version[0] = result;
            }
        });
        ServerRule.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return version[0] != null;
            }
        });
        assertEquals("2", version[0].substring(0, version[0].indexOf("http")).trim());
    }

    @Test
    public void oilCardCheckFindsTheBoundCardOrAsksToBindOne() throws Exception {
        assertEquals("1000113300012345678", new JSONObject(new JSONObject(check("100001")).getString("success")).getString("cardNo"));

        JsonObject user = new JsonObject();
        user.addProperty("userid", "100077");
        user.addProperty("mobile", "13800000077");
        user.addProperty("name", "孙丽");
        server.store().insert("users", user);
        JSONObject noCard = new JSONObject(check("100077"));
        assertEquals("1", noCard.getString("code"));
        assertEquals("cardNoBind", noCard.getString("error"));

        assertEquals("userNotFound", new JSONObject(check("999999")).getString("error"));
    }

    private static String check(String userId) throws Exception {
        final String[] reply = new String[1];
        FuelFillTask.checkOilChard(RuntimeEnvironment.getApplication(), userId, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                reply[0] = "failed";
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                reply[0] = responseString;
            }
        });
        ServerRule.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return reply[0] != null;
            }
        });
        return reply[0];
    }
}
