/*
 * A process-wide singleton that drives the sing-arena UI in four ways. First, it keeps a list of
 * observers and forwards status, wait, gift, recall, pause, resume, stop and release events to
 * each one. Second, it maps a session status to one of seven fragment classes and adds the
 * matching child fragment to a parent fragment. Third, it fetches arena info through ChatManager,
 * admitting only one request at a time via isRequesting. On success it rewrites a MATCHING status
 * before calling back; on failure it schedules a delayed retry. Fourth, release empties the
 * observers, disposes pending subscriptions and resets the request flags.
 */
package com.lorvidor.elvetor.chatgroup.singarena.frag;

import android.os.Bundle;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.util.Log;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.chatgroup.ChatManager;
import com.lorvidor.elvetor.chatgroup.fragment.ChatProxyProvider;
import com.lorvidor.elvetor.chatgroup.model.ChatGroup;
import com.lorvidor.elvetor.chatgroup.model.SingArenaInfo;
import com.lorvidor.elvetor.chatgroup.model.SingArenaWaitInfo;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.MsgMaker;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.msg.VoiceMsg;
import com.lorvidor.elvetor.chatgroup.singarena.IArennaStatusObservable;
import com.lorvidor.elvetor.chatgroup.singarena.IArennaStatusObserver;
import com.lorvidor.elvetor.commonlib.WeakHandler;
import com.lorvidor.elvetor.uikit.app.DisposableHolder;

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

public class SingArenaFragmentManager implements IArennaStatusObservable, WeakHandler.HandlerCallback {
    /**
     * Upper bound in milliseconds for the retry delay once more than five consecutive fetches have
     * failed.
     */
    private static final int MAX_DELAY_TIME = 5000;

    public static final int SING_ARENA_STATUS_COME = -2;

    public static final int SING_ARENA_STATUS_RESULT = -1;

    //还未有人上擂
    public static final int SING_ARENA_STATUS_NOT_START = 0;

    //已经有人上擂，还没有人挑战
    public static final int SING_ARENA_STATUS_NO_CHANGLLER = 1;

    //有人挑战，等待上麦
    public static final int SING_ARENA_STATUS_MATCHING = 2;

    //展示擂题音频
    public static final int SING_ARENA_STATUS_SHOW = 3;

    //擂主结束演唱
    public static final int SING_ARENA_STATUS_FINISH = 4;

    public static final int SHOW_COME_MILLIS = 1000;

    public static final String PARAM_KEY_SING_ARENA_INFO = "sing_arena_info";

    public static final String PARAM_KEY_GROUP_INFO = "group_info";

    /**
     * Registered observers. register refuses an observer already in the list (by equals), so each
     * receives an event once.
     */
    private List<IArennaStatusObserver> list = null;

    /**
     * Only written by onRecording and only read through isUserRecording; it is not forwarded to
     * observers.
     */
    private boolean isUserRecording = false;

    protected DisposableHolder mDisposableManager = new DisposableHolder();

    /**
     * Counts consecutive fetch failures to size the next retry delay. It goes back to 0 on any
     * success and on release.
     */
    private volatile int fetchInfoRetryCount = 0;

    /**
     * True while a fetch is outstanding. Any further fetch call made in that time is dropped, not
     * queued.
     */
    private volatile boolean isRequesting = false;

    /**
     * The instance is created the first time Holder is touched, and the JVM's class initialization
     * makes that creation lazy and thread-safe.
     */
    static class Holder {
        public static final SingArenaFragmentManager instance = new SingArenaFragmentManager();
    }

    private SingArenaFragmentManager() {
        this.list = new ArrayList<>();
    }

    @Override public void register(IArennaStatusObserver l) {
        if (list == null) {
            list = new ArrayList<>();
        }
        // The contains check keeps a second register of the same observer from causing duplicate
        // callbacks.
        if (list != null && !list.contains(l)) {
            this.list.add(l);
        }
    }

    public void unregister(IArennaStatusObserver l) {
        if (list == null) {
            return;
        }
        if (list != null && list.contains(l)) {
            list.remove(l);
        }
    }

    @Override public void notifyObserver(SingArenaInfo singArenaInfo) {
        if (list == null) {
            return;
        }
        // A null info is dropped silently, so observers never receive null from this method.
        if (singArenaInfo == null) {
            return;
        }
        for (IArennaStatusObserver l : list) {
            if (l != null) {
                l.updateRoomStatus(singArenaInfo);
            }
        }
    }

