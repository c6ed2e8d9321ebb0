package com.zalretor.square.network.api;

import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.square.network.entity.TopicComment;
import com.zalretor.square.network.entity.TopicCommentLike;
import com.zalretor.square.network.entity.TopicVoiceBean;
import com.zalretor.square.network.entity.post.ListBean;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The square's voice calls: a post by its id, a topic's voices (a page at a time), publishing an
 * uploaded voice to a topic, and liking a voice. Each posts one form field "data" holding the
 * request's JSON.
 */
public interface VoiceApi {

    /** One post ({"post_id"}). */
    @FormUrlEncoded
    @POST("api/square/post/detail/")
    Observable<RealRsp<ListBean>> getPost(@Field("data") String data);

    /** An uploaded voice becomes a topic's voice ({"content", "topic_id", "audio_id", "duration"}). */
    @FormUrlEncoded
    @POST("api/square/topic/audio/publish/")
    Observable<RealRsp<TopicVoiceBean>> publishTopicAudio(@Field("data") String data);

    /** A page of a topic's voices ({"topic_id", "page"}). */
    @FormUrlEncoded
    @POST("api/square/topic/audio/list/")
    Observable<RealRsp<TopicComment>> getTopicAudioList(@Field("data") String data);

    /** Likes a topic's voice, or takes the like back ({"topic_id", "comment_id", "liked"}). */
    @FormUrlEncoded
    @POST("api/square/topic/audio/like/")
    Observable<RealRsp<TopicCommentLike>> likeTopicAudio(@Field("data") String data);
}
