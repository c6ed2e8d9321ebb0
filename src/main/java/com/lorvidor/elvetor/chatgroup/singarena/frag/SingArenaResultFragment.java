/*
 * Shows the result of a finished challenge round in one of three states: success with a crown, an
 * animation and singer and top helper details; failure; or "calculating". Each updateData clears
 * pending handler messages, picks the state from fightStatus and schedules one delayed message.
 * After success or failure the panel waits 2 seconds and then refetches arena info. In the
 * calculating state it refetches for the current message after the remaining seconds, or after 2
 * seconds when none remain. resultIds plays the result sound at most once per message id, and arg
 * carries the group and message ids into the success and failure events.
 */
package com.lorvidor.elvetor.chatgroup.singarena.frag;

import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.chatgroup.dalei.view.ZhuleiZhiwangLayout;
import com.lorvidor.elvetor.chatgroup.model.SingArenaInfo;
import com.lorvidor.elvetor.chatgroup.model.SingArenaWaitInfo;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.msg.VoiceMsg;
import com.lorvidor.elvetor.chatgroup.singarena.ResultPlayer;
import com.lorvidor.elvetor.commonlib.WeakHandler;
import com.lorvidor.elvetor.log.Analytics;
import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.HashSet;

public class SingArenaResultFragment extends BaseSingArenaFragment implements WeakHandler.HandlerCallback {
    /**
     * How long a success or failure result stays on screen before the panel refetches.
     */
    private static final long SHOW_RESULT_MILLIS = 2000;
    /**
     * Handler what codes: show finished, then refetch; and result not yet calculated, so poll
     * again.
     */
    private static final int RESULT_FLAG_SHOW_FINFISH = 0x0000;
    private static final int RESULT_FLAG_NOT_CALCULATE = 0x0001;

    private LinearLayout mLlClickmeDalei;
    private TextView mClickmeDaleiText;
    private ImageView mCrown;
    private TextView mDaleiHint;
    private LottieAnimationView mLottieAnimationView;

    private LinearLayout mLinearLayoutRight;
    private ImageView mUserAvatarImageView;
    private TextView mSingerTextView;
    private TextView mFlowerAndCashTextView;
    private ZhuleiZhiwangLayout zhuleiLayout;
    private TextView mAudienceTextView;
    private TextView mAudienceHelpTextView;

    private ImageView mSingerAvartar;
    private TextView mSongTextView;

    private VoiceMsg voiceMsg;

    /**
     * Delivers the delayed result messages to handleWeakMessage on this fragment.
     */
    private WeakHandler handler = new WeakHandler(this);

    /**
     * Message ids whose result sound has already played; nothing in this class clears it.
     */
    private HashSet<String> resultIds = new HashSet<>();

    /**
     * Analytics parameters shared by the success and failure events.
     */
    HashMap<String, Object> arg = new HashMap<>();

