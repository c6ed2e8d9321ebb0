/*
 * A Retrofit endpoint that asks whether a user is an anchor, sending user_id and token as query
 * parameters.
 */
package com.zalretor.voice_live.network.api;

import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.voice_live.network.entity.IsAnchorResp;


import retrofit2.http.GET;
import retrofit2.http.Query;
import io.reactivex.Observable;

public interface AuthorLMApi {
  //是否对主播权限
  @GET("api/audiolive/room/is_anchor/")
  Observable<RealRsp<IsAnchorResp>> isAnchor(@Query("user_id") String userId, @Query("token") String token);
}
