/*
 * Shows the finished state of a singing arena round: the winner's panel with a replayable voice
 * message, the top helper, and the join button. The base fragment pushes arena data into
 * updateData, queue data into updateWait and the winner's message into updateMsg. The message is
 * kept in voiceMsg, which the voice-click callback, stopVoice and the playback hooks all rely on.
 * Playback events from the base class are mirrored onto the winner layout, so its play and stop
 * states follow the real player.
 */
package com.lorvidor.elvetor.chatgroup.singarena.frag;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.chatgroup.dalei.view.CurrentLeizhuLayout;
import com.lorvidor.elvetor.chatgroup.dalei.view.ZhuleiZhiwangLayout;
import com.lorvidor.elvetor.chatgroup.model.SingArenaInfo;
import com.lorvidor.elvetor.chatgroup.model.SingArenaWaitInfo;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.msg.VoiceMsg;

public class SingArenaShowFragment extends BaseSingArenaFragment {

    //控件
    private TextView mTvNoticeText;//提示文本
    private LinearLayout mLlClickmeDalei;//点击上麦按钮
    private TextView mClickmeDaleiText;
    private CurrentLeizhuLayout mCurrentLeizhuJieshuLayout;//擂主演唱
    private ZhuleiZhiwangLayout mZhuleiZhiwangLayout;
    private TextView mTvArenaList;
    private ImageView mSingerAvartar;
    private TextView mSingerTextView;
    private TextView mFlowerAndCashTextView;
    private TextView mSongTextView;
    private TextView mAudienceTextView;
    private TextView mAudienceHelpTextView;
    private RelativeLayout mRlBottom;

