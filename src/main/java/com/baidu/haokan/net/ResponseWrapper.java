package com.baidu.haokan.net;

import org.json.JSONObject;

/**
 * Carries a response body plus, for JSON bodies, its parsed object.
 */
public class ResponseWrapper {

    // 返回响应实体
    public Object mData;

    // 如果响应实体是json，封装在此
    public JSONObject mJSONObject;

}
