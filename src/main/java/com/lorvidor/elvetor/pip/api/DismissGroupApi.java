/*
 * Declares Retrofit calls that each return an Observable and post only when subscribed. The last
 * two post under api/music/ rather than api/chatgroup/ and share the AlbumResponse model.
 */
package com.lorvidor.elvetor.pip.api;

import com.lorvidor.elvetor.chat.AlbumResponse;
import com.lorvidor.elvetor.chatgroup.model.BannerModel;
import com.lorvidor.elvetor.chatgroup.model.ChatGroup;
import com.lorvidor.elvetor.chatgroup.model.GroupLikeNum;
import com.lorvidor.elvetor.chatgroup.model.RoomInfo;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The group room list calls. Each posts one form field "data" holding the request's JSON, and the
 * reply comes wrapped in RealRsp.
 */
public interface DismissGroupApi {

    /**
     * Reads Object, so Gson parses a JSON object payload into a map.
     */
    @FormUrlEncoded
    @POST("api/chatgroup/close_pop_up/")
    Observable<RealRsp<Object>> closeGroupPopUp(@Field("data") String data);

    /**
     * banners/ is not ChatApi's get_banner/ path, though both parse BannerModel.
     */
    @FormUrlEncoded
    @POST("api/chatgroup/banners/")
    Observable<RealRsp<BannerModel>> getBanners(@Field("data") String data);

    /**
     * random_group/ is not ChatApi's random_chat_group/ path, though both parse ChatGroup.
     */
    @FormUrlEncoded
    @POST("api/chatgroup/random_group/")
    Observable<RealRsp<ChatGroup>> randomGroup(@Field("data") String data);

    /**
     * room_list/ is not ChatApi's get_room_list/ path, though both parse RoomInfo.
     */
    @FormUrlEncoded
    @POST("api/chatgroup/room_list/")
    Observable<RealRsp<RoomInfo>> roomList(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/chatgroup/like_num/")
    Observable<RealRsp<GroupLikeNum>> likeNum(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/music/album_list/")
    Observable<RealRsp<AlbumResponse>> getAlbumList(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/music/search_album/")
    Observable<RealRsp<AlbumResponse>> searchAlbum(@Field("data") String data);
}
