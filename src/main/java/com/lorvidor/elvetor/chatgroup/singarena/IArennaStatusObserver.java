/*
 * Declares the callbacks an arena observer receives: room and wait status updates, gift messages,
 * voice stop, recalled message ids, and the arena's resume, pause and release. SingArenaFragment
 * implements it.
 */
package com.lorvidor.elvetor.chatgroup.singarena;

import com.lorvidor.elvetor.chatgroup.model.SingArenaInfo;
import com.lorvidor.elvetor.chatgroup.model.SingArenaWaitInfo;

import java.util.List;

public interface IArennaStatusObserver {
    void updateRoomStatus(SingArenaInfo info);

    void updateWaitStatus(SingArenaWaitInfo waitInfo);

    void receiveGiftMsg(SingArenaInfo info);

    void onStopVoice();

    void recallMsgIds(List<String> msgIds);

    void onSingArenaResume();

    void onSingArenaPause();

    void onRelease();
}
