/*
 * Base class for the arena views, one per session status; each is shown only while the arena's
 * session status equals the status it provides. setBaseInfo stores the group and proxy and runs
 * init. init inflates the shared layout plus the subclass stub, registers with
 * SingArenaViewManager and EventBus, and replays the last known arena info. Incoming info goes
 * through updateRoomStatus, which picks the relevant voice message and drops the update if that
 * message was recalled. Otherwise it either fills the view via updateData and updateMsg or hides
 * it. Wait-list updates, recalls, refetches and playback share currentSingArenaInfo, waitInfo and
 * the foreground flag.
 */
package com.lorvidor.elvetor.chatgroup.singarena.frag;

import com.lorvidor.elvetor.player.AudioPlayer;
import com.lorvidor.elvetor.player.PlayerListener;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.chatgroup.ChatManager;
import com.lorvidor.elvetor.chatgroup.fragment.ChatGroupArenaTitleBarEvent;
import com.lorvidor.elvetor.chatgroup.fragment.ChatGroupPopLyricEvent;
import com.lorvidor.elvetor.chatgroup.fragment.ChatGroupVoiceEvent;
import com.lorvidor.elvetor.chatgroup.fragment.ChatProxyProvider;
import com.lorvidor.elvetor.chatgroup.model.ChatGroup;
import com.lorvidor.elvetor.chatgroup.model.LineUpData;
import com.lorvidor.elvetor.chatgroup.model.SingArenaInfo;
import com.lorvidor.elvetor.chatgroup.model.SingArenaWaitInfo;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.ChatMsgManager;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.msg.SingArenaMsg;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.msg.VoiceMsg;
import com.lorvidor.elvetor.chatgroup.singarena.IArennaStatusObserver;
import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.lorvidor.elvetor.log.EventLogger;
import com.zalretor.android.lib.AppManger;
import com.zalretor.libs.glide.ImageLoader2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 唱歌场各状态页面的基类
 */
