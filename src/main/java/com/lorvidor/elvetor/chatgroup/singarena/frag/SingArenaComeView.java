/*
 * Arena view for session status 0: it shows the time limit, the target and the incoming singer,
 * then advances the arena after two seconds. Each updateData restarts a WeakHandler timer. When
 * the timer fires, handleWeakMessage sets the stored info's status to 2 and passes it back through
 * onSingArenaInfo. onHidden cancels the timer if the view leaves first. updateMsg keeps the voice
 * message so the avatar click can open that singer's card.
 */
package com.lorvidor.elvetor.chatgroup.singarena.frag;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.chatgroup.model.SingArenaInfo;
import com.lorvidor.elvetor.chatgroup.model.SingArenaWaitInfo;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.msg.VoiceMsg;
import com.lorvidor.elvetor.commonlib.WeakHandler;
import com.zalretor.libs.glide.ImageLoader2;

/**
 * 等待阶段的UI
 * 更新数据两秒之后切换到下一个状态
 */
public class SingArenaComeView extends BaseSingArenaView implements WeakHandler.WeakHandlerCallback {


    private LinearLayout mLlClickmeDalei;
    private TextView mSingerTimeLimit;
    private TextView mVBTarge;
    private TextView mVBTargetText;
    private TextView mSingerNameText;
    private TextView mClickmeDaleiText;
    private ImageView mUserIv;
    private VoiceMsg voiceMsg;
    private WeakHandler handler = new WeakHandler(this);

    public SingArenaComeView(Context context) {
        super(context);
    }

    public SingArenaComeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SingArenaComeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected int getContentViewId(){
        return R.layout.fragment_chat_sing_arena_come;
    }

    @Override
    int provideStatus() {
        return 0;
    }

    @Override
    void initView() {
        mLlClickmeDalei = (LinearLayout) rootView.findViewById(R.id.ll_clickme_dalei);
        mClickmeDaleiText = (TextView) rootView.findViewById(R.id.clickme_dalei_text);
        mUserIv = (ImageView) rootView.findViewById(R.id.user_iv);
        mSingerTimeLimit = (TextView) rootView.findViewById(R.id.singer_time_limit);
        mVBTarge = (TextView) rootView.findViewById(R.id.VB_target);
        mVBTargetText = (TextView) rootView.findViewById(R.id.VB_target_text);
        mSingerNameText = (TextView) rootView.findViewById(R.id.singer_name_text);

        mLlClickmeDalei.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                joinArena();
            }
        });

        mUserIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (voiceMsg != null) {
                    // The sender id must be numeric, or parseLong throws; openUserCard also
                    // requires winner info on the current arena state.
                    openUserCard(Long.parseLong(voiceMsg.getFromId()), "come");
                }
            }
        });
    }


    @Override
    void updateData(SingArenaInfo singArenaInfo) {
        // Example: 45 seconds shows "限时45秒 目标", and 150 seconds shows "限时2分钟 目标" because the
        // minutes are truncated.
        mSingerTimeLimit.setText("限时" + getLimitTime(singArenaInfo.getFightTotalSeconds()) + " 目标");
        // The target is one more than the short golds, or 1 when they are negative: 4 gives "5",
        // and -3 gives "1".
        mVBTarge.setText(String.valueOf(singArenaInfo.getShortGolds() >= 0 ? singArenaInfo.getShortGolds() + 1 : 1));
        // Clears any pending switch first, so only the latest update's two-second countdown can
        // fire.
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessageDelayed(0, 2000);
    }

    private String getLimitTime(int fightTotalSeconds) {
        return fightTotalSeconds < 60 ? fightTotalSeconds + "秒" : (fightTotalSeconds / 60) + "分钟";
    }

    /**
     * wait阶段不关心排队情况
     */
    @Override
    void updateWait(SingArenaWaitInfo singArenaWaitInfo) {
    }

    @Override
    String getMsgId() {
        return "";
    }

    @Override
    void updateMsg(VoiceMsg voiceMsg) {
        this.voiceMsg = voiceMsg;
        // Requires the sender's extra info to be present; the portrait loads cropped to a circle,
        // with the default avatar as placeholder.
        ImageLoader2.with(this).load(voiceMsg.getFrom().getExtra().getPortrait()).circleCrop()
                .placeholder(R.drawable.v8_author_avatar_default).into(mUserIv);

        mSingerNameText.setText(voiceMsg.getFrom().getExtra().getName());
    }

    @Override
    void onHidden() {
        // Cancels the pending switch so a hidden or paused view does not advance the arena.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void handleWeakMessage(Message msg) {
        // Mutates the shared currentSingArenaInfo object in place, so every holder of it sees
        // status 2 before it is passed on.
        currentSingArenaInfo.setSessionStatus(2);
        onSingArenaInfo(currentSingArenaInfo);
    }
}
