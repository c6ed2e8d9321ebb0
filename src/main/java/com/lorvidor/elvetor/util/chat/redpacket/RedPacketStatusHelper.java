/*
 * updateStatus returns a deferred Observable. Nothing is read until it is subscribed to, and then
 * the same list comes back with its red packet messages changed in place.
 */
package com.lorvidor.elvetor.util.chat.redpacket;

import com.lorvidor.elvetor.chatgroup.model.chat_msg.ChatGroupMsg;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.msg.RedPacketMsg;
import com.lorvidor.elvetor.util.cache.redpacket.RedPacketStatusStore;

import java.util.List;

import io.reactivex.Observable;

/**
 * Puts the stored statuses on the red packet messages of a list, for the member given.
 */
public class RedPacketStatusHelper {

    private static final RedPacketStatusHelper INSTANCE = new RedPacketStatusHelper();

    public static RedPacketStatusHelper getInstance() {
        return INSTANCE;
    }

    public Observable<List<ChatGroupMsg>> updateStatus(final List<ChatGroupMsg> msgs, final String uid) {
        // The loop runs at subscribe time, on the subscribing thread unless a scheduler is
        // applied.
        return Observable.fromCallable(() -> {
            for (ChatGroupMsg msg : msgs) {
                // The instanceof check and the null info check keep the casts and the id lookup
                // from throwing on other message types.
                if (msg instanceof RedPacketMsg && ((RedPacketMsg) msg).getRedPacketInfo() != null) {
                    RedPacketMsg packet = (RedPacketMsg) msg;
                    int status = RedPacketStatusStore.getInstance()
                            .getStatus(packet.getRedPacketInfo().getRed_envelope_id(), uid);
                    // -1 means nothing is stored for this member, so the message keeps the status
                    // it arrived with. Any stored value, 0 included, overrides it.
                    if (status >= 0) {
                        packet.getRedPacketInfo().setRed_packet_status(status);
                    }
                }
            }
            return msgs;
        });
    }
}