    /**
     * Holds the last message given to updateMsg. It stays null until then, so the voice click does
     * nothing and stopVoice shows a duration of 0.
     */
    private VoiceMsg voiceMsg;

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_sing_arena_content_jieshu;
    }

    @Override
    void initView() {
        mLlClickmeDalei = (LinearLayout) this.rootView.findViewById(R.id.ll_clickme_dalei);
        mClickmeDaleiText = (TextView) this.rootView.findViewById(R.id.dalei_join);
        mCurrentLeizhuJieshuLayout = (CurrentLeizhuLayout) this.rootView.findViewById(R.id.current_leizhu_jieshu_layout);
        mZhuleiZhiwangLayout = this.rootView.findViewById(R.id.zhulei_zhiwang_layout);

        mSingerTextView = rootView.findViewById(R.id.user_name_singer);
        mFlowerAndCashTextView = rootView.findViewById(R.id.num_flower_cash_arena);
        mAudienceTextView = rootView.findViewById(R.id.user_name_audience);
        mAudienceHelpTextView = rootView.findViewById(R.id.num_help_audience);

        mCurrentLeizhuJieshuLayout.setCallback(new CurrentLeizhuLayout.Callback() {
            @Override
            public void onVoiceViewClick() {
                // The voice view works as a toggle. A click stops playback when the layout reports
                // playing; otherwise it replays the stored message.
                if(mCurrentLeizhuJieshuLayout.isPlaying()){
                    stopVoice();
                }else if (voiceMsg != null){
                    playVoice(voiceMsg.getVoiceExtra().getFileUrl(),voiceMsg.getVoiceExtra().getDuration());
                }
            }

            @Override
            public void onHeaderClick() {
                // The user card opens only when the current round has a winner.
                if (currentSingArenaInfo.getWinnerUserInfo() != null) {
                    openUserCard(currentSingArenaInfo.getWinnerUserInfo().getUid(),"winner");
                }
            }
        });

        mLlClickmeDalei.setOnClickListener(v -> joinArena());

        mZhuleiZhiwangLayout.setCallback(new ZhuleiZhiwangLayout.Callback() {
            @Override
            public void onHeaderClick() {
                // The first entry of the rank list is treated as the top helper. A null or empty
                // list leaves the click without effect.
                if(currentSingArenaInfo.getHelpUserRankList() != null && currentSingArenaInfo.getHelpUserRankList().size() > 0){
                    openUserCard(currentSingArenaInfo.getHelpUserRankList().get(0).getUid(),"voter");
                }
            }
        });

    }

    @Override
    void updateData(SingArenaInfo arenaInfo) {

        // With no winner, the panel is cleared and shows placeholder text with zero totals instead
        // of stale values.
        if (arenaInfo.getWinnerUserInfo() != null) {
            mCurrentLeizhuJieshuLayout.setWinner(arenaInfo.getWinnerUserInfo());
            mSingerTextView.setText(arenaInfo.getWinnerUserInfo().getNickName());
            // Example: 120 golds and 5 flowers render as "120金币  5鲜花", with two spaces between the
            // parts.
            mFlowerAndCashTextView.setText(arenaInfo.getWinnerUserInfo().getHelpGolds()+"金币" + "  " +
                    arenaInfo.getWinnerUserInfo().getHelpFlowers() + "鲜花");
        } else {
            mCurrentLeizhuJieshuLayout.setWinner(null);
            mSingerTextView.setText("虚位以待");
            mFlowerAndCashTextView.setText("0" + "金币" + "  " + "0" + "鲜花");
        }

        if (arenaInfo.getHelpUserRankList() != null && !arenaInfo.getHelpUserRankList().isEmpty()) {
            mZhuleiZhiwangLayout.setImageViewUrl(arenaInfo.getHelpUserRankList().get(0).getUserIcon());
            mAudienceTextView.setText(arenaInfo.getHelpUserRankList().get(0).getNickName());

            // Golds are shown when positive; otherwise flowers are shown. For example, golds 0 and
            // flowers 3 give "助擂3鲜花".
            if(arenaInfo.getHelpUserRankList().get(0).getHelpGolds() > 0){
                mAudienceHelpTextView.setText("助擂" + arenaInfo.getHelpUserRankList().get(0).getHelpGolds() + "金币");
            }else {
                mAudienceHelpTextView.setText("助擂" + arenaInfo.getHelpUserRankList().get(0).getHelpFlowers() + "鲜花");
            }

        } else {
            mZhuleiZhiwangLayout.setImageViewUrl(null);
            mAudienceTextView.setText("虚位以待");
            mAudienceHelpTextView.setText("助擂0金币");
        }

        // The join button is refreshed on every data update, through the base class helper.
        updateJoinButton(mLlClickmeDalei,mClickmeDaleiText,arenaInfo);
    }

    @Override
    void updateWait(SingArenaWaitInfo waitInfo) {
        // Queue information changes only the join button, not the winner or helper panels.
        updateJoinButton(mLlClickmeDalei,mClickmeDaleiText,waitInfo);
    }

    @Override
    void updateMsg(VoiceMsg voiceMsg) {
        // The message is stored before playback starts, so a later click can replay it and
        // stopVoice can restore its full duration.
        this.voiceMsg = voiceMsg;
        mCurrentLeizhuJieshuLayout.setSong(getMusicName(voiceMsg));
        mCurrentLeizhuJieshuLayout.setDuration(voiceMsg.getVoiceExtra().getDuration());
        playVoice(voiceMsg.getVoiceExtra().getFileUrl(),voiceMsg.getVoiceExtra().getDuration());
    }

    @Override
    protected void onVoicePlay() {
        // The base handling runs first; the layout then switches to its playing state.
        super.onVoicePlay();
        mCurrentLeizhuJieshuLayout.play();
    }

    @Override
    protected void onVoiceDuration(int duration) {
        // The layout shows the duration reported by the player, which can differ from the
        // message's stated duration.
        super.onVoiceDuration(duration);
        mCurrentLeizhuJieshuLayout.setDuration(duration);
    }

    @Override
    protected void stopVoice() {
        super.stopVoice();
        mCurrentLeizhuJieshuLayout.stop();
        // After stopping, the shown duration resets to the message's full length, or to 0 when no
        // message has arrived.
        if(voiceMsg != null){
            mCurrentLeizhuJieshuLayout.setDuration(voiceMsg.getVoiceExtra().getDuration());
        }else {
            mCurrentLeizhuJieshuLayout.setDuration(0);
        }
    }

    @Override
    void onHidden() {
        // Hiding the fragment stops any playing voice.
        stopVoice();
    }


    @Override
    int provideStatus() {
        // Tells the base class which arena status this fragment serves.
        return 3;
    }

    @Override
    String getMsgId() {
        // Any exception while walking the winner and message chain, such as a missing winner,
        // yields null.
        try {
            return currentSingArenaInfo.getWinnerUserInfo().getMsg_info().getMsg_id();
        } catch (Exception e) {
            return null;
        }
    }
}
