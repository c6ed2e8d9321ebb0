/*
 * Chat row showing a tip text above a strip of user avatars. Clicks do nothing, reporting is
 * turned off, and activate and deactivate are empty, so bindData does all the work.
 */
package com.lorvidor.elvetor.chatgroup.adapter;

import android.view.View;
import android.widget.TextView;

import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.chatgroup.model.ChatMessage;
import com.lorvidor.elvetor.chatgroup.model.ChatProxy;
import com.lorvidor.elvetor.chatgroup.view.UserGroupLayout;

public class TipsLikeHolder extends ChatViewHolder {
    private TextView tvTips;
    private final UserGroupLayout uglTipsLike;

    public TipsLikeHolder(View itemView, ChatProxy proxy) {
        super(itemView, proxy);

        tvTips = itemView.findViewById(R.id.tv_tips);
        uglTipsLike = itemView.findViewById(R.id.ugl_tips_like);
    }

    @Override
    protected void onClick(ChatMessage message, int position) {

    }

    @Override
    protected boolean isSupportReport() {
        return false;
    }

    @Override
    public void bindData(ChatMessage message, int position) {
        tvTips.setText(message.content);
        // Avatar size comes from the y60 dimension of the application resources, not the item's
        // context, and is set before the users are handed over with a second argument of 3.
        uglTipsLike.setSize(MainApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.y60));
        uglTipsLike.setData(message.getUsers(), 3);
    }

    @Override
    protected void deactivate() {

    }

    @Override
    protected void activate() {

    }
}
