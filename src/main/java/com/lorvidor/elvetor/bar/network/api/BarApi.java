package com.lorvidor.elvetor.bar.network.api;

import com.lorvidor.elvetor.commonlib.LoginRsp;
import com.lorvidor.elvetor.feed.model.FeedItem;
import com.lorvidor.elvetor.feed.model.TopicList;
import com.lorvidor.elvetor.param.CategoryData;
import com.lorvidor.elvetor.param.ChatGroupData;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The bar search: bars (categories), chat groups, users and feeds matching a key; the bar pages'
 * lists (hot, new, joined, guessed, hot searches, topics) and joining a bar.
 */
public interface BarApi {
    @FormUrlEncoded
    @POST("bar/search/categories")
    Observable<RealRsp<CategoryData[]>> searchCategories(@Field("data") String data);

    @FormUrlEncoded
    @POST("bar/search/chat_groups")
    Observable<RealRsp<ChatGroupData[]>> searchChatGroups(@Field("data") String data);

    @FormUrlEncoded
    @POST("bar/search/users")
    Observable<RealRsp<LoginRsp[]>> searchUsers(@Field("data") String data);

    @FormUrlEncoded
    @POST("bar/search/feeds")
    Observable<RealRsp<FeedItem[]>> searchFeeds(@Field("data") String data);

    @FormUrlEncoded
    @POST("bar/hot")
    Observable<RealRsp<CategoryData[]>> hotBars(@Field("data") String data);

    @FormUrlEncoded
    @POST("bar/new")
    Observable<RealRsp<CategoryData[]>> newBars(@Field("data") String data);

    @FormUrlEncoded
    @POST("bar/joined")
    Observable<RealRsp<CategoryData[]>> joinedBars(@Field("data") String data);

    @FormUrlEncoded
    @POST("bar/guess")
    Observable<RealRsp<CategoryData[]>> guessBars(@Field("data") String data);

    @FormUrlEncoded
    @POST("bar/hot_search")
    Observable<RealRsp<CategoryData[]>> hotSearch(@Field("data") String data);

    @FormUrlEncoded
    @POST("bar/topics")
    Observable<RealRsp<TopicList>> topics(@Field("data") String data);

    /** The same hot topics, as the topic search screen reads them. */
    @FormUrlEncoded
    @POST("bar/topics")
    Observable<RealRsp<com.lorvidor.elvetor.ui.feed.topic.TopicList>> topicList(@Field("data") String data);

    /** Joins (follow true) or leaves a bar. */
    @FormUrlEncoded
    @POST("bar/follow")
    Observable<RealRsp<CategoryData>> follow(@Field("data") String data);
}
