/*
 * Callbacks through which LivePresenter updates the page. The presenter calls them on the main
 * thread and only while getView() is non-null, and it never calls appendComment. The methods typed
 * with RealRsp get the whole response, so an implementation checks its data itself.
 */
package com.zalretor.live.business.pullstream.liveroom;

import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.live.network.entity.RoomAudienceResponse;
import com.zalretor.live.network.entity.RoomLeaveResponse;
import com.zalretor.live.network.entity.RoomResponse;
import com.zalretor.live.network.entity.audio.DanmuAudioResponse;
import com.zalretor.live.network.entity.live_msg.Comment;
import com.zalretor.live.network.entity.score.RoomScoreResponse;

/** What LivePresenter shows in a viewer's live room. */
public interface LiveRoomView {
    void appendComment(Comment comment);

    void bindRoomInfo(RoomResponse data);

    void bindAudience(RoomAudienceResponse data);

    void bindAudienceWithHot(RoomAudienceResponse data);

    /**
     * Every presenter call passes finish as false.
     */
    void showMessage(String msg, boolean finish);

    void handleRoomState(RoomLeaveResponse data);

    void showRoomScore(RealRsp<RoomScoreResponse> data);

    void resetRecordState();

    void refreshCharge();

    void appendAudioDanmu(RealRsp<DanmuAudioResponse> data, String quality);
}
