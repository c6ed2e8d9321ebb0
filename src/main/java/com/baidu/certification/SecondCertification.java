package com.baidu.certification;

import org.json.JSONObject;

/**
 * What the host app gives the certification page: the device ids, the user agent to load the
 * page with, and where its logs go.
 */
public interface SecondCertification {
    JSONObject getCuid();

    String getUserAgent();

    void sendCertificationLog(String status);
}
