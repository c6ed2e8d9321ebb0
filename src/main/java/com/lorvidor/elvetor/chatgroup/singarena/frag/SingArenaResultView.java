/*
 * Shows the outcome of one arena challenge: a win, a loss, or a result still being calculated, and
 * then schedules the next server fetch. updateData reads the SingArenaInfo and writes the current
 * voice message id into the shared event map. It then switches the layout through success, fail or
 * cal and posts a delayed message on the WeakHandler. handleWeakMessage turns that message into a
 * fetchSingArenaInfo call. A result sound plays at most once per message id in this view, tracked
 * in resultIds, and pending messages are cleared on every update and on release so only the latest
 * schedule fires.
 */
package com.lorvidor.elvetor.chatgroup.singarena.frag;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.chatgroup.model.SingArenaInfo;
import com.lorvidor.elvetor.chatgroup.model.SingArenaWaitInfo;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.msg.VoiceMsg;
import com.lorvidor.elvetor.chatgroup.singarena.ResultPlayer;
import com.lorvidor.elvetor.commonlib.WeakHandler;
import com.lorvidor.elvetor.log.EventLogger;
import com.zalretor.libs.glide.ImageLoader2;

import java.util.HashMap;
import java.util.HashSet;

/**
 * 谁赢谁又能评估给金币和鲜花，之后停留两秒展示下一首
 * 同个人打擂台的结果
 */
public class SingArenaResultView extends BaseSingArenaShowUserView implements WeakHandler.WeakHandlerCallback {
    // 结果展示完毕
    private final static int RESULT_FLAG_SHOW_FINFISH = 0;
    // 重新计算
    private final static int RESULT_FLAG_NOT_CALCULATE = 1;

    /**
     * Delivers delayed messages back to handleWeakMessage; updateData and onRelease both clear its
     * queue.
     */
    private WeakHandler handler = new WeakHandler(this);
    private VoiceMsg voiceMsg; //统计数据提供消息id
    // 标记已经播放了结果
    private HashSet<String> resultIds = new HashSet<>();
    /**
     * Event parameters sent with the group_challenge_fail and group_challenge_succ logs; group_id
     * is set once in initChildView, while au_message_id changes with each update.
     */
    HashMap<String, Object> arg = new HashMap<>();

    public SingArenaResultView(Context context) {
        super(context);
    }

