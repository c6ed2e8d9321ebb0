/*
 * Shows one chat message in simple reply mode, using a ChatAdapter over a vertical RecyclerView.
 * init sets up the adapter and binds a session proxy to it. The proxy takes its activity from the
 * view's context and passes lyric, animation and like actions to the context's own proxy when the
 * context is a ChatProxyProvider. setData swaps in a single message, and stop halts voice playback
 * and releases the adapter.
 */
package com.lorvidor.elvetor.chatgroup.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.chatgroup.Music;
import com.lorvidor.elvetor.chatgroup.adapter.ChatAdapter;
import com.lorvidor.elvetor.chatgroup.define.ChatListConfig;
import com.lorvidor.elvetor.chatgroup.fragment.ChatProxyProvider;
import com.lorvidor.elvetor.chatgroup.model.BaseChatProxy;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.ChatGroupMsg;
import com.lorvidor.elvetor.base.BaseMVPActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChatViewReply extends RelativeLayout {
    private RecyclerView rvReply;
    private View rootView;
    private ChatAdapter chatAdapter;

    public ChatViewReply(Context context) {
        this(context, null);
    }

    public ChatViewReply(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatViewReply(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        rootView = inflate(context, R.layout.view_chat_reply, this);
        rvReply = (RecyclerView) rootView.findViewById(R.id.rv_reply);
        chatAdapter = new ChatAdapter(rvReply);
        chatAdapter.setConfig(new ChatListConfig().setSimpleReplyMode(true));
        // getChatActivity casts the context, so calling it when the view is not hosted in a
        // BaseMVPActivity throws ClassCastException.
        chatAdapter.bindSession(new BaseChatProxy() {
            @Override
            public BaseMVPActivity getChatActivity() {
                return (BaseMVPActivity) getContext();
            }

            @Override
            public void popLyricPanel(Music mMusic, boolean scroll, String endPos, HashMap<String, String> logMap) {
                // When the host context is not a ChatProxyProvider, these actions are dropped
                // without error.
                if (getContext() instanceof ChatProxyProvider) {
                    ((ChatProxyProvider) getContext()).getProxy().popLyricPanel(mMusic, scroll, endPos, logMap);
                }
            }

            @Override
            public void showLottieAnimator() {
                if (getContext() instanceof ChatProxyProvider) {
                    ((ChatProxyProvider) getContext()).getProxy().showLottieAnimator();
                }
            }

            @Override
            public void applyLike(ChatGroupMsg msg, int[] likeList, String unionId) {
                if (getContext() instanceof ChatProxyProvider) {
                    ((ChatProxyProvider) getContext()).getProxy().applyLike(msg, likeList, unionId);
                }

            }

            @Override
            public void refresh() {
                // Redraws the whole list; with a single message this costs little.
                chatAdapter.notifyDataSetChanged();
            }
        });
        rvReply.setLayoutManager(new LinearLayoutManager(context));
        rvReply.setAdapter(chatAdapter);
        // Zero durations make a new message appear at once, with no add, remove or change
        // animation.
        rvReply.getItemAnimator().setAddDuration(0);
        rvReply.getItemAnimator().setRemoveDuration(0);
        rvReply.getItemAnimator().setChangeDuration(0);
    }

    public void setData(ChatGroupMsg msg) {
        // Clearing first keeps the list at exactly one message, even when setData is called
        // several times.
        chatAdapter.clear();
        List<ChatGroupMsg> list = new ArrayList<>();
        list.add(msg);
        chatAdapter.addItems(list, false);
    }

    /**
     * Stops voice playback before releasing the adapter; call this when the view is no longer in
     * use.
     */
    public void stop() {
        if (chatAdapter != null) {
            chatAdapter.stopVoice();
            chatAdapter.release();
        }
    }
}
