/*
 * Shows toasts that JavaScript asks for through ToastUtil, and drops empty text and
 * request-failure messages.
 */
package com.lorvidor.elvetor.uhrn.module;

import android.text.TextUtils;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;

public class ToastModule extends ReactContextBaseJavaModule {

  public ToastModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @ReactMethod
  public void show(String txt, int type) {
    if(TextUtils.isEmpty(txt)) {
      return;
    }
    // The Chinese phrase may appear anywhere in the text, while the English one must open it, so
    // "Error: request failed" is still shown.
    if(txt.contains("请求失败") || txt.startsWith("request failed")) {
      //屏蔽请求失败的Toast
      return;
    }
    ToastUtil.show(txt, type);
  }

  @Override
  public String getName() {
    return "ToastModule";
  }
}
