/*
 * Ends the feed's video chat on the server. finishRtc sends the chat message and a reason, and
 * finishConnect sends the mate's info and the watch-together reply; each goes as one JSON string
 * in the form field data. Both calls use the Retrofit interface obtained from Speedy on each call,
 * and both pass through unwrap. The presenter keeps no state, and callers subscribe to and dispose
 * of the returned Observable themselves.
 */
package com.lorvidor.elvetor.ui.feed.indexfragment;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lorvidor.elvetor.param.req.FeedAskTogetherRsp;
import com.lorvidor.elvetor.param.req.FeedGetUserInfoRsp;
import com.lorvidor.elvetor.param.req.FeedResultRsp;
import com.lorvidor.elvetor.ui.core.LifecycleObservable;
import com.lorvidor.elvetor.ui.feed.feedviewchat.model.VideoChat;
import com.lorvidor.elvetor.ui.feed.feedviewchat.pojo.FeedMqttPlainData;
import com.lorvidor.elvetor.uikit.app.BasePresenter;
import com.zalretor.android.foundation.speedy.Speedy;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The home page's presenter: ends the feed's video chat with the server, after an RTC call
 * (finishRtc) or a watch-together connection (finishConnect).
 */
public class IndexPresenter extends BasePresenter<Object> implements LifecycleObservable {

    /** The feed chat's calls. */
    public interface FeedChatApi {
        @FormUrlEncoded
        @POST("feed/chat/fetch_users")
        Observable<RealRsp<List<VideoChat>>> fetchUsers(@Field("data") String data);

        @FormUrlEncoded
        @POST("feed/chat/get_user_info")
        Observable<RealRsp<FeedGetUserInfoRsp>> getUserInfo(@Field("data") String data);

        @FormUrlEncoded
        @POST("feed/chat/ask_together")
        Observable<RealRsp<FeedAskTogetherRsp>> askTogether(@Field("data") String data);

        @FormUrlEncoded
        @POST("feed/chat/finish_rtc")
        Observable<RealRsp<FeedResultRsp>> finishRtc(@Field("data") String data);

        @FormUrlEncoded
        @POST("feed/chat/finish_connect")
        Observable<RealRsp<FeedResultRsp>> finishConnect(@Field("data") String data);
    }

    private FeedChatApi api() {
        return Speedy.get().appendObservalApi(FeedChatApi.class);
    }

    /**
     * The request runs on the io scheduler and is delivered on the main thread. A reply without
     * data becomes an empty FeedResultRsp, because RxJava 2's map may not emit null, so
     * subscribers never get a null item. Network and parse errors still go to onError unchanged.
     */
    private static Observable<FeedResultRsp> unwrap(Observable<RealRsp<FeedResultRsp>> call) {
        return call.subscribeOn(Schedulers.io())
                .map(rsp -> rsp.data != null ? rsp.data : new FeedResultRsp())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<FeedResultRsp> finishRtc(FeedMqttPlainData message, String reason) {
        JsonObject body = new JsonObject();
        // toJsonTree nests the message as a JSON object inside the body, rather than as an escaped
        // string.
        body.add("message", new Gson().toJsonTree(message));
        body.addProperty("reason", reason);
        return unwrap(api().finishRtc(body.toString()));
    }

    public Observable<FeedResultRsp> finishConnect(FeedGetUserInfoRsp mate, FeedAskTogetherRsp together) {
        JsonObject body = new JsonObject();
        // The mate and the together reply are nested as objects under their own keys, so the
        // server gets both in one request.
        body.add("mate", new Gson().toJsonTree(mate));
        body.add("together", new Gson().toJsonTree(together));
        return unwrap(api().finishConnect(body.toString()));
    }
}
