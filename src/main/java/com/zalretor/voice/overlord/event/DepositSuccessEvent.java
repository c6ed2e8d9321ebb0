package com.zalretor.voice.overlord.event;

/** Posted on the EventBus when minutes for hotline calls have been bought. */
public class DepositSuccessEvent {
}
