/*
 * Retrofit declaration of the top-sheet request: a form POST that sends one data field and returns
 * an Observable of the wrapped top-sheet model.
 */
package com.lorvidor.elvetor.feed.api;

import com.lorvidor.elvetor.feed.model.FeedTopSheetData;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface FeedTopSheetApi {
    @FormUrlEncoded
    @POST("feed/top_sheet")
    Observable<RealRsp<FeedTopSheetData>> getTopSheet(@Field("data") String data);
}
