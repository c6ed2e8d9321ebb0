/*
 * Holds the views of one published-video row. The constructor looks up the cover, title, status
 * overlay, counters, action buttons, link area and tip text by id once and exposes them as public
 * fields for the caller to fill. setViewEnabled greys out and disables one view. applySkinColors
 * applies the skin's background, text and icon colors to the row. Neither method sets content, so
 * binding data is left to the caller.
 */
package com.baidu.haokan.newhaokan.view.personalcenter.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.newhaokan.view.base.BaseViewHolder;
import com.baidu.haokan.widget.MyImageView;
import com.lorvidor.elvetor.R;

/**
 * 发布视频ViewHolder
 */
public class WorksVideoHolder extends BaseViewHolder {

    /**
     * Each field is filled in the constructor. findViewById returns null for an id missing from
     * the inflated layout. The MyImageView fields are cast, so the layout has to use that class
     * for those ids.
     */
    public ImageView coverView;
    public TextView statusCoverView;
    public TextView titleView;
    public TextView publishTimeView;
    public TextView playCountView;
    public TextView durationView;
    public RelativeLayout moreLayout;
    public LinearLayout bottomContainer;

    public LinearLayout statisticsContainer;
    public TextView recommendView;
    public TextView playTimesView;
    public TextView commentTimesView;
    public TextView likeTimesView;

    public LinearLayout bottomLayout;
    public LinearLayout shareLayout;
    public LinearLayout statisticsLayout;
    public LinearLayout commentLayout;
    public MyImageView shareImage;
    public MyImageView commentImage;
    public MyImageView moreImage;
    public MyImageView statisticsImage;
    public TextView shareText;
    public TextView statisticsText;
    public TextView commentText;
    public View linkDivider;
    public LinearLayout linkLayout;
    public TextView tipContentView;

    public WorksVideoHolder(Context context, View view) {
        super(context, view);

        // Lookups are all done on the row's root view once, so later binding reuses these
        // references instead of searching the hierarchy again.
        coverView = (ImageView) view.findViewById(R.id.works_video_cover);
        statusCoverView = (TextView) view.findViewById(R.id.works_video_status_cover);
        titleView = (TextView) view.findViewById(R.id.works_video_title);
        publishTimeView = (TextView) view.findViewById(R.id.works_video_publish_time);
        playCountView = (TextView) view.findViewById(R.id.works_video_play_count);
        durationView = (TextView) view.findViewById(R.id.works_video_duration);
        moreLayout = (RelativeLayout) view.findViewById(R.id.r_more);
        bottomContainer = (LinearLayout) view.findViewById(R.id.works_video_bottom_container);
        statisticsContainer = (LinearLayout) view.findViewById(R.id.l_statistics_container);
        recommendView = (TextView) view.findViewById(R.id.tx_recommend);
        playTimesView = (TextView) view.findViewById(R.id.tx_play_times);
        commentTimesView = (TextView) view.findViewById(R.id.tx_comment_times);
        likeTimesView = (TextView) view.findViewById(R.id.tx_like_times);

        bottomLayout = (LinearLayout) view.findViewById(R.id.bottom_layout);
        shareLayout = (LinearLayout) view.findViewById(R.id.l_share);
        statisticsLayout = (LinearLayout) view.findViewById(R.id.l_statistics);
        commentLayout = (LinearLayout) view.findViewById(R.id.l_comment);
        shareImage = (MyImageView) view.findViewById(R.id.img_share);
        commentImage = (MyImageView) view.findViewById(R.id.img_comment);
        moreImage = (MyImageView) view.findViewById(R.id.img_more);
        statisticsImage = (MyImageView) view.findViewById(R.id.img_statistics);
        shareText = (TextView) view.findViewById(R.id.tx_share);
        statisticsText = (TextView) view.findViewById(R.id.tx_statistics);
        commentText = (TextView) view.findViewById(R.id.tx_comment);

        linkDivider = view.findViewById(R.id.works_link_divider);
        linkLayout = (LinearLayout) view.findViewById(R.id.works_link_layout);
        tipContentView = (TextView) view.findViewById(R.id.works_video_tip_content);
    }

    /**
     * A null view is ignored. false drops the view to 30% opacity and disables it; true restores
     * full opacity, so a later true fully undoes an earlier false.
     */
    public void setViewEnabled(View view, boolean enabled) {
        if (view == null) {
            return;
        }

        if (enabled) {
            view.setAlpha(1.0f);
        } else {
            view.setAlpha(0.3f);
        }

        view.setEnabled(enabled);
    }

    /**
     * Gives the row background, the cover area and the link area gradient colors, and makes the
     * bottom bar transparent. Titles and action labels take tx2, counters tx6, and the tip tx4.
     * The publish-time, play-count, duration and status views keep their layout colors.
     */
    public void applySkinColors() {
        SkinViewUtils.setGradientColor(mContext, itemView, R.color.color_bg1);

        SkinViewUtils.setGradientColor(mContext, coverView, R.color.color_bg5);
        SkinViewUtils.setGradientColor(mContext, linkLayout, R.color.color_bg6);
        SkinViewUtils.setBackgroundColor(mContext, bottomLayout, com.baidu.crius.R.color.transparent);

        SkinViewUtils.setTextColor2(mContext, titleView, R.color.color_tx2);
        SkinViewUtils.setTextColor2(mContext, recommendView, R.color.color_tx6);
        SkinViewUtils.setTextColor2(mContext, playTimesView, R.color.color_tx6);
        SkinViewUtils.setTextColor2(mContext, commentTimesView, R.color.color_tx6);
        SkinViewUtils.setTextColor2(mContext, likeTimesView, R.color.color_tx6);

        SkinViewUtils.setTextColor2(mContext, shareText, R.color.color_tx2);
        SkinViewUtils.setTextColor2(mContext, statisticsText, R.color.color_tx2);
        SkinViewUtils.setTextColor2(mContext, commentText, R.color.color_tx2);
        SkinViewUtils.setTextColor2(mContext, tipContentView, R.color.color_tx4);

        // Only the more icon gets a skinned drawable. The share, comment and statistics icons keep
        // the drawables from the layout.
        SkinViewUtils.setImageDrawable2(mContext, moreImage, R.drawable.image_236);
        SkinViewUtils.setBackgroundColor(mContext, linkDivider, R.color.color_li2);
    }


}
