/*
 * A read-only view over a Properties object that keeps the caller's instance rather than a copy.
 */
package com.cyvatix.mergeSdk.merge.param;

import java.util.Properties;

/**
 * The settings read from merge_sdk_config.properties.
 */
public class SDKParams {

    private final Properties config;

    public SDKParams(Properties config) {
        this.config = config;
    }

    public boolean contains(String key) {
        return config.containsKey(key);
    }

    public String getString(String key) {
        // Returns null when the key is absent; contains tells an absent setting apart before
        // reading it.
        return config.getProperty(key);
    }
}
