/*
 * Extends the key-chain reader with lookups for arrays and for int, String and boolean leaf
 * values, plus a status check whose result is kept in statusOk. getJsonArray walks like the base
 * class: it descends every key except the last, reads the last key as an array and updates
 * enabled. The three value getters instead descend through every key in keyArr, then read the
 * separate value key from wherever the walk ended. They fall back to 0, an empty string or true
 * when parsing fails or the key is absent, and none of them touch enabled.
 */
package com.baidu.haokan.app.data;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class JsonFieldReader<T> extends JsonBaseReader<T> {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * Set only by parseStatus. It stays false until a status of 0 is seen, and it keeps its last
     * value when a later response has no status.
     */
    public boolean statusOk;

    public JsonFieldReader() {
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
     * 沿keyArr逐层查找，返回最后一个键对应的JSONArray
     */
    public JSONArray getJsonArray(String json, String[] keyArr) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeLL = interceptable.invokeLL(1048578, this, json, keyArr);
            if (invokeLL != null) {
                return (JSONArray) invokeLL.objValue;
            }
        }
        JSONArray result = null;
        try {
            JSONObject jSONObj = new JSONObject(json);
            for (int i = 0; i < keyArr.length - 1; i++) {
                if (jSONObj.has(keyArr[i])) {
                    jSONObj = jSONObj.optJSONObject(keyArr[i]);
                }
            }
            // As in the base reader, enabled changes only when the last key is found or an
            // exception occurs.
            if (jSONObj.has(keyArr[keyArr.length - 1])) {
                result = jSONObj.optJSONArray(keyArr[keyArr.length - 1]);
                enabled = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            enabled = false;
        }
        return result;
    }

    /**
     * 检查服务器返回的status
     *
     * @param json
     */
    public void parseStatus(String json) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048580, this, json) == null) {
            try {
                JSONObject jSONObj = new JSONObject(json);
                if (jSONObj.has("status")) {
                    // Any non-zero status sets false. A non-numeric status makes getInt throw,
                    // which leaves statusOk unchanged.
                    statusOk = jSONObj.getInt("status") == 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public int getIntValue(String json, String[] keyArr, String value) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeLLL = interceptable.invokeLLL(1048576, this, json, keyArr, value);
            if (invokeLLL != null) {
                return invokeLLL.intValue;
            }
        }
        int intValue = 0;
        try {
            JSONObject jSONObj = new JSONObject(json);
            // Every key is descended into here, unlike getJsonArray: keys {"data"} with value
            // "count" on {"data":{"count":5}} return 5.
            for (int i = 0; i < keyArr.length; i++) {
                if (jSONObj.has(keyArr[i])) {
                    jSONObj = jSONObj.optJSONObject(keyArr[i]);
                }
            }
            if (jSONObj.has(value)) {
                // A value that is not a number makes getInt throw, and the catch keeps the 0
                // default.
                intValue = jSONObj.getInt(value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return intValue;
    }

    public String getStringValue(String json, String[] keyArr, String value) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeLLL = interceptable.invokeLLL(1048577, this, json, keyArr, value);
            if (invokeLLL != null) {
                return (String) invokeLLL.objValue;
            }
        }
        // An empty string, not null, signals a missing value or a parse failure.
        String strVal = "";
        try {
            JSONObject jSONObj = new JSONObject(json);
            for (int i = 0; i < keyArr.length; i++) {
                if (jSONObj.has(keyArr[i])) {
                    jSONObj = jSONObj.optJSONObject(keyArr[i]);
                }
            }
            if (jSONObj.has(value)) {
                strVal = jSONObj.getString(value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strVal;
    }

    /**
     * @param json      JSON数据
     * @param valueKey 键
     * @return boolean
     */
    public boolean getBooleanValue(String json, String[] keyArr, String valueKey) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeLLL = interceptable.invokeLLL(1048579, this, json, keyArr, valueKey);
            if (invokeLLL != null) {
                return invokeLLL.booleanValue;
            }
        }
        // Defaults to true, so a missing key or unparsable text reads as true.
        boolean booleanVal = true;
        try {
            JSONObject jsonObject = new JSONObject(json);
            for (int i = 0; i < keyArr.length; i++) {
                if (jsonObject.has(keyArr[i])) {
                    jsonObject = jsonObject.optJSONObject(keyArr[i]);
                }
            }
            if (jsonObject.has(valueKey)) {
                // A present key whose value can't be read as a boolean yields false, the opposite
                // of the missing-key default.
                booleanVal = jsonObject.optBoolean(valueKey);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return booleanVal;
    }
}
