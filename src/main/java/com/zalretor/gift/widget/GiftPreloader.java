package com.zalretor.gift.widget;

import com.zalretor.android.foundation.speedy.Speedy;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Fetches a scene's gift list ahead of time (1 live room, 2 and 4 chat rooms), so its gift panel
 * opens without waiting. A scene is fetched once per run; a failed fetch may be tried again.
 */
public final class GiftPreloader {
    private static final Map<Integer, Object> lists = new ConcurrentHashMap<>();

    interface GiftApi {
        @FormUrlEncoded
        @POST("api/gift/list/")
        Observable<RealRsp<Object>> getGiftList(@Field("data") String data);
    }

    private GiftPreloader() {
    }

    public static void preload(final int scene) {
        if (lists.containsKey(scene)) {
            return;
        }
        try {
            Speedy.get().appendObservalApi(GiftApi.class)
                    .getGiftList("{\"type\":" + scene + "}")
                    .subscribeOn(Schedulers.io())
                    .subscribe(rsp -> {
                        if (rsp != null && rsp.data != null) {
                            lists.put(scene, rsp.data);
                        }
                    }, Throwable::printStackTrace);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /** The scene's gift list once fetched (the server's JSON as parsed), or null. */
    public static Object get(int scene) {
        return lists.get(scene);
    }
}
