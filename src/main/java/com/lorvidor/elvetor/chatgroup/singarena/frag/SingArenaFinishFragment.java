/*
 * SingArenaFinishFragment shows the arena after the current holder has finished singing. It
 * inflates the end layout into a stub and displays the winner's name with gold and flower totals,
 * plus the top helper. It also plays the winner's voice message. initView wires the views and
 * click callbacks, and updateData fills them from a SingArenaInfo. When there is no winner,
 * updateData flips the info to NOT_START and asks SingArenaFragmentManager to show that state's
 * fragment. updateMsg stores a voice message and starts playback, and the overridden voice hooks
 * keep the layout's play state and duration display in step with the base class player.
 */
package com.lorvidor.elvetor.chatgroup.singarena.frag;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.activity.CampaignActivity;
import com.lorvidor.elvetor.chatgroup.dalei.view.CurrentLeizhuJieshuLayout;
import com.lorvidor.elvetor.chatgroup.dalei.view.CurrentLeizhuLayout;
import com.lorvidor.elvetor.chatgroup.dalei.view.ZhuleiZhiwangLayout;
import com.lorvidor.elvetor.chatgroup.model.SingArenaInfo;
import com.lorvidor.elvetor.chatgroup.model.SingArenaWaitInfo;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.msg.VoiceMsg;
import com.lorvidor.elvetor.chatgroup.view.MarqueeTextView;
import com.lorvidor.elvetor.log.Analytics;
import com.lorvidor.elvetor.util.EMConstant;

import java.util.HashMap;

public class SingArenaFinishFragment extends BaseSingArenaFragment {
    private ViewStub mStubArea;
    private TextView mTvArenaList;
    private MarqueeTextView mTvNoticeText;
    private RelativeLayout mRlBottom;
    private CurrentLeizhuJieshuLayout mCurrentLeizhuJieshuLayout;
    private ZhuleiZhiwangLayout mZhuleiZhiwangLayout;
    private TextView mSingerTextView;
    private TextView mFlowerAndCashTextView;
    private ImageView mSingerAvartar;
    private TextView mAudienceTextView;
    private TextView mAudienceHelpTextView;
    private ImageView mAudienceAvatar;
    private VoiceMsg voiceMsg;

