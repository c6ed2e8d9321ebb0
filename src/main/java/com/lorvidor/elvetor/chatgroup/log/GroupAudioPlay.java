/*
 * Builds the event for playing a group audio message. The base constructor first fills the group,
 * session and impression ids. The source, audio author id and message id are then added to that
 * same body.
 */
package com.lorvidor.elvetor.chatgroup.log;

import org.json.JSONException;

public class GroupAudioPlay extends GroupIDEvent {

    public GroupAudioPlay(String source, String groupId, String audioAuthorId,
                          String auMessageId, String groupSessionId, String groupImpressionId) {
        super(groupId, groupSessionId, groupImpressionId);
        try {
            body.put("source", source);
            body.put("audio_author_id", audioAuthorId);
            body.put("au_message_id", auMessageId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getEventType() {
        return "group_audio_play";
    }
}
