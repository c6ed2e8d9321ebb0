/*
 * Declares what a logging setup can ask its configuration: flags, session id, whitelist and
 * per-tag permission.
 */
package com.baidu.ubc;

import java.util.List;

public interface UbcConfig {
    boolean isBeta();

    boolean isPeakTime();

    String getSessionId();

    List<String> getWhiteList();

    boolean isTagAllowed(String tag);
}
