// Not part of the Baidu map SDK: how this build's search stand-ins (PoiSearch, GeoCoder) reach a
// search service. ask() sends GET server.base + path + ?params to the server stand-in's places
// module on a thread of its own, reads the places of its answer ({"places": [{name, address,
// latitude, longitude}, ...]}) and hands them to the callback on the main looper. With server.base
// unset, or when the server can't be reached, the list is empty (nothing found), as it is when no
// place matches.
package com.baidu.mapapi.search.core;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class PlaceService {

    public interface Callback {
        void found(List<PoiInfo> places);
    }

    private PlaceService() {
    }

    /** params: name, value, name, value ... (a null value is left out) */
    public static void ask(final String path, final Callback callback, final Object... params) {
        final Handler main = new Handler(Looper.getMainLooper());
        final String base = System.getProperty("server.base");
        if (base == null) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    callback.found(new ArrayList<PoiInfo>());
                }
            });
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<PoiInfo> places = fetch(base, path, params);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.found(places);
                    }
                });
            }
        }, "place-search").start();
    }

    private static List<PoiInfo> fetch(String base, String path, Object[] params) {
        List<PoiInfo> places = new ArrayList<PoiInfo>();
        try {
            StringBuilder url = new StringBuilder(base).append(path);
            char separator = '?';
            for (int i = 0; i + 1 < params.length; i += 2) {
                if (params[i + 1] != null) {
                    url.append(separator).append(params[i]).append('=')
                            .append(URLEncoder.encode(String.valueOf(params[i + 1]), "UTF-8"));
                    separator = '&';
                }
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
            try {
                JsonObject answer = JsonParser.parseReader(
                        new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
                for (JsonElement element : answer.getAsJsonArray("places")) {
                    JsonObject place = element.getAsJsonObject();
                    PoiInfo info = new PoiInfo();
                    info.name = place.get("name").getAsString();
                    info.address = place.get("address").getAsString();
                    info.location = new LatLng(place.get("latitude").getAsDouble(), place.get("longitude").getAsDouble());
                    places.add(info);
                }
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            places.clear();
        }
        return places;
    }
}
