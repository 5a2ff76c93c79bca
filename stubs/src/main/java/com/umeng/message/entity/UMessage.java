// Stand-in for the Umeng push SDK's push message: its notification builder id and its raw JSON.
package com.umeng.message.entity;

import org.json.JSONObject;

public class UMessage {

    public int builder_id;

    private final JSONObject raw;

    public UMessage(JSONObject raw) {
        this.raw = raw;
    }

    public JSONObject getRaw() {
        return raw;
    }
}
