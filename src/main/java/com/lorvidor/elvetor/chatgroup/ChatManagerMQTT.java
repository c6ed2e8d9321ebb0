/*
 * Implements IChatGroupManager with ChatApi requests made through Speedy. Each method builds a
 * JSON body, except sendWelcome, which passes the raw id. fetchConfig, doKickUser and sendLikeMsg
 * unwrap RealRsp to its data and throw IllegalArgumentException, carrying the server message, when
 * data is missing, so subscribers get it through onError. Only doKickUser chooses schedulers
 * itself; the other observables run wherever the caller subscribes and observes them.
 */
package com.lorvidor.elvetor.chatgroup;

import android.util.Log;

import com.google.gson.Gson;
import com.lorvidor.elvetor.chatgroup.model.ChatGroupDisLikeModel;
import com.lorvidor.elvetor.chatgroup.model.ChatGroupLikeModel;
import com.lorvidor.elvetor.chatgroup.model.ChatRoomConfig;
import com.lorvidor.elvetor.chatgroup.model.KickResult;
import com.lorvidor.elvetor.chatgroup.model.LikeResult;
import com.lorvidor.elvetor.chatgroup.model.MsgDetailResponse;
import com.lorvidor.elvetor.pip.api.ChatApi;
import com.lorvidor.elvetor.util.JsonParamHelper;
import com.zalretor.android.foundation.speedy.Speedy;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatManagerMQTT implements IChatGroupManager {


  @Override
  public Observable<ChatRoomConfig> fetchConfig(String groupId) {
    Log.i("xgroup---", "IChatGroupManager fetchConfig = mqtt");
    HashMap<String, Object> params = new HashMap<>();
    params.put("group_id", groupId);
    // The map is first turned into a JSON string, and flatMap then sends the config request with
    // it.
    return JsonParamHelper.toJsonObservable(params)
        .flatMap(new Function<String, ObservableSource<ChatRoomConfig>>() {
          @Override
          public ObservableSource<ChatRoomConfig> apply(String s) throws Exception {
            return Speedy.get().appendObservalApi(ChatApi.class).fetchGroupConfig(s)
                .map(new Function<RealRsp<ChatRoomConfig>, ChatRoomConfig>() {
                  @Override
                  public ChatRoomConfig apply(RealRsp<ChatRoomConfig> realRsp)
                      throws Exception {
                    // An empty data field becomes an error that carries the server's msg.
                    if (realRsp.data == null) {
                      throw new IllegalArgumentException(realRsp.msg);
                    }
                    return realRsp.data;
                  }
                });
          }
        });
  }

  @Override
  public Observable<Object> quitRoom(String groupId) {
    Log.i("xgroup---", "IChatGroupManager quitRoom = mqtt");
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("group_id", groupId);
    } catch (JSONException e) {
      e.printStackTrace();
    }
       // The whole RealRsp is emitted unchanged, so any response that arrives counts as success to
       // subscribers such as ChatManagerActivity.
       return Speedy.get().appendObservalApi(ChatApi.class)
            .quitGroup(jsonObject.toString())
            .map(new Function<RealRsp<Object>, Object>() {
              @Override
              public Object apply(RealRsp<Object> objectRealRsp) throws Exception {
                return objectRealRsp;
              }
            });
  }

  @Override
  public Observable<KickResult> doKickUser(String groupId, long userId) {
    Log.i("xgroup---", "IChatGroupManager doKickUser = mqtt");
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("group_id", groupId);
      // remove_uid names the user to kick, next to group_id.
      jsonObject.put("remove_uid", userId);
    } catch (JSONException e) {
      e.printStackTrace();
    }
     return Speedy.get().appendObservalApi(ChatApi.class)
            .kickUser(jsonObject.toString())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map(new Function<RealRsp<KickResult>, KickResult>() {
              @Override
              public KickResult apply(RealRsp<KickResult> kickResultRealRsp) throws Exception {
                if (kickResultRealRsp != null && kickResultRealRsp.data != null) {
                  return kickResultRealRsp.data;
                } else {
                  // A response without data reports the server's msg; a null response gets a fixed
                  // retry message instead.
                  if (kickResultRealRsp != null) {
                    throw new IllegalArgumentException(kickResultRealRsp.msg);
                  } else {
                    throw new IllegalArgumentException("踢出失败，请稍后重试");
                  }
                }
              }
            });

      }


  @Override
  public Observable<MsgDetailResponse.MsgInfosBean> sendLikeMsg(ChatGroupLikeModel model) {
    // The like model is serialized with Gson and sent as the request body.
    return Speedy.get().appendObservalApi(ChatApi.class)
            .sendLike(new Gson().toJson(model))
            .map(new Function<RealRsp<MsgDetailResponse.MsgInfosBean>, MsgDetailResponse.MsgInfosBean>() {
              @Override
              public MsgDetailResponse.MsgInfosBean apply(
                  RealRsp<MsgDetailResponse.MsgInfosBean> msgInfosBeanRealRsp)
                  throws Exception {
                if (msgInfosBeanRealRsp.data == null) {
                  throw new IllegalArgumentException(msgInfosBeanRealRsp.msg);
                }
                return msgInfosBeanRealRsp.data;
              }
            });
  }

  @Override
  public Observable<LikeResult> sendDisLikeMsg(ChatGroupDisLikeModel model) {
    return Speedy.get().appendObservalApi(ChatApi.class)
            .sendDislike(new Gson().toJson(model))
            .map(new Function<RealRsp<LikeResult>, LikeResult>() {
              @Override
              public LikeResult apply(RealRsp<LikeResult> likeResultRealRsp) throws Exception {
                // data is passed through as it arrives, with no check.
                return likeResultRealRsp.data;
              }
            });
  }

  @Override
  public Observable<RealRsp<Object>> sendWelcome(String groupId) {
    // groupId is sent unchanged, and the raw RealRsp is returned to the caller.
    return Speedy.get().appendObservalApi(ChatApi.class).sendWelcome(groupId);
  }
}
