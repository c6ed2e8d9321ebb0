/*
 * Exposes the single shared AudioPlayer to JavaScript for URL playback and gives access to the
 * system music-stream volume. play releases whatever is playing and starts the new URL on the main
 * thread, reporting completion (true) or error (false) through one callback. pause, stop and
 * release act on the same singleton, so any call controls whatever is currently playing. duration
 * is reset on each play and refreshed while the player reports playing; getCurrentTime returns a
 * position only during playback. reset and setVolume accept their arguments but do nothing.
 */
package com.lorvidor.elvetor.uhrn.module;

import com.lorvidor.elvetor.player.AudioPlayer;
import com.lorvidor.elvetor.player.PlayerListener;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.lorvidor.elvetor.uhrn.util.Logger2;

public class AudioPlayModule extends ReactContextBaseJavaModule {
    private ReactApplicationContext reactContext;

    /**
     * Written from the player's listener on the main thread and reset at the start of each play
     * call.
     */
    int duration = 0;

    public AudioPlayModule(ReactApplicationContext reactApplicationContext) {
        super(reactApplicationContext);
        reactContext = reactApplicationContext;

    }

    @ReactMethod
    public void play(String url, int currentPosition, final Callback callback) {
        // Reset before the URL check, so even a rejected call clears the previous value.
        duration = 0;
        if (TextUtils.isEmpty(url)) {
            // An empty URL is answered immediately with false and the player is left untouched.
            callback.invoke(false);
            return;
        }

        // React methods run off the main thread, so the player work is posted to the main looper;
        // the callback therefore arrives after play returns.
        new Handler(Looper.getMainLooper()).post(() -> {

            // Any previous playback is released before the new listener is attached.
            AudioPlayer.getInstance().release();

            PlayerListener audioPlayerListener = new PlayerListener() {
                // 回调或callback只能被调用一次
                boolean callbackWasCalled = false;

                public void onComplete() {
                    if (callbackWasCalled){
                        return;
                    }
                    // Set before invoking, so a later onError after onComplete, or the reverse,
                    // does nothing.
                    callbackWasCalled = true;
                    try {
                        callback.invoke(true);
                    }catch (Exception e){}
                }

                public boolean onError() {
                    if (callbackWasCalled) {
                        return false;
                    }

                    callbackWasCalled = true;

                    try {
                        callback.invoke(false);
                    }catch (RuntimeException e){
                        e.printStackTrace();
                    }

                    return false;
                }

                @Override
                public void onSeekComplete(long currentPosition) {

                }

                @Override
                public void onDuration(int duration) {
                    Logger2.debug("remainTime()==" + duration);
                    // Duration reports that arrive while not playing are ignored, and the field
                    // keeps its last value.
                    if (!AudioPlayer.getInstance().isPlaying()){
                        return;
                    }
                    AudioPlayModule.this.duration = AudioPlayer.getInstance().getDuration();
                    Logger2.debug("PlayerSingleton.getInstance().getDuration()==" + AudioPlayModule.this.duration);
                }

                @Override
                public void onVideoSizeChanged(int width, int height) {

                }

                @Override
                public void onBuffer() {

                }

                @Override
                public void onPlay() {

                }

                @Override
                public void onRelease() {

                }

            };

            // Zero or a negative position, for example -1, plays from the start; a positive value
            // is handed to playFrom as the starting position.
            if (currentPosition <= 0){
                AudioPlayer.getInstance().play(url, audioPlayerListener);
            }else {
                AudioPlayer.getInstance().playFrom(url, currentPosition, audioPlayerListener);
            }

        });


    }

    @ReactMethod
    public void pause() {
        AudioPlayer.getInstance().pause();
    }

    @ReactMethod
    public void stop() {
        AudioPlayer.getInstance().stop();
    }

    @ReactMethod
    public void reset(Double playerId) {
    }

    @ReactMethod
    public void release(Double playerId) {
        AudioPlayer.getInstance().release();
    }

    @ReactMethod
    public void setVolume(Double playerId, Float left, Float right) {
    }

    @Override
    public String getName() {
        return "AudioPlay";
    }

    @Override
    public void onCatalystInstanceDestroy() {
      // Releases the player when the React instance is torn down, so audio does not outlive the
      // JavaScript side.
      AudioPlayer.getInstance().release();
    }

    @ReactMethod
    public void getSystemVolume(Callback callback) {
        try {

            AudioManager am = (AudioManager) reactContext.getSystemService(reactContext.AUDIO_SERVICE);
            int current = am.getStreamVolume(AudioManager.STREAM_MUSIC);
            int max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // The result is a fraction; for example, 6 of a maximum 15 gives 0.4.
            callback.invoke((float) current / (float) max);
        } catch (Exception e) {
            // On failure the same callback receives a map with code -1 and the exception message
            // instead of a number.
            WritableMap e2 = Arguments.createMap();
            e2.putInt("code", -1);
            e2.putString("message", e.getMessage());
            callback.invoke(e2);
        }
    }

    @ReactMethod
    public void setSystemVolume(Float value) {
        AudioManager am = (AudioManager) reactContext.getSystemService(reactContext.AUDIO_SERVICE);
        int max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Converts the fraction back to a step; 0.5 with a maximum of 15 gives 7.5, which rounds
        // to 8. Flags 0 means no system volume UI is shown.
        value = value * max;
        am.setStreamVolume(AudioManager.STREAM_MUSIC, Math.round(value), 0);
    }


    @ReactMethod
    public void getCurrentTime(Callback callback){
        if (!AudioPlayer.getInstance().isPlaying()){
            Logger2.debug("invoke==" + duration);
            // When nothing is playing, the callback receives -1 and false; otherwise it receives
            // the current position and true.
            callback.invoke(-1, false);

        }else {
            Logger2.debug("getCurrentTime==" + AudioPlayer.getInstance().getCurrentPosition());
            callback.invoke(AudioPlayer.getInstance().getCurrentPosition(), true);
        }

    }
}
