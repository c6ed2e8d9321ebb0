package com.zalretor.android.lib.utils;

import android.text.TextUtils;

/**
 * How the network layer talks to the server.
 * <p>
 * With params decrypt on, request data goes out as plain JSON and answers come back plain, as the
 * test servers ("-decrypt" hosts) expect; off, both are encrypted with the request token.
 * <p>
 * The system property "elvetor.server" (a base URL such as http://127.0.0.1:8080/) points every
 * API client at that server instead of the configured host, and turns params decrypt on: it is how
 * the tests and the start command reach the stand-in server on this machine.
 */
public final class FoundationConfig {
    public static final String SERVER_PROPERTY = "elvetor.server";

    private static final FoundationConfig INSTANCE = new FoundationConfig();

    private FoundationConfig() {
    }

    public static FoundationConfig getInstance() {
        return INSTANCE;
    }

    public boolean isParamsDecrypt() {
        return !TextUtils.isEmpty(serverOverride());
    }

    /** The base URL the API clients use: the configured one unless "elvetor.server" is set. */
    public String baseUrl(String configured) {
        String server = serverOverride();
        if (TextUtils.isEmpty(server)) {
            return configured;
        }
        return server.endsWith("/") ? server : server + "/";
    }

    private static String serverOverride() {
        return System.getProperty(SERVER_PROPERTY);
    }
}
