package com.baidu.fc.devkit.network;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Timeouts of ad requests, and the server they go to; the host app may set its own.
 */
public interface NetworkConfig {
    AtomicReference<NetworkConfig> instance = new AtomicReference<>();

    default long connectTimeoutMillis() {
        return 10000;
    }

    default long readTimeoutMillis() {
        return 10000;
    }

    /**
     * The setting that points every ad request at another server ("http://host:port"): the
     * request keeps its path and query. null (the default) sends each request to its own host.
     */
    default String serverOverride() {
        return null;
    }
}
