/*
 * Retrofit form-POST endpoints for the hot-topic list and for a video's share info. Each sends a
 * single data field. The list reply's RealRsp has no type argument, unlike the share-info reply.
 */
package com.lorvidor.elvetor.feed.api;

import com.lorvidor.elvetor.libs.feed.pojo.GetShareInfoRsp;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface VideoHotTopicApi {
    @FormUrlEncoded
    @POST("api/video/hot_topic/list/")
    Observable<RealRsp> getTopicList(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/get_share_info/")
    Observable<RealRsp<GetShareInfoRsp>> getShareInfo(@Field("data") String data);
}
