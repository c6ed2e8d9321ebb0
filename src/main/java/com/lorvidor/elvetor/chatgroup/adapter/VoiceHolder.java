/*
 * Binds one voice message row in a group chat list. The constructor inflates the core voice layout
 * and looks up the like, share and reply buttons. bindData styles the bubble by sender, sizes it
 * by duration and sets the reply hint. It then shows the action buttons only for the message the
 * adapter reports as playing. The adapter's playing message and its playingMsgAnimated flag are
 * shared state: the first button to fade in sets the flag, so later buttons in the same pass skip
 * the animation. deactivate puts every button back to a hidden, full-size state.
 */
package com.lorvidor.elvetor.chatgroup.adapter;

import android.animation.Animator;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.chatgroup.model.ChatProxy;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.ChatGroupMsg;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.ChatMsgManager;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.chat_model.ChatMsgType;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.msg.VoiceMsg;
import com.lorvidor.elvetor.chatgroup.view.function.ChatFunctionData;
import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.lorvidor.elvetor.commonlib.DensityUtils;
import com.lorvidor.elvetor.view.VoiceNewView;
import com.zalretor.comment.AnimatorListenerWrapper;

import java.util.ArrayList;
import java.util.List;

@ChatMsgType(mainType = 3)
@LayoutView
public class VoiceHolder<T extends VoiceMsg> extends ChatUserViewHolder<T> {

    /**
     * Assigned only when the core layout is inflated in the constructor; otherwise it stays null.
     */
    protected VoiceNewView voiceView;
    protected final View ivLikeCount;
    /**
     * These buttons may be absent from a given layout, so every use below checks them for null
     * first.
     */
    protected final ImageView ivDoLike;
    protected final View ivDoShare;
    protected final View ivDoReplay;

    public VoiceHolder(View itemView, ChatProxy proxy, int viewType) {
        super(itemView, proxy, viewType);
        // The layout resource must be set before inflate. getCoreLayoutId is virtual, so a
        // subclass override runs here before that subclass's own fields are initialized.
        viewCore.setLayoutResource(getCoreLayoutId());
        // Inflates and looks up the voice view only while viewCore is still attached to a parent.
        if (viewCore != null && viewCore.getParent() != null) {
            viewCore.inflate();
            voiceView = (VoiceNewView) itemView.findViewById(R.id.voice_view);
        }

        ivLikeCount = itemView.findViewById(R.id.iv_xgroup_like_count);
        ivDoLike = (ImageView) itemView.findViewById(R.id.iv_xgroup_do_like);
        ivDoShare = itemView.findViewById(R.id.iv_xgroup_do_share);
        ivDoReplay = itemView.findViewById(R.id.iv_xgroup_do_replay);
    }

    /**
     * Lets subclasses run only the base user-row binding, without the voice-specific work in
     * bindData.
     */
    protected void bindParentData(T chat, int position){
        super.bindData(chat, position);
    }

