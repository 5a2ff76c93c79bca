package com.mellavan.mssclient.fuel;

import com.google.gson.JsonObject;
import com.mellavan.mssclient.bean.GasStaion;
import com.mellavan.mssclient.fuelfill.FuelFillTask;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.Callable;

import stubserver.Store;
import testsupport.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * What the fuel tab rests on: the station list and its version.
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
}
