/*
 * Implements the chat group operations as HTTP calls through Speedy's ChatGroupApi proxy: each
 * method builds a JSON request body, calls one endpoint and returns an RxJava Observable. Bodies
 * come from a HashMap serialized by JsonUtil, an org.json JSONObject, Gson serialization of a
 * model, or a caller-built string. Only doKickUser sets threads (IO for the request, main thread
 * downstream); the other Observables run on whatever schedulers the caller applies. No state is
 * kept between calls.
 */
package com.lorvidor.elvetor.chatgroup;

import android.util.Log;

import com.google.gson.Gson;
import com.lorvidor.elvetor.chatgroup.model.ChatGroupLikeModel;
import com.lorvidor.elvetor.chatgroup.model.ChatRoomConfig;
import com.lorvidor.elvetor.chatgroup.model.KickResult;
import com.lorvidor.elvetor.chatgroup.model.MsgDetailResponse;
import com.lorvidor.elvetor.pip.api.ChatGroupApi;
import com.lorvidor.elvetor.util.JsonUtil;
import com.zalretor.android.foundation.speedy.Speedy;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatManagerRong implements IChatGroupManager {

    @Override
    public Observable<ChatRoomConfig> fetchConfig(String groupId) {
        Log.i("xgroup---", "IChatGroupManager fetchConfig = " + "rong");
        HashMap<String, Object> params = new HashMap<>();
        params.put("group_id", groupId);

        // The params map is serialized first, and flatMap then sends the emitted JSON string as
        // the config request body.
        return JsonUtil.toJsonObservable(params)
                .flatMap(new Function<String, ObservableSource<ChatRoomConfig>>() {
                    @Override
                    public ObservableSource<ChatRoomConfig> apply(String json) throws Exception {
                        return Speedy.get().appendObservalApi(ChatGroupApi.class)
                                .getChatRoomConfig(json)
                                .map(new Function<RealRsp<ChatRoomConfig>, ChatRoomConfig>() {
                                    @Override
                                    public ChatRoomConfig apply(RealRsp<ChatRoomConfig> response) throws Exception {
                                        // Unwraps the payload; RxJava 2 turns a null returned from
                                        // map into an error, so a response without data ends the
                                        // stream with an error.
                                        return response.data;
                                    }
                                });
                    }
                });
    }

    @Override
    public Observable<Object> quitRoom(String groupId) {
        Log.i("xgroup---", "IChatGroupManager quitRoom = " + "rong");
        // The body holds only group_id; the returned Observable carries no extra checks on the
        // reply.
        JSONObject body = new JSONObject();
        try {
            body.put("group_id", groupId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return Speedy.get()
                .appendObservalApi(ChatGroupApi.class)
                .quitRoom(body.toString())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                }).map(new Function<RealRsp<Object>, Object>() {
                    @Override
                    public Object apply(RealRsp<Object> response) throws Exception {
                        // Passes the wrapper itself through as Object rather than its data, so
                        // callers can read msg and the rest of the response.
                        return response;
                    }
                });
    }

    @Override
    public Observable<KickResult> doKickUser(String groupId, long kickUserId) {
        Log.i("xgroup---", "IChatGroupManager doKickUser = " + "rong");
        // The body carries group_id plus remove_uid, which is put as a long number.
        JSONObject body = new JSONObject();
        try {
            body.put("group_id", groupId);
            body.put("remove_uid", kickUserId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // subscribeOn moves the request to the IO pool while observeOn moves the map below and
        // every downstream callback, errors included, onto the main thread.
        return Speedy.get()
                .appendObservalApi(ChatGroupApi.class)
                .kickUser(body.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<RealRsp<KickResult>, KickResult>() {
                    @Override
                    public KickResult apply(RealRsp<KickResult> response) throws Exception {
                        // Three outcomes: data present returns it; a response without data fails
                        // with the server's msg; a null response fails with the fixed fallback
                        // text.
                        if (response != null && response.data != null) {
                            return response.data;
                        }
                        if (response != null) {
                            throw new IllegalArgumentException(response.msg);
                        }
                        throw new IllegalArgumentException("踢出失败，请稍后重试");
                    }
                });
    }

    @Override
    public Observable<MsgDetailResponse.MsgInfosBean> sendLikeMsg(ChatGroupLikeModel model) {
        // Gson serializes the whole like model as the request body, and map unwraps only the data
        // payload.
        return Speedy.get().appendObservalApi(ChatGroupApi.class)
                .sendLikeMsg(new Gson().toJson(model))
                .map(new Function<RealRsp<MsgDetailResponse.MsgInfosBean>, MsgDetailResponse.MsgInfosBean>() {
                    @Override
                    public MsgDetailResponse.MsgInfosBean apply(RealRsp<MsgDetailResponse.MsgInfosBean> response) throws Exception {
                        return response.data;
                    }
                });
    }

    @Override
    public Observable<RealRsp<Object>> sendWelcome(String msgJson) {
        // Returns the raw response wrapper unmapped, so callers decide what counts as success.
        return Speedy.get()
                .appendObservalApi(ChatGroupApi.class)
                .sendWelcome(msgJson);
    }
}