    public SingArenaResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SingArenaResultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.viewstub_chat_sing_arena_show_user;
    }

    @Override
    protected void initChildView() {
        arg.put("group_id", chatGroup.getGroup_infos().getGroup_id());
    }

    @Override
    void updateData(SingArenaInfo info) {
        voiceMsg = info.getMsg_info();
        if (voiceMsg != null) {
            // If the message is null, the previous au_message_id is removed from arg so it does
            // not go out with later events.
            arg.put("au_message_id", voiceMsg.getMsg_id());
        } else {
            arg.remove("au_message_id");
        }
        // Drops any earlier delayed message, such as a pending calculating retry, so old data
        // cannot trigger an extra fetch after new data arrives.
        handler.removeCallbacksAndMessages(null);
        if (info.getFightStatus() == 2) { //获胜
            success();
            // The top helper is the first entry of the rank list; a null or empty list clears the
            // helper image.
            if (info.getHelpUserRankList() != null && info.getHelpUserRankList().size() > 0) {
                mZhuleiLayout.setImageViewUrl(info.getHelpUserRankList().get(0).getUserIcon());
                if (info.getFightUserInfo() != null) {
                    // 主播头像
                    ImageLoader2.with(this).load(info.getFightUserInfo().getUserIcon()).placeholder(getResources()
                            .getDrawable(R.drawable.v8_author_avatar_default)).circleCrop().into(mUserIv);
                }
            } else {
                mZhuleiLayout.setImageViewUrl(null);
            }
            // After 2000 ms, RESULT_FLAG_SHOW_FINFISH makes handleWeakMessage fetch fresh arena
            // info, which ends the result display.
            handler.sendEmptyMessageDelayed(RESULT_FLAG_SHOW_FINFISH, 2000);
        } else if (info.getFightStatus() == 1) { //失败
            // When is_delete_lose_page is 1, the loss page is skipped: the fetch happens at once
            // and the return bypasses the fail event, the fail layout, the avatar and the gift
            // text below.
            if (info.getIs_delete_lose_page() == 1) {
                fetchSingArenaInfo();
                return;
            }
            EventLogger.get().log("group_challenge_fail", "", arg);
            fail();

            if (info.getFightUserInfo() != null) {
                ImageLoader2.with(this).load(info.getFightUserInfo().getUserIcon())
                        .placeholder(getResources().getDrawable(R.drawable.v8_author_avatar_default)).circleCrop().into
                        (mIvFailHeader);
            }
            handler.sendEmptyMessageDelayed(RESULT_FLAG_SHOW_FINFISH, 2000);
        } else {//计算中,重新拉一次
            cal();
            Log.i("xgroup-tmp", "打擂结果计算中");
            // The retry delay is the remaining seconds times 1000, so 5 gives 5000 ms; zero or a
            // negative value falls back to 2000 ms.
            handler.sendEmptyMessageDelayed(RESULT_FLAG_NOT_CALCULATE, info.getFightSurplusSeconds() > 0 ?
                    info.getFightSurplusSeconds() * 1000 : 2 * 1000);
        }
        // This runs after all three branches. While the result is still calculating, the gift line
        // keeps the notice set by cal(); otherwise it shows counts, either real ones or zeros.
        boolean showGifts = info.getFightStatus() == 1 || info.getFightStatus() == 2;
        if (info.getFightUserInfo() != null) {
            // 主播头像
            ImageLoader2.with(this).load(info.getFightUserInfo().getUserIcon()).placeholder(getResources()
                    .getDrawable(R.drawable.v8_author_avatar_default)).circleCrop().into(mUserIv);
            mSingerNameText.setText(info.getFightUserInfo().getNickName());
            if (showGifts) {
                mVBFlowerText.setText("收到" + info.getFightUserInfo().getHelpGolds() + "金币 " + info
                        .getFightUserInfo().getHelpFlowers() + "鲜花");
            }
        } else {
            mUserIv.setImageDrawable(getResources().getDrawable(R.drawable.v8_author_avatar_default));
            if (showGifts) {
                // With no fight user, the counts show as zero instead of keeping the previous
                // text.
                mVBFlowerText.setText("收到" + 0 + "金币 " + 0 + "鲜花");
            }
        }
    }

    @Override
    public void onRelease() {
        super.onRelease();
        // Stops a pending refetch from firing after the view is released.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Shows the winner layout, cancelling the star and paper animations before playing them so
     * they restart from the beginning. The win sound plays only when there is a voice message,
     * isCanPlayVoice allows it, and the id is not yet in resultIds. The id is added before
     * playing, so a later update for the same message stays silent, but the success event is
     * logged on every call.
     */
    public void success() {
        rlWinnerAndGuard.setVisibility(VISIBLE);
        mIvFailHeader.setVisibility(GONE);
        mAnimStar.setVisibility(VISIBLE);
        mAnimPaper.setVisibility(VISIBLE);
        mAnimWing.setVisibility(GONE);
        mAnimStar.cancelAnimation();
        mAnimPaper.cancelAnimation();
        mAnimWing.cancelAnimation();
        mAnimStar.playAnimation();
        mAnimPaper.playAnimation();
        mIvTitle.setImageResource(R.drawable.mms_img_champion_title_win);
        tvWinnerFlag.setVisibility(VISIBLE);
        voiceStatusView.setVisibility(GONE);
        if (voiceMsg != null && isCanPlayVoice() && !resultIds.contains(voiceMsg.getMsg_id())){
            resultIds.add(voiceMsg.getMsg_id());
            Log.e("xgroup", "playSuccess:" + voiceMsg.getMsg_id());
            ResultPlayer.get().playSuccess();
        }
        EventLogger.get().log("group_challenge_succ", "", arg);
    }

    /**
     * Mirrors success with the fail layout and no animation playing; the loss sound follows the
     * same once-per-message-id rule, and the fail event is logged by updateData before this call.
     */
    public void fail() {
        rlWinnerAndGuard.setVisibility(GONE);
        mIvFailHeader.setVisibility(VISIBLE);
        mAnimStar.setVisibility(GONE);
        mAnimPaper.setVisibility(GONE);
        mAnimWing.setVisibility(GONE);
        mAnimStar.cancelAnimation();
        mAnimPaper.cancelAnimation();
        mAnimWing.cancelAnimation();
        mIvTitle.setImageResource(R.drawable.mms_img_champion_title_fail);
        if (voiceMsg != null && isCanPlayVoice() && !resultIds.contains(voiceMsg.getMsg_id())){
            resultIds.add(voiceMsg.getMsg_id());
            Log.e("xgroup", "playFailed:" + voiceMsg.getMsg_id());
            ResultPlayer.get().playFailed();
        }
    }

    @Override
    protected void stopVoice() {
        super.stopVoice();
        // Also stops the result sound, so stopping playback silences both the base voice and
        // ResultPlayer.
        ResultPlayer.get().stop();
    }

    @Override
    protected long getWinnerUid() {
        // Returns 0 when there is no fight user.
        if (currentSingArenaInfo.getFightUserInfo() != null) {
            return currentSingArenaInfo.getFightUserInfo().getUid();
        }
        return 0;
    }

    @Override
    protected long getHelperUid() {
        // The helper is the first rank entry; 0 when the list is null or empty.
        if (currentSingArenaInfo.getHelpUserRankList() != null && currentSingArenaInfo.getHelpUserRankList().size() >
                0) {
            return currentSingArenaInfo.getHelpUserRankList().get(0).getUid();
        }
        return 0;
    }

    /**
     * Resets the layout for the calculating state and clears the singer name; updateData refills
     * the name right after whenever a fight user is present, so it stays blank only without one.
     */
    public void cal() {
        rlWinnerAndGuard.setVisibility(VISIBLE);
        mIvFailHeader.setVisibility(GONE);
        mAnimStar.setVisibility(GONE);
        mAnimPaper.setVisibility(GONE);
        mAnimWing.setVisibility(GONE);
        mAnimStar.cancelAnimation();
        mAnimPaper.cancelAnimation();
        mAnimWing.cancelAnimation();
        mSingerNameText.setText("");
        mVBFlowerText.setText("打擂结果计算中，请稍等...");
    }

    @Override
    public void handleWeakMessage(Message msg) {
        switch (msg.what) {
            case RESULT_FLAG_SHOW_FINFISH:
                Log.i("xgroup-tmp", getClass().getSimpleName() + " 结果展示完毕");
                fetchSingArenaInfo();
                break;
            case RESULT_FLAG_NOT_CALCULATE:
                Log.i("xgroup-tmp", getClass().getSimpleName() + " 结果计算中重新获取");
                // The calculating retry passes -1 and the current message id, or an empty string
                // when there is no message.
                fetchSingArenaInfo(-1, voiceMsg == null ? "" : voiceMsg.getMsg_id());
                break;
        }
    }

    @Override
    void updateMsg(VoiceMsg voiceMsg) {
    }

    @Override
    int provideStatus() {
        return -1;
    }

    @Override
    void updateWait(SingArenaWaitInfo singArenaWaitInfo) {
    }

    @Override
    String getMsgId() {
        return null;
    }
}
