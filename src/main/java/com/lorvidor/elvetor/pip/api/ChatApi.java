package com.lorvidor.elvetor.pip.api;

import com.lorvidor.elvetor.chatgroup.model.ChatRoom;
import com.lorvidor.elvetor.chatgroup.model.ChatRoomConfig;
import com.lorvidor.elvetor.chatgroup.model.ChatRoomNoticeInfo;
import com.lorvidor.elvetor.chatgroup.model.MsgDetailResponse;
import com.lorvidor.elvetor.chatgroup.model.OfflineGiftsInfo;
import com.lorvidor.elvetor.chatgroup.model.OpenRedPacketRsp;
import com.lorvidor.elvetor.chatgroup.model.ReplyMsg;
import com.lorvidor.elvetor.chatgroup.model.SecurityResp;
import com.lorvidor.elvetor.chatgroup.model.SingArenaInfo;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.chat_model.ChatMsgResult;
import com.zalretor.android.foundation.speedy.okhttp.BaseRsp;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import io.reactivex.Observable;
import retrofit2.Call;
import retrofit2.http.Field;

public interface ChatApi {
    Call<BaseRsp> closeChat(@Field("data") String data);

    Call<BaseRsp> getChatHistory(@Field("data") String data);

    Observable<RealRsp<SecurityResp>> checkContent(@Field("data") String data);

    Call<BaseRsp> fetchRecentReply(@Field("data") String data);

    Call<BaseRsp> fetchUnreadLikes(@Field("data") String data);

    Observable<RealRsp<SecurityResp>> checkSecurity(@Field("data") String data);

    Call<BaseRsp> saveReply(@Field("data") String data);

    Observable<RealRsp<ReplyMsg>> getReplyMsg(@Field("data") String data);

    Observable<ChatRoom> getChatGroup(@Field("data") String data);

    Observable<OpenRedPacketRsp> openRedPacket(@Field("data") String data);

    Observable<ChatRoomNoticeInfo> updateGroupNotice(@Field("data") String data);

    Observable<OfflineGiftsInfo> getOfflineGifts(@Field("data") String data);

    Observable<SingArenaInfo> getSingArenaInfo(@Field("data") String data);

    Observable<MsgDetailResponse> getMsgDetail(@Field("data") String data);

    Call<BaseRsp> getCharmData(@Field("data") String data);

    Call<BaseRsp> dismissGroup(@Field("data") String data);

    Observable<ChatRoomConfig> fetchGroupConfig(@Field("data") String data);

    Call<BaseRsp> quitGroup(@Field("data") String data);

    Call<BaseRsp> kickUser(@Field("data") String data);

    Call<BaseRsp> sendLike(@Field("data") String data);

    Call<BaseRsp> sendDislike(@Field("data") String data);

    Observable<RealRsp<Object>> sendWelcome(@Field("data") String data);

    Call<BaseRsp> getFeed(@Field("data") String data);

    Call<BaseRsp> getAuthorLive(@Field("data") String data);

    Observable<BaseRsp> follow(@Field("data") String data);

    Observable<RealRsp<Object>> getReportCategories(@Field("data") String data);

    Call<BaseRsp> getFeedPopInfo(@Field("data") String data);

    Call<BaseRsp> createTopic(@Field("data") String data);

    Call<BaseRsp> getRoomList(@Field("data") String data);

    Observable<RealRsp<Object>> reportError(@Field("data") String data);

    Call<BaseRsp> getBanner(@Field("data") String data);

    Call<BaseRsp> randomChatGroup(@Field("data") String data);

    Call<BaseRsp> likeMessage(@Field("data") String data);

    Call<BaseRsp> openNewUserRedPacket(@Field("data") String data);

    Call<BaseRsp> getGiftReceivers(@Field("data") String data);

    Call<BaseRsp> fetchNearByUsers(@Field("data") String data);

    Observable<RealRsp<ChatMsgResult>> sendChatMsg(Object arg0);
}
