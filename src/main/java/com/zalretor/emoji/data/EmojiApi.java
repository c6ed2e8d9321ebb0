package com.zalretor.emoji.data;

import com.zalretor.android.foundation.speedy.okhttp.RealRsp;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The emoji panel's tabs, and one page of a tab's emojis.
 */
public interface EmojiApi {

    @FormUrlEncoded
    @POST("api/emoji/tabs/")
    Observable<RealRsp<List<EmojiTab>>> getEmojiTabs(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/emoji/list/")
    Observable<RealRsp<EmojiData>> getEmojiList(@Field("data") String data);
}
