/*
 * Binds one channel row from a VideoHallChannelEntity: a circular icon, the channel title and the
 * name of the show now airing. The constructor looks up the three views once. onBind receives the
 * adapter's item, casts it and hands it to bind, which returns without touching the views when the
 * data is null.
 */
package com.baidu.haokan.app.feature.videohall.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.haokan.app.feature.videohall.entity.VideoHallChannelEntity;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.baidu.haokan.widget.recyclerview.BaseViewHolder;
import com.lorvidor.elvetor.R;

public class HallChannelHolder extends BaseViewHolder {
    public TextView titleView;
    public TextView liveShowView;
    public ImageView iconView;

    public HallChannelHolder(View itemView, OnItemClickListener itemClickListener) {
        super(itemView, itemClickListener);
        initView();
    }

    private void initView() {
        // The whole row is clickable, with the holder itself registered as the click handler.
        itemView.setOnClickListener(this);
        iconView = (ImageView) itemView.findViewById(R.id.channel_icon);
        titleView = (TextView) itemView.findViewById(R.id.channel_name);
        liveShowView = (TextView) itemView.findViewById(R.id.channel_live_show_name);
    }

    public void bind(int position, VideoHallChannelEntity data) {
        if (data == null) {
            return;
        }
        // The icon is loaded asynchronously into a circle, while both text fields are set right
        // away.
        ImageLoaderUtil.displayCircleImage(itemView.getContext(), data.icon, iconView);
        titleView.setText(data.title);
        // An empty livingShow clears liveShowView's current text.
        if (!TextUtils.isEmpty(data.livingShow)) {
            liveShowView.setText(data.livingShow);
        } else {
            liveShowView.setText("");
        }
    }

    @Override
    public void onBind(int position, Object data) {
        // Any other item type throws ClassCastException here, while null reaches bind's early
        // return.
        VideoHallChannelEntity entity = (VideoHallChannelEntity) data;
        bind(position, entity);
    }
}
