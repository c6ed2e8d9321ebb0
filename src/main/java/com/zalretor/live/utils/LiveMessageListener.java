/*
 * Routes one room message through dispatch, which drops messages of another show and then checks
 * the type in a fixed order. It calls the matching hook, and any type not matched falls through to
 * onLiveMessage. Every hook is an empty protected method that a room page overrides for the
 * messages it handles.
 */
package com.zalretor.live.utils;

import com.zalretor.live.network.entity.live_msg.Comment;
import com.zalretor.live.network.entity.live_msg.LiveData;
import com.zalretor.live.network.entity.live_msg.LiveMsgType;
import com.zalretor.live.network.entity.live_msg.PlainData;

import java.util.List;

/**
 * What a viewer's live room hears from LiveRoomUtils, one method a message kind. Messages of
 * another show (getShowId) never arrive here.
 */
public abstract class LiveMessageListener {
    /**
     * Zero turns the show filter off for this listener.
     */
    protected abstract long getShowId();

    /** Hands one room message (of type, first plain item, comments) to its method. */
    public final void dispatch(String type, LiveData data, PlainData plain, List<Comment> comments) {
        // Drops a message only when both ids are non-zero and differ: listener 42 gets sid 42 and
        // sid 0, but not sid 43. data must be non-null, since getSid is called on it.
        if (getShowId() != 0 && data.getSid() != 0 && getShowId() != data.getSid()) {
            return;
        }
        // Used only by the final fallthrough, where voice danmu, paid or not, reaches
        // onLiveMessage with isAudio true.
        boolean audio = LiveMsgType.LIVE_VOICE_DANMU.equals(type) || LiveMsgType.LIVE_VOICE_DANMU_PAYED.equals(type);
        if (LiveMsgType.LIVE_WELCOME.equals(type)) {
            // A matched type with no plain item is dropped here rather than falling through to
            // onLiveMessage; the same holds for toast, dialog and battle info.
            if (plain != null) {
                onEnterRoom(plain, comments);
            }
        } else if (LiveMsgType.TOAST.equals(type)) {
            if (plain != null) {
                onToast(plain.getText());
            }
        } else if (LiveMsgType.LIVE_DIALOG.equals(type) || LiveMsgType.LIVE_POPUP.equals(type)) {
            if (plain != null) {
                onDialogMessage(plain);
            }
        } else if (LiveMsgType.LIVE_FINISH.equals(type) || LiveMsgType.LIVE_FORCE_STOP.equals(type)
                || LiveMsgType.LIVE_PAUSE.equals(type) || LiveMsgType.LIVE_RESUME.equals(type)) {
            // The show id comes from the message, so it is 0 whenever the message carries no sid.
            onLiveStatus(type, data.getSid());
        } else if (LiveMsgType.LIVE_GIFT_SPECIAL.equals(type)) {
            // A special gift with a null or empty gift list is dropped, not passed on.
            if (data.getGiftBean() != null && !data.getGiftBean().isEmpty()) {
                onGiftMessage(data);
            }
        } else if (LiveMsgType.LIVE_BATTLE_INFO.equals(type)) {
            if (plain != null) {
                onBattleMessage(plain);
            }
        } else {
            onLiveMessage(data, plain, audio);
        }
    }

    protected void onEnterRoom(PlainData data, List<Comment> comments) {
    }

    /** Gifts, danmu, announcements (isAudio false) and voices (isAudio true). */
    protected void onLiveMessage(LiveData data, PlainData plainData, boolean isAudio) {
    }

    protected void onToast(String msg) {
    }

    protected void onDialogMessage(PlainData data) {
    }

    protected void onContributeChanged(String type, long contribute) {
    }

    protected void onLiveStatus(String statusType, long showId) {
    }

    protected void onRecallMessage(PlainData data) {
    }

    protected void onNoticeMessage(PlainData data) {
    }

    protected void onUpdateMessage(PlainData data) {
    }

    protected void onUserMessage(PlainData data, String userOpType) {
    }

    protected void onSubTypeMessage(PlainData data) {
    }

    /** A special gift (live_gift_special): its effect plays, its comment may show. */
    protected void onGiftMessage(LiveData data) {
    }

    /** PK (battle) info of the room changed. */
    protected void onBattleMessage(PlainData data) {
    }

    protected void onMessageH(PlainData data) {
    }

    protected void onMessageI(PlainData data) {
    }

    protected void onMessageJ(PlainData data) {
    }

    protected void onMessageF(PlainData data) {
    }
}
