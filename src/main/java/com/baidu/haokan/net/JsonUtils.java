package com.baidu.haokan.net;

/**
 * JSON to objects; see GsonUtil.
 */
public class JsonUtils {

    public static <T> T fromJson(String json, Class<T> cls) {
        return GsonUtil.fromJson(json, cls);
    }
}
