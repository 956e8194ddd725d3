/*
 * The server's answer to the config request: {"code":0,"data":[{"key":..,"value":..},..]}.
 */
package com.elvano.sdk.gtarcade.ko.module.base.response;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the config answer into a success flag and the key and value entries, in the array's order.
 */
public class ConfigResponse {
    private final boolean mSuccess;
    private final List<InitConfig> mConfig = new ArrayList<InitConfig>();

    public ConfigResponse(JSONObject response) {
        // A missing code counts as -1, so that answer is not a success.
        mSuccess = response.optInt("code", -1) == 0;
        JSONArray data = response.optJSONArray("data");
        // Without a data array the list stays empty; a missing key or value reads as "".
        for (int i = 0; data != null && i < data.length(); i++) {
            JSONObject entry = data.optJSONObject(i);
            mConfig.add(new InitConfig(entry.optString("key"), entry.optString("value")));
        }
    }

    public boolean isSuccess() {
        return mSuccess;
    }

    public List<InitConfig> getConfig() {
        return mConfig;
    }
}
