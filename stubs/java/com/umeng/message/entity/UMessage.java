// Stand-in for com.umeng.message.entity.UMessage (Umeng push SDK; the served push 6.0.1 lacks the register API the app uses).
package com.umeng.message.entity;

import org.json.JSONObject;

/**
 * A push message and its raw JSON.
 */
public class UMessage {

    private final JSONObject raw;

    public UMessage(JSONObject raw) {
        this.raw = raw;
    }

    public JSONObject getRaw() {
        return raw;
    }
}
