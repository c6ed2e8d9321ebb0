/*
 * One call that sends a data field and returns a raw Call of BaseRsp.
 */
package com.lorvidor.elvetor.pip.api;

import com.zalretor.android.foundation.speedy.okhttp.BaseRsp;
import retrofit2.Call;
import retrofit2.http.Field;

public interface AuthorApi {
    Call<BaseRsp> getAuthorInfo(@Field("data") String data);
}