    @Override public void notifyObserver(SingArenaWaitInfo singArenaInfo) {
        if (list == null) {
            return;
        }
        if (singArenaInfo == null) {
            return;
        }
        for (IArennaStatusObserver l : list) {
            if (l != null) {
                l.updateWaitStatus(singArenaInfo);
            }
        }
    }

    @Override public void receiveGiftMsg(SingArenaInfo singArenaInfo) {
        if (list == null) {
            return;
        }
        if (singArenaInfo == null) {
            return;
        }
        for (IArennaStatusObserver l : list) {
            if (l != null) {
                l.receiveGiftMsg(singArenaInfo);
            }
        }
    }

    @Override public void onSingArenaResume() {
        if (list == null) {
            return;
        }
        for (IArennaStatusObserver l : list) {
            if (l != null) {
                l.onSingArenaResume();
            }
        }
    }

    @Override public void onSingArenaPause() {
        if (list == null) {
            return;
        }
        for (IArennaStatusObserver l : list) {
            if (l != null) {
                l.onSingArenaPause();
            }
        }
    }

    @Override public void onRecording(boolean isRecording) {
        // Only stores the flag for later queries; no observer is told about recording changes.
        this.isUserRecording = isRecording;
        Log.i("xgroup-tmp", this.getClass().getName() + "---onRecording isUserRecording = " + isUserRecording);
    }

    @Override public void recallMsgIds(List<String> msgIds) {
        if (list == null) {
            return;
        }
        for (IArennaStatusObserver l : list) {
            if (l != null) {
                l.recallMsgIds(msgIds);
            }
        }
    }

    @Override public void onStopVoice() {
        if (list == null) {
            return;
        }
        for (IArennaStatusObserver l : list) {
            if (l != null) {
                l.onStopVoice();
            }
        }
    }

    /**
     * Tells each observer first, then drops them and pending requests (see release).
     */
    @Override public void onRelease() {
        if (list == null) {
            return;
        }
        // Iterating a copy lets observers unregister themselves inside onRelease without
        // disturbing the loop.
        for (IArennaStatusObserver l : new ArrayList<>(list)) {
            if (l != null) {
                l.onRelease();
            }
        }
        // Observers are told before release() clears the list, otherwise none of them would be
        // reached.
        release();
    }

    public static SingArenaFragmentManager get() {
        return Holder.instance;
    }

    public boolean isUserRecording() {
        return isUserRecording;
    }

    public void updateCurrentFragment(Fragment parentFragment, SingArenaInfo singArenaInfo, ChatGroup chatGroup,
            ChatProxyProvider chatProxyProvider) {
        try {
            Log.i("xgroup-tmp",
                    "updateCurrentFragment parentFragment.isAdded() = " + parentFragment.isAdded());
            // A parent that is not added cannot use its child fragment manager, so the call
            // returns early and observers are not notified either.
            if (!parentFragment.isAdded()) {
                return;
            }
            final SingArenaInfo info = singArenaInfo;
            // Fragment tags are class names. A status outside the seven known values gives an
            // empty tag and a null fragment, so nothing is added but observers are still notified.
            String nextFragmentName = getNextFragmentName(info.getSessionStatus());
            Fragment aimFragment = parentFragment.getChildFragmentManager().findFragmentByTag(nextFragmentName);
            // A fragment already registered under the tag is reused and only re-added if it has
            // been detached. A newly built one receives the chat proxy provider before being
            // added. Fragments are only ever added here, never removed or replaced.
            if (aimFragment != null) {
                if (!aimFragment.isAdded()) {
                    addFragment(parentFragment, aimFragment, nextFragmentName, info, chatGroup);
                }
            } else {
                BaseSingArenaFragment newFragment = getNextFragment(info.getSessionStatus());
                if (newFragment != null && !newFragment.isAdded()) {
                    newFragment.setChatProxyProvider(chatProxyProvider);
                    addFragment(parentFragment, newFragment, nextFragmentName, info, chatGroup);
                }
            }
            Log.i("xgroup-tmp", "updateCurrentFragment notifyObserver" + info.toString());
            // Every observer receives the same info object, whether or not a fragment was added
            // just above.
            notifyObserver(info);
        } catch (Exception e) {
            // Any exception, such as a null info, is printed and swallowed, so callers never see a
            // failure.
            e.printStackTrace();
        }
    }

    public void fetchSIngArenaInfoFromServer(String groupId, Callback callback) {
        // Shorthand for status 0 (NOT_START), an empty message id and no delay.
        fetchSIngArenaInfoFromServer(groupId, 0, "", callback);
    }

    public void fetchSIngArenaInfoFromServer(String groupId, int sessionStatus, String msgId, Callback callback) {
        fetchSIngArenaInfoFromServer(groupId, sessionStatus, msgId, callback, 0);
    }

