/*
 * A callback that receives configuration statistics as one JSON object.
 */
package com.baidu.ubc;

import org.json.JSONObject;

public interface UbcConfigStatisticListener {
    void setUBCConfigStatisticData(JSONObject json);
}