    @Override
    void initView() {
        mLlClickmeDalei = (LinearLayout) rootView.findViewById(R.id.ll_clickme_dalei);
        mClickmeDaleiText = (TextView) rootView.findViewById(R.id.clickme_dalei_text);
        mCrown = (ImageView) rootView.findViewById(R.id.iv_crown);
        mDaleiHint = (TextView) rootView.findViewById(R.id.tv_dalei_hint);
        mLottieAnimationView = (LottieAnimationView) rootView.findViewById(R.id.anim_success);

        mLinearLayoutRight = (LinearLayout) rootView.findViewById(R.id.ll_right_layout);
        mUserAvatarImageView = (ImageView) rootView.findViewById(R.id.iv_right_img1);
        mSingerTextView = (TextView) rootView.findViewById(R.id.tv_right_text1);
        mFlowerAndCashTextView = (TextView) rootView.findViewById(R.id.tv_right_text2);
        mAudienceTextView = (TextView) rootView.findViewById(R.id.tv_right_text3);
        mAudienceHelpTextView = (TextView) rootView.findViewById(R.id.tv_right_text4);

        zhuleiLayout = (ZhuleiZhiwangLayout) rootView.findViewById(R.id.zhuleiLayout);

        mLlClickmeDalei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                joinArena();
            }
        });

        zhuleiLayout.setCallback(new ZhuleiZhiwangLayout.Callback() {
            @Override
            public void onHeaderClick() {
                // Opens the card of the first helper in the rank list, with the "voter" source; an
                // empty or null list does nothing.
                if (currentSingArenaInfo.getHelpUserRankList() != null && currentSingArenaInfo.getHelpUserRankList().size() > 0) {
                    openUserCard(currentSingArenaInfo.getHelpUserRankList().get(0).getUid(), "voter");
                }
            }
        });

        // group_id is set once. au_message_id is replaced on each update and removed when
        // msg_info is null.
        arg.put("group_id", chatGroup.getGroup_infos().getGroup_id());
    }


    @Override
    void updateData(SingArenaInfo r) {
        // Replaced on every update and may become null; success and fail read it for the sound
        // check.
        voiceMsg = r.getMsg_info();
        if(voiceMsg != null) {
            arg.put("au_message_id", voiceMsg.getMsg_id());
        } else {
            arg.remove("au_message_id");
        }
        // Removing every pending message first means only the newest update's timer can fire, so
        // an older delayed fetch cannot run after a newer state has arrived.
        handler.removeCallbacksAndMessages(null);


        // fightStatus 2 shows success, 1 shows failure, and any other value shows the calculating
        // state.
        if (r.getFightStatus() == 2) {
            success();

            // The first rank entry is the top helper; with no helpers, placeholder text and 0
            // coins are shown.
            if (r.getHelpUserRankList() != null && r.getHelpUserRankList().size() > 0) {
                zhuleiLayout.setImageViewUrl(r.getHelpUserRankList().get(0).getUserIcon());
                mAudienceTextView.setText(r.getHelpUserRankList().get(0).getNickName());
                mAudienceHelpTextView.setText("助擂" + r.getHelpUserRankList().get(0).getHelpGolds() + "金币");
            } else {
                zhuleiLayout.setImageViewUrl(null);
                mAudienceTextView.setText("虚位以待");
                mAudienceHelpTextView.setText("助擂0金币");
            }

            handler.sendEmptyMessageDelayed(RESULT_FLAG_SHOW_FINFISH, SHOW_RESULT_MILLIS);
        } else if (r.getFightStatus() == 1) {
            fail();
            handler.sendEmptyMessageDelayed(RESULT_FLAG_SHOW_FINFISH, SHOW_RESULT_MILLIS);
        } else {
            cal();
            Log.i("xgroup-tmp", "打擂结果计算中");
            // For example, 5 seconds remaining schedules the poll after 5000 ms, while 0 or less
            // falls back to 2000 ms.
            handler.sendEmptyMessageDelayed(RESULT_FLAG_NOT_CALCULATE, r.getFightSurplusSeconds() > 0 ? r.getFightSurplusSeconds() * 1000 : 2000);
        }

        // Singer details come from fightUserInfo; without it a default image and placeholder
        // counts are shown.
        if (r.getFightUserInfo() != null) {
            Glide.with(this).load(r.getFightUserInfo().getUserIcon())
                    .placeholder(getResources().getDrawable(R.drawable.ic_launcher_background))
                    .circleCrop()
                    .into(mUserAvatarImageView);
            mSingerTextView.setText(r.getFightUserInfo().getNickName());
            mFlowerAndCashTextView.setText("收到" + r.getFightUserInfo().getHelpGolds() + "金币 " + r.getFightUserInfo().getHelpFlowers() + "鲜花");
        } else {
            mUserAvatarImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_launcher_background));
            mSingerTextView.setText("虚位以待");
            mFlowerAndCashTextView.setText("收到0金币 0鲜花");
        }


        // The join button is refreshed in every result state.
        updateJoinButton(mLlClickmeDalei, mClickmeDaleiText, r);
    }

    @Override
    void updateWait(SingArenaWaitInfo r) {
        updateJoinButton(mLlClickmeDalei, mClickmeDaleiText, r);
    }

    @Override
    int provideStatus() {
        // This panel reports status -1.
        return -1;
    }

    @Override
    void updateMsg(VoiceMsg msg) {

    }

    @Override
    void onHidden() {
        // Hiding only stops the animation; pending handler messages stay scheduled.
        mLottieAnimationView.cancelAnimation();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.layout_arena_sing_result;
    }

    @Override
    String getMsgId() {
        return null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears pending messages so no delayed fetch runs after the view is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    public void success() {
        mCrown.setVisibility(View.VISIBLE);
        // Cancelling before playAnimation restarts the success animation from its beginning on
        // every update.
        mLottieAnimationView.cancelAnimation();
        mLottieAnimationView.playAnimation();
        mLottieAnimationView.setVisibility(View.VISIBLE);

        mDaleiHint.setText("打擂成功");

        mLinearLayoutRight.setVisibility(View.VISIBLE);

        // The sound plays once per message id and only when isCanPlayVoice allows it, but the
        // event below is logged on every call.
        if (voiceMsg != null && isCanPlayVoice()) {
            if(!resultIds.contains(voiceMsg.getMsg_id())){
                resultIds.add(voiceMsg.getMsg_id());
                Log.e("xgroup","playSuccess:" + voiceMsg.getMsg_id());
                ResultPlayer.get().playSuccess();
            }
        }

        Analytics.get().logEvent("group_challenge_succ", "",arg);
    }

    public void fail() {

        // INVISIBLE keeps the crown's space in the layout, while the animation and right panel use
        // GONE.
        mCrown.setVisibility(View.INVISIBLE);
        mLottieAnimationView.cancelAnimation();
        mLottieAnimationView.setVisibility(View.GONE);

        mDaleiHint.setText("哎呀，打擂失败");

        mLinearLayoutRight.setVisibility(View.GONE);


        if (voiceMsg != null && isCanPlayVoice()) {
            if(!resultIds.contains(voiceMsg.getMsg_id())){
                resultIds.add(voiceMsg.getMsg_id());
                Log.e("xgroup","playFailed:" + voiceMsg.getMsg_id());
                ResultPlayer.get().playFailed();
            }
        }
        Analytics.get().logEvent("group_challenge_fail", "",arg);
    }

    @Override
    protected void stopVoice() {
        super.stopVoice();
        // Stopping the voice also stops any result sound from ResultPlayer.
        ResultPlayer.get().stop();
    }

    public void cal() {
        // The calculating state hides the crown, animation and right panel and logs no analytics
        // event.
        mCrown.setVisibility(View.INVISIBLE);
        mLottieAnimationView.cancelAnimation();
        mLottieAnimationView.setVisibility(View.GONE);

        mDaleiHint.setText("打擂结果计算中，请稍等...");

        mLinearLayoutRight.setVisibility(View.GONE);
    }

    @Override
    public void handleWeakMessage(Message msg) {
        switch (msg.what) {
            case RESULT_FLAG_SHOW_FINFISH:
                Log.i("xgroup-tmp", getClass().getSimpleName() + " 结果展示完毕");
                // 需要重新拉取面板
                fetchSingArenaInfo();
                break;
            case RESULT_FLAG_NOT_CALCULATE: // 还需计算
                Log.i("xgroup-tmp", getClass().getSimpleName() + " 结果计算中重新获取");
                // While still calculating, it refetches with -1 and the shown message id, or an
                // empty string when there is none.
                fetchSingArenaInfo(-1, voiceMsg == null ? "" : voiceMsg.getMsg_id());
                break;
        }
    }
}