    public void fetchSIngArenaInfoFromServer(final String groupId, final int sessionStatus, final String msgId,
            final Callback callback, long delay) {
        Log.i("xgroup-tmp", "fetchSIngArenaInfoFromServer isRequesting = " + isRequesting);
        // The drop ignores the parameters, so a fetch for a different group or message id is also
        // lost while one is pending.
        if (isRequesting) {
            return;
        }
        isRequesting = true;
        Observable<SingArenaInfo> o;
        // With no delay the ChatManager observable is subscribed as is. Otherwise the request
        // starts after the delay on the computation scheduler and results are delivered on the
        // main thread.
        if (delay == 0) {
             o = ChatManager.get()
                    .getSingArenaInfo(groupId, msgId);
        } else {
            o = Observable.just(1).delay(delay, TimeUnit.MILLISECONDS).flatMap(new Function<Integer, ObservableSource<SingArenaInfo>>() {
                @Override public ObservableSource<SingArenaInfo> apply(Integer integer) throws Exception {
                    return ChatManager.get()
                            .getSingArenaInfo(groupId, msgId);
                }
            }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread());
        }
        o.subscribe(new Observer<SingArenaInfo>() {
            @Override public void onSubscribe(Disposable d) {
                // Every subscription, including delayed retries, is kept so that release() can
                // cancel it.
                addDisposable(d);
            }

            @Override public void onNext(SingArenaInfo singArenaInfo) {
                // The guard is cleared first so the callback, or the early return below, leaves
                // the manager free to fetch again.
                isRequesting = false;
                Log.i("xgroup-tmp", "fetchSIngArenaInfoFromServer onNext");
                fetchInfoRetryCount = 0;
                // A RESULT request with a message id is normalized here. If fewer than 3 fight
                // seconds remain, the info is forced to RESULT and given a VoiceMsg carrying only
                // that id. Otherwise, a MATCHING reply either ends the call with no callback (when
                // its own message is valid) or becomes SHOW or NO_CHALLENGER. For example, a
                // MATCHING reply with 10 seconds left, no valid msg_info and a valid winner
                // message becomes SHOW.
                if (sessionStatus == SING_ARENA_STATUS_RESULT && !TextUtils.isEmpty(msgId)) {
                    if (singArenaInfo.getFightSurplusSeconds() < 3) {
                        singArenaInfo.setSessionStatus(sessionStatus);
                        VoiceMsg voiceMsg = MsgMaker.create(VoiceMsg.class);
                        voiceMsg.setMsg_id(msgId);
                        singArenaInfo.setMsg_info(voiceMsg);
                    } else if (singArenaInfo.getSessionStatus() == SING_ARENA_STATUS_MATCHING) {
                        if (msgInfoIsValid(singArenaInfo.getMsg_info())) {
                            return;
                        }
                        if (singArenaInfo.getWinnerUserInfo() != null && msgInfoIsValid(
                                singArenaInfo.getWinnerUserInfo().getMsg_info())) {
                            singArenaInfo.setSessionStatus(SING_ARENA_STATUS_SHOW);
                        } else {
                            singArenaInfo.setSessionStatus(SING_ARENA_STATUS_NO_CHANGLLER);
                        }
                    }
                }
                // Any remaining MATCHING is rewritten: a valid own message gives COME, a valid
                // winner message gives SHOW, and anything else gives NO_CHALLENGER. As a result,
                // the callback never receives MATCHING.
                if (singArenaInfo.getSessionStatus() == SING_ARENA_STATUS_MATCHING) {
                    if (msgInfoIsValid(singArenaInfo.getMsg_info())) {
                        singArenaInfo.setSessionStatus(SING_ARENA_STATUS_COME);
                    } else if (singArenaInfo.getWinnerUserInfo() != null && msgInfoIsValid(
                            singArenaInfo.getWinnerUserInfo().getMsg_info())) {
                        singArenaInfo.setSessionStatus(SING_ARENA_STATUS_SHOW);
                    } else {
                        singArenaInfo.setSessionStatus(SING_ARENA_STATUS_NO_CHANGLLER);
                    }
                }
                Log.i("xgroup-tmp", "callback is null = " + (callback == null));
                if (callback != null) {
                    callback.onSingArenaInfo(singArenaInfo);
                }
            }

            @Override public void onError(Throwable e) {
                isRequesting = false;
                // The retry delay grows 1000 ms per consecutive failure. For example, the third
                // failure waits 3000 ms, and from the sixth on every retry waits MAX_DELAY_TIME.
                // Retries continue until a success or release().
                fetchInfoRetryCount ++;
                fetchSIngArenaInfoFromServer(groupId, sessionStatus, msgId, callback,
                        fetchInfoRetryCount > 5 ? MAX_DELAY_TIME : fetchInfoRetryCount * 1000);
                // The error callback fires on every failure, after the next retry has already been
                // scheduled.
                if (callback != null) {
                    callback.onSingArenaInfoError();
                }
                e.printStackTrace();
                Log.i("xgroup-tmp", "fetchSIngArenaInfoFromServer error" + e.getMessage());
            }

            @Override public void onComplete() {

            }
        });
    }

