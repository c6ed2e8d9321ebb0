package com.lorvidor.elvetor.bar.network.api;

import com.lorvidor.elvetor.commonlib.LoginRsp;
import com.lorvidor.elvetor.feed.model.FeedItem;
import com.lorvidor.elvetor.param.CategoryData;
import com.lorvidor.elvetor.param.ChatGroupData;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/** The bar search: bars (categories), chat groups, users and feeds matching a key. */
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
}
