/*
 * Wraps the PK endpoints of PkApi in a PkService for the anchor's pushing page. Each call turns
 * its request entity into JSON with one shared Gson and sends it through an api proxy built once
 * per createPkCallback. The reply then goes through data(), which unwraps the payload, runs the
 * request on the io scheduler and delivers the result on the main thread. The sender uid is read
 * from the signed-in account on every call. exit and answer also send whatever session id
 * PKController holds at that moment.
 */
package com.zalretor.live.business.pk;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.lorvidor.elvetor.commonlib.AppContextHolder;
import com.zalretor.android.foundation.speedy.Speedy;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.live.business.pushstream.presenter.PushStreamPresenter;
import com.zalretor.live.network.api.PkApi;
import com.zalretor.live.network.entity.pk.InviteStartRequest;
import com.zalretor.live.network.entity.pk.PkAcceptRequest;
import com.zalretor.live.network.entity.pk.PkCheckRequest;
import com.zalretor.live.network.entity.pk.PkCheckRsp;
import com.zalretor.live.network.entity.pk.PkExitRequest;
import com.zalretor.live.network.entity.pk.PkExitRsp;
import com.zalretor.live.network.entity.pk.PkFriendBean;
import com.zalretor.live.network.entity.pk.PkSettingSetRequest;
import com.zalretor.live.network.entity.pk.UserUidRequest;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/** Builds the anchor's PkService on the PK calls of the live server (PkApi), for the signed-in anchor. */
public class PkHelper {
    private static final Gson GSON = new Gson();

    /**
     * A null response or null data becomes an IllegalStateException carrying the server's msg (or
     * "no response"). Subscribers therefore get it through onError rather than a null item, which
     * RxJava's map would reject.
     */
    private static <T> Observable<T> data(Observable<RealRsp<T>> call) {
        return call.map(rsp -> {
            if (rsp == null || rsp.data == null) {
                throw new IllegalStateException(rsp == null ? "no response" : String.valueOf(rsp.msg));
            }
            return rsp.data;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /** The signed-in anchor's uid, 0 when nobody is signed in. */
    private static long me() {
        // Read on every call, so a change of account between calls takes effect on the next
        // request.
        String uid = AccountUtils.getUid(AppContextHolder.getContext());
        return TextUtils.isEmpty(uid) ? 0L : Long.parseLong(uid);
    }

    public PkService createPkCallback(final PushStreamPresenter presenter) {
        // One api proxy serves every method of the returned service.
        final PkApi api = Speedy.get().appendObservalApi(PkApi.class);
        return new PkService() {
            @Override
            public Observable<PkCheckRsp> checkPk() {
                return data(api.check(GSON.toJson(new PkCheckRequest(me()))));
            }

            @Override
            public Observable<PkFriendBean> randomPk() {
                return data(api.random(GSON.toJson(new UserUidRequest(me()))));
            }

            @Override
            public Observable<PkExitRsp> exit(String key) {
                // The session id is taken at call time, so it is the one the last invitation reply
                // stored in PKController.
                return data(api.exit(GSON.toJson(new PkExitRequest(me(), PKController.getInstance().getSessionId()))));
            }

            @Override
            public Observable<JsonObject> invite(long uid) {
                return data(api.invite(GSON.toJson(new InviteStartRequest(me(), uid))));
            }

            @Override
            public Observable<Object> answer(long uid, boolean accept) {
                // Accept and refuse share one request body; only the endpoint they are sent to
                // differs.
                String request = GSON.toJson(new PkAcceptRequest(me(), uid, PKController.getInstance().getSessionId()));
                return data(accept ? api.accept(request) : api.refuse(request));
            }

            @Override
            public Observable<Object> setInvitable(boolean on) {
                // Sent as the setting key accept_online with the value 1 for on and 0 for off.
                return data(api.setting(GSON.toJson(new PkSettingSetRequest(me(), "accept_online", on ? 1 : 0))));
            }
        };
    }
}
