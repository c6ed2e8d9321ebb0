/*
 * Instance wrappers over JsonUtils that let model subclasses read typed fields from a JSONObject;
 * each getter only forwards, so missing-key handling is whatever JsonUtils does.
 */
package com.baidu.haokan.framework.data.json;

import com.baidu.rm.utils.JsonUtils;

import org.json.JSONObject;

public class JsonFieldReader {

    public JsonFieldReader() {
    }

    public String getString(JSONObject js, String key) {
		// JsonUtils takes the key before the object, the reverse of this method's parameter order.
		return JsonUtils.getString(key, js);
    }

    public int getInt(JSONObject js, String key) {
        return JsonUtils.getInt(key, js);
    }

    public long getLong(JSONObject js, String key) {
        return JsonUtils.getLong(key, js);
    }

    public boolean getBoolean(JSONObject js, String key) {
        return JsonUtils.getBoolean(key, js);
    }
}
