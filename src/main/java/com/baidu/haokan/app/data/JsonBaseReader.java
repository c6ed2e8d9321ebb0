/*
 * Base for JSON readers that walk a chain of keys down a server response and record the outcome on
 * the inherited enabled flag. getJsonObject parses a string and findNestedObject takes an already
 * parsed object, but both follow the same walk. Each key except the last is descended into when it
 * is present and skipped when it is absent, and the last key must exist for a result. getTimestamp
 * reads a top-level timestamp with the inherited getLong, and each method defers to the
 * interceptor in $ic when that interceptor returns a result.
 */
package com.baidu.haokan.app.data;

import com.baidu.haokan.framework.data.json.GenericJsonModel;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import org.json.JSONObject;

public abstract class JsonBaseReader<T> extends GenericJsonModel<T> {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public JsonBaseReader() {
        super();
        // Lets a Titan patch take over construction
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, initContext);
            if ((initContext.flag & 1) != 0) {
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
            }
        }
    }

    /**
     * 沿keyArr逐层查找，返回最后一个键对应的JSONObject
     */
    public JSONObject getJsonObject(String json, String... keyArr) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeLL = interceptable.invokeLL(1048577, this, json, keyArr);
            if (invokeLL != null) {
                return (JSONObject) invokeLL.objValue;
            }
        }
        JSONObject result = null;
        try {
            JSONObject current = new JSONObject(json);
            // A missing intermediate key is skipped, not fatal: keys {"data","list"} on
            // {"list":{}} stay at the root for data and then find list.
            for (int i = 0; i < keyArr.length - 1; i++) {
                if (current.has(keyArr[i])) {
                    current = current.optJSONObject(keyArr[i]);
                }
            }
            // enabled turns true only here and false only on an exception, so a missing last key
            // leaves it as it was. An empty keyArr indexes -1, throws, and ends in the catch.
            if (current.has(keyArr[keyArr.length - 1])) {
                result = current.optJSONObject(keyArr[keyArr.length - 1]);
                enabled = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            enabled = false;
        }
        return result;
    }

    public JSONObject findNestedObject(JSONObject json, String[] keyArr) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeLL = interceptable.invokeLL(1048576, this, json, keyArr);
            if (invokeLL != null) {
                return (JSONObject) invokeLL.objValue;
            }
        }
        JSONObject result = null;
        // A null object returns null without changing enabled.
        if (json != null) {
            try {
                for (int i = 0; i < keyArr.length - 1; i++) {
                    if (json.has(keyArr[i])) {
                        json = json.optJSONObject(keyArr[i]);
                    }
                }
                if (json.has(keyArr[keyArr.length - 1])) {
                    result = json.optJSONObject(keyArr[keyArr.length - 1]);
                    enabled = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                enabled = false;
            }
        }
        return result;
    }

    /**
     * 从服务端返回的json解析timestamp
     *
     * @param json
     * @return long
     */
    public long getTimestamp(String json) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeL = interceptable.invokeL(1048578, this, json);
            if (invokeL != null) {
                return invokeL.longValue;
            }
        }
        // Zero is returned when the text does not parse or has no timestamp key.
        long timestamp = 0;
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has("timestamp")) {
                timestamp = getLong(jsonObject, "timestamp");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timestamp;
    }
}
