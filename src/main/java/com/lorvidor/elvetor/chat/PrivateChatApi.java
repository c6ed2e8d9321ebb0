package com.lorvidor.elvetor.chat;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.lorvidor.elvetor.chat.listener.ChatListener;
import com.lorvidor.elvetor.util.EMConstant;

/**
 * What the private chat page may ask of the app: each call is handed to the chat screen on the
 * main thread. The page calls these by name through the bridge.
 */
public class PrivateChatApi {

    private final ChatListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public PrivateChatApi(ChatListener listener) {
        this.listener = listener;
    }

    @JavascriptInterface
    public void startLogin() {
        mainHandler.post(listener::onStartLogin);
    }

    @JavascriptInterface
    public boolean checkBanned() {
        return listener.checkBanned();
    }

    @JavascriptInterface
    public void keyboardChange(final int height) {
        mainHandler.post(() -> listener.onKeyboardChange(height));
    }

    /** The page switched its input between text and voice; the name is the switch source. */
    @JavascriptInterface
    public void inputChange(final String source) {
        mainHandler.post(() -> {
            EMConstant.TextAudioSwitchSource value = null;
            for (EMConstant.TextAudioSwitchSource candidate : EMConstant.TextAudioSwitchSource.values()) {
                if (candidate.name().equals(source)) {
                    value = candidate;
                }
            }
            listener.onInputChange(value);
        });
    }

    @JavascriptInterface
    public void videoVoiceChange(final boolean voiceOn) {
        mainHandler.post(() -> listener.onVideoVoiceChangeEvent(voiceOn));
    }

    @JavascriptInterface
    public void audioRecording() {
        mainHandler.post(listener::onAudioRecording);
    }

    @JavascriptInterface
    public void textSend(final String content) {
        mainHandler.post(() -> listener.onTextSend(content));
    }
}
