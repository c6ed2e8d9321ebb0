/*
 * Binds a header row of the address-book list from a SubscribeRecCardEntity and applies the tx4
 * skin color to its text; the click handler does nothing.
 */
package com.baidu.haokan.newhaokan.view.subscribe.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.newhaokan.view.subscribe.bean.SubscribeRecCardEntity;
import com.lorvidor.elvetor.R;

public class SubscribeAddressBookTitleHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public TextView titleText;
    public Context context;

    public SubscribeAddressBookTitleHolder(View itemView) {
        super(itemView);
        this.context = itemView.getContext();

        titleText = (TextView) itemView.findViewById(R.id.discover_friend_title);
    }

    public void bindData(int position, SubscribeRecCardEntity entity) {
        // The text source depends on position: position 0 shows getShareUrl(), and every other
        // position shows getJumpScheme().
        if (position == 0)
            titleText.setText(entity.getShareUrl());
        else
            titleText.setText(entity.getJumpScheme());
        SkinViewUtils.setTextColor2(context,titleText,R.color.color_tx4);

    }

    @Override
    public void onClick(View v) {

    }

}
