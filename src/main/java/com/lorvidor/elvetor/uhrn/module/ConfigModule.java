/*
 * Gives JavaScript a small runtime configuration as a JSON string.
 */
package com.lorvidor.elvetor.uhrn.module;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import org.json.JSONObject;

public class ConfigModule extends ReactContextBaseJavaModule {

  public ConfigModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return "ConfigModule";
  }

  @ReactMethod
  public void getConfig(Callback callback){
    try {
      JSONObject jsonObject = new JSONObject();
      jsonObject.put("debug", false);
      // The callback receives the string {"debug":false}; the same value is passed as launch
      // options by the React fragments.
      callback.invoke(jsonObject.toString());
    }catch (Exception e){
      e.printStackTrace();
    }
  }
}
