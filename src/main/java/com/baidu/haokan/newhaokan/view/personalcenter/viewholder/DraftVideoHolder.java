/*
 * Holds the views of one draft-video row, found once by id in the constructor so binding code can
 * set them directly, and recolors the row for the current skin through applySkin.
 */
package com.baidu.haokan.newhaokan.view.personalcenter.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.newhaokan.view.base.BaseViewHolder;
import com.lorvidor.elvetor.R;

public class DraftVideoHolder extends BaseViewHolder {
    public ImageView cover;
    public TextView title;
    public TextView duration;
    public TextView publishTime;
    public ImageView moreButton;

    public DraftVideoHolder(Context context, View itemView) {
        super(context, itemView);
        cover = itemView.findViewById(R.id.draft_video_cover);
        title = itemView.findViewById(R.id.draft_video_title);
        duration = itemView.findViewById(R.id.draft_video_duration);
        publishTime = itemView.findViewById(R.id.draft_video_publish_time);
        moreButton = itemView.findViewById(R.id.draft_video_more);
    }

    /**
     * Recolors the row background, the cover placeholder, the title and publish-time text and the
     * more icon with skin-aware colors and drawables; call it again after a skin change to refresh
     * the row.
     */
    public void applySkin() {
        SkinViewUtils.setGradientColor(mContext, itemView, R.color.color_bg1);
        SkinViewUtils.setGradientColor(mContext, cover, R.color.color_bg5);
        SkinViewUtils.setTextColor2(mContext, title, R.color.color_tx2);
        SkinViewUtils.setTextColor2(mContext, publishTime, R.color.color_tx6);
        SkinViewUtils.setImageDrawable2(mContext, moreButton, R.drawable.image_310);
    }

}
