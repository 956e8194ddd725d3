/*
 * One entry of the SDK's configuration: a key and its value.
 */
package com.elvano.sdk.gtarcade.ko.module.base.response;

public class InitConfig {
    private final String mKey;
    private final String mValue;

    public InitConfig(String key, String value) {
        mKey = key;
        mValue = value;
    }

    public String getKey() {
        return mKey;
    }

    public String getValue() {
        return mValue;
    }
}
