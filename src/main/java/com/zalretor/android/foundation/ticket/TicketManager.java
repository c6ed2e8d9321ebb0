package com.zalretor.android.foundation.ticket;

import com.google.gson.annotations.SerializedName;
import com.zalretor.android.foundation.Foundation;
import com.zalretor.android.foundation.app.AppliteManager;
import com.zalretor.android.foundation.listener.FoundationListenerWrapper;
import com.zalretor.android.foundation.phone.PhoneManager;
import com.zalretor.android.foundation.speedy.Speedy;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Keeps the request token. The first fetchToken asks the server for one (a blocking call, so never
 * on the main thread) and later calls reuse it until clearToken, which the network layer calls
 * when the server says the token is no longer valid ("T0001").
 */
public final class TicketManager {
    private static final TicketManager INSTANCE = new TicketManager();

    private volatile Token token;

    private TicketManager() {
    }

    public static TicketManager get() {
        return INSTANCE;
    }

    /** The current token, asked for when there is none; null when the server cannot be reached. */
    public synchronized Token fetchToken() {
        if (token == null) {
            token = request();
            if (token != null) {
                FoundationListenerWrapper.get().onTicketComplete(token);
            }
        }
        return token;
    }

    public synchronized void clearToken() {
        token = null;
    }

    private Token request() {
        try {
            JSONObject body = new JSONObject();
            body.put("device_id", PhoneManager.get().fetchPhoneInfo().getUdid());
            body.put("pkg_name", Foundation.get().getPackageName());
            body.put("version_code", AppliteManager.get().fetchApplite().getVersion_code());
            Response<TokenRsp> response = Speedy.get().appendTokenObservalApi(TokenApi.class)
                    .request(body.toString()).execute();
            TokenRsp rsp = response.body();
            if (response.isSuccessful() && rsp != null && "A0000".equals(rsp.code) && rsp.data != null
                    && rsp.data.getToken() != null) {
                return rsp.data;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    interface TokenApi {
        @FormUrlEncoded
        @POST("api/token/request/")
        Call<TokenRsp> request(@Field("data") String data);
    }

    static final class TokenRsp {
        @SerializedName("code")
        String code;

        @SerializedName("data")
        Token data;
    }
}
