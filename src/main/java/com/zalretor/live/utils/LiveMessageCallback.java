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
}
