package com.lorvidor.elvetor.pip;

import android.content.Context;

import com.lorvidor.elvetor.pip.api.PipApi;
import com.zalretor.android.foundation.speedy.Speedy;
import com.zalretor.android.foundation.speedy.okhttp.BaseRsp;
import com.zalretor.android.foundation.speedy.okhttp.RspCall;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import okhttp3.OkHttpClient;
import retrofit2.Call;

/**
 * The app's API client: PipApi on the Speedy stack that the application has activated (the
 * encrypting, decrypting, response-code checking one), and the enqueueing of its calls, whose
 * replies reach the RspCall on the main thread. release cancels the calls still running.
 */
public class Pip {
    private final Context context;
    private volatile PipApi api;
    private final Set<Call<BaseRsp>> running = Collections.newSetFromMap(new WeakHashMap<>());

    public Pip(Context context) {
        this.context = context.getApplicationContext();
        init();
    }

    /** Creates the API on the active Speedy stack; called again it does nothing. */
    public synchronized void init() {
        if (api == null) {
            api = Speedy.get().appendNormalApi(PipApi.class);
        }
    }

    public void prepare() {
        init();
    }

    public PipApi getApi() {
        if (api == null) {
            init();
        }
        return api;
    }

    public PipApi api() {
        return getApi();
    }

    public PipApi getApiService() {
        return getApi();
    }

    public PipApi getService() {
        return getApi();
    }

    public OkHttpClient getOkHttpClient() {
        return Speedy.get().getNormalOkHttpClient();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void enqueue(Call<BaseRsp> call, RspCall rspCall) {
        if (call == null) {
            return;
        }
        synchronized (running) {
            running.add(call);
        }
        Speedy.get().asyncR(call, rspCall);
    }

    public void execute(Call<BaseRsp> call, RspCall<?> rspCall) {
        enqueue(call, rspCall);
    }

    public void request(Call<BaseRsp> call, RspCall<?> rspCall) {
        enqueue(call, rspCall);
    }

    /** Cancels the calls enqueued through this client that have not finished. */
    public void release() {
        synchronized (running) {
            for (Call<BaseRsp> c : running) {
                if (!c.isExecuted() || !c.isCanceled()) {
                    c.cancel();
                }
            }
            running.clear();
        }
    }
}
