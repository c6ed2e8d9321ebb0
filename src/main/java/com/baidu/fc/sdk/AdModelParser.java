/*
 * Builds an AdBaseModel from an int type, a JSONObject, and msg and code strings.
 */
package com.baidu.fc.sdk;

import org.json.JSONObject;

public interface AdModelParser {
    AdBaseModel parseModel(int type, JSONObject json, String msg, String code);
}
