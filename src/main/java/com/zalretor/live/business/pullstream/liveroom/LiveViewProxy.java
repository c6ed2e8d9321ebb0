/*
 * Adapts LiveFragment to LiveRoomView, forwarding each call only while alive() holds. Methods that
 * carry data also drop null payloads, so the fragment gets no null data through this proxy. A
 * dropped call is never queued or replayed, so the fragment shows only what arrives while it is
 * alive.
 */
package com.zalretor.live.business.pullstream.liveroom;

import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.live.network.entity.RoomAudienceResponse;
import com.zalretor.live.network.entity.RoomLeaveResponse;
import com.zalretor.live.network.entity.RoomResponse;
import com.zalretor.live.network.entity.audio.DanmuAudioResponse;
import com.zalretor.live.network.entity.live_msg.Comment;
import com.zalretor.live.network.entity.score.RoomScoreResponse;

/** LiveRoomView on a LiveFragment: each call reaches the fragment only while it is added. */
public class LiveViewProxy implements LiveRoomView {
    private final LiveFragment fragment;

    public LiveViewProxy(LiveFragment fragment) {
        this.fragment = fragment;
    }

    private boolean alive() {
        // Requires the fragment to be added and its view to exist. getView() is null between
        // onDestroyView and the next onCreateView, so calls in that gap are dropped too.
        return fragment != null && fragment.isAdded() && fragment.getView() != null;
    }

    @Override
    public void appendComment(Comment comment) {
        if (alive()) {
            fragment.appendComment(comment);
        }
    }

    @Override
    public void bindRoomInfo(RoomResponse data) {
        if (alive() && data != null) {
            fragment.bindRoomInfo(data);
        }
    }

    @Override
    public void bindAudience(RoomAudienceResponse data) {
        if (alive() && data != null) {
            fragment.bindAudience(data);
        }
    }

    @Override
    public void bindAudienceWithHot(RoomAudienceResponse data) {
        if (alive() && data != null) {
            fragment.bindAudienceWithHot(data);
        }
    }

    @Override
    public void showMessage(String msg, boolean finish) {
        if (alive()) {
            fragment.showMessage(msg, finish);
        }
    }

    @Override
    public void handleRoomState(RoomLeaveResponse data) {
        if (alive() && data != null) {
            fragment.handleRoomState(data);
        }
    }

    @Override
    public void showRoomScore(RealRsp<RoomScoreResponse> data) {
        // Both the wrapper and its data must be present.
        if (alive() && data != null && data.data != null) {
            fragment.showRoomScore(data);
        }
    }

    @Override
    public void resetRecordState() {
        if (alive()) {
            fragment.resetRecordState();
        }
    }

    @Override
    public void refreshCharge() {
        if (alive()) {
            fragment.refreshCharge();
        }
    }

    @Override
    public void appendAudioDanmu(RealRsp<DanmuAudioResponse> data, String quality) {
        // A voice comment is appended only when the answer carries a voice.
        if (alive() && data != null && data.data != null && data.data.getVoice() != null) {
            fragment.appendAudioDanmu(data, quality);
        }
    }
}
