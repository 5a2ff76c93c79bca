package com.mellavan.mssclient.points;

import com.google.gson.JsonObject;

import stubserver.Store;

/** Sets the demo member's points in the store. */
final class JsonPoints {

    private JsonPoints() {
    }

    static void set(Store store, long points) {
        JsonObject change = new JsonObject();
        change.addProperty("points", points);
        store.update("users", Store.where("userid", Member.USERID), change);
    }
}
