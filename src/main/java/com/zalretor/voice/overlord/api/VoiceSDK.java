/*
 * Lists the voice SDK choices; only one constant is defined.
 */
package com.zalretor.voice.overlord.api;

public enum VoiceSDK {
    AGORA;
}
