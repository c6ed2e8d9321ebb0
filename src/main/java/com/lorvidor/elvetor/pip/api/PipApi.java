package com.lorvidor.elvetor.pip.api;

import com.zalretor.android.foundation.speedy.okhttp.BaseRsp;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import io.reactivex.Observable;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface PipApi {
    Call<BaseRsp> addDevice(@Field("data") String data);

    Call<BaseRsp> getAuthorInfo(@Field("data") String data);

    Observable<RealRsp<Object>> toggleCollect(@Field("data") String data);

    Call<BaseRsp> reportFirstStart(@Field("data") String data);

    Call<BaseRsp> getVcQuestion(@Field("data") String data);

    Call<BaseRsp> getVideoOne(@Field("data") String data);

    Call<BaseRsp> getVideoFeed(@Field("data") String data);

    Call<BaseRsp> updateImei(@Field("data") String data);

    Call<BaseRsp> reportH265Info(@Field("data") String data);

    Call<BaseRsp> updatePushInfo(@Field("data") String data);

    Call<BaseRsp> getOriginPcid(@Field("data") String data);

    Call<BaseRsp> changeNick(@Field("data") String data);

    Call<BaseRsp> changeSex(@Field("data") String data);

    Call<BaseRsp> fetchAuthorInfo(@Field("data") String data);

    Call<BaseRsp> post(String arg0, String arg1);

    Call<BaseRsp> request(String arg0, String arg1);

    Call<BaseRsp> myProduction(@Field("data") String data);

    Call<BaseRsp> buildRequest(@Field("data") String data);

    Call<BaseRsp> getExpert(@Field("data") String data);

    Call<BaseRsp> getUserInfo(@Field("data") String data);

    Call<BaseRsp> getMyProductions(@Field("data") String data);

    Call<BaseRsp> deleteMyDiscussions(@Field("data") String data);

    Call<BaseRsp> getMyDiscussions(@Field("data") String data);

    Call<BaseRsp> getReportCategories(@Field("data") String data);

    Call<BaseRsp> addReport(@Field("data") String data);

    Call<BaseRsp> checkLatest(@Field("data") String data);

    Call<BaseRsp> logout(@Field("data") String data);

    Call<BaseRsp> getPushSwitch(@Field("data") String data);

    Call<BaseRsp> setPushSwitch(@Field("data") String data);

    Call<BaseRsp> getShareInfo(@Field("data") String data);

    Call<BaseRsp> favoriteComment(@Field("data") String data);

    Call<BaseRsp> loadVoteComments(@Field("data") String data);

    Call<BaseRsp> operateVote(@Field("data") String data);

    Call<BaseRsp> getReportCategory(@Field("data") String data);

    Call<BaseRsp> postJson(String arg0, String arg1);

    Call<BaseRsp> exitChat(@Field("data") String data);

    Call<BaseRsp> unbanChat(@Field("data") String data);

    Call<BaseRsp> banChat(@Field("data") String data);

    Call<BaseRsp> checkBanned(@Field("data") String data);

    Call<BaseRsp> getHelloHints(@Field("data") String data);

    Call<BaseRsp> authorInfo(@Field("data") String data);

    Call<BaseRsp> followUser(@Field("data") String data);

    Call<BaseRsp> reportCategories(@Field("data") String data);

    Call<BaseRsp> getMsgStatus(@Field("data") String data);

    Call<BaseRsp> fetchOneVideo(@Field("data") String data);

    Call<BaseRsp> reportVideoView(@Field("data") String data);

    Call<BaseRsp> reportVideoViewComplete(@Field("data") String data);

    Call<BaseRsp> getVideo(@Field("data") String data);

    Call<BaseRsp> reportCommentBrowse(@Field("data") String data);

    Call<BaseRsp> reportView(@Field("data") String data);

    Call<BaseRsp> reportViewComplete(@Field("data") String data);

    Call<BaseRsp> sendTongdunBlackbox(@Field("data") String data);

    Call<BaseRsp> preloadFeed(@Field("data") String data);

    Call<BaseRsp> updateLongLat(@Field("data") String data);

    Call<BaseRsp> postVcVideos(@Field("data") String data);

    Call<BaseRsp> postVideoShare(@Field("data") String data);

    Call<BaseRsp> videoView(@Field("data") String data);

    Call<BaseRsp> report(@Field("data") String data);

    Call<BaseRsp> getUserFlowers(@Field("data") String data);

    Call<BaseRsp> getCollectedVideos(@Field("data") String data);

    Call<BaseRsp> getMyProduction(@Field("data") String data);

    Call<BaseRsp> reportDevice(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/verify_code/send/")
    Call<BaseRsp> sendVerifyCode(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/phone/login/")
    Call<BaseRsp> loginPhone(@Field("data") String data);
}
