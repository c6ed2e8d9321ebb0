/*
 * Shows the final result of a sing arena round: the winner's avatar, nickname and gold and flower
 * totals, plus the avatar of the top helper. initChildView sets up the shared layout inherited
 * from BaseSingArenaShowUserView for this state, and updateData then fills it from a
 * SingArenaInfo. When there is no winner, updateData sets the info's session status to 0 and hands
 * it to SingArenaViewManager.updateCurrentFragment. getWinnerUid, getHelperUid and getMsgId read
 * the inherited currentSingArenaInfo, and the voice hooks only delegate to the base class.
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

public class SingArenaFinishView extends BaseSingArenaShowUserView {
    public SingArenaFinishView(Context context) {
        super(context);
    }

    public SingArenaFinishView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SingArenaFinishView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initChildView() {
        rlWinnerAndGuard.setVisibility(View.VISIBLE);
        mIvFailHeader.setVisibility(View.GONE);
        mAnimWing.setVisibility(View.VISIBLE);
        mAnimStar.setVisibility(View.VISIBLE);
        mAnimPaper.setVisibility(View.GONE);

        // All three animations are cancelled before the wing and star animations are played again,
        // so the paper animation, which this state hides, is not left running.
        mAnimWing.cancelAnimation();
        mAnimStar.cancelAnimation();
        mAnimPaper.cancelAnimation();

        mAnimWing.playAnimation();
        mAnimStar.playAnimation();
        mIvTitle.setImageResource(R.drawable.mms_img_champion_title_final);
        tvWinnerFlag.setVisibility(View.VISIBLE);
        voiceStatusView.setVisibility(View.GONE);
    }

    @Override
    void updateData(SingArenaInfo data) {
        // A null winner and a winner whose uid is 0 both take this branch; getWinnerUid below
        // returns 0 in the same cases.
        if (data.getWinnerUserInfo() == null || data.getWinnerUserInfo().getUid() == 0) {
            // No winner: reset the session status and show an empty result
            data.setSessionStatus(0);
            // The status is changed on the passed object itself, so anything else holding the same
            // SingArenaInfo also sees 0.
            SingArenaViewManager.get().updateCurrentFragment(data);
            mUserIv.setImageDrawable(getResources().getDrawable(R.drawable.v8_author_avatar_default));
            mSingerNameText.setText("");
            // Shows the same gold and flower summary as the branch below, with both counts at
            // zero.
            mVBFlowerText.setText("收到0金币 0鲜花");
        } else {
            // Until the icon loads, the default avatar is shown as the placeholder, and the loaded
            // image is cropped to a circle.
            ImageLoader2.with(this).load(data.getWinnerUserInfo().getUserIcon())
                    .placeholder(getResources().getDrawable(R.drawable.v8_author_avatar_default))
                    .circleCrop().into(mUserIv);
            mSingerNameText.setText(data.getWinnerUserInfo().getNickName());
            // For example, helpGolds 30 and helpFlowers 5 produce the summary with 30 gold and 5
            // flowers.
            mVBFlowerText.setText("收到" + data.getWinnerUserInfo().getHelpGolds()
                    + "金币 " + data.getWinnerUserInfo().getHelpFlowers() + "鲜花");
        }
        // Only the first entry of the helper rank list is shown; a null or empty list passes null
        // to setImageViewUrl.
        if (data.getHelpUserRankList() != null && data.getHelpUserRankList().size() > 0) {
            mZhuleiLayout.setImageViewUrl(data.getHelpUserRankList().get(0).getUserIcon());
        } else {
            mZhuleiLayout.setImageViewUrl(null);
        }
    }

    @Override
    void updateMsg(VoiceMsg voiceMsg) {

    }

    @Override
    void updateWait(SingArenaWaitInfo info) {

    }

    @Override
    protected void onVoicePlay() {
        super.onVoicePlay();

    }

    @Override
    protected void onVoiceDuration(int duration) {
        super.onVoiceDuration(duration);
    }

    @Override
    protected void stopVoice() {
        super.stopVoice();
    }

    @Override
    protected long getWinnerUid() {
        // Returns 0 when there is no winner object, which matches the no-winner test in
        // updateData.
        if (currentSingArenaInfo.getWinnerUserInfo() != null) {
            return currentSingArenaInfo.getWinnerUserInfo().getUid();
        }
        return 0;
    }

    @Override
    protected long getHelperUid() {
        // The helper is the first rank entry, the same one whose icon updateData shows.
        if (currentSingArenaInfo.getHelpUserRankList() != null
                && currentSingArenaInfo.getHelpUserRankList().size() > 0) {
            return currentSingArenaInfo.getHelpUserRankList().get(0).getUid();
        }
        return 0;
    }

    @Override
    void onHidden() {

    }

    @Override
    String getMsgId() {
        try {
            // Any exception along this chain, such as a null winner or null message info, is
            // swallowed, and null is returned.
            return currentSingArenaInfo.getWinnerUserInfo().getMsg_info().getMsg_id();
        } catch (Exception ignored) {
        }
        return null;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.viewstub_chat_sing_arena_show_user;
    }

    @Override
    int provideStatus() {
        // This view's fixed status code; the other three views in this package return 0, 1 and 2.
        return 4;
    }
}
