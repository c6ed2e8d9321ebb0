/*
 * Two voice scenes: a call and a live session.
 */
package com.zalretor.voice.overlord.model;

/**
 * @describe 语音场景枚举类型
 */

public enum VoiceScene {
    VOICE_CALL,
    VOICE_LIVE,
}
