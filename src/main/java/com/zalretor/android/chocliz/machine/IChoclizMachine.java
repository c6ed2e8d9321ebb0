/*
 * Integer state ids plus event, transition and state-query calls shared by the Chocliz playback
 * state machine.
 */
package com.zalretor.android.chocliz.machine;

public interface IChoclizMachine {

    int STATE_INIT = 0;
    int STATE_PLAYING = 1;
    int STATE_PAUSE = 2;
    int STATE_RESUME = 3;
    int STATE_STOP = 4;
    int STATE_COMPLETE = 5;
    int STATE_ERROR = 6;
    int STATE_BUFFER = 7;
    int STATE_PREPARED = 8;

    void fireEvent(Object param);

    void transitionTo(int state);

    int getCurrentStatus();

}
