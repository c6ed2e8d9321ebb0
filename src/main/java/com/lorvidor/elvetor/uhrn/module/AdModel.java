/*
 * Lets JavaScript ask whether the incentive reward ad position is open and request a reward ad for
 * a task. fetchRewardAd reads the id, currency and amount from a JSON string and passes them to
 * RewardAdShower, together with the wait time and placement id from AdConfig. Neither method
 * reports a failure to JavaScript; exceptions are only printed.
 */
package com.lorvidor.elvetor.uhrn.module;

import android.app.Activity;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.lorvidor.elvetor.placelib.AdPosition;
import com.lorvidor.elvetor.placelib.manager.AdConfig;
import com.lorvidor.elvetor.placelib.ad.RewardAdShower;
import com.lorvidor.elvetor.uhrn.util.Logger2;
import com.zalretor.android.lib.AppManger;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class AdModel extends ReactContextBaseJavaModule {

  public AdModel(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return "AdModel";
  }

  @ReactMethod
  public void fetchRewardAd(String info){
    try {
      Logger2.info("fetchRewardAd==" + info);
      // Malformed JSON throws here and is swallowed below, so the caller gets no signal.
      JSONObject jsonObject = new JSONObject(info);
      // optInt and optString fall back to 0 and an empty string when a key is missing, so a
      // partial payload still reaches the ad shower.
      int pid = jsonObject.optInt("id");
      String ccy = jsonObject.optString("ccy");
      int amount = jsonObject.optInt("amount");
      // When the position is closed, the call returns without doing anything and without notifying
      // the caller.
      if (AdConfig.getInstance().isOpen(AdPosition.V8_TASK_INCENTIVE)) {
        long waitTime = AdConfig.getInstance().getWaitTime(AdPosition.V8_TASK_INCENTIVE);
        String pId = AdConfig.getInstance().getPlacementId(AdPosition.V8_TASK_INCENTIVE, 2);
        RewardAdShower.show(new WeakReference<Activity>(getCurrentActivity()), pId,
            AppManger.getInstance().getM().getUdid_(), amount, ccy, pid, waitTime);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @ReactMethod
  public void isRewardAdOpen(Callback callback){
    try {
      //判断激励广告是否开启
      callback.invoke(AdConfig.getInstance().isOpen(AdPosition.V8_TASK_INCENTIVE));
    }catch (Exception e){
      e.printStackTrace();
    }
  }
}
