/*
 * Declares the callbacks a chat input host receives: login start and finish, a banned check,
 * keyboard height, input mode switch, audio recording and text send.
 */
package com.lorvidor.elvetor.chat.listener;

import com.lorvidor.elvetor.util.EMConstant;

public interface ChatListener {
    void onStartLogin();
    void onLogin();
    boolean checkBanned();
    void onKeyboardChange(int height);
    void onInputChange(EMConstant.TextAudioSwitchSource source);
    void onVideoVoiceChangeEvent(boolean voiceState);
    void onAudioRecording();
    void onWishAudioRecordFinish(int lastTime, String url, String markText);
    void onTextSend(String content);
}
