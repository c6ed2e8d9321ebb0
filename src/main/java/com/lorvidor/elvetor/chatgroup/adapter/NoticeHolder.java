/*
 * Shows a group notice message whose text opens the full notice in a dialog. The stub is inflated
 * once in the constructor, and bindData sets the text and attaches click and long-press listeners
 * that read the notice captured at bind time.
 */
package com.lorvidor.elvetor.chatgroup.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.chatgroup.ChatGroupNoticeDialog;
import com.lorvidor.elvetor.chatgroup.model.ChatProxy;
import com.lorvidor.elvetor.chatgroup.model.ChatRoomNoticeInfo;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.chat_model.ChatMsgType;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.msg.NoticeMsg;
import com.lorvidor.elvetor.chatgroup.view.function.ChatFunctionData;

import java.util.ArrayList;
import java.util.List;

@ChatMsgType(mainType = 1, subType = 5)
@LayoutView
public class NoticeHolder extends ChatUserViewHolder<NoticeMsg> {

    private TextView tvNotice;
    private RelativeLayout rlNotice;

    public NoticeHolder(View itemView, ChatProxy proxy, int position) {
        super(itemView, proxy, position);
        viewCore.setLayoutResource(R.layout.view_chat_group_notice);
        // The stub is inflated only while it still has a parent, and the notice views are found
        // only then.
        if(viewCore != null && viewCore.getParent() != null) {
            viewCore.inflate();
            rlNotice = itemView.findViewById(R.id.rl_notice);
            tvNotice = itemView.findViewById(R.id.tv_notice_content);
        }
    }

    @Override
    protected void activate() {

    }

    @Override
    protected void deactivate() {

    }

    @Override
    protected void onClick(NoticeMsg chat, int position) {

    }

    @Override
    public void bindData(NoticeMsg chat, int position) {
        super.bindData(chat, position);

        // Held in a final local, so the listeners below show the notice from this bind even after
        // the holder is reused.
        final ChatRoomNoticeInfo noticeInfo = chat.getNoticeInfo();
        tvNotice.setText(noticeInfo.getNotice_content());

        rlNotice.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // A long press on the container goes to the adapter's report flow.
                return getAdapter().report(position, NoticeHolder.this);
            }
        });

        // 点击显示公告
        tvNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatGroupNoticeDialog.
                        showNoticePop(proxy.getChatActivity(), noticeInfo.getNotice_content(),
                                "notice_msg");
            }
        });
        // The container repeats the text's click action, so a tap anywhere on the notice opens the
        // same dialog with the notice_msg source tag.
        rlNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatGroupNoticeDialog.
                        showNoticePop(proxy.getChatActivity(), noticeInfo.getNotice_content(),
                                "notice_msg");
            }
        });
    }

    @Override
    protected List<ChatFunctionData> getFunctionList(NoticeMsg chat) {
        // Both branches add the same single flower entry, so the list always has one item.
        List<ChatFunctionData> l = new ArrayList<>();
        if (chat.isSelf()) {
            ChatFunctionData flower = getFlowerChatFunctionData(chat);
            l.add(flower);
        } else {
            ChatFunctionData flower = getFlowerChatFunctionData(chat);
            l.add(flower);
        }
        return l;
    }
}
