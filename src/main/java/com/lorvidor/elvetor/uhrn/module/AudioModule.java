/*
 * Exposes a hold-to-record voice recorder and a file upload to JavaScript. Each recording method
 * stores the callbacks it is given in fields and then drives RNAudioRecorder. The
 * AudioContract.Record listener installed in the constructor later invokes the matching stored
 * callback and clears it, so each stored callback fires at most once. Because the callbacks are
 * shared module state, a second call before the first result replaces the earlier callback, which
 * then never fires. uploadFile is independent and forwards FileUploader's result or error message
 * to its own callbacks.
 */
package com.lorvidor.elvetor.uhrn.module;

import android.text.TextUtils;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.lorvidor.elvetor.uhrn.util.Logger2;
import com.lorvidor.elvetor.util.FileUploader;
import com.zalretor.android.lib.audio.record.AudioContract;
import com.zalretor.android.lib.audio.record.RNAudioRecorder;

import java.io.File;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;

public class AudioModule extends ReactContextBaseJavaModule {

    private RNAudioRecorder rnAudioRecorder;
    private Callback mFinish;
    private Callback mError;
    private Callback mCancel;
    private Callback mStart;
    private String RECORD_STATE_FINISH = "record_finish";
    private String RECORD_STATE_ERROR = "record_error";

    public AudioModule(ReactApplicationContext reactContext) {
        super(reactContext);

        // Built with whichever activity is current when the module is constructed; startRecording
        // passes the activity that is current at that time to pressLongStart.
        rnAudioRecorder = new RNAudioRecorder(getCurrentActivity());
        rnAudioRecorder.setRecord(new AudioContract.Record() {
            @Override
            public void recordFinish(int time, String path) {
                WritableMap params = Arguments.createMap();
                params.putString("duration", "" + time);
                params.putString("file_path", path);
                if (mFinish != null){
                    // The finish callback receives the duration and file path as two separate
                    // arguments.
                    mFinish.invoke(time, path);
                    // A React Native callback may be invoked only once, so each stored callback is
                    // cleared after use; the same pattern holds for the start, error and cancel
                    // callbacks.
                    mFinish = null;
                }
            }

            @Override
            public void recordError(int errno) {
                if (mError != null){
                    mError.invoke();
                    mError = null;
                }
            }

            @Override
            public void maybeRecover() {
            }

            @Override
            public void maybeCancel() {
            }

            @Override
            public void recordStart() {
                if (mStart != null){
                    mStart.invoke();
                    mStart = null;
                }
            }

            @Override
            public void recordCancel(boolean isMaybe) {
                if (mCancel != null){
                    // isMaybe is passed through unchanged as the only argument.
                    mCancel.invoke(isMaybe);
                    mCancel = null;
                }

            }

            @Override
            public void recordShortCancel() {
                // A recording that ends too short is reported through the finish callback with -10
                // as its only argument instead of a duration and path, so JavaScript has to check
                // the argument count or value.
                if (mFinish != null){
                    mFinish.invoke(-10);
                    mFinish = null;
                }
            }
        });

    }

    @Override
    public String getName() {
        return "AudioModule";
    }

    @ReactMethod
    public void startRecording(Callback start, Callback error){
        Logger2.debug("startRecording");
        // Start and error are registered together; a failure during this recording reaches
        // JavaScript through recordError.
        mStart = start;
        mError = error;

        if (rnAudioRecorder != null){
            rnAudioRecorder.pressLongStart(getCurrentActivity());
        }
    }

    @ReactMethod
    public void cancelRecording(Callback cancel){
        // The cancel callback fires when the recorder reports recordCancel, not when this method
        // returns.
        mCancel = cancel;
        if (rnAudioRecorder != null){
            rnAudioRecorder.pressCancel();
        }
    }

    @ReactMethod
    public void finishRecording(Callback finish){
        // The callback fires later, either from recordFinish or, for a recording that is too
        // short, from recordShortCancel.
        mFinish = finish;
        if (rnAudioRecorder != null){
            rnAudioRecorder.pressLongFinish();
        }

    }

    @ReactMethod
    public void getRecordingVolume(Callback callback){
        // Reports 0 when no recorder exists, so the callback is always invoked.
        int volume = 0;
        if (rnAudioRecorder != null){
            //获取实时录音音量大小
            volume = rnAudioRecorder.getRecordingVolume();
        }
        callback.invoke(volume);
    }

    /**
     * Emits params under eventName through the device event emitter; errors are printed, not
     * thrown.
     */
    public void sendEvent(String eventName, WritableMap params) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("state", params);
            getReactApplicationContext()
                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit(eventName, params);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @ReactMethod
    public void uploadFile(String filePath, String url, String fileName, String type,
        Callback success, Callback fail) {
      // If any of these three is empty, the method returns without invoking either callback; type
      // may be empty.
      if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(url) || TextUtils.isEmpty(fileName)) {
        return;
      }
      File file = new File(filePath);
      FileUploader.upload(file, url, type, fileName, new FileUploader.UploadCallback() {
        @Override
        public void onResponse(Call<ResponseBody> call, String result) {
          if (success != null) {
            success.invoke(result);
          }
        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
          if (fail != null) {
            // The failure callback receives the throwable's message, which may be null.
            fail.invoke(t.getMessage());
          }
        }

        @Override
        public void onProgress(long progress, long max, boolean done) {
        }
      });
    }
}
