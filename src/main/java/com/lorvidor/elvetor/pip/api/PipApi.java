/*
 * Declares the app's Retrofit endpoints, each a POST carrying the whole request in one
 * form-encoded field named data. Most methods hand back a Call, which sends nothing until executed
 * or enqueued and can run only once. toggleCollect instead yields an RxJava Observable of a typed
 * RealRsp. Three methods take the target address per call through @Url, and the rest post to a
 * fixed path under the base URL.
 */
package com.lorvidor.elvetor.pip.api;

import com.zalretor.android.foundation.speedy.okhttp.BaseRsp;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import io.reactivex.Observable;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface PipApi {
    /**
     * As with every field here, Retrofit URL-encodes the data string into the body, and a null
     * data is left out of the form rather than sent empty.
     */
    @FormUrlEncoded
    @POST("api/add_device/")
    Call<BaseRsp> addDevice(@Field("data") String data);

    /**
     * getAuthorInfo, fetchAuthorInfo and authorInfo post to three distinct paths, so swapping one
     * for another changes which server handler answers.
     */
    @FormUrlEncoded
    @POST("api/get_author_info/")
    Call<BaseRsp> getAuthorInfo(@Field("data") String data);

    /**
     * The request goes out on subscription, and each new subscription sends it again; the reply is
     * parsed into RealRsp of Object. FollowApi has a method of the same name on a different path.
     */
    @FormUrlEncoded
    @POST("api/toggle_collect/")
    Observable<RealRsp<Object>> toggleCollect(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/report_first_start/")
    Call<BaseRsp> reportFirstStart(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/get_vc_question/")
    Call<BaseRsp> getVcQuestion(@Field("data") String data);

    /**
     * getVideoOne, fetchOneVideo and getVideo each post to their own path.
     */
    @FormUrlEncoded
    @POST("api/get_video_one/")
    Call<BaseRsp> getVideoOne(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/get_video_feed/")
    Call<BaseRsp> getVideoFeed(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/update_imei/")
    Call<BaseRsp> updateImei(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/report_h265_info/")
    Call<BaseRsp> reportH265Info(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/update_push_info/")
    Call<BaseRsp> updatePushInfo(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/get_origin_pcid/")
    Call<BaseRsp> getOriginPcid(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/change_nick/")
    Call<BaseRsp> changeNick(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/change_sex/")
    Call<BaseRsp> changeSex(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/fetch_author_info/")
    Call<BaseRsp> fetchAuthorInfo(@Field("data") String data);

    @FormUrlEncoded
    @POST
    Call<BaseRsp> post(@Url String url, @Field("data") String data);

    /**
     * Same shape as post: both send the same form body to whatever url is passed.
     */
    @FormUrlEncoded
    @POST
    Call<BaseRsp> request(@Url String url, @Field("data") String data);

    /**
     * myProduction, getMyProduction and getMyProductions are three separate paths.
     */
    @FormUrlEncoded
    @POST("api/my_production/")
    Call<BaseRsp> myProduction(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/build_request/")
    Call<BaseRsp> buildRequest(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/get_expert/")
    Call<BaseRsp> getExpert(@Field("data") String data);

    /**
     * Posts to api/get_user_info/, a different path from FollowApi.getUserInfo.
     */
    @FormUrlEncoded
    @POST("api/get_user_info/")
    Call<BaseRsp> getUserInfo(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/get_my_productions/")
    Call<BaseRsp> getMyProductions(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/delete_my_discussions/")
    Call<BaseRsp> deleteMyDiscussions(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/get_my_discussions/")
    Call<BaseRsp> getMyDiscussions(@Field("data") String data);

    /**
     * getReportCategories, getReportCategory and reportCategories post to three separate paths.
     */
    @FormUrlEncoded
    @POST("api/get_report_categories/")
    Call<BaseRsp> getReportCategories(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/add_report/")
    Call<BaseRsp> addReport(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/check_latest/")
    Call<BaseRsp> checkLatest(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/logout/")
    Call<BaseRsp> logout(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/get_push_switch/")
    Call<BaseRsp> getPushSwitch(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/set_push_switch/")
    Call<BaseRsp> setPushSwitch(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/get_share_info/")
    Call<BaseRsp> getShareInfo(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/favorite_comment/")
    Call<BaseRsp> favoriteComment(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/load_vote_comments/")
    Call<BaseRsp> loadVoteComments(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/operate_vote/")
    Call<BaseRsp> operateVote(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/get_report_category/")
    Call<BaseRsp> getReportCategory(@Field("data") String data);

    /**
     * Sends the string form-encoded in the data field, as post and request do, to the per-call
     * url.
     */
    @FormUrlEncoded
    @POST
    Call<BaseRsp> postJson(@Url String url, @Field("data") String data);

    @FormUrlEncoded
    @POST("api/exit_chat/")
    Call<BaseRsp> exitChat(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/unban_chat/")
    Call<BaseRsp> unbanChat(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/ban_chat/")
    Call<BaseRsp> banChat(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/check_banned/")
    Call<BaseRsp> checkBanned(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/get_hello_hints/")
    Call<BaseRsp> getHelloHints(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/author_info/")
    Call<BaseRsp> authorInfo(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/follow_user/")
    Call<BaseRsp> followUser(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/report_categories/")
    Call<BaseRsp> reportCategories(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/get_msg_status/")
    Call<BaseRsp> getMsgStatus(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/fetch_one_video/")
    Call<BaseRsp> fetchOneVideo(@Field("data") String data);

    /**
     * The start and the completion of a view are separate calls to separate paths, here and in
     * reportView and reportViewComplete below.
     */
    @FormUrlEncoded
    @POST("api/report_video_view/")
    Call<BaseRsp> reportVideoView(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/report_video_view_complete/")
    Call<BaseRsp> reportVideoViewComplete(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/get_video/")
    Call<BaseRsp> getVideo(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/report_comment_browse/")
    Call<BaseRsp> reportCommentBrowse(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/report_view/")
    Call<BaseRsp> reportView(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/report_view_complete/")
    Call<BaseRsp> reportViewComplete(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/send_tongdun_blackbox/")
    Call<BaseRsp> sendTongdunBlackbox(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/preload_feed/")
    Call<BaseRsp> preloadFeed(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/update_long_lat/")
    Call<BaseRsp> updateLongLat(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/post_vc_videos/")
    Call<BaseRsp> postVcVideos(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/post_video_share/")
    Call<BaseRsp> postVideoShare(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/video_view/")
    Call<BaseRsp> videoView(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/report/")
    Call<BaseRsp> report(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/get_user_flowers/")
    Call<BaseRsp> getUserFlowers(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/get_collected_videos/")
    Call<BaseRsp> getCollectedVideos(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/get_my_production/")
    Call<BaseRsp> getMyProduction(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/report_device/")
    Call<BaseRsp> reportDevice(@Field("data") String data);

    /**
     * These two paths have two segments after api/, unlike the flat api/<name>/ form of most
     * others.
     */
    @FormUrlEncoded
    @POST("api/verify_code/send/")
    Call<BaseRsp> sendVerifyCode(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/phone/login/")
    Call<BaseRsp> loginPhone(@Field("data") String data);
}
