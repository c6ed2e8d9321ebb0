package com.zalretor.android.lib.pip;

import android.content.Context;

import com.zalretor.android.foundation.speedy.Speedy;
import com.zalretor.android.foundation.speedy.okhttp.BaseRsp;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.android.foundation.speedy.okhttp.RspCall;

import retrofit2.Call;

/**
 * The comment module's door to the server: builds its calls and runs them through Speedy.
 */
public class Pip {

    private final Context context;

    public Pip(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public okhttp3.OkHttpClient getOkHttpClient() {
        return Speedy.get().getNormalOkHttpClient();
    }

    public ApiReq getApiReq() {
        return Speedy.get().appendNormalApi(ApiReq.class);
    }

    /**
     * Runs the call asynchronously; the answer's data arrives decoded as the callback's type.
     */
    public <T> void asyncR(Call<BaseRsp> call, RspCall<RealRsp<T>> rspCall) {
        Speedy.get().asyncR(call, rspCall);
    }
}
