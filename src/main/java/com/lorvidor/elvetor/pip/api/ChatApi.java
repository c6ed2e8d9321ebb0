/*
 * Retrofit builds the implementation of this interface. Every method except createTopic returns an
 * RxJava Observable that sends its post only when subscribed, then emits the parsed RealRsp or an
 * error. The paths are relative and resolve against the base URL the client was built with, and
 * Retrofit URL-encodes the data string into the body. Changing a method's reply type changes only
 * how the reply is parsed, not what the server sends.
 */
package com.lorvidor.elvetor.pip.api;

import com.lorvidor.elvetor.campaign.model.NewUserRedPacket;
import com.lorvidor.elvetor.chatgroup.model.BannerModel;
import com.lorvidor.elvetor.chatgroup.model.CharmData;
import com.lorvidor.elvetor.chatgroup.model.ChatGroup;
import com.lorvidor.elvetor.chatgroup.model.ChatMsgList;
import com.lorvidor.elvetor.chatgroup.model.ChatRoomConfig;
import com.lorvidor.elvetor.chatgroup.model.ChatRoomNoticeInfoRsp;
import com.lorvidor.elvetor.chatgroup.model.FeedPopInfoRsp;
import com.lorvidor.elvetor.chatgroup.model.KickResult;
import com.lorvidor.elvetor.chatgroup.model.LikeResult;
import com.lorvidor.elvetor.chatgroup.model.MsgDetailResponse;
import com.lorvidor.elvetor.chatgroup.model.OfflineGiftsInfo;
import com.lorvidor.elvetor.chatgroup.model.OpenRedPacketRsp;
import com.lorvidor.elvetor.chatgroup.model.ReplyMsg;
import com.lorvidor.elvetor.chatgroup.model.ReplyResult;
import com.lorvidor.elvetor.chatgroup.model.RoomInfo;
import com.lorvidor.elvetor.chatgroup.model.SecurityResp;
import com.lorvidor.elvetor.chatgroup.model.SingArenaInfo;
import com.lorvidor.elvetor.chatgroup.model.UnreadLikes;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.chat_model.ChatMsgResult;
import com.lorvidor.elvetor.chatgroup.view.chat_gift.ChatGiftReceiverBean;
import com.zalretor.android.foundation.speedy.okhttp.BaseRsp;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.android.lib.core.base.param.AuthorLiveData;
import com.zalretor.android.lib.core.base.param.NearByData;
import com.zalretor.android.lib.core.base.param.ReportItemData;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

import java.util.HashMap;
import java.util.List;

import io.reactivex.Observable;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The group chat, private chat and feed calls. Each posts one form field "data" holding the
 * request's JSON, and the reply comes wrapped in RealRsp.
 */
public interface ChatApi {

    /**
     * With the type Object, Gson parses a JSON object payload into a map rather than a model
     * class; closeChat, dismissGroup, quitGroup, sendWelcome and reportError all read their
     * replies this way.
     */
    @FormUrlEncoded
    @POST("api/chatgroup/close_chat/")
    Observable<RealRsp<Object>> closeChat(@Field("data") String data);

