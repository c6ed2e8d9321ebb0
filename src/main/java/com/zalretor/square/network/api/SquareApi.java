package com.zalretor.square.network.api;

import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.square.network.entity.CommentResp;
import com.zalretor.square.network.entity.LikeResp;
import com.zalretor.square.network.entity.TopicDetail;
import com.zalretor.square.network.entity.TopicList;
import com.zalretor.square.network.entity.post.ListBean;
import com.zalretor.square.network.entity.post.PostListResp;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The square's post calls: publishing, the feed (of all posts or of one topic), a post's comments, sending
 * and deleting comments, liking, reporting and deleting posts, the topic list and a topic's details. Each
 * posts one form field "data" holding the request's JSON.
 */
public interface SquareApi {

    /** A page of the feed ({"page", "topic_id" (0 for all)}). */
    @FormUrlEncoded
    @POST("api/square/post/list/")
    Observable<RealRsp<PostListResp>> getPostList(@Field("data") String data);

    /** Publishes a post: text, a voice by its audio id, the city ({"content", "source_id", "hide_location", "audio_id", "duration", "city"}). */
    @FormUrlEncoded
    @POST("api/square/post/publish/")
    Observable<RealRsp<ListBean>> publishPost(@Field("data") String data);

    /** Likes a post (a flower), or takes it back ({"post_id", "liked"}). */
    @FormUrlEncoded
    @POST("api/square/post/like/")
    Observable<RealRsp<LikeResp>> likePost(@Field("data") String data);

    /** Deletes the member's own post ({"post_id"}). */
    @FormUrlEncoded
    @POST("api/square/post/delete/")
    Observable<RealRsp<Object>> deletePost(@Field("data") String data);

    /** A page of a post's comments ({"post_id", "page"}). */
    @FormUrlEncoded
    @POST("api/square/comment/list/")
    Observable<RealRsp<CommentResp>> getComments(@Field("data") String data);

    /** Adds a text or voice comment to a post ({"post_id", "text"} or {"post_id", "audio_id", "duration"}). */
    @FormUrlEncoded
    @POST("api/square/comment/add/")
    Observable<RealRsp<CommentResp.CommentBean>> addComment(@Field("data") String data);

    /** Deletes the member's own comment ({"comment_id"}). */
    @FormUrlEncoded
    @POST("api/square/comment/delete/")
    Observable<RealRsp<Object>> deleteComment(@Field("data") String data);

    /** Reports a post (type 24) or comment (27) with a reason ({"type", "id", "reason"}). */
    @FormUrlEncoded
    @POST("api/square/report/")
    Observable<RealRsp<Object>> report(@Field("data") String data);

    /** A page of topics ({"previous_id"}). */
    @FormUrlEncoded
    @POST("api/square/topic/list/")
    Observable<RealRsp<TopicList>> getTopicList(@Field("data") String data);

    /** One topic's title, description and images ({"topic_id"}). */
    @FormUrlEncoded
    @POST("api/square/topic/detail/")
    Observable<RealRsp<TopicDetail>> getTopicDetail(@Field("data") String data);
}
