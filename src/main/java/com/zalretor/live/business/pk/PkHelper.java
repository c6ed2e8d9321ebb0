package com.zalretor.live.business.pk;

import com.google.gson.JsonObject;
import com.zalretor.android.foundation.speedy.Speedy;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.live.business.pushstream.presenter.PushStreamPresenter;
import com.zalretor.live.network.entity.pk.PkCheckRsp;
import com.zalretor.live.network.entity.pk.PkExitRsp;
import com.zalretor.live.network.entity.pk.PkFriendBean;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/** Builds the anchor's PkService on the PK calls of the live server. */
public class PkHelper {
    interface PkApi {
        @FormUrlEncoded
        @POST("api/live/pk/check/")
        Observable<RealRsp<PkCheckRsp>> check(@Field("data") String data);

        @FormUrlEncoded
        @POST("api/live/pk/random/")
        Observable<RealRsp<PkFriendBean>> random(@Field("data") String data);

        @FormUrlEncoded
        @POST("api/live/pk/exit/")
        Observable<RealRsp<PkExitRsp>> exit(@Field("data") String data);

        @FormUrlEncoded
        @POST("api/live/pk/invite/")
        Observable<RealRsp<JsonObject>> invite(@Field("data") String data);

        @FormUrlEncoded
        @POST("api/live/pk/accept/")
        Observable<RealRsp<Object>> accept(@Field("data") String data);

        @FormUrlEncoded
        @POST("api/live/pk/setting/set/")
        Observable<RealRsp<Object>> setting(@Field("data") String data);
    }

    private static <T> Observable<T> data(Observable<RealRsp<T>> call) {
        return call.map(rsp -> {
            if (rsp == null || rsp.data == null) {
                throw new IllegalStateException(rsp == null ? "no response" : String.valueOf(rsp.msg));
            }
            return rsp.data;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public PkService createPkCallback(final PushStreamPresenter presenter) {
        final PkApi api = Speedy.get().appendObservalApi(PkApi.class);
        return new PkService() {
            @Override
            public Observable<PkCheckRsp> checkPk() {
                return data(api.check("{}"));
            }

            @Override
            public Observable<PkFriendBean> randomPk() {
                return data(api.random("{}"));
            }

            @Override
            public Observable<PkExitRsp> exit(String key) {
                JsonObject o = new JsonObject();
                o.addProperty("key", key == null ? "" : key);
                return data(api.exit(o.toString()));
            }

            @Override
            public Observable<JsonObject> invite(long uid) {
                JsonObject o = new JsonObject();
                o.addProperty("uid", uid);
                return data(api.invite(o.toString()));
            }

            @Override
            public Observable<Object> answer(long uid, boolean accept) {
                JsonObject o = new JsonObject();
                o.addProperty("uid", uid);
                o.addProperty("accept", accept ? 1 : 0);
                return data(api.accept(o.toString()));
            }

            @Override
            public Observable<Object> setInvitable(boolean on) {
                JsonObject o = new JsonObject();
                o.addProperty("switch_ctl", on ? 1 : 0);
                return data(api.setting(o.toString()));
            }
        };
    }
}
