/*
 * Bridges a JavaScript voice-chat API into a LiveEngineController held by each module instance.
 * Each engine call returns an RxJava stream. The stream is subscribed on a fresh thread and
 * observed on the Android main thread, so engine work stays off the UI thread while the React
 * Native callbacks fire on it. Callers run init, which first secures the RECORD_AUDIO permission,
 * before dial, and hangup ends the call. switchListener and switchSilent change engine state
 * without reporting back.
 */
package com.lorvidor.elvetor.uhrn.module;

import android.Manifest;
import android.text.TextUtils;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.zalretor.voice.overlord.api.VoiceSDK;
import com.zalretor.voice.overlord.model.VoiceScene;
import com.zalretor.voice.overlord.sdk.LiveEngineController;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class VoiceModule extends ReactContextBaseJavaModule {

  /**
   * One controller per module instance; all calls below share it, so init and dial act on the same
   * engine.
   */
  private LiveEngineController liveEngineController = new LiveEngineController();

  public VoiceModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    // JavaScript reaches these methods through NativeModules under this exact name, so renaming it
    // breaks every caller.
    return "VoiceModule";
  }

  @ReactMethod
  public void init(String appId, Callback success, Callback error) {
    // Without RECORD_AUDIO the engine is not started at all. The runtime request defers
    // initialisation until the user answers, and a denial goes only to the error callback.
    if (!com.yanzhenjie.permission.AndPermission.hasPermissions(getCurrentActivity(), Manifest.permission.RECORD_AUDIO)) {
      com.yanzhenjie.permission.AndPermission.with(getCurrentActivity()).runtime().permission(Manifest.permission.RECORD_AUDIO)
          .onGranted(permissions -> init_agora(appId,success,error)).onDenied(permissions -> {
            error.invoke("未获取到授权，功能无法正常使用");
      }).start();
    } else {
      init_agora(appId,success,error);
    }
  }

  private void init_agora(String appId, Callback success, Callback error) {
    // Work runs on a new thread and results arrive on the main thread. A true emission reaches
    // success, a false one reaches error with the value false, and a stream error passes only its
    // message, which may be null.
    liveEngineController
        .init(VoiceSDK.AGORA, VoiceScene.VOICE_LIVE, appId)
        .subscribeOn(io.reactivex.schedulers.Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
      @Override public void onComplete() {

      }

      @Override public void onError(Throwable e) {
        error.invoke(e.getMessage());
      }

      @Override public void onNext(Boolean aBoolean) {
        if (aBoolean) {
          success.invoke(aBoolean);
        } else {
          error.invoke(aBoolean);
        }
      }

      @Override public void onSubscribe(Disposable d) {

      }
    });
  }

  @ReactMethod
  public void dial(String channelName, String token, String uid, Callback success, Callback error) {
    // Only channelName and uid are required; an empty token is passed to the engine unchanged.
    // Rejected input invokes error with a fixed message and never touches the controller.
    if (TextUtils.isEmpty(channelName) || TextUtils.isEmpty(uid)) {
      error.invoke("数据错误");
    } else {

      // Uses the same threading and true/false split as initialisation: success receives true, and
      // error receives false or the exception message.
      liveEngineController
          .dial(channelName, token, uid)
          .subscribeOn(io.reactivex.schedulers.Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
        @Override public void onComplete() {

        }

        @Override public void onError(Throwable e) {
          error.invoke(e.getMessage());
        }

        @Override public void onNext(Boolean aBoolean) {
          if (aBoolean) {
            success.invoke(aBoolean);
          } else {
            error.invoke(aBoolean);
          }
        }

        @Override public void onSubscribe(Disposable d) {

        }
      });
    }
  }

  @ReactMethod
  public void detachView() {
    if (liveEngineController != null) {
      liveEngineController.detachView();
    }
  }

  @ReactMethod
  public void switchListener(boolean isClickStart) {
    if (liveEngineController != null) {
      // Runs the toggle on a new thread with isClickStart passed as is; the method takes no
      // callbacks, so no outcome reaches JavaScript.
      liveEngineController.switchListener(isClickStart).subscribeOn(io.reactivex.schedulers.Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
        @Override public void onComplete() {

        }

        @Override public void onError(Throwable e) {

        }

        @Override public void onNext(Boolean aBoolean) {

        }

        @Override public void onSubscribe(Disposable d) {

        }
      });
    }
  }

  /**
   *
   * @param isClickStart true:静音
   */
  @ReactMethod
  public void switchSilent(boolean isClickStart) {
    // 静音
    if (liveEngineController != null) {
      // Per the doc comment, true mutes. The value goes to the controller unchanged, with the same
      // background-thread subscription.
      liveEngineController.switchSilent(isClickStart).subscribeOn(io.reactivex.schedulers.Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
        @Override public void onComplete() {

        }

        @Override public void onError(Throwable e) {

        }

        @Override public void onNext(Boolean aBoolean) {

        }

        @Override public void onSubscribe(Disposable d) {

        }
      });
    }
  }

  /**
   * 结束
   */
  @ReactMethod
  public void hangup(String channel) {
    if (liveEngineController != null) {
      // The channel is forwarded unchecked, unlike dial, which rejects empty arguments.
      liveEngineController.hangup(channel).subscribeOn(io.reactivex.schedulers.Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
        @Override public void onComplete() {

        }

        @Override public void onError(Throwable e) {

        }

        @Override public void onNext(Boolean aBoolean) {

        }

        @Override public void onSubscribe(Disposable d) {

        }
      });
    }
  }

  @ReactMethod
  public void checkAudioPermission(Callback success, Callback error) {
    // Unlike init, this only reports the outcome: success or error is invoked with no arguments,
    // and nothing else is started.
    if (!com.yanzhenjie.permission.AndPermission.hasPermissions(getCurrentActivity(), Manifest.permission.RECORD_AUDIO)) {
      com.yanzhenjie.permission.AndPermission.with(getCurrentActivity()).runtime().permission(Manifest.permission.RECORD_AUDIO)
          .onGranted(permissions -> success.invoke()).onDenied(permissions -> {
        error.invoke();
      }).start();
    } else {
      success.invoke();
    }
  }
}
