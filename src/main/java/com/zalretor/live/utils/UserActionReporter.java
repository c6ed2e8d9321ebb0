package com.zalretor.live.utils;

import com.google.gson.Gson;
import com.zalretor.android.foundation.speedy.Speedy;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.live.network.entity.user.UserActionRequest;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Collects what the viewer did in the live rooms (followed an anchor, shared a room) and sends the
 * collected actions when the rooms are left (report()).
 */
public final class UserActionReporter {
    interface Service {
        @FormUrlEncoded
        @POST("api/live/user/action/")
        Observable<RealRsp<Object>> report(@Field("data") String data);
    }

    private static final List<UserActionRequest> PENDING = new ArrayList<>();

    private UserActionReporter() {
    }

    public static void report(UserActionRequest.ActionType type, long id) {
        synchronized (PENDING) {
            PENDING.add(new UserActionRequest(type, id));
        }
    }

    /** Drops the actions collected so far without sending them. */
    public static void reset() {
        synchronized (PENDING) {
            PENDING.clear();
        }
    }

    /** Sends each collected action once; a failed send is dropped. */
    public static void report() {
        List<UserActionRequest> actions;
        synchronized (PENDING) {
            actions = new ArrayList<>(PENDING);
            PENDING.clear();
        }
        Gson gson = new Gson();
        for (UserActionRequest action : actions) {
            Speedy.get().appendObservalApi(Service.class)
                    .report(gson.toJson(action))
                    .subscribeOn(Schedulers.io())
                    .subscribe(rsp -> { }, Throwable::printStackTrace);
        }
    }
}
