/*
 * Pairs a JSON data payload with a numeric timestamp and contains no logic.
 */
package com.baidu.swan.pms.pkgdata;

import org.json.JSONObject;

/**
 * PMS 数据相应格式
 */
public class PmsResponse {
    public JSONObject data;
    public long timestamp;
}
