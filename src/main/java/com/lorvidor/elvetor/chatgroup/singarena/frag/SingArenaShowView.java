/*
 * Shows the current arena holder's avatar, name, gift counts and top helper, and lets the user tap
 * a voice bubble to play or stop the holder's voice message. updateMsg stores the message and
 * starts playback, and the click listener replays the stored message. onVoicePlay and stopVoice
 * keep the bubble animation in step with playback. When the info has no holder, it resets the
 * session status to 0 and hands the info to SingArenaViewManager to refresh the current fragment.
 */
package com.lorvidor.elvetor.chatgroup.singarena.frag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.chatgroup.model.SingArenaInfo;
import com.lorvidor.elvetor.chatgroup.model.SingArenaWaitInfo;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.msg.VoiceMsg;
import com.zalretor.libs.glide.ImageLoader2;

/**
 * 当前擂主展示，可播放擂主的语音
 */
public class SingArenaShowView extends BaseSingArenaShowUserView {

    /**
     * Set only by updateMsg; until then it is null and a tap on the bubble does nothing.
     */
    private VoiceMsg voiceMsg;

    public SingArenaShowView(Context context) {
        super(context);
    }

    public SingArenaShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SingArenaShowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.viewstub_chat_sing_arena_show_user;
    }

    @Override
    protected void initChildView() {
        // Fixed setup for the current-holder look: only the star animation runs, the current title
        // is shown, and the voice bubble is visible with orange icons.
        rlWinnerAndGuard.setVisibility(VISIBLE);
        mIvFailHeader.setVisibility(GONE);

        mAnimWing.setVisibility(GONE);
        mAnimStar.setVisibility(VISIBLE);
        mAnimPaper.setVisibility(GONE);
        mAnimWing.cancelAnimation();
        mAnimStar.cancelAnimation();
        mAnimPaper.cancelAnimation();
        mAnimStar.playAnimation();
        mIvTitle.setImageResource(R.drawable.mms_img_champion_title_current);
        tvWinnerFlag.setVisibility(GONE);
        voiceStatusView.setVisibility(VISIBLE);
        voiceStatusView.setAnimRight(R.drawable.chat_other_orange_voice);
        voiceStatusView.setRightIdle(R.drawable.mms_icon_bubble_trumpet_left_orange);
        voiceStatusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap toggles playback: while the bubble animates it stops, otherwise it replays
                // the stored message.
                if (voiceStatusView.isAnimating()) {
                    stopVoice();
                } else {
                    if (voiceMsg != null) {
                        playVoice(voiceMsg.getVoiceExtra().getFileUrl(), voiceMsg.getVoiceExtra().getDuration());
                    }
                }
            }
        });
    }

    @Override
    void updateData(SingArenaInfo info) {
        // A holder counts only when the winner info exists and its uid is non-zero.
        if (info.getWinnerUserInfo() != null && info.getWinnerUserInfo().getUid() != 0) {
            // 主播头像
            ImageLoader2.with(this).load(info.getWinnerUserInfo().getUserIcon()).placeholder(getResources()
                    .getDrawable(R.drawable.v8_author_avatar_default)).circleCrop().into(mUserIv);
            mSingerNameText.setText(info.getWinnerUserInfo().getNickName());
            mVBFlowerText.setText("收到" + info.getWinnerUserInfo().getHelpGolds() +
                    "金币 " + info.getWinnerUserInfo().getHelpFlowers() + "鲜花");
        } else {
            //无擂主时重置状态并刷新当前页面
            info.setSessionStatus(0);
            SingArenaViewManager.get().updateCurrentFragment(info);
            mUserIv.setImageDrawable(getResources().getDrawable(R.drawable.v8_author_avatar_default));
            mVBFlowerText.setText("收到" + 0 + "金币 " + 0 + "鲜花");
        }
        if (info.getHelpUserRankList() != null && info.getHelpUserRankList().size() > 0) {
            mZhuleiLayout.setImageViewUrl(info.getHelpUserRankList().get(0).getUserIcon());
        } else {
            mZhuleiLayout.setImageViewUrl(null);
        }
    }

    @Override
    void updateMsg(VoiceMsg voiceMsg) {
        this.voiceMsg = voiceMsg;
        // Plays immediately on every call and dereferences the message and its voice extra without
        // checks, so callers must pass a message carrying voice data.
        playVoice(voiceMsg.getVoiceExtra().getFileUrl(), voiceMsg.getVoiceExtra().getDuration());
    }

    @Override
    protected void onVoicePlay() {
        super.onVoicePlay();
        // Starts the bubble animation once playback begins; stopVoice stops it again.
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
    protected long getWinnerUid() {
        // Returns 0 when there is no winner info.
        if (currentSingArenaInfo.getWinnerUserInfo() != null) {
            return currentSingArenaInfo.getWinnerUserInfo().getUid();
        }
        return 0;
    }

    @Override
    protected long getHelperUid() {
        if (currentSingArenaInfo.getHelpUserRankList() != null && currentSingArenaInfo.getHelpUserRankList().size() > 0) {
            return currentSingArenaInfo.getHelpUserRankList().get(0).getUid();
        }
        return 0;
    }

    @Override
    void updateWait(SingArenaWaitInfo singArenaWaitInfo) {
    }

    @Override
    void onHidden() {
        // Hiding the view stops playback and the bubble animation.
        stopVoice();
    }

    @Override
    String getMsgId() {
        try {
            // Any missing link in the chain, such as no winner or no message info, lands in the
            // catch and yields null.
            return currentSingArenaInfo.getWinnerUserInfo().getMsg_info().getMsg_id();
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    int provideStatus() {
        return 3;
    }
}
