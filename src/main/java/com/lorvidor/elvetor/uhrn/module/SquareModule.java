/*
 * Receives a post from JavaScript as a JSON string, maps it onto a ListBean with Gson and
 * broadcasts it to native listeners as a PostSuccessEvent on the default EventBus.
 */
package com.lorvidor.elvetor.uhrn.module;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.google.gson.Gson;
import com.zalretor.square.event.PostSuccessEvent;
import com.zalretor.square.network.entity.post.ListBean;

import org.greenrobot.eventbus.EventBus;

public class SquareModule extends ReactContextBaseJavaModule {

  public SquareModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @ReactMethod
  public void onSquarePostSuccess(String r) {
    try {
      // Malformed JSON throws and is only logged; a null result, as Gson gives for null input,
      // posts no event.
      ListBean data = new Gson().fromJson(r, ListBean.class);
      if (data != null) {
        EventBus.getDefault().post(new PostSuccessEvent(data));
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public String getName() {
    return "SquareModule";
  }
}
