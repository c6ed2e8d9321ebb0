/*
 * Acts as a single shared hub for the sing-arena screens: it keeps a list of observers and
 * forwards each arena event to all of them, in the order they registered. It also loads arena info
 * through ChatManager, retrying failed loads with a growing delay, adjusts the session status and
 * returns the result through a Callback. updateWaitingInfo turns queue data into display text and
 * posts an AudioEnableEvent on EventBus. The observer list, the request flag, the retry counter
 * and the disposable bag are shared by all callers. onRelease clears all of them, so observers
 * must register again afterwards.
 */
package com.lorvidor.elvetor.chatgroup.singarena.frag;

import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.lorvidor.elvetor.chatgroup.ChatManager;
import com.lorvidor.elvetor.chatgroup.model.AudioEnableEvent;
import com.lorvidor.elvetor.chatgroup.model.MsgDetailResponse;
import com.lorvidor.elvetor.chatgroup.model.SingArenaInfo;
import com.lorvidor.elvetor.chatgroup.model.SingArenaWaitInfo;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.MsgMaker;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.msg.VoiceMsg;
import com.lorvidor.elvetor.chatgroup.singarena.IArennaStatusObservable;
import com.lorvidor.elvetor.chatgroup.singarena.IArennaStatusObserver;
import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.lorvidor.elvetor.commonlib.TaskExecutor;
import com.lorvidor.elvetor.commonlib.WeakHandler;
import com.lorvidor.elvetor.uikit.app.DisposableBag;
import com.zalretor.android.lib.AppManger;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class SingArenaViewManager implements IArennaStatusObservable, WeakHandler.WeakHandlerCallback {
    private static final int MAX_DELAY_TIME = 5000;
    public static final String PARAM_KEY_SING_ARENA_INFO = "sing_arena_info";
    public static final String PARAM_KEY_GROUP_INFO = "group_info";

    //未开始
    public static final int SING_ARENA_STATUS_NOT_START = 0;
    //没有麦上
    public static final int SING_ARENA_STATUS_NO_CHANGLLER = 1;
    //打擂中
    public static final int SING_ARENA_STATUS_MATCHING = 2;
    /**
     * Used instead of MATCHING when fetched info has a winner but no usable voice message.
     */
    public static final int SING_ARENA_STATUS_SHOW = 3;
    public static final int SING_ARENA_STATUS_FINISH = 4;
    //结果展示
    public static final int SING_ARENA_STATUS_RESULT =-1;

    public static final int SHOW_COME_MILLIS = 2000;

    /**
     * Observers in registration order with no duplicates; created in the constructor and again by
     * register if it is null.
     */
    private List<IArennaStatusObserver> list = null;

    /**
     * Written only by onRecording and read by isUserRecording(); observers are not told when it
     * changes.
     */
    private boolean isUserRecording = false;

    /**
     * Private so the only instance is the one held by Holder.
     */
    private SingArenaViewManager() {
        list = new ArrayList<>();
    }


    /**
     * Uses contains, so registering the same observer twice has no effect; a null observer can be
     * added, but the notify loops skip it.
     */
    @Override
    public void register(IArennaStatusObserver observer) {
        if (list == null) list = new ArrayList<>();
        if ((list != null) && (!list.contains(observer))) {
            list.add(observer);
        }
    }

    /**
     * Returns early on null info, so observers never receive null.
     */
    @Override
    public void notifyObserver(SingArenaInfo singArenaInfo) {
        if (list == null) return;
        if (singArenaInfo == null) return;
        for (IArennaStatusObserver observer : list) {
            if (observer != null) {
                observer.updateRoomStatus(singArenaInfo);
            }
        }
    }

    @Override
    public void notifyObserver(SingArenaWaitInfo singArenaWaitInfo) {
        if (list == null) return;
        if (singArenaWaitInfo == null) return;
        for (IArennaStatusObserver observer : list) {
            if (observer != null) {
                observer.updateWaitStatus(singArenaWaitInfo);
            }
        }
    }

    @Override
    public void receiveGiftMsg(SingArenaInfo singArenaInfo) {
        if (list == null) return;
        if (singArenaInfo == null) return;
        for (IArennaStatusObserver observer : list) {
            if (observer != null) {
                observer.receiveGiftMsg(singArenaInfo);
            }
        }
    }

    @Override
    public void onSingArenaResume() {
        if (list == null) return;
        for (IArennaStatusObserver observer : list) {
            if (observer != null) {
                observer.onSingArenaResume();
            }
        }
    }

    @Override
    public void onSingArenaPause() {
        if (list == null) return;
        for (IArennaStatusObserver observer : list) {
            if (observer != null) {
                observer.onSingArenaPause();
            }
        }
    }

    /**
     * Only stores the flag and logs it; unlike the other overrides, nothing is forwarded to
     * observers.
     */
    @Override
    public void onRecording(boolean isRecording) {
        isUserRecording = isRecording;
        Log.i("xgroup-tmp", getClass().getName() + "---" + "onRecording isUserRecording = " + isUserRecording);
    }

    @Override
    public void onStopVoice() {
        if (list == null) return;
        for (IArennaStatusObserver observer : list) {
            if (observer != null) {
                observer.onStopVoice();
            }
        }
    }

    /**
     * Passes the list through unchanged, even when it is null or empty.
     */
    @Override
    public void recallMsgIds(List<String> msgIds) {
        if (list == null) return;
        for (IArennaStatusObserver observer : list) {
            if (observer != null) {
                observer.recallMsgIds(msgIds);
            }
        }
    }

    /**
     * Observers are notified before release() empties the list, so each one hears about the
     * release once; later events reach nobody until they register again.
     */
    @Override
    public void onRelease() {
        if (list == null) return;
        for (IArennaStatusObserver observer : list) {
            if (observer != null) {
                observer.onRelease();
            }
        }
        release();
    }

    /**
     * Ignores every message.
     */
    @Override
    public void handleWeakMessage(Message msg) {

    }

    //静态内部类
    static class Holder {
        /**
         * The class-holder idiom creates the instance on the first get() call, and JVM class
         * initialisation makes this thread-safe.
         */
        public final static SingArenaViewManager instance = new SingArenaViewManager();
    }

    public static SingArenaViewManager get() {
        return Holder.instance;
    }

    public boolean isUserRecording() {
        return isUserRecording;
    }

    /**
     * If an observer throws, the exception is printed, and the observers after it in the list are
     * skipped for this update.
     */
    public void updateCurrentFragment(SingArenaInfo singArenaInfo) {
        try {
            notifyObserver(singArenaInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * onSingArenaInfoError fires on every failed attempt, including attempts that schedule a
     * retry.
     */
    public interface Callback{
        void onSingArenaInfo(SingArenaInfo singArenaInfo);
        void onSingArenaInfoError();
    }

    /**
     * Passes sessionStatus 0 and an empty msgId, so the result override in onNext never applies.
     */
    public void fetchSIngArenaInfoFromServer(final String groupId, Callback callback) {
        fetchSIngArenaInfoFromServer(groupId,0,"",callback);
    }

    public void fetchSIngArenaInfoFromServer(final String groupId, final int sessionStatus, final String msgId, Callback callback) {
        fetchSIngArenaInfoFromServer(groupId,sessionStatus,msgId,callback,0);
    }

    /**
     * Holds the subscriptions of both fetch methods; release() clears it.
     */
    protected DisposableBag mDisposableManager = new DisposableBag();

    /**
     * Counts consecutive failures; it is reset on success or after the fifth failure.
     */
    private volatile int fetchInfoRetryCount = 0;
    /**
     * While a request is in flight, further fetch calls return at once and their callback is never
     * invoked.
     */
    private volatile boolean isRequesting = false;
    private void fetchSIngArenaInfoFromServer(final String groupId,
                                              final int sessionStatus,
                                              final String msgId,
                                              final Callback callback,
                                              long delay){
        Log.i("xgroup-tmp","fetchSIngArenaInfoFromServer isRequesting = " + isRequesting);
        // A dropped call is not queued.
        if(isRequesting) return ;
        isRequesting = true;
        // only the delayed retry is switched onto the worker executor and back to the main thread
        Observable<SingArenaInfo> observable = delay == 0 ?
                ChatManager.get().getSingArenaInfo(groupId,msgId) :
                Observable.just(1).delay(delay, TimeUnit.MILLISECONDS)
                .flatMap(new Function<Integer, ObservableSource<SingArenaInfo>>() {
                    @Override
                    public ObservableSource<SingArenaInfo> apply(Integer integer) throws Exception {
                        return ChatManager.get().getSingArenaInfo(groupId, msgId);
                    }
                })
                .subscribeOn(Schedulers.from(TaskExecutor.getInstance().getExecutor()))
                .observeOn(AndroidSchedulers.mainThread());
        observable
                .subscribe(new Observer<SingArenaInfo>() {
                    @Override public void onSubscribe(Disposable d) {
                        // Added to the bag so that release() also clears a pending delayed retry.
                        mDisposableManager.add(d);
                    }

                    @Override public void onNext(SingArenaInfo singArenaInfo) {
                        // Cleared before the callback runs, so the callback may start another
                        // fetch.
                        isRequesting = false;
                        Log.i("xgroup-tmp","fetchSIngArenaInfoFromServer onNext");
                        fetchInfoRetryCount = 0;
                        // This applies only for a RESULT (-1) caller with a msgId, an active fight
                        // and under 2 seconds left. For example, with fightSurplusSeconds = 1 the
                        // status becomes -1, and msg_info is replaced by a new VoiceMsg that
                        // carries only the id. Because the status is no longer MATCHING, the check
                        // below then skips it.
                        if(sessionStatus == SING_ARENA_STATUS_RESULT && !TextUtils.isEmpty(msgId) && singArenaInfo.getFightStatus() != 0 && singArenaInfo.getFightSurplusSeconds() < 2){
                            singArenaInfo.setSessionStatus(sessionStatus);
                            VoiceMsg voiceMsg = (VoiceMsg) MsgMaker.create(VoiceMsg.class);
                            voiceMsg.setMsg_id(msgId);
                            singArenaInfo.setMsg_info(voiceMsg);
                        }
                        // If MATCHING has no playable message, the status drops to SHOW when a
                        // winner is present, or to NO_CHANGLLER when there is none.
                        if(singArenaInfo.getSessionStatus() == SING_ARENA_STATUS_MATCHING &&
                                !msgInfoIsValid(singArenaInfo.getMsg_info())) {
                            singArenaInfo.setSessionStatus(singArenaInfo.getWinnerUserInfo() != null ? SING_ARENA_STATUS_SHOW : SING_ARENA_STATUS_NO_CHANGLLER);
                        }
                        Log.i("xgroup-tmp","callback is null = " + (callback == null));
                        if(callback != null){
                            callback.onSingArenaInfo(singArenaInfo);
                        }
                    }

                    @Override public void onError(Throwable e) {
                        isRequesting = false;
                        // Failures 1 to 4 retry after 1000 ms times the count, so after 1 s, 2 s,
                        // 3 s and 4 s. The fifth consecutive failure resets the count and stops,
                        // which gives five attempts in all.
                        fetchInfoRetryCount++;
                        if(fetchInfoRetryCount < 5){
                            // isRequesting was cleared just above, so the guard does not drop this
                            // recursive call.
                            fetchSIngArenaInfoFromServer(groupId,sessionStatus,msgId,callback,1000 * fetchInfoRetryCount);
                        }else{
                            fetchInfoRetryCount = 0;
                        }
                        if(callback != null)callback.onSingArenaInfoError();
                        e.printStackTrace();
                        Log.i("xgroup-tmp", "fetchSIngArenaInfoFromServer error: " + e.getMessage());
                    }

                    @Override public void onComplete() {

                    }
                });
    }

    /**
     * A message counts as valid when it is non-null, has a sender id and has a non-empty file URL.
     */
    private boolean msgInfoIsValid(VoiceMsg voiceMsg) {
        return voiceMsg != null &&
                !TextUtils.isEmpty(voiceMsg.getFromId()) &&
                !TextUtils.isEmpty(voiceMsg.getVoiceExtra().getFileUrl());
    }

    public interface MsgDetailCallback{
        void onMsgInfosBean(MsgDetailResponse.MsgInfosBean msgInfosBean);
    }

    /**
     * An empty msgId sends no request. There is no in-flight guard and no retry, and errors are
     * only printed, so the callback is never told about a failure.
     */
    public void fetchMsgDetailContent(String groupId, String msgId, final MsgDetailCallback msgDetailCallback){
        if(TextUtils.isEmpty(msgId))return ;
        ChatManager.get().getMsgDetail(groupId, msgId).subscribe(new Observer<MsgDetailResponse.MsgInfosBean>() {
            @Override public void onSubscribe(Disposable d) {
                mDisposableManager.add(d);
            }

            @Override public void onNext(MsgDetailResponse.MsgInfosBean msgInfosBean) {
                if(msgDetailCallback != null){
                    msgDetailCallback.onMsgInfosBean(msgInfosBean);
                }
            }

            @Override public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override public void onComplete() {

            }
        });
    }

    /**
     * Returns null for null input without posting any event; otherwise it copies the queue fields
     * and uses the session's remaining seconds.
     */
    public String[] updateWaitingInfo(SingArenaInfo singArenaInfo) {
        if(singArenaInfo == null)return null;
        SingArenaWaitInfo singArenaWaitInfo = new SingArenaWaitInfo();
        singArenaWaitInfo.setStatus(singArenaInfo.getIsRankFull());
        singArenaWaitInfo.setCount(singArenaInfo.getRank_total_count());
        singArenaWaitInfo.setRank_num(singArenaInfo.getRankNum());
        singArenaWaitInfo.setLine_up_users(singArenaInfo.getLine_up_users());
        return updateWaitingInfo(singArenaWaitInfo,singArenaInfo.getSessionSurplusSeconds());
    }

    /**
     * Returns two slots: [0] is the text and [1] is the rank, or null. The checks run in order,
     * and a later check overwrites the text of an earlier one. For example, count 3, status 2 and
     * rank 4 give the queue text with "4", while audio stays disabled.
     */
    public String[] updateWaitingInfo(SingArenaWaitInfo singArenaWaitInfo, int sessionRemainingSeconds) {
        // This is checked before the null check, so an ended session disables audio even when the
        // info is null.
        if (sessionRemainingSeconds <= 0) {
            AudioEnableEvent audioEnableEvent = new AudioEnableEvent(false, "场次结束");
            EventBus.getDefault().post(audioEnableEvent);
            return null;
        }
        // With no queue data, audio is enabled and no text is returned.
        if (singArenaWaitInfo == null) {
            AudioEnableEvent audioEnableEvent = new AudioEnableEvent(true, "");
            EventBus.getDefault().post(audioEnableEvent);
            return null;
        }
        String[] ret = new String[2];
        boolean isEnable = true;
        String disableReason = "";
        // 排队人数
        if (singArenaWaitInfo.getCount() > 0) {
            ret[0] = String.format("打擂进行中，当前排队%s人", singArenaWaitInfo.getCount());
        }

        // Status 2 means the queue is full; it disables audio but does not return early.
        if (singArenaWaitInfo.getStatus() == 2) {
            ret[0] = "当前排队人数已满";
            isEnable = false;
            disableReason = "排队已满";
        }
        // 排队名次
        if (singArenaWaitInfo.getRank_num() > 0) {
            ret[0] = "你正在排队中，当前排第";
            ret[1] = singArenaWaitInfo.getRank_num() + "";
        } else if (AccountUtils.isLoggedIn(AppManger.getInstance().getApp())
                && singArenaWaitInfo.getUids() != null && !singArenaWaitInfo.getUids()
                .isEmpty()) {

            // Compares as a boxed Long against the parsed current user id; indexOf is zero-based,
            // so index 2 is shown as rank "3".
            int index = singArenaWaitInfo.getUids()
                    .indexOf(Long.parseLong(AccountUtils.getUserId(AppManger.getInstance().getApp())));
            if (index > -1) {
                ret[0] = "你正在排队中，当前排第";
                ret[1] = index + 1 + "";
            }
        }

        // Every path that reaches this point posts exactly one event, carrying the final enable
        // flag.
        AudioEnableEvent audioEnableEvent = new AudioEnableEvent(isEnable, disableReason);
        EventBus.getDefault().post(audioEnableEvent);

        return ret;
    }

    /**
     * Resets the state so a later fetch is not blocked by a stale isRequesting flag or an old
     * retry count.
     */
    private void release() {
        if (list != null) list.clear();
        isRequesting = false;
        mDisposableManager.clear();
        fetchInfoRetryCount = 0;
    }
}
