/*
 * Shows the title of a SubscribeRecLookEntity as the heading text; no other state is kept.
 */
package com.baidu.haokan.newhaokan.view.subscribe.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.baidu.haokan.newhaokan.view.base.BaseViewHolder;
import com.baidu.haokan.newhaokan.view.subscribe.bean.SubscribeRecLookEntity;
import com.lorvidor.elvetor.R;

/**
 * The heading row over the recommended videos of the immersive subscribe list.
 */
public class SubscribeRecLookHolder extends BaseViewHolder {
    public TextView titleView;

    public SubscribeRecLookHolder(Context context, View view) {
        super(context, view);
        titleView = (TextView) view.findViewById(R.id.subscribe_rec_look_title);
    }

    @Override
    public void onBind(Object object, int position) {
        // Any other item, or a layout without the title view, returns before touching the view, so
        // it keeps the text of the item bound before.
        if (!(object instanceof SubscribeRecLookEntity) || titleView == null) {
            return;
        }
        titleView.setText(((SubscribeRecLookEntity) object).title);
    }
}