    @Override
    void initView() {
        mTvArenaList = (TextView) rootView.findViewById(R.id.tv_arena_list);
        mTvNoticeText = (MarqueeTextView) rootView.findViewById(R.id.tv_notice_text);
        mRlBottom = (RelativeLayout) rootView.findViewById(R.id.rl_bottom);
        mStubArea = (ViewStub) rootView.findViewById(R.id.stub_area);
        // Once a ViewStub is inflated it has no parent and inflate() would throw, so this check
        // lets initView run again without inflating twice.
        if (mStubArea != null && mStubArea.getParent() != null) {
            mStubArea.setLayoutResource(R.layout.sing_arena_end);
            mStubArea.inflate();
        }
        mTvArenaList.setVisibility(View.VISIBLE);
        mTvArenaList.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The rank list URL is read from currentSingArenaInfo at click time, so a click
                // uses whatever info the fragment holds then, not what it held when the listener
                // was set.
                CampaignActivity.startCampaign(currentSingArenaInfo.getRank_list_h5_url(),
                        EMConstant.LoginPageSource.group_chat);
                HashMap<String, Object> params = new HashMap<>();
                params.put("group_id", chatGroup.getGroup_infos().getGroup_id());
                Analytics.getInstance().logEvent("group_challenge_list_clk", "", params);
            }
        });
        mTvNoticeText.setText(currentSingArenaInfo.getSession_advance());
        // A TextView's marquee scrolling only runs while the view is selected.
        mTvNoticeText.setSelected(true);
        mCurrentLeizhuJieshuLayout = (CurrentLeizhuJieshuLayout) rootView.findViewById(R.id.current_leizhu_jiegshu_layout);
        mZhuleiZhiwangLayout = (ZhuleiZhiwangLayout) rootView.findViewById(R.id.leizhu_zhiwang_layout);
        mSingerTextView = (TextView) rootView.findViewById(R.id.current_leizhu_jiegshu_name_textview);
        mFlowerAndCashTextView = (TextView) rootView.findViewById(R.id.current_leizhu_jiegshu_help_textview);
        mAudienceTextView = (TextView) rootView.findViewById(R.id.leizhu_zhiwang_name_textview);
        mAudienceAvatar = (ImageView) rootView.findViewById(R.id.leizhu_zhiwang_avartar_imageview);
        mAudienceHelpTextView = (TextView) rootView.findViewById(R.id.leizhu_zhiwang_help_textview);
        mCurrentLeizhuJieshuLayout.setCallback(new CurrentLeizhuLayout.Callback() {
            @Override public void onVoiceViewClick() {
                // The voice view toggles playback. Replay needs the voiceMsg stored by updateMsg,
                // so a click before any message has arrived does nothing.
                if (mCurrentLeizhuJieshuLayout.isPlaying()) {
                    stopVoice();
                } else {
                    if (voiceMsg != null) {
                        playVoice(voiceMsg.getVoiceExtra().getFileUrl(), voiceMsg.getVoiceExtra().getDuration());
                    }
                }
            }

            @Override public void onHeaderClick() {
                if (currentSingArenaInfo.getWinnerUserInfo() != null) {
                    openUserCard(currentSingArenaInfo.getWinnerUserInfo().getUid(), "winner");
                }
            }
        });
        mZhuleiZhiwangLayout.setCallback(new ZhuleiZhiwangLayout.Callback() {
            @Override public void onHeaderClick() {
                // Only the first helper in the rank list is displayed, so its header opens the
                // card of entry 0.
                if (currentSingArenaInfo.getHelpUserRankList() != null
                        && currentSingArenaInfo.getHelpUserRankList().size() > 0) {
                    openUserCard(currentSingArenaInfo.getHelpUserRankList().get(0).getUid(), "voter");
                }
            }
        });
    }

    @Override void updateData(SingArenaInfo singArenaInfo) {
        // A winner with uid 0 is handled the same as no winner at all.
        if (singArenaInfo.getWinnerUserInfo() != null && singArenaInfo.getWinnerUserInfo().getUid() != 0) {
            mCurrentLeizhuJieshuLayout.setWinner(singArenaInfo.getWinnerUserInfo());
            mSingerTextView.setText(singArenaInfo.getWinnerUserInfo().getNickName());
            // The counts are shown as plain numbers, for example 120 golds and 5 flowers gives
            // "120金币  5鲜花".
            mFlowerAndCashTextView.setText(singArenaInfo.getWinnerUserInfo().getHelpGolds() + "金币  " + singArenaInfo.getWinnerUserInfo().getHelpFlowers() + "鲜花");
        } else {
            // This mutates the caller's info to NOT_START and has the manager add that state's
            // fragment and notify observers. The fields below are still reset to placeholders
            // while this fragment remains on screen.
            singArenaInfo.setSessionStatus(SingArenaFragmentManager.SING_ARENA_STATUS_NOT_START);
            SingArenaFragmentManager.get().updateCurrentFragment(getParentFragment(), singArenaInfo, chatGroup, chatProxyProvider);
            mCurrentLeizhuJieshuLayout.setWinner(null);
            mSingerTextView.setText("虚位以待");
            mFlowerAndCashTextView.setText("0金币  0鲜花");
        }

        if (singArenaInfo.getHelpUserRankList() != null && singArenaInfo.getHelpUserRankList().size() > 0) {
            mZhuleiZhiwangLayout.setImageViewUrl(singArenaInfo.getHelpUserRankList().get(0).getUserIcon());
            mAudienceTextView.setText(singArenaInfo.getHelpUserRankList().get(0).getNickName());
            // Golds take precedence: flowers are shown only when the top helper's golds are 0 or
            // less. For example, 0 golds and 8 flowers shows the flower text with 8.
            if (singArenaInfo.getHelpUserRankList().get(0).getHelpGolds() > 0) {
                mAudienceHelpTextView.setText("助擂" + singArenaInfo.getHelpUserRankList().get(0).getHelpGolds() + "金币");
            } else {
                mAudienceHelpTextView.setText("助擂" + singArenaInfo.getHelpUserRankList().get(0).getHelpFlowers() + "鲜花");
            }
        } else {
            mZhuleiZhiwangLayout.setImageViewUrl(null);
            mAudienceTextView.setText("虚位以待");
            mAudienceHelpTextView.setText("助擂0金币");
        }
    }

    @Override void updateMsg(VoiceMsg voiceMsg) {
        // Song name and duration are set before playback starts. The message is kept afterwards so
        // that voice-view clicks and stopVoice can reuse its URL and duration.
        mCurrentLeizhuJieshuLayout.setSong(getMusicName(voiceMsg));
        mCurrentLeizhuJieshuLayout.setDuration(voiceMsg.getVoiceExtra().getDuration());
        playVoice(voiceMsg.getVoiceExtra().getFileUrl(), voiceMsg.getVoiceExtra().getDuration());
        this.voiceMsg = voiceMsg;
    }

    @Override protected int getContentViewId() {
        return R.layout.sing_arena_finish_container;
    }

    /**
     * Wait updates carry nothing this state displays.
     */
    @Override void updateWait(SingArenaWaitInfo singArenaWaitInfo) {

    }

    @Override protected void onVoicePlay() {
        super.onVoicePlay();
        mCurrentLeizhuJieshuLayout.play();
    }

    @Override protected void onVoiceDuration(int duration) {
        super.onVoiceDuration(duration);
        mCurrentLeizhuJieshuLayout.setDuration(duration);
    }

    @Override protected void stopVoice() {
        // The base class stops the player first, then the layout's playing indicator is cleared.
        super.stopVoice();
        mCurrentLeizhuJieshuLayout.stop();
        // After stopping, the duration display returns to the full length of the stored message,
        // or 0 when no message has been received.
        if (voiceMsg != null) {
            mCurrentLeizhuJieshuLayout.setDuration(voiceMsg.getVoiceExtra().getDuration());
        } else {
            mCurrentLeizhuJieshuLayout.setDuration(0);
        }
    }

    @Override String getMsgId() {
        // A null anywhere along the winner, msg_info, msg_id chain is caught and turned into a
        // null id.
        try {
            return currentSingArenaInfo.getWinnerUserInfo().getMsg_info().getMsg_id();
        } catch (Exception e) {
            return null;
        }
    }

    @Override int provideStatus() {
        // The manager maps this constant back to this fragment class.
        return SingArenaFragmentManager.SING_ARENA_STATUS_FINISH;
    }

    @Override void onHidden() {
        // Hiding the fragment always stops playback and resets the duration display.
        stopVoice();
    }
}
