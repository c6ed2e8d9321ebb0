/*
 * Variant of RoomListPresenter for the B layout, where load() only fetches the banner, and
 * open-chat, refresh and like-count calls do nothing. It resets the inherited paging fields,
 * checks whether a logged-in user is an anchor so the view can show their own voice room entrance,
 * preloads gifts, and picks a random chat group. Network results come back on the main thread and
 * every subscription is registered with addSubscribe so the base presenter can dispose it.
 */
package com.lorvidor.elvetor.chatgroup.fragment.roomlist_b;

import android.text.TextUtils;

import com.lorvidor.elvetor.chatgroup.fragment.RoomListPresenter;
import com.lorvidor.elvetor.chatgroup.model.BannerModel;
import com.lorvidor.elvetor.chatgroup.model.ChatGroup;
import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.lorvidor.elvetor.commonlib.AppContextHolder;
import com.lorvidor.elvetor.commonlib.TaskExecutor;
import com.lorvidor.elvetor.log.EventLogger;
import com.lorvidor.elvetor.param.AppData;
import com.lorvidor.elvetor.pip.api.ChatApi;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.zalretor.android.foundation.speedy.Speedy;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.android.foundation.ticket.TicketManager;
import com.zalretor.android.lib.AppManger;
import com.zalretor.gift.widget.GiftPreloader;
import com.zalretor.voice_live.config.VoiceLiveSwitch;
import com.zalretor.voice_live.network.api.AuthorLMApi;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomListBPresenter extends RoomListPresenter {
    @Override
    public void load() {
        // The room list itself is not loaded by this presenter.
        loadBanner();
    }

    @Override
    public void clearSession() {
        // Resets the inherited paging and dedup state; isLoading is left unchanged here.
        page = 0;
        hasMore = true;
        filter.clear();
        data = null;
    }

    @Override
    public void openChat() {
    }

    @Override
    public void refresh() {

    }

    @Override
    public void showMyVoiceRoomEntrance() {
        // The anchor check needs a logged-in user and the voice live switch; otherwise no request
        // is made and the entrance stays hidden.
        if (AccountUtils.isLogin(AppManger.getInstance().getApp())) {
            if (VoiceLiveSwitch.isOpen()) {
                addSubscribe(Speedy.get()
                        .appendObservalApi(AuthorLMApi.class)
                        .isAnchor(AccountUtils.getUid(AppContextHolder.getContext()),
                                TicketManager.get().fetchToken().getToken())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(rsp -> {
                            // Only a positive answer updates the view, and request errors are
                            // ignored, so the entrance is never hidden from here.
                            if (rsp.data.getIs_anchor()) {
                                mView.showMyVoiceRoomEntrance();
                            }
                        }, throwable -> {
                        }));
            }
        }
    }

    @Override
    public void preLoadGift() {
        // Preloads gifts for argument values 2 and 4.
        GiftPreloader.preload(2);
        GiftPreloader.preload(4);
    }

    @Override
    public void loadBanner() {
        // Builds the request on a TaskExecutor thread; the response is still observed on the main
        // thread.
        TaskExecutor.getInstance().execute(() -> {
            try {
                JSONObject jsonObject = new JSONObject().put("version_code", AppData.getInstance(AppManger.getInstance().getApp()).getvApp());

                Speedy.get().appendObservalApi(ChatApi.class).getBanner(jsonObject.toString()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<RealRsp<BannerModel>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onNext(RealRsp<BannerModel> dataRealRsp) {
                        // Only response code "A0000" counts as success; any other code notifies
                        // neither success nor failure.
                        if (dataRealRsp != null && TextUtils.equals(dataRealRsp.code, "A0000")) {
                            mView.loadBannerSuccess(dataRealRsp.data);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.loadBannerFailed(new Exception(e));
                    }

                    @Override
                    public void onComplete() {
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void refreshLikeNum() {

    }

    @Override
    public void randomEnterChatRoom() {
        // The random-group request sends an empty JSON object.
        JSONObject jsonObject = new JSONObject();

        Speedy.get().appendObservalApi(ChatApi.class).randomChatGroup(jsonObject.toString()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<RealRsp<ChatGroup>>() {
            @Override
            public void onSubscribe(Disposable d) {
                addSubscribe(d);
            }

            @Override
            public void onNext(RealRsp<ChatGroup> chatGroupRealRsp) {
                // On any code other than "A0000" the server message is shown as a toast, the view
                // is told the pick failed, and the message is logged as the failure reason.
                if (TextUtils.equals("A0000", chatGroupRealRsp.code)) {
                    mView.groupRandomChoose(chatGroupRealRsp.data);
                } else {
                    ToastUtil.show(AppManger.getInstance().getApp(), chatGroupRealRsp.msg);
                    mView.groupRandomChooseFailed();

                    Map<String, Object> params = new HashMap<>();
                    params.put("reason", chatGroupRealRsp.msg);
                    EventLogger.getInstance().log("group_chat_fail", "shuffle", params);
                }
            }

            @Override
            public void onError(Throwable e) {
                // A network error logs its message, or an empty reason when the throwable is null,
                // then shows a fixed network error toast and reports failure to the view.
                Map<String, Object> params = new HashMap<>();
                params.put("reason", e != null ? e.getMessage() : "");
                EventLogger.getInstance().log("group_chat_fail", "shuffle", params);

                ToastUtil.show(AppManger.getInstance().getApp(), "网络异常，请检查网络");
                mView.groupRandomChooseFailed();
            }

            @Override
            public void onComplete() {
            }
        });
    }

}
