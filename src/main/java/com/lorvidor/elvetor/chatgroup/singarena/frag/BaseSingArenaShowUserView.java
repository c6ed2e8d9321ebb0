/*
 * Shared base for arena views that show one user's result. Once the base layout and stub content
 * exist, it binds the avatar, winner, fail-header, profit and three Lottie animation views.
 * Subclasses bind their own views in initChildView and supply the winner and helper uids. The
 * click handlers pass these uids to openUserCard, each with its own source tag. Hiding or
 * releasing cancels all three animations, and stopping voice also stops ResultPlayer on top of the
 * base AudioPlayer stop.
 */
package com.lorvidor.elvetor.chatgroup.singarena.frag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.chatgroup.dalei.view.ZhuleiZhiwangLayout;
import com.lorvidor.elvetor.chatgroup.model.SingArenaWaitInfo;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.msg.VoiceMsg;
import com.lorvidor.elvetor.chatgroup.singarena.ResultPlayer;
import com.lorvidor.elvetor.view.VoiceStatusView;

public abstract class BaseSingArenaShowUserView extends BaseSingArenaView {

    protected ImageView mAvatarBg;
    protected ImageView mUserIv;
    protected RelativeLayout mRlWinner;
    protected RelativeLayout rlWinnerAndGuard;
    protected TextView tvWinnerFlag;
    protected ImageView mIvFailHeader;
    protected VoiceStatusView voiceStatusView;
    protected ImageView mIvTitle;
    protected TextView mSingerNameText;
    protected TextView mVBFlowerText;
    protected LottieAnimationView mAnimWing;
    protected LottieAnimationView mAnimStar;
    protected LottieAnimationView mAnimPaper;
    protected LinearLayout llProfit;
    protected ZhuleiZhiwangLayout mZhuleiLayout;

    public BaseSingArenaShowUserView(Context context) {
        super(context);
    }

    public BaseSingArenaShowUserView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseSingArenaShowUserView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        // Runs from init after the stub layout has been inflated into rootView, so base and stub
        // widgets can both be looked up here.
        mIvTitle = rootView.findViewById(R.id.iv_title);
        mZhuleiLayout = rootView.findViewById(R.id.zhulei_layout);
        mAvatarBg = (ImageView) rootView.findViewById(R.id.avatar_bg);
        mUserIv = (ImageView) rootView.findViewById(R.id.user_iv);
        tvWinnerFlag = (TextView) rootView.findViewById(R.id.tv_winner_flag);
        mRlWinner = (RelativeLayout) rootView.findViewById(R.id.rl_winner);
        rlWinnerAndGuard = (RelativeLayout) this.rootView.findViewById(R.id.rl_winner_and_guard);
        mIvFailHeader = (ImageView) rootView.findViewById(R.id.iv_fail_header);
        llProfit = (LinearLayout) rootView.findViewById(R.id.ll_profit);
        mSingerNameText = (TextView) rootView.findViewById(R.id.singer_name_text);
        mVBFlowerText = (TextView) rootView.findViewById(R.id.VB_flower_text);

        mAnimWing = (LottieAnimationView) rootView.findViewById(R.id.anim_wing);
        mAnimStar = (LottieAnimationView) rootView.findViewById(R.id.anim_star);
        mAnimPaper = (LottieAnimationView) rootView.findViewById(R.id.anim_paper);
        voiceStatusView = rootView.findViewById(R.id.voice_status_view);

        // Lottie loads any images the animations reference from this assets folder, so each of the
        // three views needs it set before playing.
        mAnimWing.setImageAssetsFolder("images");
        mAnimStar.setImageAssetsFolder("images");
        mAnimPaper.setImageAssetsFolder("images");

        // Called after the shared fields are bound but before the listeners are attached, so
        // subclasses can already use these fields.
        initChildView();

        mIvFailHeader.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads currentSingArenaInfo at click time, so the card opened is for the fight
                // user in the latest accepted state.
                if (currentSingArenaInfo.getFightUserInfo() != null) {
                    openUserCard(currentSingArenaInfo.getFightUserInfo().getUid(), "fail");
                }
            }
        });

        mRlWinner.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // openUserCard does nothing when the uid is 0 or the current arena info has no
                // winner info.
                openUserCard(getWinnerUid(), "winner");
            }
        });

        mZhuleiLayout.setCallback(new ZhuleiZhiwangLayout.Callback() {
            @Override
            public void onHeaderClick() {
                openUserCard(getHelperUid(), "voter");
            }
        });
    }

    protected abstract void initChildView();

    /**
     * Uid opened when the winner area is tapped; returning 0 turns the tap into a no-op.
     */
    protected abstract long getWinnerUid();

    protected abstract long getHelperUid();

    @Override
    public void onRelease() {
        super.onRelease();
        // super first unregisters from EventBus and stops playback; the animations are cancelled
        // afterwards so nothing keeps running once the view is released.
        mAnimWing.cancelAnimation();
        mAnimStar.cancelAnimation();
        mAnimPaper.cancelAnimation();
    }

    @Override
    void onHidden() {
        // Leaves audio alone; only the animations stop when this state goes out of view or the
        // arena pauses.
        mAnimWing.cancelAnimation();
        mAnimStar.cancelAnimation();
        mAnimPaper.cancelAnimation();
    }

    @Override
    protected void stopVoice() {
        super.stopVoice();
        // The base stop covers AudioPlayer only, so ResultPlayer is stopped here too. Every
        // stopVoice path silences both: release, voice events and the player's error and
        // completion callbacks.
        ResultPlayer.get().stop();
    }

    @Override
    String getMsgId() {
        return null;
    }

    @Override
    void updateMsg(VoiceMsg voiceMsg) {

    }

    @Override
    void updateWait(SingArenaWaitInfo waitInfo) {

    }
}
