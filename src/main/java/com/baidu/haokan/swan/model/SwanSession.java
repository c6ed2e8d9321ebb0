package com.baidu.haokan.swan.model;

/**
 * The server's answer to the session check of a mini app's sign-in: sessionInvalid is 1 when the
 * user's sign-in (bduss) is no longer valid.
 */
public class SwanSession {
    public int sessionInvalid;

    @Override
    public String toString() {
        return "SwanSession{sessionInvalid=" + sessionInvalid + "}";
    }
}
