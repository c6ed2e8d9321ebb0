/*
 * Marker class with only an empty constructor, so its type alone carries meaning.
 */
package com.lorvidor.elvetor.chatgroup.fragment;

public class ChatGroupVoiceEvent {
    public ChatGroupVoiceEvent() {
    }
}
