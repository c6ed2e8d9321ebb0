/*
 * Hosts the group singing-arena screen: a title bar showing group data and a matching strip, plus
 * six arena views that each receive the group info and chat proxy. initData reads the ChatGroup
 * argument, registers with EventBus and SingArenaViewManager, and binds the views. Each onResume
 * asks the manager to fetch arena info, and the answer arrives through onSingArenaInfo or
 * onSingArenaInfoError. That answer is cached in singArenaInfo, which the status queries and the
 * room and wait updates read. EventBus events refresh the title bar or trigger a refetch.
 * destroyRelease runs once, either from onPause while the activity is finishing or from
 * onDestroyView.
 */
package com.lorvidor.elvetor.chatgroup.singarena;

import android.text.TextUtils;
import android.util.Log;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.chatgroup.ChatManager;
import com.lorvidor.elvetor.chatgroup.ChatManagerActivity;
import com.lorvidor.elvetor.chatgroup.fragment.ChatGroupArenaTitleBarEvent;
import com.lorvidor.elvetor.chatgroup.fragment.ChatGroupFetchSingArenaEvent;
import com.lorvidor.elvetor.chatgroup.fragment.ChatProxyProvider;
import com.lorvidor.elvetor.chatgroup.log.GroupManage;
import com.lorvidor.elvetor.chatgroup.model.ChatGroup;
import com.lorvidor.elvetor.chatgroup.model.SingArenaInfo;
import com.lorvidor.elvetor.chatgroup.model.SingArenaWaitInfo;
import com.lorvidor.elvetor.chatgroup.singarena.frag.SingArenaFinishView;
import com.lorvidor.elvetor.chatgroup.singarena.frag.SingArenaMatchingView;
import com.lorvidor.elvetor.chatgroup.singarena.frag.SingArenaNoChallengerView;
import com.lorvidor.elvetor.chatgroup.singarena.frag.SingArenaNotStartView;
import com.lorvidor.elvetor.chatgroup.singarena.frag.SingArenaResultView;
import com.lorvidor.elvetor.chatgroup.singarena.frag.SingArenaShowView;
import com.lorvidor.elvetor.chatgroup.singarena.frag.SingArenaViewManager;
import com.lorvidor.elvetor.chatgroup.view.ChatGroupSingArenaTitlebar;
import com.lorvidor.elvetor.chatgroup.view.ChatTitleBarCallBack;
import com.lorvidor.elvetor.commonlib.ActivityHelper;
import com.lorvidor.elvetor.log.EventLogger;
import com.lorvidor.elvetor.uikit.app.BaseFragment;
import com.lorvidor.elvetor.util.EventBus2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SingArenaFragment extends BaseFragment implements IArennaStatusObserver, SingArenaViewManager.Callback {
    private ChatProxyProvider chatProxyProvider;
    private ChatGroup chatGroupInfo;
    private SingArenaMatchingView matchingView;
    private SingArenaFinishView finishView;
    private SingArenaNoChallengerView noChallengerView;
    private SingArenaNotStartView notStartView;
    private SingArenaResultView resultView;
    private SingArenaShowView showView;
    private boolean isResume;
    private CallBack callback;
    private ChatGroupSingArenaTitlebar arenaTitlebar;
    /**
     * Latest arena state, set by room updates, fetch results or the error fallback, and cleared on
     * release; the status queries treat null as "no arena".
     */
    private SingArenaInfo singArenaInfo;
    /**
     * Makes destroyRelease run its body once, even though onPause and onDestroyView can both call
     * it.
     */
    private boolean isDestroyed = false;

    public ChatProxyProvider getChatProxyProvider() {
        return this.chatProxyProvider;
    }

    public SingArenaFragment setChatProxyProvider(ChatProxyProvider chatProxyProvider) {
        this.chatProxyProvider = chatProxyProvider;
        return this;
    }

    public SingArenaFragment setCallback(CallBack callback) {
        this.callback = callback;
        return this;
    }

    /**
     * The info is cached before the wait text is built, so later wait updates and status queries
     * see it; the callback receives the string array that SingArenaViewManager derives from it.
     */
    public void updateRoomStatus(SingArenaInfo singArenaInfo) {
        this.singArenaInfo = singArenaInfo;
        if (this.callback != null) {
            this.callback.updateSingArenaWaitingInfo(SingArenaViewManager.get().updateWaitingInfo(singArenaInfo));
        }
    }

    /**
     * Needs the cached room info, whose remaining session seconds are combined with the wait info
     * to build the text.
     */
    public void updateWaitStatus(SingArenaWaitInfo singArenaWaitInfo) {
        // Skipped until a room update or fetch has cached the room info, whose remaining seconds
        // are read here.
        if (this.callback != null && this.singArenaInfo != null) {
            this.callback.updateSingArenaWaitingInfo(SingArenaViewManager.get()
                    .updateWaitingInfo(singArenaWaitInfo, this.singArenaInfo.getSessionSurplusSeconds()));
        }
    }

    /**
     * Success path of the fetch started in fetchSingArenaInfo, which passes this fragment as the
     * receiver; caches the result and redraws the title bar and the current arena view.
     */
    @Override
    public void onSingArenaInfo(SingArenaInfo singArenaInfo) {
        Log.i("xgroup-tmp", "SingArenaFragment onSingArenaInfo");
        this.singArenaInfo = singArenaInfo;
        this.initSingArena();
    }

    /**
     * On a failed fetch a placeholder is shown instead of an empty screen: session status 0, which
     * isSingArenaFighting counts as not fighting, plus a notice that the arena is about to start.
     */
    @Override
    public void onSingArenaInfoError() {
        Log.i("xgroup-tmp", "SingArenaFragment onSingArenaInfoError");
        SingArenaInfo singArenaInfo = new SingArenaInfo();
        singArenaInfo.setSessionStatus(0);
        singArenaInfo.setSession_advance("打擂即将开始，请大家做好准备");
        this.singArenaInfo = singArenaInfo;
        this.initSingArena();
    }

    /**
     * Falls back to an empty ChatGroup when no "group_info" argument is given, so chatGroupInfo is
     * never null afterwards.
     */
    public void initData() {
        super.initData();
        Log.i("xgroup-tmp", "SingArenaFragment initData " + this.hashCode() + " - " + this.getId());
        if (this.getArguments() != null) {
            this.chatGroupInfo = (ChatGroup) this.getArguments().getSerializable("group_info");
        }

        if (this.chatGroupInfo == null) {
            this.chatGroupInfo = new ChatGroup();
        }

        this.isResume = true;
        // greenrobot EventBus throws if an object registers twice, so the check keeps a repeated
        // initData from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        SingArenaViewManager.get().register(this);
        this.initView();
    }

    /**
     * Refetches with an empty message id on every resume; fetchSingArenaInfo decides whether a
     * request is actually sent.
     */
    public void onResume() {
        super.onResume();
        this.fetchSingArenaInfo("");
        SingArenaViewManager.get().onSingArenaResume();
    }

    public void onPause() {
        super.onPause();
        SingArenaViewManager.get().onSingArenaPause();
        // Releasing here, when the activity is finishing, frees resources before onDestroyView;
        // isDestroyed turns that later call into a no-op.
        if (this.getActivity() != null && this.getActivity().isFinishing()) {
            this.destroyRelease();
        }

    }

    /**
     * Needs rootView from BaseFragment and a chatGroupInfo whose group infos, topic, classify and
     * admin are non-null, because each is dereferenced here.
     */
    private void initView() {
        this.matchingView = (SingArenaMatchingView) this.rootView.findViewById(R.id.view_sing_arena_matching);
        this.finishView = (SingArenaFinishView) this.rootView.findViewById(R.id.view_sing_arena_finish);
        this.noChallengerView = (SingArenaNoChallengerView) this.rootView.findViewById(R.id.view_sing_arena_no_challenger);
        this.notStartView = (SingArenaNotStartView) this.rootView.findViewById(R.id.view_sing_arena_not_start);
        this.resultView = (SingArenaResultView) this.rootView.findViewById(R.id.view_sing_arena_result);
        this.showView = (SingArenaShowView) this.rootView.findViewById(R.id.view_sing_arena_show);
        this.matchingView.setBaseInfo(this.chatGroupInfo, this.chatProxyProvider);
        this.finishView.setBaseInfo(this.chatGroupInfo, this.chatProxyProvider);
        this.noChallengerView.setBaseInfo(this.chatGroupInfo, this.chatProxyProvider);
        this.notStartView.setBaseInfo(this.chatGroupInfo, this.chatProxyProvider);
        this.resultView.setBaseInfo(this.chatGroupInfo, this.chatProxyProvider);
        this.showView.setBaseInfo(this.chatGroupInfo, this.chatProxyProvider);
        this.arenaTitlebar = (ChatGroupSingArenaTitlebar) this.rootView.findViewById(R.id.chat_group_title_bar);
        this.arenaTitlebar.setChatTitleBarCallBack(new InternalUICallback());
        // The share button is shown only for groups at level 2.
        this.arenaTitlebar.setShareVisibility(this.chatGroupInfo.getGroup_infos().getGroup_level() == 2);
        // The subtitle is the topic text, or the classify text when the topic text is empty.
        this.arenaTitlebar.setUserData(this.chatGroupInfo.getGroup_infos().getTotal_user_cnt()
                , TextUtils.isEmpty(this.chatGroupInfo.getGroup_infos().getTopic().getText()) ? this.chatGroupInfo.getGroup_infos().getGroup_classify().getText() : this.chatGroupInfo.getGroup_infos().getTopic().getText()
                , this.chatGroupInfo.getGroup_infos().getGroup_admin().getUser_icon()
                , this.chatGroupInfo.getGroup_infos().getGroup_admin().getUid() + "");
    }

    /**
     * Updates the title bar first, then lets the manager switch the shown arena view for the same
     * info.
     */
    private void initSingArena() {
        this.changeSingArenaStatus(this.singArenaInfo);
        SingArenaViewManager.get().updateCurrentFragment(this.singArenaInfo);
    }

    /**
     * Branches are checked in order. A status of -1 (result on display) skips the fetch. A missing
     * group id does nothing. A msgId equal to the cached message id skips the fetch. Status 2 with
     * a cached message id fetches pinned to that id. Anything else does a plain fetch by group.
     * Example: with status 2 and cached id "a", an event carrying "b" fails the third test, and
     * the fourth branch then fetches with "a".
     */
    private void fetchSingArenaInfo(String msgId) {
        if (this.singArenaInfo != null && this.singArenaInfo.getSessionStatus() == -1) {
            Log.i("xgroup-tmp", "SingArenaFragment fetchSingArenaInfo 打擂结果展示中");
        } else if (TextUtils.isEmpty(this.chatGroupInfo.getGroup_infos().getGroup_id())) {
            // no group id, nothing to fetch
        } else if (this.singArenaInfo != null && this.singArenaInfo.getMsg_info() != null && TextUtils.equals(msgId, this.singArenaInfo.getMsg_info().getMsg_id())) {
            Log.i("xgroup-tmp", "SingArenaFragment fetchSingArenaInfo msgId 一样");
        } else if (this.singArenaInfo != null && this.singArenaInfo.getSessionStatus() == 2 && this.singArenaInfo.getMsg_info() != null && !TextUtils.isEmpty(this.singArenaInfo.getMsg_info().getMsg_id())) {
            Log.i("xgroup-tmp", "SingArenaFragment fetchSingArenaInfo 打擂中");
            SingArenaViewManager.get().fetchSIngArenaInfoFromServer(this.chatGroupInfo.getGroup_infos().getGroup_id(), -1, this.singArenaInfo.getMsg_info().getMsg_id(), this);
        } else {
            Log.i("xgroup-tmp", "SingArenaFragment fetchSingArenaInfo");
            SingArenaViewManager.get().fetchSIngArenaInfoFromServer(this.chatGroupInfo.getGroup_infos().getGroup_id(), this);
        }
    }

    /**
     * Shows the shortfall in gold coins when it is nonzero, otherwise in flowers; shortGolds 0 and
     * shortFlowers 30 shows 30 with the flower label.
     */
    public void updateMatchingGap(SingArenaInfo singArenaInfo) {
        if (singArenaInfo.getShortGolds() == 0) {
            this.arenaTitlebar.updateMatchingGap(singArenaInfo.getShortFlowers(), " 鲜花");
        } else {
            this.arenaTitlebar.updateMatchingGap(singArenaInfo.getShortGolds(), " 金币");
        }

    }

    /**
     * Refreshes only the title bar; unlike initSingArena it neither caches the info nor changes
     * the arena view.
     */
    @Subscribe
    public void onUpdateTitleBar(ChatGroupArenaTitleBarEvent event) {
        if (event != null) {
            this.changeSingArenaStatus(event.getSingArenaInfo());
        }
    }

    /**
     * The event's message id is compared with the cached one inside fetchSingArenaInfo to avoid a
     * redundant fetch.
     */
    @Subscribe
    public void onFetchSingArenaInfo(ChatGroupFetchSingArenaEvent event) {
        if (event != null) {
            this.fetchSingArenaInfo(event.getMsgId());
        }

    }

    /**
     * Matching data appears only at session status 2, the status isSingArenaMatching checks; with
     * no winner, the name, icon and uid passed are empty strings.
     */
    public void changeSingArenaStatus(SingArenaInfo singArenaInfo) {
        if (singArenaInfo != null) {
            boolean noWinner = singArenaInfo.getWinnerUserInfo() == null;
            if (singArenaInfo.getSessionStatus() != 2) {
                this.arenaTitlebar.hideMatchingData();
            } else if (singArenaInfo.getShortGolds() == 0) {
                this.arenaTitlebar.setMatchingData(singArenaInfo.getShortFlowers(), " 鲜花", noWinner ? "" : singArenaInfo.getWinnerUserInfo().getNickName(), noWinner ? "" : singArenaInfo.getWinnerUserInfo().getUserIcon(), singArenaInfo.getWinnerUserInfo() == null ? "" : singArenaInfo.getWinnerUserInfo().getUid() + "");
            } else {
                this.arenaTitlebar.setMatchingData(singArenaInfo.getShortGolds(), " 金币", noWinner ? "" : singArenaInfo.getWinnerUserInfo().getNickName(), noWinner ? "" : singArenaInfo.getWinnerUserInfo().getUserIcon(), singArenaInfo.getWinnerUserInfo() == null ? "" : singArenaInfo.getWinnerUserInfo().getUid() + "");
            }

        }
    }

    /**
     * Returns 0 only when no info is cached, since isSingArenaFighting is false whenever the info
     * is null; otherwise it returns the cached session id.
     */
    public int getSingArenaSeesionId() {
        return this.singArenaInfo == null && !this.isSingArenaFighting() ? 0 : this.singArenaInfo.getSessionId();
    }

    /**
     * Null info, status 0 and status 4 count as not fighting; -1, 2 and every other status count
     * as fighting.
     */
    public boolean isSingArenaFighting() {
        return this.singArenaInfo != null && this.singArenaInfo.getSessionStatus() != 0 && this.singArenaInfo.getSessionStatus() != 4;
    }

    /**
     * True only while status is 2 and the arena message was sent from the given uid.
     */
    public boolean isCurrentSingArenaMatching(String uid) {
        return this.isSingArenaMatching() && this.singArenaInfo.getMsg_info() != null && TextUtils.equals(this.singArenaInfo.getMsg_info().getFromId(), uid);
    }

    public boolean isSingArenaMatching() {
        return this.singArenaInfo != null && this.singArenaInfo.getSessionStatus() == 2;
    }

    public void onDestroyView() {
        super.onDestroyView();
        Log.i("xgroup-tmp", "SingArenaFragment onDestroyView " + this.hashCode() + " - " + this.getId());
        this.destroyRelease();
    }

    /**
     * Unregisters from EventBus, releases the manager and drops the cached info, so the status
     * queries then report no arena.
     */
    private void destroyRelease() {
        if (!this.isDestroyed) {
            this.isDestroyed = true;
            EventBus.getDefault().unregister(this);
            SingArenaViewManager.get().onRelease();
            this.singArenaInfo = null;
        }
    }

    protected int getContentViewId() {
        return R.layout.view_chat_sing_arena;
    }

    /**
     * This and the observer callbacks below do nothing in this fragment.
     */
    public void recallMsgIds(List<String> ids) {
    }

    public void receiveGiftMsg(SingArenaInfo singArenaInfo) {
    }

    public void onStopVoice() {
    }

    public void onSingArenaResume() {
    }

    public void onSingArenaPause() {
    }

    public void onRelease() {
    }

    /**
     * Receives the waiting-info strings that SingArenaViewManager builds for room and wait
     * updates.
     */
    public interface CallBack {
        void updateSingArenaWaitingInfo(String[] waitingInfo);
    }

    /**
     * Handles title-bar actions; more, share and headClick catch any exception and print it, so a
     * missing proxy or chat room does not crash the click.
     */
    private class InternalUICallback implements ChatTitleBarCallBack {
        /**
         * Lets the proxy handle back and then finishes the activity, but only when the activity,
         * provider and proxy all exist.
         */
        public void quit() {
            if (SingArenaFragment.this.getActivity() != null) {
                if (SingArenaFragment.this.chatProxyProvider != null) {
                    if (SingArenaFragment.this.chatProxyProvider.getProxy() != null) {
                        SingArenaFragment.this.chatProxyProvider.getProxy().onBackPressed();
                        SingArenaFragment.this.getActivity().finish();
                    }
                }
            }
        }

        /**
         * Posts GroupManage, then copies this fragment's chat room config onto the group info held
         * by ChatManager before opening ChatManagerActivity with that group info.
         */
        public void more() {
            try {
                EventBus2.getInstance().post(new GroupManage(SingArenaFragment.this.chatGroupInfo.getGroup_infos().getGroup_id()));
                ChatManager.get().getChatRoom(SingArenaFragment.this.chatGroupInfo.getGroup_infos().getGroup_id()).getChatGroup().getGroup_infos().setChatRoomConfig(SingArenaFragment.this.chatGroupInfo.getGroup_infos().getChatRoomConfig());
                ChatManagerActivity.start(SingArenaFragment.this.getActivity(), ChatManager.get().getChatRoom(SingArenaFragment.this.chatGroupInfo.getGroup_infos().getGroup_id()).getChatGroup().getGroup_infos(), 0L, 0, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * Saves tips and shows sharing through the proxy, stores the "is_click_group_share" flag,
         * then logs the click with the group id.
         */
        public void share() {
            try {
                SingArenaFragment.this.chatProxyProvider.getProxy().saveTips();
                SingArenaFragment.this.chatProxyProvider.getProxy().showShare();
                ActivityHelper.putString(SingArenaFragment.this.getActivity(), "is_click_group_share", "1");
                Map<String, Object> params = new HashMap<>();
                params.put("group_id", SingArenaFragment.this.chatGroupInfo.getGroup_infos().getGroup_id());
                EventLogger.getInstance().logEvent("group_share_clk", "share", params);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * Shows the clicked user's dialog; the logged to_uid is the group admin's user id, not the
         * uid argument.
         */
        public void headClick(String uid) {
            try {
                SingArenaFragment.this.chatProxyProvider.getProxy().showUserDialog(uid);
                Map<String, Object> params = new HashMap<>();
                params.put("group_id", SingArenaFragment.this.chatGroupInfo.getGroup_infos().getGroup_id());
                params.put("to_uid", SingArenaFragment.this.chatGroupInfo.getGroup_infos().getGroup_admin().getUser_id());
                EventLogger.getInstance().logEvent("group_avatar_clk", "title_bar", params);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * Visibility changes of the chat UI need no handling here.
         */
        public void chatUIVisible() {
        }

        public void chatUIInvisible() {
        }
    }
}
