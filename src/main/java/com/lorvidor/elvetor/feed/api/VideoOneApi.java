/*
 * Declares one call that takes a data string and returns an Observable of an Object-typed wrapped
 * reply.
 */
package com.lorvidor.elvetor.feed.api;

import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import io.reactivex.Observable;
import retrofit2.http.Field;

public interface VideoOneApi {
    Observable<RealRsp<Object>> getVideoOne(@Field("data") String data);
}
