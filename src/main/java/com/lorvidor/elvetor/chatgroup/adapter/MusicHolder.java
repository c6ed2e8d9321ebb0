/*
 * Shows a sung music message with the voice player bubble from VoiceHolder, plus a song name and a
 * button for the lyric panel. bindData styles the bubble for own or other messages, restores the
 * full duration for any message that is not playing, parses the attached song from JSON, and wires
 * the play, report, reply, share and like actions on the proxy and adapter.
 */
package com.lorvidor.elvetor.chatgroup.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.chatgroup.Music;
import com.lorvidor.elvetor.chatgroup.model.ChatProxy;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.chat_model.ChatMsgType;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.msg.MusicMsg;
import com.lorvidor.elvetor.chatgroup.view.function.ChatFunctionData;
import com.lorvidor.elvetor.commonlib.DensityUtils;
import com.lorvidor.elvetor.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * mainType = 3, subType = 12: MusicHolder
 * 歌唱
 */
@ChatMsgType(mainType = 3, subType = 12)
public class MusicHolder extends VoiceHolder<MusicMsg> {
    private TextView btnMusicJoin;
    private TextView tvLyricName;
    /**
     * Song parsed from the message during the current bind; null when the message carries none.
     */
    private Music lyric;
    public MusicHolder(View itemView, ChatProxy proxy, int position) {
        super(itemView, proxy, position);

        // These views are looked up directly in itemView once the parent constructor has run.
        this.btnMusicJoin = itemView.findViewById(R.id.btn_music_join);
        this.tvLyricName = itemView.findViewById(R.id.tv_lyric_name);
    }

    @Override
    protected int getCoreLayoutId() {
        // Layout used for this holder's core area instead of the parent's.
        return R.layout.view_chat_msg_lyric;
    }

    @Override
    public void onClick(MusicMsg chat, int position) {

    }
    /**
     * 绑定数据
     * @param chat chat
     * @param position 当前位置
     */
    @Override
    public void bindData(final MusicMsg chat, final int position) {
        // Binds through the parent's bindParentData instead of its bindData; all voice-specific
        // setup is done below.
        super.bindParentData(chat, position);
        this.proxy.readReply(chat);
        // Own messages are mirrored with setReversal(true) and use right-facing icons. Both
        // branches use the same time colours and background.
        if (chat.isSelf()) {
            this.voiceView.setIconRes(R.drawable.mms_icon_bubble_trumpet_right_black,
                    R.drawable.crazy_audio_play_anim_chat_black_right);
            this.voiceView.setTimeColor(R.color.primary_text_color_FF333333,
                    R.color.primary_text_color_FF333333);
            this.voiceView.setReversal(true);
            this.voiceView.setBg(R.drawable.bg_chat_group_msg_top_half);
        } else {
            this.voiceView.setReversal(false);
            this.voiceView.setIconRes(R.drawable.mms_icon_bubble_trumpet_left,
                    R.drawable.crazy_audio_play_anim_chat_black);
            this.voiceView.setTimeColor(R.color.primary_text_color_FF333333,
                    R.color.primary_text_color_FF333333);
            this.voiceView.setBg(R.drawable.bg_chat_group_msg_top_half);
        }
        // Width is reset on every bind, because a reused holder may have been bound to another
        // message before.
        resetContainerLength();
        // Any message other than the one currently playing has its remaining time reset to the
        // full duration, so the duration shown below starts from the full length.
        if (!chat.equals(getAdapter().getPlayingMsg())) {
            chat.getVoiceExtra().setRemain_duration(chat.getVoiceExtra().getDuration());
        }

        // The song is stored as JSON in the lyric id field. It is reset to null when that field is
        // empty, so a reused holder does not keep the previous message's song.
        if (!TextUtils.isEmpty(chat.getVoiceExtra().getLyric_id())) {
            lyric = JsonUtils.fromJson(chat.getVoiceExtra().getLyric_id(), Music.class);
        } else {
            lyric = null;
        }

        btnMusicJoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On the user's own message the panel opens with no song; on someone else's
                // message it opens with the parsed song, which may be null.
                if(chat.isSelf()) {
                    proxy.popLyricPanel(null, false, "song", null);
                } else {
                    proxy.popLyricPanel(lyric, false, "song", null);
                }
            }
        });


        // With a song present, its name and the hint are shown. Tapping the hint opens the panel
        // with the flag set to true and an empty source tag.
        if(lyric != null) {
            tvLyricName.setText("" + lyric.getName());
            tvHint.setText("使用了找歌词");
            tvHint.setVisibility(View.VISIBLE);
            tvHint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    proxy.popLyricPanel(null, true, "", null);
                }
            });
        } else {
            tvLyricName.setText("");
            tvHint.setVisibility(View.GONE);
        }

        //语音时长
        this.voiceView.setDuration(chat.getVoiceExtra().getRemain_duration());

        this.voiceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击播放语音
                getAdapter().setVoiceError(false);
                getAdapter().setAutoPlayWithScroll(true);
                getAdapter().onClick(chat, position, false);
            }
        });
        this.voiceView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return getAdapter().report(position, MusicHolder.this);
            }
        });

        // A cancelled message from another user stops the animation and returns here. The reply,
        // share and like listeners and the playing check below are then never set up for it. Every
        // other message gets its like button set.
        if (!chat.isSelf()) {
            if (chat.isCanceled()) {
                this.voiceView.stop2();
                return;
            } else {
                setLikeButton(chat);
            }
        } else if (chat.isSelf()) {
            setLikeButton(chat);
        }

        if (this.ivDoReplay != null) {
            this.ivDoReplay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    proxy.popReply(chat, "message");
                }
            });
        }


        // 正在播放的消息显示播放动画
        if (chat.equals(getAdapter().getPlayingMsg())) {
            this.voiceView.play();
        } else {
            this.voiceView.stop2();
        }

        if (this.ivDoShare != null) {
            this.ivDoShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    proxy.shareVoice(chat);
                }
            });
        }

        if (this.ivDoLike != null) {
            this.ivDoLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // roc receives the like button's x and y position in the window, which is
                    // passed to applyLike with the message.
                    int[] roc = {0, 0};
                    view.getLocationInWindow(roc);
                    proxy.applyLike(chat, roc, "message");
                }
            });
        }
    }

    /**
     * Fixes the voice bubble at 150 dp wide. The cast assumes that the bubble sits in a
     * LinearLayout.
     */
    protected void resetContainerLength() {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) this.voiceView.getLayoutParams();
        lp.width = DensityUtils.dip2px(itemView.getContext(), 150);
        this.voiceView.setLayoutParams(lp);
    }

    @Override
    protected List<ChatFunctionData> getFunctionList(MusicMsg chat) {
        // The user's own song offers flower and share; someone else's offers flower and reply.
        List<ChatFunctionData> l = new ArrayList<>();
        if (chat.isSelf()) {
            l.add(getFlowerChatFunctionData(chat));
            l.add(getShareChatFunctionData(chat));
        } else {
            l.add(getFlowerChatFunctionData(chat));
            l.add(getReplyChatFunctionData(chat));
        }


        return l;
    }

}
