/*
 * Shows the sing arena panel while a challenge is running: the challenger's voice message with
 * avatar, nickname and song title, a gift ranking, a countdown gift button and a join button. The
 * base fragment pushes state in through updateData, updateWait and updateMsg. updateMsg swaps the
 * shown message, starts playback and requests the message detail at most once per answered id,
 * while updateData restarts the countdown from the round's total and remaining seconds. When the
 * countdown finishes, the panel asks for fresh arena info for the shown message. release runs on
 * every data update, on hiding and on view destruction, so the countdown and gift animation are
 * stopped at each of those points.
 */
package com.lorvidor.elvetor.chatgroup.singarena.frag;

import android.animation.Animator;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.chatgroup.ChatManager;
import com.lorvidor.elvetor.chatgroup.dalei.view.ZhuleiBangdanLayout;
import com.lorvidor.elvetor.chatgroup.dalei.view.ZhuleiThumbLayout;
import com.lorvidor.elvetor.chatgroup.fragment.ChatGroupShowGiftBoardEvent;
import com.lorvidor.elvetor.chatgroup.model.MsgDetailResponse;
import com.lorvidor.elvetor.chatgroup.model.SingArenaInfo;
import com.lorvidor.elvetor.chatgroup.model.SingArenaWaitInfo;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.msg.VoiceMsg;
import com.lorvidor.elvetor.chatgroup.view.SingArenaVoiceView;
import com.lorvidor.elvetor.commonlib.DensityUtil;
import com.lorvidor.elvetor.commonlib.ImageLoader;
import com.lorvidor.elvetor.log.Analytics;
import com.bumptech.glide.Glide;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class SingArenaMatchingFragment extends BaseSingArenaFragment {
    LottieAnimationView mLottieSendGift;
    TextView mTvSongName;
    TextView mTvNickName;
    ImageView mIvHeader;
    SingArenaVoiceView mVoiceView;
    RelativeLayout mRlUserInfo;
    RelativeLayout mRlGiftRoot;
    ZhuleiBangdanLayout mSendGiftList;
    ZhuleiThumbLayout mSendGift;
    private LinearLayout mLlClickmeDalei;
    private TextView mClickmeDaleiText;
    /**
     * The message currently on screen; null until the first updateMsg, so every click handler
     * checks it before reading it.
     */
    VoiceMsg voiceMsg;

    /**
     * Id of the last message whose detail came back non-null, used to skip repeat detail requests;
     * it starts empty and only a successful response sets it, so a failed request can be retried
     * for the same id.
     */
    private String lastRequestMsgId = "";

    @Override
    void initView() {
        mLlClickmeDalei = (LinearLayout) rootView.findViewById(R.id.ll_clickme_dalei);
        mClickmeDaleiText = (TextView) rootView.findViewById(R.id.clickme_dalei_text);

        mIvHeader = rootView.findViewById(R.id.iv_header);
        mTvNickName = rootView.findViewById(R.id.tv_nick_name);
        mTvSongName = rootView.findViewById(R.id.tv_song_name);
        mVoiceView = rootView.findViewById(R.id.vc_arena_voice);
        mRlUserInfo = rootView.findViewById(R.id.rl_user_info);
        mSendGiftList = rootView.findViewById(R.id.ll_send_gift_list);
        mSendGift = rootView.findViewById(R.id.cpv_send_gift);
        mLottieSendGift = rootView.findViewById(R.id.lottie_send_gift);
        mRlGiftRoot = rootView.findViewById(R.id.rl_gift_root);


        mLlClickmeDalei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                joinArena();
            }
        });

        mSendGift.setCallBack(new ZhuleiThumbLayout.CallBack() {
            @Override
            public void onSendGiftClick() {
                // With no shown message there is no recipient, so the gift board is not opened and
                // no click event is logged.
                if(voiceMsg == null)
                    return;
                // Opens the gift board for the shown message with send source 1 and the current
                // session id; currentSingArenaInfo must already be set when the button is clicked.
                EventBus.getDefault().post(new ChatGroupShowGiftBoardEvent(voiceMsg).setSend_source(1).setSession_id(currentSingArenaInfo.getSessionId()));
                HashMap<String, Object> map = new HashMap<>();
                map.put("group_id", chatGroup.getGroup_infos().getGroup_id());
                map.put("au_message_id", voiceMsg.getMsg_id());
                map.put("to_uid", voiceMsg.getFrom().getId());
                Analytics.get().logEvent("click_gift_entrance_button", "challenge", map);
            }

            @Override
            public void onFinish() {
                Log.i("xgroup-tmp", getClass().getSimpleName() + "助擂 onFinish");
                // 倒计时结束也要重新拉取数据
                fetchSingArenaInfo(-1, voiceMsg == null ? "" : voiceMsg.getMsg_id());
                mLottieSendGift.cancelAnimation();
            }
        });

        mVoiceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The voice view acts as a toggle: a click while playing stops, otherwise the
                // shown message is replayed from its file URL with its stored duration.
                if (mVoiceView.isPlaying()) {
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
            public void onClick(View view) {
                if (voiceMsg != null) {
                    // The sender id is held as a string and parsed to a long for the user card,
                    // which opens with the "challenger" source.
                    openUserCard(Long.parseLong(voiceMsg.getFromId()), "challenger");
                }
            }
        });

        mLottieSendGift.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Both a normal end and a cancel hide the view, so the cancelAnimation calls in
                // release and onFinish also leave the gift animation hidden.
                mLottieSendGift.cancelAnimation();
                mLottieSendGift.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mLottieSendGift.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    private void setHeaderImage(String url) {
        // The load runs only while the context is valid; clearing the view first drops any pending
        // load for an earlier header so it cannot finish over the new one, and the 10dp corner
        // radius is converted to pixels.
        if (ImageLoader.isValidContext(getContext())) {
            Glide.with(this).clear(mIvHeader);
            RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(DensityUtil.dp2px(getContext(), 10f)));
            Glide.with(this).load(url).apply(options).into(mIvHeader);
        }
    }

    @Override
    void updateData(SingArenaInfo r) {
        // 更新排行榜
        mSendGiftList.updateRanking(r);

        updateJoinButton(mLlClickmeDalei, mClickmeDaleiText, r);

        // The previous gift animation and countdown are released before a new countdown starts, so
        // each data update begins from a fresh state.
        release();

        // Seconds are converted to milliseconds: a 60 second round with 45 seconds left gives
        // startProgress(60000, 45000).
        mSendGift.startProgress(r.getFightTotalSeconds() * 1000, r.getFightSurplusSeconds() * 1000);
    }

    @Override
    void updateWait(SingArenaWaitInfo r) {
        updateJoinButton(mLlClickmeDalei, mClickmeDaleiText, r);
    }

    @Override
    int provideStatus() {
        // This panel reports status 2; the other panels in this package report 1, 0 and -1.
        return 2;
    }

    @Override
    void updateMsg(VoiceMsg msg) {
        // An update with the same message id as the one shown is ignored, so repeated pushes do
        // not restart playback or request the detail again.
        if (voiceMsg != null && msg != null && voiceMsg.getMsg_id().equals(msg.getMsg_id())) {
            return;
        }

        voiceMsg = msg;
        setHeaderImage(msg.getFrom().getExtra().getPortrait());
        mTvNickName.setText(msg.getFrom().getExtra().getName());
        mTvSongName.setText(getMusicName(msg));
        mVoiceView.setDuration(msg.getVoiceExtra().getDuration());

        // Each new message starts playing as soon as it is shown.
        playVoice(msg.getVoiceExtra().getFileUrl(), msg.getVoiceExtra().getDuration());

        fetchMsgDetailContent(msg.getMsg_id());
    }

    @Override
    protected void onVoicePlay() {
        super.onVoicePlay();
        mVoiceView.play();
    }

    @Override
    protected void onVoiceDuration(int duration) {
        super.onVoiceDuration(duration);

        // The view shows the duration reported by playback, which replaces the stored message
        // duration set in updateMsg.
        mVoiceView.setDuration(duration);
    }

    @Override
    protected void stopVoice() {
        super.stopVoice();
        mVoiceView.stop();
        // After stopping, the view goes back to the shown message's stored duration, or to 0 when
        // no message is shown.
        if (voiceMsg != null) {
            mVoiceView.setDuration(voiceMsg.getVoiceExtra().getDuration());
        } else {
            mVoiceView.setDuration(0);
        }
    }

    @Override
    public void receiveGiftMsg(SingArenaInfo data) {
        super.receiveGiftMsg(data);
        // Gift messages refresh only the ranking; the countdown and the shown message are left as
        // they are.
        mSendGiftList.updateRanking(data);
    }

    @Override
    void onHidden() {
        // Hiding releases the countdown and animation and stops playback.
        release();
        stopVoice();
    }

    @Override
    public void onSingArenaPause() {
        stopVoice();
    }

    @Override
    String getMsgId() {
        try {
            // A missing session or message anywhere along the chain yields null instead of an
            // exception.
            return currentSingArenaInfo.getMsg_info().getMsg_id();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.layout_arena_sing_after_start;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        release();
    }

    private void release() {
        mLottieSendGift.cancelAnimation();
        mSendGift.release();
    }

    private void fetchMsgDetailContent(String msgId) {
        // Empty ids are skipped, and so is the id whose detail was last received.
        if (TextUtils.isEmpty(msgId))
            return;
        if (msgId.equals(lastRequestMsgId)) {
            return;
        }
        ChatManager.get().getMsgDetail(chatGroup.getGroup_infos().getGroup_id(), msgId)
                .subscribe(new Observer<MsgDetailResponse.MsgInfosBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The subscription is handed to the base fragment through addDisposable so
                        // it is tracked there.
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(MsgDetailResponse.MsgInfosBean bean) {
                        if (bean != null) {
                            // lastRequestMsgId is set from the response's own id, even when the
                            // shown message has changed in the meantime.
                            lastRequestMsgId = bean.getMsgId();
                            // The detail is attached only if the current voiceMsg is still the
                            // one requested.
                            if (voiceMsg != null && msgId.equals(voiceMsg.getMsg_id())) {
                                voiceMsg.setMsgDetail(bean);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only printed; lastRequestMsgId stays unchanged, so a later
                        // call with the same id will request it again.
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
