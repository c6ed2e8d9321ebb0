/*
 * Renders a system notice tip that opens a user's profile when tapped. bindData styles the row
 * like other tips, but it shows the tip content rather than the body and attaches a click
 * listener. The click handler parses the message's sender id and passes it with the view's context
 * to the profile navigation.
 */
package com.lorvidor.elvetor.chatgroup.adapter;

import android.view.View;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.chatgroup.model.ChatProxy;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.chat_model.ChatMsgType;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.msg.TipsNoticeMsg;
import com.zalretor.android.lib.AppManger;

/**
 * 提示消息[系统通知]
 */
@LayoutView(selfView = R.layout.chat_group_tips, otherView = R.layout.chat_group_tips)
@ChatMsgType(mainType = 4, subType = -2)
public class TipsNoticeHolder extends TipsHolder<TipsNoticeMsg> {
    public TipsNoticeHolder(View itemView, ChatProxy proxy, int viewType) {
        super(itemView, proxy, viewType);
    }

    @Override
    public void bindData(final TipsNoticeMsg chat, int position) {
        if (this.getAdapter().getChatListConfig().getColorType() == 1) {
            tvTips.setTextAppearance(itemView.getContext(), R.style.chat_group_cell_list_text_color_deep);
        } else {
            tvTips.setTextAppearance(itemView.getContext(), R.style.chat_group_cell_list_text_color_light);
        }

        tvTips.setClickable(true);
        tvTips.setText(chat.getTipsContent());
        tvTips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleNoticeTipsClick(chat);
            }
        });
    }

    private void handleNoticeTipsClick(TipsNoticeMsg chat) {
        // getFromId must hold a decimal number; a non-numeric value makes Long.parseLong throw
        // inside the click handler.
        AppManger.getInstance().getN().gotoProfile(Long.parseLong(chat.getFromId()), itemView.getContext());
    }
}
