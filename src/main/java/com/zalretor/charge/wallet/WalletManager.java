package com.zalretor.charge.wallet;

import com.zalretor.android.foundation.speedy.Speedy;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.charge.network.entity.WalletData;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The signed-in user's wallet: refresh() asks the server for it and every registered listener
 * hears the new balance.
 */
public class WalletManager {

    public interface WalletListener {
        void onPropertyUpdate(WalletData data);
    }

    interface WalletApi {
        @FormUrlEncoded
        @POST("api/charge/wallet/")
        Observable<RealRsp<WalletData>> wallet(@Field("data") String data);
    }

    private static final CopyOnWriteArrayList<WalletListener> LISTENERS = new CopyOnWriteArrayList<>();
    private static WalletData last;

    public static void register(WalletListener listener) {
        if (listener != null && !LISTENERS.contains(listener)) {
            LISTENERS.add(listener);
        }
    }

    public static void unregister(WalletListener listener) {
        LISTENERS.remove(listener);
    }

    /** The balance last heard from the server, or null before the first answer. */
    public static WalletData getWallet() {
        return last;
    }

    public static void refresh() {
        Speedy.get().appendObservalApi(WalletApi.class).wallet("{}")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(rsp -> {
                    if (rsp != null && rsp.data != null) {
                        last = rsp.data;
                        for (WalletListener listener : LISTENERS) {
                            listener.onPropertyUpdate(rsp.data);
                        }
                    }
                }, throwable -> {
                    // The balance shown stays as it was; the next refresh tries again.
                });
    }
}