    @Override
    public void bindData(final T chat, final int position) {
        super.bindData(chat, position);
        proxy.readReply(chat);
        // Messages the user sent get a reversed, right-facing bubble with white time text; other
        // messages get a left-facing bubble with dark text.
        if (chat.isSelf()) {
            voiceView.setIconRes(R.drawable.mms_icon_bubble_trumpet_right,R.drawable.crazy_audio_play_anim_chat_right);
            voiceView.setTimeColor(R.color.white,R.color.white);
            voiceView.setReversal(true);
            voiceView.setBg(R.drawable.bg_chat_group_myself_msg);
        }else{
            voiceView.setReversal(false);
            voiceView.setIconRes(R.drawable.mms_icon_bubble_trumpet_left,R.drawable.crazy_audio_play_anim_chat_black);
            voiceView.setTimeColor(R.color.primary_text_color_FF333333,R.color.primary_text_color_FF333333);
            voiceView.setBg(R.drawable.bg_chat_group_msg);
        }
        // Width is based on the full duration, not the remaining time, so the bubble does not
        // shrink during playback.
        resetContainerLength(chat.getVoiceExtra().getDuration(), voiceView);

        // A row that is not playing is reset to its full duration, so a countdown from an earlier
        // playback does not linger on a recycled row; the playing row keeps its remaining time.
        if (!chat.equals(getAdapter().getPlayingMsg())) {
            chat.getVoiceExtra().setRemain_duration(chat.getVoiceExtra().getDuration());
        }

        applyReply(chat);

        voiceView.setDuration(chat.getVoiceExtra().getRemain_duration());
        voiceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the adapter's voice error and turns on auto-play with scroll before the
                // adapter handles the click. The position used is the one captured at bind time.
                getAdapter().setVoiceError(false);
                getAdapter().setAutoPlayWithScroll(true);
                getAdapter().onClick(chat, position, false);
            }
        });
        voiceView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // The adapter's report result decides whether the long press is consumed.
                return getAdapter().report(position, VoiceHolder.this);
            }
        });
        // A canceled message from another user is stopped and returns early, so its like, reply
        // and share listeners and its play state are not set in this pass.
        if (!chat.isSelf()) {
            if (chat.isCanceled()) {
                voiceView.stop2();
                return;
            } else {
                setLikeButton(chat);
            }
        } else {
            setLikeButton(chat);
        }
        if (ivDoReplay != null) {
            ivDoReplay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    proxy.popReply(chat, "message");
                }
            });
        }
        // Play state follows the adapter, so a recycled row that held the playing message stops
        // once it shows another message.
        if (chat.equals(getAdapter().getPlayingMsg())) {
            voiceView.play();
        } else {
            voiceView.stop2();
        }
        if (ivDoShare != null) {
            ivDoShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    proxy.shareVoice(chat);
                }
            });
        }
        if (ivDoLike != null) {
            ivDoLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int[] location = {0, 0};
                    // The button's window coordinates are passed to the proxy together with the
                    // message.
                    v.getLocationInWindow(location);
                    proxy.applyLike(chat, location, "message");
                }
            });
        }

    }

    /**
     * Shows the reply hint only when reply_to is non-empty and parses into a message; otherwise
     * the hint is hidden.
     */
    protected void applyReply(VoiceMsg msg) {
        if (TextUtils.isEmpty(msg.getVoiceExtra().getReply_to())) {
            tvHint.setVisibility(View.GONE);
            return;
        }
        final ChatGroupMsg replyToMsg = ChatMsgManager.getInstance().parseMsg(msg.getVoiceExtra().getReply_to());
        if (replyToMsg == null) {
            tvHint.setVisibility(View.GONE);
            return;
        }
        // For another user's message that replies to the current user, a fixed bold text is shown.
        // The listener is cleared because a recycled row may still hold one from an earlier
        // message.
        if (msg.isSelf() == false) {
            String user_id = AccountUtils.getUserId(MainApplication.getInstance());
            if(TextUtils.equals(replyToMsg.getFromId(),user_id)){
                tvHint.setVisibility(View.VISIBLE);
                tvHint.setText("回复 你");
                tvHint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tvHint.setOnClickListener(null);
                tvHint.setClickable(false);
            }else{
                // A reply to someone else shows that sender's name, and tapping it opens the user
                // dialog for that sender; an empty name hides the hint.
                if (TextUtils.isEmpty(replyToMsg.getFromName()) == false) {
                    tvHint.setVisibility(View.VISIBLE);
                    tvHint.setText("回复 " + replyToMsg.getFromName());
                    tvHint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    tvHint.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (proxy != null) {
                                proxy.showUserDialog(replyToMsg.getFromId());
                            }
                        }
                    });
                }else {
                    tvHint.setVisibility(View.GONE);
                }
            }
        } else {
            // For the user's own messages, only the name form applies, with the same click
            // behaviour.
            if (TextUtils.isEmpty(replyToMsg.getFromName()) == false) {
                tvHint.setVisibility(View.VISIBLE);
                tvHint.setText("回复 " + replyToMsg.getFromName());
                tvHint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tvHint.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (proxy != null) {
                            proxy.showUserDialog(replyToMsg.getFromId());
                        }
                    }
                });
            } else {
                tvHint.setVisibility(View.GONE);
            }
        }
    }

    /**
     * applyLikeButton runs first, so it is the first to claim the adapter's animation flag. In
     * simple reply mode the user's own messages get their hint overwritten after applyReply, and
     * share and reply stay hidden.
     */
    protected void setLikeButton(VoiceMsg chat) {
        applyLikeButton(chat);
        if (getAdapter().getChatListConfig().isSimpleReplyMode()) {
            if (chat.isSelf()) {
                tvHint.setVisibility(View.VISIBLE);
                tvHint.setText("你被回复的消息");
            }
            if (ivDoShare != null) {
                ivDoShare.setVisibility(View.GONE);
            }
            if (ivDoReplay != null) {
                ivDoReplay.setVisibility(View.GONE);
            }
        } else {
            applyReplyButton(chat);
            applyShare(chat);
        }
    }

    /**
     * True only when a config exists and disables the function panel; a null config counts as
     * visible.
     */
    private boolean isPanelInVisible() {
        return getAdapter().getChatListConfig() != null && !getAdapter().getChatListConfig().isFunctionPanelEnable();
    }

    /**
     * Shown only for the playing message. It fades and scales in only if it was hidden and no
     * other button has animated yet, and alpha is then forced to 1 so the button is never left
     * partly transparent.
     */
    protected void applyReplyButton(VoiceMsg msg) {
        if (isPanelInVisible() && ivDoReplay != null) {
            ivDoReplay.setVisibility(View.GONE);
            return;
        }

        if (ivDoReplay != null) {
            if (msg.equals(getAdapter().getPlayingMsg())) {
                if (ivDoReplay.getVisibility() == View.GONE && !getAdapter().isPlayingMsgAnimated()) {
                    ivDoReplay.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(200).setListener(null);
                    getAdapter().setPlayingMsgAnimated(true);
                }
                if (ivDoReplay.getAlpha() != 1) {
                    ivDoReplay.setAlpha(1f);
                }
                ivDoReplay.setVisibility(View.VISIBLE);
            } else if (ivDoReplay.getVisibility() == View.VISIBLE) {
                ivDoReplay.setVisibility(View.GONE);
            } else {
                ivDoReplay.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Follows the same show, animate and hide rules as applyReplyButton, and also sets the like
     * icon when shown.
     */
    protected void applyLikeButton(VoiceMsg msg) {
        if (isPanelInVisible() && ivDoLike != null) {
            ivDoLike.setVisibility(View.GONE);
            return;
        }

        if (ivDoLike != null) {
            if (msg.equals(getAdapter().getPlayingMsg())) {
                    if (msg.getMsgDetail() != null && msg.getMsgDetail().getIsLike() == 1) {
                        ivDoLike.setImageResource(R.drawable.cvoice_icon_control_gift);
                    } else {
                        ivDoLike.setImageResource(R.drawable.cvoice_icon_control_gift);
                    }

                if (ivDoLike.getVisibility() == View.GONE && !getAdapter().isPlayingMsgAnimated()) {
                    ivDoLike.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(200).setListener(null);
                    getAdapter().setPlayingMsgAnimated(true);
                }
                if (ivDoLike.getAlpha() != 1) {
                    ivDoLike.setAlpha(1f);
                }
                ivDoLike.setVisibility(View.VISIBLE);
            } else if (ivDoLike.getVisibility() == View.VISIBLE) {
                ivDoLike.setVisibility(View.GONE);
            } else {
                ivDoLike.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns true only when the button is shown for the playing message; every other path returns
     * false.
     */
    protected boolean applyShare(VoiceMsg msg) {
        if (isPanelInVisible() && ivDoShare != null) {
            ivDoShare.setVisibility(View.GONE);
            return false;
        }

        if (ivDoShare != null) {
            if (msg.equals(getAdapter().getPlayingMsg())) {
                if (ivDoShare.getVisibility() == View.GONE && !getAdapter().isPlayingMsgAnimated()) {
                    ivDoShare.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(200).setListener(null);
                    getAdapter().setPlayingMsgAnimated(true);
                }
                if (ivDoShare.getAlpha() != 1) {
                    ivDoShare.setAlpha(1f);
                }
                ivDoShare.setVisibility(View.VISIBLE);
                return true;
            } else if (ivDoShare.getVisibility() == View.VISIBLE) {
                // A visible button on a message that is no longer playing shrinks to 0.6 and fades
                // out over 200 ms.
                ivDoShare.animate().alpha(0f).scaleX(0.6f).scaleY(0.6f).setDuration(200).setListener(new AnimatorListenerWrapper() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // Alpha and scale are restored before hiding, so the next fade-in starts
                        // from full size. The same reset runs on cancel, so an interrupted
                        // animation does not leave the button half-faded.
                        ivDoShare.setAlpha(1f);
                        ivDoShare.setScaleX(1);
                        ivDoShare.setScaleY(1);
                        ivDoShare.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        super.onAnimationCancel(animation);
                        ivDoShare.setAlpha(1f);
                        ivDoShare.setScaleX(1);
                        ivDoShare.setScaleY(1);
                        ivDoShare.setVisibility(View.GONE);
                    }
                });
            } else {
                ivDoShare.setVisibility(View.GONE);
            }
        }
        return false;
    }

    @Override
    public void onClick(T msg, int position) {
    }

    @Override
    protected void deactivate() {
        //动画初始化
        if (ivDoLike != null) {
            // Stops any running animation and hides each button at full alpha and scale, matching
            // the state the apply methods expect.
            ivDoLike.clearAnimation();
            ivDoLike.setAlpha(1f);
            ivDoLike.setScaleX(1);
            ivDoLike.setScaleY(1);
            ivDoLike.setVisibility(View.GONE);
        }
        if (ivDoReplay != null) {
            ivDoReplay.clearAnimation();
            ivDoReplay.setAlpha(1f);
            ivDoReplay.setScaleX(1);
            ivDoReplay.setScaleY(1);
            ivDoReplay.setVisibility(View.GONE);
        }
        if (ivDoShare != null) {
            ivDoShare.clearAnimation();
            ivDoShare.setAlpha(1f);
            ivDoShare.setScaleX(1);
            ivDoShare.setScaleY(1);
            ivDoShare.setVisibility(View.GONE);
        }
    }

    @Override
    protected void activate() {
    }

    /**
     * Duration is clamped to 60 seconds and mapped linearly onto the width. For example, 30 s
     * gives a ratio of 0.5 and a width of 0.5 × 69 + 98 = 132.5 dp, 90 s clamps to 167 dp, and 0 s
     * gives 98 dp.
     */
    protected void resetContainerLength(long seconds, View view) {
        if (seconds > 60){
            seconds = 60;
        }
        float ratioMs = seconds * 1000f / 60000;
        // width grows from 98dp up to 167dp for a 60 second message
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        // The cast truncates. At a display density of 2, 132.5 dp becomes 265 px.
        layoutParams.width = (int) dip2px(view.getResources(), ratioMs * 69 + 98);
        // Height is always 38 dp, whatever the duration.
        layoutParams.height = DensityUtils.dp2px(itemView.getContext(), 38);
        view.setLayoutParams(layoutParams);
    }

    /**
     * Converts dp to pixels using the display metrics of the given resources, returning a float
     * that callers round or truncate.
     */
    public static float dip2px(Resources res, float dip) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, res.getDisplayMetrics());
    }

    /**
     * Subclasses override this to inflate a different core layout.
     */
    protected int getCoreLayoutId() {
        return R.layout.view_chat_msg_voice;
    }

    @Override
    protected List<ChatFunctionData> getFunctionList(VoiceMsg chatGroupMsg) {
        List<ChatFunctionData> list = new ArrayList<>();
        if (chatGroupMsg.isSelf()) {
            list.add(getFlowerChatFunctionData(chatGroupMsg));
            list.add(getShareChatFunctionData(chatGroupMsg));
        } else {
            list.add(getFlowerChatFunctionData(chatGroupMsg));
            list.add(getReplyChatFunctionData(chatGroupMsg));
        }
        return list;
    }
}
