/*
 * Single callback reporting an input switch together with its source.
 */
package com.lorvidor.elvetor.chat.listener;

import com.lorvidor.elvetor.util.EMConstant;

public interface ChatLogListener {

    void onInputSwitch(EMConstant.TextAudioSwitchSource source);
}
