/*
 * Gives JavaScript the user info from JsonUtil and typed remote configuration values read through
 * Cloud. Both methods reply through a callback, and getAppConfigParas replies even when reading
 * fails.
 */
package com.lorvidor.elvetor.uhrn.module;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.lorvidor.elvetor.uhrn.util.JsonUtil;
import com.zalretor.cloud.Cloud;

import org.json.JSONObject;

public class DataModule extends ReactContextBaseJavaModule {

  public DataModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return "DataModule";
  }

  @ReactMethod
  public void getUserInfo(Callback callback) {
    try {
      JSONObject jsonObject = JsonUtil.getUserInfo();
      JSONObject result = new JSONObject();
      // The reply is the string form of {"action":"get_userinfo","data":...}; if building it
      // throws, no reply is sent.
      result.put("action", "get_userinfo");
      result.put("data", jsonObject);
      callback.invoke(result.toString());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @ReactMethod
  public void getAppConfigParas(String key, int dataType, String name, String defaultValue, Callback callback) {
    // Stays an empty string for type codes outside 1, 2, 3, 4 and 6 (5 included), or when parsing
    // fails.
    Object result = "";
    try {
      // The codes select int, string, long, boolean and float respectively; defaultValue is parsed
      // into the matching type.
      switch (dataType) {
        case 1:
          result = Cloud.get().getInt(name, Integer.parseInt(defaultValue));
          break;
        case 2:
          result = Cloud.get().getString(name, defaultValue);
          break;
        case 3:
          result = Cloud.get().getLong(name, Long.parseLong(defaultValue));
          break;
        case 4:
          result = Cloud.get().getBoolean(name, Boolean.parseBoolean(defaultValue));
          break;
        case 6:
          result = Cloud.get().getFloat(name, Float.parseFloat(defaultValue));
          break;
        default:
          break;
      }
    }catch (Exception e){
      // For example, dataType 1 with defaultValue "abc" throws NumberFormatException, and the
      // caller receives an empty string instead of the default.
      e.printStackTrace();
    }
    callback.invoke(result);
  }

}
