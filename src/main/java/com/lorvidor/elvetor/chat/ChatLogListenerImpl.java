/*
 * Turns each text/audio input switch reported through ChatLogListener into a TextAudioSwitch event
 * and posts it on EventBus2 for subscribers.
 */
package com.lorvidor.elvetor.chat;

import com.lorvidor.elvetor.chat.listener.ChatLogListener;
import com.lorvidor.elvetor.param.log.TextAudioSwitch;
import com.lorvidor.elvetor.util.EMConstant;
import com.lorvidor.elvetor.util.EventBus2;

public class ChatLogListenerImpl implements ChatLogListener {
    @Override
    public void onInputSwitch(EMConstant.TextAudioSwitchSource source) {
        TextAudioSwitch textAudioSwitch = new TextAudioSwitch(source);
        EventBus2.getInstance().post(textAudioSwitch);
    }
}
