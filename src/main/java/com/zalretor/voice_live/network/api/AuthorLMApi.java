package com.zalretor.voice_live.network.api;

import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.voice_live.network.entity.IsAnchorResp;

import io.reactivex.q;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Asks the server whether the given user has anchor rights.
 */
public interface AuthorLMApi {
  //是否对主播权限
  @GET("api/audiolive/room/is_anchor/")
  q<RealRsp<IsAnchorResp>> isAnchor(@Query("user_id") String userId, @Query("token") String token);
}
