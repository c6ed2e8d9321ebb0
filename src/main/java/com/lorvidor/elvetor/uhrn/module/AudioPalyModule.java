/*
 * Lets React Native scripts play one audio file at a time through the shared AudioPlayer singleton
 * and read or set the music stream volume. play posts to the main thread, releases the current
 * playback and attaches a listener that answers the script's callback once. The listener also
 * copies the player position into the duration field, which getCurrentTime returns while playback
 * runs.
 */
package com.lorvidor.elvetor.uhrn.module;

import com.lorvidor.elvetor.player.AudioPlayer;
import com.lorvidor.elvetor.player.PlayerListener;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;

public class AudioPalyModule extends ReactContextBaseJavaModule {

    private ReactApplicationContext reactContext;

    public AudioPalyModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    @Override
    public String getName() {
        return "AudioPaly";
    }

    /**
     * Despite its name, holds the last position sampled in onDuration; play resets it to 0.
     */
    int duration = 0;

    @ReactMethod
    public void play(String path, int startTime, Callback callback) {
        duration = 0;
        // The player work runs later on the main looper, so play returns before the old playback
        // is released or the new one starts.
        new Handler(Looper.getMainLooper()).post(() -> {

            AudioPlayer.getInstance().release();

            PlayerListener playerListener = new PlayerListener() {
                // A bridge Callback may be invoked only once, so this flag lets whichever of
                // onComplete or onError fires first answer, true or false, and makes the other a
                // no-op.
                boolean callbackWasCalled = false;

                @Override
                public void onComplete() {
                    if (callbackWasCalled) {
                        return;
                    }
                    callbackWasCalled = true;
                    try {
                        callback.invoke(true);
                    } catch (Exception exception) {
                    }
                }

                @Override
                public void onSeekComplete(long seek) {

                }

                @Override
                public boolean onError() {
                    if (callbackWasCalled) {
                        return false;
                    }
                    callbackWasCalled = true;
                    try {
                        callback.invoke(false);
                    } catch (RuntimeException exception) {
                    }
                    return false;
                }

                @Override
                public void onBuffer() {

                }

                @Override
                public void onVideoSizeChanged(int width, int height) {

                }

                @Override
                public void onDuration(int duration) {
                    if (!AudioPlayer.getInstance().isPlaying()) {
                        return;
                    }
                    // The parameter named duration shadows the field, so the field is written
                    // through the outer instance and the parameter value goes unused.
                    AudioPalyModule.this.duration = AudioPlayer.getInstance().getCurrentPosition();
                }

                @Override
                public void onPlay() {

                }

                @Override
                public void onRelease() {

                }
            };
            // A startTime of 0 or below, such as -5, plays from the beginning; a positive value
            // uses the overload starting at that offset.
            if (startTime <= 0) {
                AudioPlayer.getInstance().play(path, playerListener);
            } else {
                AudioPlayer.getInstance().play(path, startTime, playerListener);
            }
        });
    }


    /**
     * The playerId and callback arguments are ignored here and in stop and release; each call acts
     * on the singleton.
     */
    @ReactMethod
    public void pause(Double playerId, Callback errorCallback) {
        AudioPlayer.getInstance().pause();
    }

    @ReactMethod
    public void stop(Double playerId, Callback errorCallback) {
        AudioPlayer.getInstance().stop();
    }

    @ReactMethod
    public void release(Double playerId) {
        AudioPlayer.getInstance().release();
    }


    @ReactMethod
    public void reset(Double playerId) {
    }

    @Override
    public void onCatalystInstanceDestroy() {
        AudioPlayer.getInstance().release();
    }

    @ReactMethod
    public void setVolume(Double playerId, Float left, Float right) {
    }

    @ReactMethod
    public void getSystemVolume(Callback callback) {
        try {
            AudioManager audioManager = (AudioManager) reactContext.getSystemService(Context.AUDIO_SERVICE);
            // Reports the level as a fraction of the maximum: level 6 of 15 gives 0.4.
            callback.invoke((float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / (float) audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        } catch (Exception e) {
            // Failures reach the same callback as a map with code -1 and the message instead of a
            // number, so the script must check which it got.
            WritableMap errorMap = Arguments.createMap();
            errorMap.putInt("code", -1);
            errorMap.putString("message", e.getMessage());
            callback.invoke(errorMap);
        }
    }

    @ReactMethod
    public void setSystemVolume(Float value) {
        AudioManager audioManager = (AudioManager) reactContext.getSystemService(Context.AUDIO_SERVICE);
        // The inverse of getSystemVolume: 0.5 with a maximum of 15 gives 7.5, rounded to 8; flags
        // 0 shows no system volume UI.
        int target = Math.round(value * (float) audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, target, 0);
    }

    @ReactMethod
    public void getCurrentTime(Double playerId, Callback callback) {
        // When nothing plays the callback gets two arguments, -1 and false; otherwise only the
        // sampled position.
        if (!AudioPlayer.getInstance().isPlaying()) {
            callback.invoke(-1, false);
            return;
        }

        callback.invoke(duration);
    }

}
