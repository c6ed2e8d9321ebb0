/*
 * Chat group server operations, each returning an RxJava Observable that the caller subscribes to:
 * fetching config, sending a welcome, liking and disliking, leaving a room and kicking a user.
 */
package com.lorvidor.elvetor.chatgroup;

import com.lorvidor.elvetor.chatgroup.model.ChatGroupDisLikeModel;
import com.lorvidor.elvetor.chatgroup.model.ChatGroupLikeModel;
import com.lorvidor.elvetor.chatgroup.model.ChatRoomConfig;
import com.lorvidor.elvetor.chatgroup.model.KickResult;
import com.lorvidor.elvetor.chatgroup.model.LikeResult;
import com.lorvidor.elvetor.chatgroup.model.MsgDetailResponse;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;

import io.reactivex.Observable;

public interface IChatGroupManager {

    Observable<ChatRoomConfig> fetchConfig(String chatId);

    Observable<RealRsp<Object>> sendWelcome(String userId);

    Observable<LikeResult> sendDisLikeMsg(ChatGroupDisLikeModel model);

    /**
     * Unlike sendDisLikeMsg, which emits a LikeResult, liking emits the message info bean.
     */
    Observable<MsgDetailResponse.MsgInfosBean> sendLikeMsg(ChatGroupLikeModel model);

    Observable<Object> quitRoom(String substring);

    Observable<KickResult> doKickUser(String groupId, long userId);
}
