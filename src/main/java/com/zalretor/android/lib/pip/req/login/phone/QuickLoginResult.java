/*
 * Seven string values with getters only. This class sets none of them and checks none, so each
 * getter returns exactly what was filled in, or null.
 */
package com.zalretor.android.lib.pip.req.login.phone;

/**
 * What the carrier's one-tap sign-in returns, handed on to the server in a QuickLoginReq.
 */
public class QuickLoginResult {
    private String accessToken;
    private String telecom;
    private String timestamp;
    private String randoms;
    private String sign;
    private String version;
    private String device;

    public String getAccessToken() {
        return accessToken;
    }

    public String getTelecom() {
        return telecom;
    }

    /**
     * Kept as a string; nothing here parses it.
     */
    public String getTimestamp() {
        return timestamp;
    }

    public String getRandoms() {
        return randoms;
    }

    public String getSign() {
        return sign;
    }

    public String getVersion() {
        return version;
    }

    public String getDevice() {
        return device;
    }
}
