/*
 * Encodes a parameter string and supplies a user agent suffix.
 */
package com.baidu.fc.sdk;

public interface UrlEncoder {
    String encodeParams(String params);
    String getUserAgentSuffix();
}
