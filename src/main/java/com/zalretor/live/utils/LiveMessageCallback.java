package com.zalretor.live.utils;

import com.zalretor.live.network.entity.live_msg.Comment;
import com.zalretor.live.network.entity.live_msg.LiveData;
import com.zalretor.live.network.entity.live_msg.LiveMsgType;
import com.zalretor.live.network.entity.live_msg.PlainData;

import java.util.List;

/** What the anchor's (pushing) room hears from LiveRoomUtils, one method a message kind. */
public abstract class LiveMessageCallback {
    protected abstract long getShowId();

    /** Hands one room message (of type, first plain item, comments) to its method. */
    public final void dispatch(String type, LiveData data, PlainData plain, List<Comment> comments) {
        if (getShowId() != 0 && data.getSid() != 0 && getShowId() != data.getSid()) {
            return;
        }
        boolean audio = LiveMsgType.LIVE_VOICE_DANMU.equals(type) || LiveMsgType.LIVE_VOICE_DANMU_PAYED.equals(type);
        if (LiveMsgType.LIVE_WELCOME.equals(type)) {
            if (plain != null) {
                onUserEnter(plain, comments);
            }
        } else if (LiveMsgType.LIVE_DIALOG.equals(type) || LiveMsgType.LIVE_POPUP.equals(type)) {
            if (plain != null) {
                onDialogNotice(plain);
            }
        } else if (LiveMsgType.LIVE_FINISH.equals(type) || LiveMsgType.LIVE_FORCE_STOP.equals(type)) {
            onLiveStateChanged(type, 0);
        } else if (LiveMsgType.LIVE_GIFT_SPECIAL.equals(type)) {
            if (data.getGiftBean() != null && !data.getGiftBean().isEmpty()) {
                onGiftComment(data);
            }
        } else if (LiveMsgType.LIVE_NOTICE.equals(type)) {
            if (plain != null) {
                onNotice(plain);
            }
        } else if (LiveMsgType.LIVE_UPDATE.equals(type)) {
            if (plain != null) {
                onUpdateParams(plain);
            }
        } else if (LiveMsgType.LIVE_USER_ACTION.equals(type)) {
            if (plain != null) {
                onUserAction(plain, type);
            }
        } else if (LiveMsgType.LIVE_MAIMAI_INVITE.equals(type)) {
            onMaiMaiInvite(plain);
        } else if (LiveMsgType.LIVE_MAIMAI_INVITE_REPLY.equals(type)) {
            onInviteReply(plain);
        } else if (LiveMsgType.LIVE_MAIMAI_INVITE_CANCEL.equals(type)) {
            onPkInviteCanceled(plain);
        } else if (LiveMsgType.LIVE_MAIMAI_INVITE_TIMEOUT.equals(type)) {
            onPkInviteTimeout(plain);
        } else if (LiveMsgType.LIVE_BATTLE_INFO.equals(type)) {
            if (plain != null && plain.getBattle_info() != null) {
                onPkInfoRefresh(plain);
            }
        } else if (LiveMsgType.LIVE_BATTLE_STOP.equals(type)) {
            if (plain != null) {
                onPkBattleStop(plain);
            }
        } else if (LiveMsgType.LIVE_RECALL_MESSAGE.equals(type) || LiveMsgType.LIVE_USER_LEVEL.equals(type)) {
            if (plain != null) {
                onPlainMessage(plain);
            }
        } else {
            onMessage(data, plain, audio);
        }
    }

    protected void onUserEnter(PlainData plainData, List<Comment> comments) {
    }

    /** Gifts, danmu, announcements (isCommonData false) and voices (isCommonData true). */
    protected void onMessage(LiveData liveData, PlainData plainData, boolean isCommonData) {
    }

    protected void onAction(String callBackType) {
    }

    protected void onDialogNotice(PlainData plainData) {
    }

    protected void onScoreUpdate(String type, long contribute) {
    }

    protected void onLiveStateChanged(String key, long fileSize) {
    }

    protected void onNotice(PlainData param) {
    }

    protected void onUpdateParams(PlainData param) {
    }

    protected void onUserAction(PlainData plainData, String callBackType) {
    }

    /** Popularity or audience count of the room changed (sub_type). */
    protected void onRoomStatUpdate(PlainData param) {
    }

    /** A special gift: its comment may show. */
    protected void onGiftComment(LiveData liveData) {
    }

    /** A room message with no comment of its own (a recall, a level change). */
    protected void onPlainMessage(PlainData param) {
    }

    /** Another anchor invites this one to a PK (the RTC room token rides along). */
    protected void onMaiMaiInvite(PlainData param) {
    }

    /** The invited anchor accepted (reply_type != 0) or refused. */
    protected void onInviteReply(PlainData param) {
    }

    protected void onPkInviteCanceled(PlainData param) {
    }

    protected void onPkInviteTimeout(PlainData param) {
    }

    /** The running PK's scores or stage changed (battle_info). */
    protected void onPkInfoRefresh(PlainData param) {
    }

    /** The server stopped the PK (stop_type). */
    protected void onPkBattleStop(PlainData param) {
    }
}
