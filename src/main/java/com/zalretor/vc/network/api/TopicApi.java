/*
 * Retrofit service with one call, which posts a topic tag as a form field and emits the server's
 * wrapped array of videos for that tag.
 */
package com.zalretor.vc.network.api;

import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/** The videos of one topic tag. */
public interface TopicApi {
    @FormUrlEncoded
    @POST("api/vc/topic/")
    Observable<RealRsp<VideoData[]>> getTopicVideos(@Field("tag") String tag);
}