    private boolean msgInfoIsValid(VoiceMsg voiceMsg) {
        // Valid means a non-null message with a non-empty sender id and a non-empty voice file
        // URL.
        return voiceMsg != null
                && !TextUtils.isEmpty(voiceMsg.getFromId())
                && !TextUtils.isEmpty(voiceMsg.getVoiceExtra().getFileUrl());
    }

    private void addDisposable(Disposable disposable) {
        if (disposable != null) {
            mDisposableManager.add(disposable);
        }
    }

    private void addFragment(Fragment parentFragment, Fragment fragment, String nextFragmentName, SingArenaInfo info,
            ChatGroup chatGroup) {
        // The info and group travel to the fragment as Serializable arguments under the two
        // PARAM_KEY constants.
        Bundle bundle = new Bundle();
        bundle.putSerializable(PARAM_KEY_SING_ARENA_INFO, info);
        bundle.putSerializable(PARAM_KEY_GROUP_INFO, chatGroup);
        fragment.setArguments(bundle);
        // commitAllowingStateLoss lets the add go through even after the parent's state has been
        // saved, at the cost that this add may not be restored later.
        parentFragment.getChildFragmentManager()
                .beginTransaction()
                .add(R.id.sing_arena_container, fragment, nextFragmentName)
                .commitAllowingStateLoss();
    }

    /**
     * These cases must match getNextFragment, because the name found for a status is the tag used
     * to look up the fragment that getNextFragment builds.
     */
    private String getNextFragmentName(int sessionStatus) {
        String name = "";
        switch (sessionStatus) {
            case SING_ARENA_STATUS_COME:
                name = SingArenaComeFragment.class.getName();
                break;
            case SING_ARENA_STATUS_RESULT:
                name = SingArenaResultFragment.class.getName();
                break;
            case SING_ARENA_STATUS_NO_CHANGLLER:
                name = SingArenaNoChallengerFragment.class.getName();
                break;
            case SING_ARENA_STATUS_NOT_START:
                name = SingArenaNotStartFragment.class.getName();
                break;
            case SING_ARENA_STATUS_MATCHING:
                name = SingArenaMatchingFragment.class.getName();
                break;
            case SING_ARENA_STATUS_SHOW:
                name = SingArenaShowFragment.class.getName();
                break;
            case SING_ARENA_STATUS_FINISH:
                name = SingArenaFinishFragment.class.getName();
                break;
        }
        return name;
    }

    private BaseSingArenaFragment getNextFragment(int sessionStatus) {
        BaseSingArenaFragment baseFragment = null;
        switch (sessionStatus) {
            case SING_ARENA_STATUS_COME:
                baseFragment = new SingArenaComeFragment();
                break;
            case SING_ARENA_STATUS_RESULT:
                baseFragment = new SingArenaResultFragment();
                break;
            case SING_ARENA_STATUS_NO_CHANGLLER:
                baseFragment = new SingArenaNoChallengerFragment();
                break;
            case SING_ARENA_STATUS_NOT_START:
                baseFragment = new SingArenaNotStartFragment();
                break;
            case SING_ARENA_STATUS_MATCHING:
                baseFragment = new SingArenaMatchingFragment();
                break;
            case SING_ARENA_STATUS_SHOW:
                baseFragment = new SingArenaShowFragment();
                break;
            case SING_ARENA_STATUS_FINISH:
                baseFragment = new SingArenaFinishFragment();
                break;
        }
        return baseFragment;
    }

    /**
     * The singleton itself survives release, so it can be used again once observers register anew.
     */
    public void release() {
        if (list != null) {
            list.clear();
        }
        isRequesting = false;
        mDisposableManager.clear();
        fetchInfoRetryCount = 0;
    }

    @Override public void handleWeakMessage(Message msg) {

    }

    /**
     * Receives fetch results. onSingArenaInfo gets the normalized info, and onSingArenaInfoError
     * is called once per failed attempt.
     */
    public interface Callback {
        void onSingArenaInfo(SingArenaInfo singArenaInfo);

        void onSingArenaInfoError();
    }
}
