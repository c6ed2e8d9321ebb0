/*
 * Builds a resent-audio event carrying only the group id, since both optional ids are passed empty
 * to the base.
 */
package com.lorvidor.elvetor.chatgroup.log;

public class GroupAudioMessageResent extends GroupIDEvent {

    public GroupAudioMessageResent(String groupId) {
        super(groupId, "", "");
    }

    @Override
    public String getEventType() {
        return "group_audio_message_resent";
    }
}