    /**
     * Reads ChatMsgList; ChatGroupApi.getChatHistory reads the same model from its history/ path.
     */
    @FormUrlEncoded
    @POST("api/chatgroup/get_chat_history/")
    Observable<RealRsp<ChatMsgList>> getChatHistory(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/chatgroup/check_content/")
    Observable<RealRsp<SecurityResp>> checkContent(@Field("data") String data);

    /**
     * The payload is a JSON array, parsed element by element into ReplyResult.
     */
    @FormUrlEncoded
    @POST("api/chatgroup/fetch_recent_reply/")
    Observable<RealRsp<List<ReplyResult>>> fetchRecentReply(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/chatgroup/fetch_unread_likes/")
    Observable<RealRsp<UnreadLikes>> fetchUnreadLikes(@Field("data") String data);

    /**
     * Reads the same SecurityResp model as checkContent.
     */
    @FormUrlEncoded
    @POST("api/chatgroup/check_security/")
    Observable<RealRsp<SecurityResp>> checkSecurity(@Field("data") String data);

    /**
     * Its reply parses as KickResult, the model that kickUser also reads.
     */
    @FormUrlEncoded
    @POST("api/chatgroup/save_reply/")
    Observable<RealRsp<KickResult>> saveReply(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/chatgroup/get_reply_msg/")
    Observable<RealRsp<ReplyMsg>> getReplyMsg(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/chatgroup/get_chat_group/")
    Observable<RealRsp<ChatGroup>> getChatGroup(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/chatgroup/open_red_packet/")
    Observable<RealRsp<OpenRedPacketRsp>> openRedPacket(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/chatgroup/update_group_notice/")
    Observable<RealRsp<ChatRoomNoticeInfoRsp>> updateGroupNotice(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/chatgroup/get_offline_gifts/")
    Observable<RealRsp<OfflineGiftsInfo>> getOfflineGifts(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/chatgroup/get_sing_arena_info/")
    Observable<RealRsp<SingArenaInfo>> getSingArenaInfo(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/chatgroup/get_msg_detail/")
    Observable<RealRsp<MsgDetailResponse>> getMsgDetail(@Field("data") String data);

    /**
     * The payload is a JSON object whose keys become the map's String keys, with each value parsed
     * as CharmData.
     */
    @FormUrlEncoded
    @POST("api/chatgroup/get_charm_data/")
    Observable<RealRsp<HashMap<String, CharmData>>> getCharmData(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/chatgroup/dismiss_group/")
    Observable<RealRsp<Object>> dismissGroup(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/chatgroup/fetch_group_config/")
    Observable<RealRsp<ChatRoomConfig>> fetchGroupConfig(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/chatgroup/quit_group/")
    Observable<RealRsp<Object>> quitGroup(@Field("data") String data);

    /**
     * ChatGroupApi.kickUser posts to this same path and reads the same KickResult.
     */
    @FormUrlEncoded
    @POST("api/chatgroup/kick_user/")
    Observable<RealRsp<KickResult>> kickUser(@Field("data") String data);

    /**
     * Reads the nested MsgDetailResponse.MsgInfosBean, the type that likeMessage also returns.
     */
    @FormUrlEncoded
    @POST("api/chatgroup/send_like/")
    Observable<RealRsp<MsgDetailResponse.MsgInfosBean>> sendLike(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/chatgroup/send_dislike/")
    Observable<RealRsp<LikeResult>> sendDislike(@Field("data") String data);

    /**
     * ChatGroupApi.sendWelcome posts to this same path.
     */
    @FormUrlEncoded
    @POST("api/chatgroup/send_welcome/")
    Observable<RealRsp<Object>> sendWelcome(@Field("data") String data);

    /**
     * VideoData here is the core library's feed model, imported from its param.feed package, not
     * this app's network.video.feed.VideoData; the payload is a JSON array.
     */
    @FormUrlEncoded
    @POST("api/chatgroup/get_feed/")
    Observable<RealRsp<VideoData[]>> getFeed(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/chatgroup/get_author_live/")
    Observable<RealRsp<AuthorLiveData>> getAuthorLive(@Field("data") String data);

    /**
     * Reads BaseRsp inside RealRsp, while ChatGroupApi.follow posts to the same path and reads
     * UserFollowRsp, so that route's reply must parse as both.
     */
    @FormUrlEncoded
    @POST("api/chatgroup/follow/")
    Observable<RealRsp<BaseRsp>> follow(@Field("data") String data);

    /**
     * The payload is a JSON array of the core library's ReportItemData.
     */
    @FormUrlEncoded
    @POST("api/chatgroup/get_report_categories/")
    Observable<RealRsp<ReportItemData[]>> getReportCategories(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/chatgroup/get_feed_pop_info/")
    Observable<RealRsp<FeedPopInfoRsp>> getFeedPopInfo(@Field("data") String data);

    /**
     * Returns a Retrofit Call instead of an Observable: nothing is sent until the call is enqueued
     * or executed, for example through Pip.enqueue, and one Call runs only once.
     */
    @FormUrlEncoded
    @POST("api/chatgroup/create_topic/")
    Call<BaseRsp> createTopic(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/chatgroup/get_room_list/")
    Observable<RealRsp<RoomInfo>> getRoomList(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/chatgroup/report_error/")
    Observable<RealRsp<Object>> reportError(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/chatgroup/get_banner/")
    Observable<RealRsp<BannerModel>> getBanner(@Field("data") String data);

    /**
     * Reads the same ChatGroup model as getChatGroup.
     */
    @FormUrlEncoded
    @POST("api/chatgroup/random_chat_group/")
    Observable<RealRsp<ChatGroup>> randomChatGroup(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/chatgroup/like_message/")
    Observable<RealRsp<MsgDetailResponse.MsgInfosBean>> likeMessage(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/chatgroup/open_new_user_red_packet/")
    Observable<RealRsp<NewUserRedPacket>> openNewUserRedPacket(@Field("data") String data);

    /**
     * ChatGiftReceiverBean comes from a view package and serves directly as the reply model.
     */
    @FormUrlEncoded
    @POST("api/chatgroup/get_gift_receivers/")
    Observable<RealRsp<ChatGiftReceiverBean>> getGiftReceivers(@Field("data") String data);

    /**
     * NearByData, like AuthorLiveData and ReportItemData, comes from the core library's param
     * package.
     */
    @FormUrlEncoded
    @POST("api/chatgroup/fetch_near_by_users/")
    Observable<RealRsp<NearByData>> fetchNearByUsers(@Field("data") String data);

    /**
     * The data string is sent as given; this interface neither builds nor checks the JSON.
     */
    @FormUrlEncoded
    @POST("api/chatgroup/send_chat_msg/")
    Observable<RealRsp<ChatMsgResult>> sendChatMsg(@Field("data") String data);
}
