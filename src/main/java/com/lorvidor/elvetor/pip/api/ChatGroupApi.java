/*
 * Declares the group room's Retrofit calls; each returns an Observable that posts only when
 * subscribed, then emits the parsed reply or an error. Three of its paths, kick_user, send_welcome
 * and follow, are also declared in ChatApi.
 */
package com.lorvidor.elvetor.pip.api;

import com.lorvidor.elvetor.chatgroup.model.ChatMsgList;
import com.lorvidor.elvetor.chatgroup.model.ChatRoomConfig;
import com.lorvidor.elvetor.chatgroup.model.KickResult;
import com.lorvidor.elvetor.chatgroup.model.UserFollowRsp;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.android.lib.core.base.param.feed.AuthorInfoRsp;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The group room calls. Each posts one form field "data" holding the request's JSON, and the reply
 * comes wrapped in RealRsp.
 */
public interface ChatGroupApi {

    /**
     * room_config/ differs from ChatApi's fetch_group_config/ path, though both parse
     * ChatRoomConfig.
     */
    @FormUrlEncoded
    @POST("api/chatgroup/room_config/")
    Observable<RealRsp<ChatRoomConfig>> getChatRoomConfig(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/chatgroup/quit_room/")
    Observable<RealRsp<Object>> quitRoom(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/chatgroup/kick_user/")
    Observable<RealRsp<KickResult>> kickUser(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/chatgroup/send_welcome/")
    Observable<RealRsp<Object>> sendWelcome(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/chatgroup/report_status/")
    Observable<RealRsp<Object>> reportGroupStatus(@Field("data") String data);

    /**
     * Posts to history/, not to ChatApi's get_chat_history/, though both parse ChatMsgList.
     */
    @FormUrlEncoded
    @POST("api/chatgroup/history/")
    Observable<RealRsp<ChatMsgList>> getChatHistory(@Field("data") String data);

    /**
     * AuthorInfoRsp comes from the core library's feed package.
     */
    @FormUrlEncoded
    @POST("api/chatgroup/author_info/")
    Observable<RealRsp<AuthorInfoRsp>> getAuthorInfo(@Field("data") String data);

    /**
     * Reads UserFollowRsp, where ChatApi.follow reads BaseRsp from the same path.
     */
    @FormUrlEncoded
    @POST("api/chatgroup/follow/")
    Observable<RealRsp<UserFollowRsp>> follow(@Field("data") String data);
}
