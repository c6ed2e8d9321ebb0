/*
 * Plain holder of two untyped public fields, remainTime and totalTime.
 */
package com.lorvidor.uhplayer.event;

public class AutoPlayRemainTimeEvent {
    public Object remainTime;

    public Object totalTime;
}
