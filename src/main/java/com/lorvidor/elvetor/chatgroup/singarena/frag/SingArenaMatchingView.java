/*
 * Shows the challenger who is singing during a match: portrait, nickname, charm level and score,
 * the gift ranking, and a countdown with gift, like and dislike controls. updateMsg accepts a new
 * VoiceMsg, ignores one with the current id, then refreshes the header, plays the voice and
 * requests the message detail through SingArenaViewManager. updateData refreshes the ranking and
 * restarts the InteractiveLayout countdown; when it finishes, arena info is fetched again. Like
 * state is the is_like_current_msg value of the inherited currentSingArenaInfo, which sendLike
 * reads and LikeSingerEvent updates. EventBus events refresh charm and like state on the main
 * thread.
 */
package com.lorvidor.elvetor.chatgroup.singarena.frag;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.chatgroup.ChatManager;
import com.lorvidor.elvetor.chatgroup.dalei.view.InteractiveLayout;
import com.lorvidor.elvetor.chatgroup.dalei.view.ZhuleiBangdanLayout;
import com.lorvidor.elvetor.chatgroup.fragment.ChatGroupShowGiftBoardEvent;
import com.lorvidor.elvetor.chatgroup.model.CharmData;
import com.lorvidor.elvetor.chatgroup.model.ClearChatDamnuEvent;
import com.lorvidor.elvetor.chatgroup.model.LikeEvent;
import com.lorvidor.elvetor.chatgroup.model.LikeSingerEvent;
import com.lorvidor.elvetor.chatgroup.model.MsgDetailResponse;
import com.lorvidor.elvetor.chatgroup.model.RefreshCharm;
import com.lorvidor.elvetor.chatgroup.model.SingArenaInfo;
import com.lorvidor.elvetor.chatgroup.model.SingArenaWaitInfo;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.msg.VoiceMsg;
import com.lorvidor.elvetor.commonlib.NetworkUtils2;
import com.lorvidor.elvetor.log.EventLogger;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.lorvidor.elvetor.util.CharmLevelUtils;
import com.lorvidor.elvetor.view.VoiceStatusView;
import com.zalretor.libs.glide.ImageLoader2;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SingArenaMatchingView extends BaseSingArenaView {

    private ImageView mIvHeader;
    private TextView mTvNickName;
    private ZhuleiBangdanLayout mSendGiftList;
    private InteractiveLayout mSendGift;

    /**
     * The latest message set by updateMsg; it is null until the first one arrives, and each click
     * handler checks it before acting.
     */
    VoiceMsg voiceMsg;
    private VoiceStatusView voiceStatusView;
    private ImageView ivCharmLevel;
    private TextView tvCharmScore;

    public SingArenaMatchingView(Context context) {
        super(context);
    }

    public SingArenaMatchingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SingArenaMatchingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    void initView() {
        mIvHeader = rootView.findViewById(R.id.iv_header);
        mTvNickName = rootView.findViewById(R.id.tv_nick_name);
        mSendGiftList = rootView.findViewById(R.id.send_gift_list);
        mSendGift = rootView.findViewById(R.id.send_gift);
        voiceStatusView = rootView.findViewById(R.id.voice_status_view);
        ivCharmLevel = rootView.findViewById(R.id.iv_charm_level);
        tvCharmScore = rootView.findViewById(R.id.tv_charm_score);
        // Sets the right-side animation and idle drawables that voiceStatusView uses.
        voiceStatusView.setAnimRight(R.drawable.chat_other_green_voice);
        voiceStatusView.setRightIdle(R.drawable.mms_icon_bubble_trumpet_left3_green);
        mSendGift.setCallBack(new InteractiveLayout.CallBack() {
            @Override
            public void onSendGiftClick() {
                // With no current voice message, there is no recipient for the gift board or for
                // the logged event.
                if (voiceMsg == null) {
                    return;
                }
                // The gift board event carries the current message, a send source of 1 and the
                // arena session id.
                EventBus.getDefault().post(new ChatGroupShowGiftBoardEvent(voiceMsg).setSend_source(1).setSession_id(currentSingArenaInfo.getSessionId()));
                // Logs the group id, the message id and the recipient uid under this event name in
                // the "challenge" category.
                HashMap<String, Object> eventParams = new HashMap<String, Object>();
                eventParams.put("group_id", chatGroup.getGroup_infos().getGroup_id());
                eventParams.put("au_message_id", voiceMsg.getMsg_id());
                eventParams.put("to_uid", voiceMsg.getFrom().getId());
                EventLogger.get().log("click_gift_entrance_button", "challenge", eventParams);
            }

            @Override
            public void onFinish() {
                Log.i("xgroup-tmp", getClass().getSimpleName() + "助擂 onFinish");
                // When the countdown ends, arena info is fetched again with -1 and the current
                // message id, or an empty string if none has arrived.
                fetchSingArenaInfo(-1, voiceMsg == null ? "" : voiceMsg.getMsg_id());
            }

            @Override
            public void onLike() {
                sendLike(true);
            }

            @Override
            public void onDisLike() {
                sendLike(false);
            }
        });
        voiceStatusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap toggles playback: it stops the voice while animating, and otherwise
                // replays the current message from its file URL and duration.
                if (voiceStatusView.isAnimating()) {
                    stopVoice();
                } else {
                    if (voiceMsg != null) {
                        playVoice(voiceMsg.getVoiceExtra().getFileUrl(), voiceMsg.getVoiceExtra().getDuration());
                    }
                }
            }
        });
        mIvHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (voiceMsg != null) {
                    // Opens the sender's user card, with the id parsed as a long and the source
                    // given as "challenger".
                    openUserCard(Long.parseLong(voiceMsg.getFromId()), "challenger");
                }
            }
        });
    }

    private void sendLike(boolean isLike) {
        // A value of 0 posts a LikeEvent with the like or dislike choice; 1 and 2 show toasts that
        // flowers or rotten eggs were already given; any other value does nothing.
        if (currentSingArenaInfo.getIs_like_current_msg() == 0) {
            EventBus.getDefault().post(new LikeEvent(currentSingArenaInfo, isLike));
        } else if (currentSingArenaInfo.getIs_like_current_msg() == 1) {
            ToastUtil.show("您已经给这位友友送过鲜花了");
        } else if (currentSingArenaInfo.getIs_like_current_msg() == 2) {
            ToastUtil.show("您已经给这位友友扔过臭鸡蛋了");
        }
    }

    private void setHeaderImage(String simgUri) {
        // With no network, the header keeps whatever image it already shows.
        if (!NetworkUtils2.isNetworkAvailable(getContext())) {
            return;
        }
        // Clearing first stops a pending load for the previous singer from landing after the new
        // one.
        ImageLoader2.with(this).clear(mIvHeader);
        ImageLoader2.with(this)
                .load(simgUri)
                .centerCrop()
                .into(mIvHeader);
    }

    @Override
    void updateData(SingArenaInfo data) {
        mSendGiftList.updateRanking(data);
        // The gift layout is released before startProgress runs again; seconds become
        // milliseconds, so 60 total and 45 remaining become startProgress(60000, 45000).
        release();
        mSendGift.startProgress(data.getFightTotalSeconds() * 1000, data.getFightSurplusSeconds() * 1000);
    }

    @Override
    void updateWait(SingArenaWaitInfo info) {

    }

    @Override
    void updateMsg(VoiceMsg voiceMsg) {
        // A message with the current id returns early, so a repeated delivery does not restart
        // playback or fetch the detail again.
        if (this.voiceMsg != null && voiceMsg != null) {
            if (this.voiceMsg.getMsg_id().equals(voiceMsg.getMsg_id())) {
                return;
            }
        }
        this.voiceMsg = voiceMsg;
        setHeaderImage(voiceMsg.getFrom().getExtra().getPortrait());
        mTvNickName.setText(voiceMsg.getFrom().getExtra().getName());
        // updateCharm reads the voiceMsg field, so it must run after the assignment above.
        updateCharm();
        playVoice(voiceMsg.getVoiceExtra().getFileUrl(), voiceMsg.getVoiceExtra().getDuration());
        fetchMsgDetailContent(voiceMsg.getMsg_id());
        EventBus.getDefault().post(new ClearChatDamnuEvent());
    }

    private void updateCharm() {
        if (voiceMsg == null) {
            ivCharmLevel.setVisibility(View.GONE);
            tvCharmScore.setText("魅力值 : 0");
        } else {
            // Looks up charm data for the sender from ChatManager; when none is found, the icon is
            // hidden and the score reads 0.
            CharmData data = ChatManager.get().getCharmDataByUserId(voiceMsg.getFromId(), true);
            if (data != null) {
                ivCharmLevel.setVisibility(VISIBLE);
                ivCharmLevel.setImageResource(CharmLevelUtils.getCharmLevelIcon(data.getCharm_level()));
                tvCharmScore.setText("魅力值 : " + data.getCharm_value());
            } else {
                ivCharmLevel.setVisibility(View.GONE);
                tvCharmScore.setText("魅力值 : 0");
            }
        }
    }

    @Override
    public void receiveGiftMsg(SingArenaInfo data) {
        super.receiveGiftMsg(data);
        // Gift messages also refresh the ranking, after the base class has handled them.
        mSendGiftList.updateRanking(data);
    }

    @Override
    protected void onVoicePlay() {
        super.onVoicePlay();
        // The bubble animation follows playback: it starts in onVoicePlay and stops in stopVoice.
        voiceStatusView.startAnim(false);
    }

    @Override
    protected void onVoiceDuration(int duration) {
        super.onVoiceDuration(duration);
    }

    @Override
    protected void stopVoice() {
        super.stopVoice();
        voiceStatusView.stopAnim(false);
    }

    @Override
    void onHidden() {
        // When hidden, the countdown is released and playback stops.
        release();
        stopVoice();
    }

    @Override
    public void onSingArenaPause() {
        super.onSingArenaPause();
        stopVoice();
    }

    @Override
    String getMsgId() {
        try {
            // Reads the arena's own msg_info, not the winner's as in the finish view; any
            // exception along the chain gives null.
            return currentSingArenaInfo.getMsg_info().getMsg_id();
        } catch (Exception ignored) {
        }
        return null;
    }

    @Override
    public void onRelease() {
        super.onRelease();
        release();
    }

    private void release() {
        mSendGift.release();
    }

    /**
     * Set only when a detail response is applied, so it skips ids whose detail is already stored
     * on the message.
     */
    private String lastRequestMsgId = "";

    private void fetchMsgDetailContent(String msgId) {
        if (TextUtils.isEmpty(msgId)) {
            return;
        }
        if (msgId.equals(lastRequestMsgId)) {
            return;
        }
        SingArenaViewManager.get().fetchMsgDetailContent(chatGroup.getGroup_infos().getGroup_id(), msgId, new SingArenaViewManager.MsgDetailCallback() {
            @Override
            public void onMsgInfosBean(MsgDetailResponse.MsgInfosBean bean) {
                // A response is applied only if it still belongs to the current voice message, so
                // a late reply for a previous singer is dropped.
                if (bean != null && voiceMsg != null && msgId.equals(voiceMsg.getMsg_id())) {
                    lastRequestMsgId = bean.getMsgId();
                    voiceMsg.setMsgDetail(bean);
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeLikeStatus(RefreshCharm changeLikeEvent) {
        if (changeLikeEvent != null) {
            // Any RefreshCharm event recomputes the charm display for the current sender.
            updateCharm();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeLikeStatus(LikeSingerEvent changeLikeEvent) {
        if (changeLikeEvent == null || currentSingArenaInfo == null) {
            return;
        }
        if (currentSingArenaInfo.getMsg_info() == null) {
            return;
        }
        String eventMsgId = changeLikeEvent.getMsgId();
        String singMsgId = currentSingArenaInfo.getMsg_info().getMsg_id();
        // TextUtils.equals also treats two null ids as equal; on a match, the stored like state
        // makes later sendLike calls show a toast instead of posting.
        if (!TextUtils.equals(singMsgId, eventMsgId)) {
            return;
        }
        currentSingArenaInfo.setIs_like_current_msg(changeLikeEvent.getLike());
    }

    @Override
    protected int getContentViewId() {
        return R.layout.viewstub_chat_sing_arena_matching;
    }

    @Override
    int provideStatus() {
        // This view's fixed status code, reported through provideStatus.
        return 2;
    }
}
