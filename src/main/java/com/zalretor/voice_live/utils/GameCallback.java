package com.zalretor.voice_live.utils;

import com.zalretor.voice_live.network.entity.GameData;

/** Told once a seat's game animation (dice, finger guessing) has shown its result. */
public interface GameCallback {
    void onGameResult(GameData data);
}
