/*
 * Checks the gas station download helpers against the stub server's store. The list must have as
 * many entries as the store, and the first station's position and picture path must look right.
 * Changing one stored record must then raise the version that the version reply reports.
 */
package com.mellavan.mssclient.fuel;

import com.google.gson.JsonObject;
import com.mellavan.mssclient.bean.GasStaion;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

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
        // The positions string is "longitude,latitude". Index 0 is compared against 116 and index
        // 1 against 41, so a swapped pair fails the check.
        assertTrue(Double.parseDouble(lngLat[0]) > 116 && Double.parseDouble(lngLat[1]) < 41);
        // The picture path must be an absolute address on the stub server's base, not a relative
        // path.
        assertTrue(first.getPicpath().startsWith(server.server().base()));

        JsonObject closed = new JsonObject();
        closed.addProperty("hours", "06:00-22:00");
        // Changing any field of a single record is enough; only the opening hours are changed
        // here.
        server.store().update("gasStations", Store.where("stnid", "G001"), closed);
        String version = StationsTest.gasStationVersion();
        // The reply is the version followed by the list's address starting at "http". The text
        // before that address, trimmed, must read "2".
        assertEquals("2", version.substring(0, version.indexOf("http")).trim());
    }
}
