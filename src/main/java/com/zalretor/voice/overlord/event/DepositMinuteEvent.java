package com.zalretor.voice.overlord.event;

/**
 * The caller's paid call minutes changed.
 */
public class DepositMinuteEvent {
}
