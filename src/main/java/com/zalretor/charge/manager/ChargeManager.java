/*
 * Keeps the last balance the server returned, along with a list of listeners. refreshBalance posts
 * an empty JSON object to the balance endpoint on an io thread, then stores the answer and
 * notifies each listener on the main thread. A response without data changes nothing and notifies
 * no one, and errors are swallowed.
 */
package com.zalretor.charge.manager;

import com.zalretor.android.foundation.speedy.Speedy;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.charge.network.entity.UserMoney;

import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The signed-in user's spendable balance (coins, diamonds and gift bags): refreshBalance() asks
 * the server and every registered listener hears the answer.
 */
public final class ChargeManager {
    public interface BalanceListener {
        void onBalanceChanged(UserMoney userMoney);
    }

    interface BalanceApi {
        @FormUrlEncoded
        @POST("api/charge/balance/")
        Observable<RealRsp<UserMoney>> balance(@Field("data") String data);
    }

    /**
     * CopyOnWriteArrayList lets a listener add or remove itself inside onBalanceChanged without
     * disturbing the loop that is notifying it.
     */
    private static final CopyOnWriteArrayList<BalanceListener> LISTENERS = new CopyOnWriteArrayList<>();
    /**
     * Written only on the main thread by refreshBalance; the field is not volatile, so reads from
     * other threads may see an older value.
     */
    private static UserMoney last;

    private ChargeManager() {
    }

    public static void addBalanceListener(BalanceListener listener) {
        // Adding the same listener twice is ignored, so it hears each answer once.
        if (listener != null && !LISTENERS.contains(listener)) {
            LISTENERS.add(listener);
        }
    }

    public static void removeBalanceListener(BalanceListener listener) {
        LISTENERS.remove(listener);
    }

    /** The balance last heard, or null before the first answer. */
    public static UserMoney getBalance() {
        return last;
    }

    public static void refreshBalance() {
        Speedy.get().appendObservalApi(BalanceApi.class).balance("{}")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(rsp -> {
                    if (rsp != null && rsp.data != null) {
                        last = rsp.data;
                        for (BalanceListener listener : LISTENERS) {
                            listener.onBalanceChanged(rsp.data);
                        }
                    }
                }, throwable -> {
                    // The balance shown stays; the next refresh tries again.
                });
    }
}
