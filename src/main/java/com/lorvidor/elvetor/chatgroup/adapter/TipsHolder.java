/*
 * Base holder for centred tip rows in the group chat, generic over the tip message type so the
 * notice and welcome holders can reuse its tvTips view and layout. Its bindData applies the
 * colour-type text style, shows the message body and leaves the row non-clickable. Tips cannot be
 * reported.
 */
package com.lorvidor.elvetor.chatgroup.adapter;

import android.view.View;
import android.widget.TextView;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.chatgroup.model.ChatProxy;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.chat_model.ChatMsgType;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.msg.TipsMsg;

/**
 * 提示消息
 */
@LayoutView(selfView = R.layout.chat_group_tips, otherView = R.layout.chat_group_tips)
@ChatMsgType(mainType = 4)
public class TipsHolder<T extends TipsMsg> extends ChatViewHolder<T> {
    protected TextView tvTips;

    public TipsHolder(View itemView, ChatProxy proxy, int viewType) {
        super(itemView, proxy, viewType);
        tvTips = itemView.findViewById(R.id.tv_tips);
    }

    @Override
    protected void activate() {

    }

    @Override
    protected void deactivate() {

    }

    @Override
    protected boolean isSupportReport() {
        return false;
    }

    @Override
    protected void onClick(TipsMsg chat, int position) {

    }

    @Override
    public void bindData(T tipChat, int position) {
        if (this.getAdapter().getChatListConfig().getColorType() == 1) {
            tvTips.setTextAppearance(itemView.getContext(), R.style.chat_group_cell_list_text_color_deep);
        } else {
            tvTips.setTextAppearance(itemView.getContext(), R.style.chat_group_cell_list_text_color_light);
        }

        tvTips.setText(tipChat.getBody());
        // Plain tips are display only, so the row ignores taps.
        tvTips.setClickable(false);
    }
}
