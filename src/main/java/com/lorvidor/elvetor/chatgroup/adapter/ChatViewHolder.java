/*
 * Base RecyclerView holder for chat group messages. It keeps the ChatProxy that handles user
 * actions and the ChatAdapter attached after construction. Subclasses implement binding, clicks,
 * activation and report support. They can build bottom function panel entries with the reply,
 * share and gift factories here, each of which wraps a click listener that forwards to the proxy
 * through a private handler.
 */
package com.lorvidor.elvetor.chatgroup.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.chatgroup.model.ChatProxy;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.ChatGroupMsg;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.msg.VoiceMsg;
import com.lorvidor.elvetor.chatgroup.view.function.ChatFunctionClickListener;
import com.lorvidor.elvetor.chatgroup.view.function.ChatFunctionData;

import java.util.List;

public abstract class ChatViewHolder<T extends ChatGroupMsg> extends RecyclerView.ViewHolder {

    private boolean isSelf;
    protected ChatProxy proxy;
    private ChatAdapter chatAdapter;
    private int viewType;

    public ChatViewHolder(View itemView, ChatProxy proxy, int viewType) {
        super(itemView);
        this.viewType = viewType;
        this.proxy = proxy;
        // Whether the row shows the user's own message is fixed by the view type at construction.
        this.isSelf = HolderManager.getInstance().isSelf(viewType);
    }

    /**
     * Returns this so that creation and adapter attachment can be chained. Until this is called,
     * getAdapter returns null.
     */
    public ChatViewHolder setChatAdapter(ChatAdapter chatAdapter) {
        this.chatAdapter = chatAdapter;
        return this;
    }

    public boolean isSelf() {
        return isSelf;
    }

    public abstract void bindData(final T chat, int position);

    public ChatAdapter getAdapter() {
        return this.chatAdapter;
    }

    protected abstract void onClick(final T chat, int position);

    /**
     * 和到底部功能槽里需要展示的功能
     * @param chatMsg, 当前消息
     */
    protected List<ChatFunctionData> getFunctionList(T chatMsg) {
        // The base supplies no functions and returns null, so callers must allow a null list.
        return null;
    }

    protected abstract void activate();

    protected abstract void deactivate();

    protected ChatFunctionData getReplyChatFunctionData(final ChatGroupMsg chat) {
        // The reply entry's click calls popReply with the "interaction" source.
        ChatFunctionData reply = new ChatFunctionData(R.drawable.cvoice_icon_control_reply_middle,
                "\u56de\u590d",
                new ChatFunctionClickListener() {
                    @Override
                    public void click(ChatFunctionData data) {
                        handleClickReply(chat, proxy);
                    }
                });
        return reply;
    }

    protected ChatFunctionData getShareChatFunctionData(final VoiceMsg chat) {
        return new ChatFunctionData(R.drawable.cvoice_icon_control_share_middle,
                "\u5206\u4eab", new ChatFunctionClickListener() {
            @Override
            public void click(ChatFunctionData data) {
                handleClickShare(chat, proxy);
            }
        });
    }

    protected ChatFunctionData getFlowerChatFunctionData(final ChatGroupMsg chat) {
        // The gift entry uses the same icon and label whether clicked or not; only its clicked
        // flag differs. The flag is set when the message detail's isLike is 1 and cleared
        // otherwise, including when the detail is null.
        ChatFunctionData xueQiu = new ChatFunctionData(R.drawable.cvoice_icon_control_gift_middle,
                itemView.getContext().getResources().getString(R.string.send_gift),
                new ChatFunctionClickListener() {
                    @Override
                    public void click(ChatFunctionData data) {
                        handleClickSendFlower(chat, proxy);
                    }
                });
        xueQiu.setClickedIcon(R.drawable.cvoice_icon_control_gift_middle);
        xueQiu.setClickedFuncName(itemView.getContext().getResources().getString(R.string.send_gift));
        if (chat.getMsgDetail() != null && chat.getMsgDetail().getIsLike() == 1) {
            xueQiu.setClicked(true);
        } else {
            xueQiu.setClicked(false);
        }

        return xueQiu;
    }

    protected abstract boolean isSupportReport();

    private void handleClickReply(ChatGroupMsg msg, ChatProxy proxy) {
        if (msg != null) {
            proxy.popReply(msg, "interaction");

        }
    }

    private void handleClickSendFlower(ChatGroupMsg msg, ChatProxy proxy) {
        // Nothing is sent without a message or when the proxy has no gift manager. Otherwise the
        // like is applied with a null second argument and the "interaction" source.
        if (msg == null || proxy.getGiftManager() == null) {
            return;
        }
        proxy.applyLike(msg, null, "interaction");

    }

    private void handleClickShare(VoiceMsg msg, ChatProxy proxy) {
        if (msg != null) {
            proxy.shareVoice(msg);
        }
    }
}
