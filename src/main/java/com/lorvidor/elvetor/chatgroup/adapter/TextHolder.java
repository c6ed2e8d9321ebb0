/*
 * Renders a plain text chat message inside the shared user-message frame supplied by
 * ChatUserViewHolder. The constructor inflates the text layout into viewCore and looks up the
 * bubble and text views. bindData then styles them by sender and sending status and wires a long
 * press to the adapter's report call, while getFunctionList supplies the action entries for the
 * message.
 */
package com.lorvidor.elvetor.chatgroup.adapter;

import android.view.View;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.chatgroup.model.ChatProxy;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.chat_model.ChatMsgType;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.msg.TextMsg;
import com.lorvidor.elvetor.chatgroup.view.LineSpaceExtraCompatTextView;
import com.lorvidor.elvetor.chatgroup.view.function.ChatFunctionData;

import java.util.ArrayList;
import java.util.List;

/**
 * 文本聊天
 */
@LayoutView
@ChatMsgType(mainType = 1)
public class TextHolder extends ChatUserViewHolder<TextMsg> {
    private View bgText;
    protected LineSpaceExtraCompatTextView tvContent;
    private View progress;

    public TextHolder(View itemView, ChatProxy proxy, int viewType) {
        super(itemView, proxy, viewType);

        // The bubble background and content views exist only after this inflation, and bindData
        // dereferences both, so it relies on this branch having run.
        viewCore.setLayoutResource(R.layout.view_chat_msg_text);
        if (viewCore != null && viewCore.getParent() != null) {
            viewCore.inflate();

            bgText = itemView.findViewById(R.id.bg_text);
            tvContent = itemView.findViewById(R.id.content);
        }

        progress = itemView.findViewById(R.id.progress);
    }

    @Override
    protected void activate() {
    }

    @Override
    protected void deactivate() {
    }

    @Override
    protected void onClick(TextMsg chat, final int position) {
    }

    @Override
    public void bindData(final TextMsg chat, final int position) {
        super.bindData(chat, position);

        // Messages from others get the group bubble with dark text and never show the progress
        // indicator; own messages get the self bubble with white text.
        if (!chat.isSelf()) {
            bgText.setBackgroundResource(R.drawable.bg_chat_group_msg);
            tvContent.setTextColor(itemView.getContext().getResources().getColor(R.color.primary_text_color_FF333333));
            progress.setVisibility(View.INVISIBLE);
        } else {
            bgText.setBackgroundResource(R.drawable.bg_chat_group_myself_msg);
            tvContent.setTextColor(itemView.getContext().getResources().getColor(R.color.white));
            // 102: sent, 100: sending
            if (chat.getStatus() == 102) {
                progress.setVisibility(View.INVISIBLE);
            } else if (chat.getStatus() == 100) {
                progress.setVisibility(View.VISIBLE);
            } else {
                progress.setVisibility(View.INVISIBLE);
            }
        }

        tvContent.setText(chat.getBody());

        // The position captured at bind time is passed along, and the adapter's boolean result
        // tells the view whether the long press was consumed.
        tvContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return getAdapter().report(position, TextHolder.this);
            }
        });
    }

    @Override
    protected List<ChatFunctionData> getFunctionList(TextMsg chat) {
        List<ChatFunctionData> lists = new ArrayList<>();

        // Both branches start with the flower entry; only messages from others add a reply entry
        // after it.
        if (chat.isSelf()) {
            lists.add(getFlowerChatFunctionData(chat));
        } else {
            lists.add(getFlowerChatFunctionData(chat));
            lists.add(getReplyChatFunctionData(chat));
        }

        return lists;
    }

}
