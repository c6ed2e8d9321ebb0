/*
 * Builds a retrieved-audio event with the group id alone; empty ids keep the session and
 * impression keys out.
 */
package com.lorvidor.elvetor.chatgroup.log;

public class GroupAudioMessageRetrive extends GroupIDEvent {

    public GroupAudioMessageRetrive(String groupId) {
        super(groupId, "", "");
    }

    @Override
    public String getEventType() {
        return "group_audio_message_retrive";
    }
}
