/*
 * Declares a subject that registers IArennaStatusObserver instances and forwards arena room and
 * wait status, gift messages, voice stop, recording state, message recalls, and resume, pause and
 * release events to them.
 */
package com.lorvidor.elvetor.chatgroup.singarena;

import com.lorvidor.elvetor.chatgroup.model.SingArenaInfo;
import com.lorvidor.elvetor.chatgroup.model.SingArenaWaitInfo;

import java.util.List;

public interface IArennaStatusObservable {
    void register(IArennaStatusObserver observer);

    void notifyObserver(SingArenaInfo info);

    void notifyObserver(SingArenaWaitInfo waitInfo);

    void receiveGiftMsg(SingArenaInfo info);

    void onStopVoice();

    void onRecording(boolean recording);

    void recallMsgIds(List<String> msgIds);

    void onSingArenaResume();

    void onSingArenaPause();

    void onRelease();
}
