/*
 * Lets JavaScript open a voice call screen for a given phone number.
 */
package com.lorvidor.elvetor.uhrn.module;

import androidx.fragment.app.FragmentActivity;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.zalretor.voice.overlord.ui.VoiceOverlordFragment;

public class HotlineModule extends ReactContextBaseJavaModule {

  public HotlineModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return "HotlineModule";
  }

  @ReactMethod
  public void callHotline(String phone){
    // The current activity is cast to FragmentActivity; any other activity type, or none, makes
    // this call throw.
    VoiceOverlordFragment.Companion.show((FragmentActivity) getCurrentActivity(), phone);
  }
}
