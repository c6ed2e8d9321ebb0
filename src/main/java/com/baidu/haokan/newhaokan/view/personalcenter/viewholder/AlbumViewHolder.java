/*
 * Holds the views of one album row, looking up the cover image, title, publish time and count
 * views once in the constructor so callers can fill them, and recolours the row for the current
 * skin on request.
 */
package com.baidu.haokan.newhaokan.view.personalcenter.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.newhaokan.view.base.BaseViewHolder;
import com.lorvidor.elvetor.R;

public class AlbumViewHolder extends BaseViewHolder {

    public ImageView coverImage;

    public TextView titleView;

    public TextView publishTimeView;

    public TextView countView;

    public AlbumViewHolder(Context context, View itemView) {
        super(context, itemView);
        coverImage = (ImageView) itemView.findViewById(R.id.album_cover_image);
        titleView = (TextView) itemView.findViewById(R.id.album_video_title);
        publishTimeView = (TextView) itemView.findViewById(R.id.album_video_publish_time);
        countView = (TextView) itemView.findViewById(R.id.album_video_count);
    }

    /**
     * Reapplies skin colours to the row background, cover placeholder, title and publish time; the
     * constructor does not call it, so it must be called again after the holder is built or the
     * skin changes.
     */
    public void applySkin() {
        //背景
        SkinViewUtils.setGradientColor(mContext, itemView, R.color.color_bg1);
        //封面
        SkinViewUtils.setGradientColor(mContext, coverImage, R.color.color_bg5);
        //标题
        SkinViewUtils.setTextColor2(mContext, titleView, R.color.color_tx2);
        //时间
        SkinViewUtils.setTextColor2(mContext, publishTimeView, R.color.color_tx6);
    }
}