public abstract class BaseSingArenaView extends RelativeLayout implements IArennaStatusObserver,
        SingArenaViewManager.Callback {

    protected ViewStub mStubArea;
    protected ChatGroup chatGroup;
    /**
     * Session status this view represents, taken from provideStatus in init and compared against
     * every accepted update.
     */
    protected int myStatus;
    /**
     * Last accepted arena info; stays null until an update passes the recall check, and is read by
     * click handlers and subclasses.
     */
    protected SingArenaInfo currentSingArenaInfo;
    /**
     * Set by init and resume, cleared on pause; isCanPlayVoice refuses playback while it is false.
     */
    protected boolean isForeground = false;
    protected ChatProxyProvider chatProxyProvider;

    /**
     * 排队信息，用于判断撤回的是否是自己排队中的歌
     */
    private SingArenaWaitInfo waitInfo;
    /**
     * Inflated only once and kept across repeated init calls.
     */
    protected View rootView;

    private ImageView ivBg;

    public BaseSingArenaView(Context context) {
        super(context);
    }

    public BaseSingArenaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseSingArenaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * init reads the group's topic background, so this must supply a group with infos and a topic.
     */
    public void setBaseInfo(ChatGroup chatGroup, ChatProxyProvider chatProxyProvider) {
        this.chatGroup = chatGroup;
        this.chatProxyProvider = chatProxyProvider;
        init();
    }

    /**
     * 初始化布局和监听等
     */
    public void init() {

        // Starts hidden; the replay at the end of init makes it visible only if the stored info
        // matches this view's status.
        isForeground = true;
        setVisibility(GONE);
        // Inflating only once means a repeated init reuses the existing layout instead of adding a
        // second copy.
        if (rootView == null) {
            rootView = View.inflate(getContext(), R.layout.view_chat_sing_arena_base, this);
        }
        myStatus = provideStatus();
        SingArenaViewManager.get().register(this);
        // EventBus throws when the same subscriber registers twice, so repeated init calls need
        // this check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mStubArea = rootView.findViewById(R.id.stub_arena);
        // A ViewStub loses its parent once inflated, so the subclass layout is inflated only on
        // the first init; inflating again would throw.
        if (mStubArea != null && mStubArea.getParent() != null) {
            mStubArea.setLayoutResource(getContentViewId());
            mStubArea.inflate();
        }
        ivBg = rootView.findViewById(R.id.iv_bg);
        ImageLoader2.with(this).load(chatGroup.getGroup_infos().getTopic().getTop_background_img_url()).into(ivBg);
        initView();

        // Replays the stored info so a re-initialised view regains the right visibility; on the
        // first call it is null and nothing happens.
        updateRoomStatus(currentSingArenaInfo);
    }

    abstract int getContentViewId();

    abstract void initView();

    abstract void updateData(SingArenaInfo singArenaInfo);

    /**
     * 更新排队情况
     *
     * @param singArenaWaitInfo
     */
    abstract void updateWait(SingArenaWaitInfo singArenaWaitInfo);

    abstract void updateMsg(VoiceMsg voiceMsg);

    /**
     * 在消息撤回的时候，判断是不是当前有效的消息撤回或者歌
     */
    abstract String getMsgId();

    /**
     * 隐藏时的处理
     */
    abstract void onHidden();

    abstract int provideStatus();

    @Override
    public void updateRoomStatus(SingArenaInfo singArenaInfo) {
        if (singArenaInfo == null) {
            return;
        }

        VoiceMsg m = null;
        // Statuses -1 and 2 take the message from the info itself, while 3 and 4 take it from the
        // winner's info. Any other status leaves m null, so the recall check and updateMsg are
        // both skipped.
        switch (singArenaInfo.getSessionStatus()) {
            case -1:
            case 2:
                if (singArenaInfo.getMsg_info() != null) {
                    m = singArenaInfo.getMsg_info();
                }
                break;
            case 3:
            case 4:
                if (singArenaInfo.getWinnerUserInfo() != null && singArenaInfo.getWinnerUserInfo()
                        .getMsg_info() != null) {
                    m = singArenaInfo.getWinnerUserInfo().getMsg_info();
                }
                break;
        }

        // A recalled message drops the whole update, leaving currentSingArenaInfo and visibility
        // unchanged.
        if (m != null && ChatManager.get().isRecallMsg(m.getMsg_id())) {
            Log.i("xgroup-tmp", "updateRoomStatus recall msg = " + m.toString());
            return;
        }

        // Stored before the status check, so views for other statuses also keep the newest info
        // for later replay and clicks.
        this.currentSingArenaInfo = singArenaInfo;
        if (singArenaInfo.getSessionStatus() == myStatus) {
            Log.i("xgroup-tmp",
                    this.getClass().getSimpleName() + ": getSessionStatus " + singArenaInfo.getSessionStatus() + ", " +
                            "myStatus " + myStatus);
            if (getVisibility() != View.VISIBLE) {
                setVisibility(View.VISIBLE);
            }

            // Only the view whose status matches posts the title bar event, then fills itself via
            // updateData before the message.
            EventBus.getDefault().post(new ChatGroupArenaTitleBarEvent(singArenaInfo));
            Log.i("xgroup-tmp", this.getClass().getSimpleName() + ": updateRoomStatus updateData");
            updateData(singArenaInfo);
            if (m != null) {
                updateMsg(m);
            }
        } else {
            // onHidden runs only on a visible-to-gone transition, so repeated non-matching updates
            // do not call it again.
            if (getVisibility() == View.VISIBLE) {
                setVisibility(GONE);
                onHidden();
            }
        }
    }


    @Override
    public void updateWaitStatus(SingArenaWaitInfo singArenaWaitInfo) {
        // The group infos are needed to compare group ids; without them the update is discarded.
        if (singArenaWaitInfo == null || chatGroup == null || chatGroup.getGroup_infos() == null) {
            return;
        }

        if (!singArenaWaitInfo.getGroup_id().equals(chatGroup.getGroup_infos().getGroup_id())) {
            return;
        }

        // Skipped until an earlier updateRoomStatus has set currentSingArenaInfo.
        if (currentSingArenaInfo == null || singArenaWaitInfo.getSession_id() != currentSingArenaInfo.getSessionId()) {
            return;
        }

        // Kept so that recallMsgIds can later tell whether a recalled message was one of this
        // user's queued songs.
        this.waitInfo = singArenaWaitInfo;
        updateWait(singArenaWaitInfo);
    }

    /**
     * 通知页面取消前的操作
     */
    @Override
    public void onRelease() {
        // After this the view receives no more ChatGroupVoiceEvent. Playback is stopped through
        // stopVoice, which subclasses may extend.
        EventBus.getDefault().unregister(this);
        stopVoice();
    }

    /**
     * 撤回消息的处理，撤回的是当前的歌或自己排队中的歌时刷新
     *
     * @param msgIds 撤回的消息ID
     */
    @Override
    public void recallMsgIds(List<String> msgIds) {
        if (msgIds == null || msgIds.isEmpty()) {
            return;
        }

        // Every id is checked without an early break, so each matching queued entry of this user
        // is removed, yet at most one refetch is made. Example: ids A and B, with A queued by this
        // user and B the current message, remove A and trigger one fetch.
        boolean mayNeedRefresh = false;
        for (String msgId : msgIds) {
            if (isRecallMyWaitingMsg(msgId)) {
                mayNeedRefresh = true;
                // A queued-song match already decides the refresh, so no comparison with the
                // current message is needed.
                continue;
            }

            if (TextUtils.equals(msgId, getMsgId())) {
                mayNeedRefresh = true;
            }
        }

        if (mayNeedRefresh) {
            Log.i("xgroup-tmp", this.getClass().getSimpleName() + "recall fetchSingArenaInfo");
            // The fresh state arrives later through onSingArenaInfo rather than being patched
            // locally.
            fetchSingArenaInfo();
        }
    }

    /**
     * 是否撤回的属于自己的未开始唱的歌
     * 如果是的话，从原来的名单中直接删除
     *
     * @param msgId 撤回的消息ID
     * @return true:是  false: 不是
     */
    private boolean isRecallMyWaitingMsg(String msgId) {
        if (waitInfo == null || waitInfo.getLine_up_users() == null || waitInfo
                .getLine_up_users().isEmpty()) {
            return false;
        }

        // -1 means no match. Only the first entry whose message id matches and whose uid is the
        // current account's is found.
        int index = -1;
        for (int i = 0; i < waitInfo.getLine_up_users().size(); i++) {
            if (TextUtils.equals(waitInfo.getLine_up_users().get(i).getMessage_id(), msgId)
                    && TextUtils.equals(waitInfo.getLine_up_users().get(i).getUid(), AccountUtils
                    .getUid(AppManger.getInstance().getApp()))) {
                index = i;
                break;
            }
        }

        if (index != -1) {
            // Removes the entry from the list held by waitInfo in place, so a later recall of the
            // same id no longer matches it.
            waitInfo.getLine_up_users().remove(index);
        }

        return index != -1;
    }

    /**
     * 刷新唱歌场数据
     */
    protected void fetchSingArenaInfo() {
        fetchSingArenaInfo(0, "");
    }

    /**
     * 刷新唱歌场数据
     */
    protected void fetchSingArenaInfo(int page, String cursor) {
        if (chatGroup == null || chatGroup.getGroup_infos() == null) {
            return;
        }
        Log.i("xgroup-tmp", this.getClass().getSimpleName() + " fetchSingArenaInfo");
        // This view is passed as the callback, so the result comes back through onSingArenaInfo or
        // onSingArenaInfoError.
        SingArenaViewManager.get().fetchSIngArenaInfoFromServer(chatGroup.getGroup_infos().getGroup_id(), page, cursor, this);
    }

    @Override
    public void onSingArenaInfoError() {
    }

    @Override
    public void onSingArenaInfo(SingArenaInfo singArenaInfo) {
        // The fetched info goes to the manager instead of straight into this view's
        // updateRoomStatus.
        SingArenaViewManager.get().updateCurrentFragment(singArenaInfo);
    }

    /**
     * 给子类播放的回调结果音频的回调，不一定每个都要用
     */
    protected void onVoiceDuration(int duration) {
    }

    /**
     * 音频开始播放的回调
     */
    protected void onVoicePlay() {
    }

    /**
     * 播放音频
     */
    protected void playVoice(String url, int playerType) {
        // Checked first so that a hidden, paused or recording state neither deactivates the chat
        // list nor starts audio.
        if (!isCanPlayVoice()) {
            return;
        }

        if (chatProxyProvider != null && chatProxyProvider.getProxy() != null && chatProxyProvider.getProxy()
                .getChatListComponent() != null) {
            // The chat list component is made inactive before arena audio starts.
            chatProxyProvider.getProxy().getChatListComponent().inactive();
        }

        AudioPlayer.get().play(url, playerType, new PlayerListener() {
            @Override
            public void onPlay() {
                // State can change while the player prepares, so the check is repeated when
                // playback starts, and audio no longer allowed is stopped at once.
                if (!isCanPlayVoice()) {
                    BaseSingArenaView.this.stopVoice();
                    return;
                }

                BaseSingArenaView.this.onVoicePlay();
            }

            @Override
            public boolean onError() {
                // Errors and completion both end in stopVoice, so a subclass override runs however
                // playback ends.
                BaseSingArenaView.this.stopVoice();
                return false;
            }

            @Override
            public void onComplete() {
                BaseSingArenaView.this.stopVoice();
            }

            @Override
            public void onDuration(int duration) {
                BaseSingArenaView.this.onVoiceDuration(duration);
            }

            @Override
            public void onVideoSizeChanged(int width, int height) {

            }

            @Override
            public void onBuffer() {

            }

            @Override
            public void onSeekComplete(long l) {

            }

            @Override
            public void onRelease() {

            }

        });
    }

    @Override
    public void receiveGiftMsg(SingArenaInfo singArenaInfo) {

    }

    protected boolean isCanPlayVoice() {
        // All three conditions must hold: foreground, visible, and no recording in progress
        // according to the manager.
        return isForeground && getVisibility() == VISIBLE && !SingArenaViewManager.get().isUserRecording();
    }

    private String getWaitTime(int pos) {
        int time = pos * currentSingArenaInfo.getFightTotalSeconds();
        return time < 60 ? time + "秒" : time / 60 + "分钟";
    }

    /**
     * 点击头像查看人卡
     *
     * @param uid 被点击用户的ID
     */
    protected void openUserCard(long uid, String src) {
        // A zero uid or missing winner info aborts the call, whatever the source of the click.
        if (uid == 0 || chatProxyProvider == null || chatProxyProvider.getProxy() == null
                || currentSingArenaInfo == null || currentSingArenaInfo.getWinnerUserInfo() == null) {
            return;
        }

        chatProxyProvider.getProxy().showUserDialog(String.valueOf(uid));

        Map<String, Object> params = new HashMap<>();
        // chatGroup and its infos must be set here; the clicked uid and the caller's src tag go
        // into the logged event.
        params.put("group_id", chatGroup.getGroup_infos().getGroup_id());
        params.put("to_uid", uid);
        EventLogger.get().logEvent("group_avatar_clk", src, params);
    }

    /**
     * 点击进场挑战
     */
    protected void joinArena() {
        // Posts the event, then logs the click; the arena state is not checked here.
        EventBus.getDefault().post(new ChatGroupPopLyricEvent("challenge"));

        HashMap<String, Object> params = new HashMap<>();
        params.put("group_id", chatGroup.getGroup_infos().getGroup_id());
        EventLogger.get().logEvent("group_challenge_clk", "", params);
    }


    protected String getMusicName(VoiceMsg voiceMsg) {
        // Fallback label used for every other subtype, or when parsing yields no music.
        String name = "我唱了一首歌";
        if (11 == voiceMsg.getSubType()) {
            // The cast relies on parseMsg returning a SingArenaMsg for subtype 11.
            SingArenaMsg singArenaMsg = (SingArenaMsg) ChatMsgManager.getInstance().parseMsg
                    (voiceMsg);
            if (singArenaMsg != null && singArenaMsg.getMusic() != null) {
                name = singArenaMsg.getMusic().getName();
            }
        }

        return name;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onSingArenaResume() {
        // Resuming only re-enables playback; visibility and data wait for the next update.
        isForeground = true;
    }

    @Override
    public void onSingArenaPause() {
        isForeground = false;
        // Stops subclass animations or timers through onHidden but does not change visibility.
        onHidden();
    }

    @Override
    public void onStopVoice() {
        // Goes through stopVoice so subclass overrides apply.
        stopVoice();
    }

    protected void stopVoice() {
        AudioPlayer.get().stop();
    }

    public void setChatProxyProvider(ChatProxyProvider chatProxyProvider) {
        this.chatProxyProvider = chatProxyProvider;
    }

    @Subscribe
    public void onEvent(ChatGroupVoiceEvent event) {
        // Any posted ChatGroupVoiceEvent stops arena audio, whatever the event holds.
        stopVoice();
    }
}
