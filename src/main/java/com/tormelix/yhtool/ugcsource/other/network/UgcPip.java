package com.tormelix.yhtool.ugcsource.other.network;

import com.zalretor.android.foundation.speedy.Speedy;
import com.zalretor.android.foundation.speedy.okhttp.BaseRsp;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.android.foundation.speedy.okhttp.RspCall;

import retrofit2.Call;

/**
 * The UGC editor's door to the server: its calls, run through Speedy as lib.pip.Pip runs the
 * comment calls.
 */
public class UgcPip {
    private static final UgcPip INSTANCE = new UgcPip();

    public static UgcPip getInstance() {
        return INSTANCE;
    }

    public UgcApi getService() {
        return Speedy.get().appendNormalApi(UgcApi.class);
    }

    /** Runs the call asynchronously; the answer's data arrives decoded as the callback's type. */
    public <T> void request(Call<BaseRsp> call, RspCall<RealRsp<T>> rspCall) {
        Speedy.get().asyncR(call, rspCall);
    }
}
