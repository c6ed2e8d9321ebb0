package com.lorvidor.uhplayer.event;

public class AutoPlayRemainTimeEvent {
    public Object remainTime; // GEN

    public Object totalTime; // GEN
}
