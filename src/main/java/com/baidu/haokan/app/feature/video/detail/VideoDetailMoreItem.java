/*
 * Shows the trailing "more" row as a fixed icon over a selector background, using the view holder
 * stored under the tag_video_detail tag.
 */
package com.baidu.haokan.app.feature.video.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.lorvidor.elvetor.R;

import org.greenrobot.eventbus.EventBus;

/**
 * Trailing "more" row of the detail list. A tap posts a TabParamBuilder of type 10006 on the default
 * EventBus for subscribers to handle.
 */
public class VideoDetailMoreItem extends VideoDetailItem<VideoEntity> {


    public VideoDetailMoreItem() {
        super(VideoDetailStyle.VIDEO_ITEM_MORE);
    }

    @Override
    public View inflateView(Context mContext, LayoutInflater mLayoutInflater, ViewGroup parent) {
        return mLayoutInflater.inflate(R.layout.view_video_detail_list_more, parent, false);
    }

    @Override
    public void bindView(Context mContext, int position, LayoutInflater inflater, View view) {
        VideoDetailMoreViewHolder holder = (VideoDetailMoreViewHolder) view.getTag(R.id.tag_video_detail);

        // Each bind sets a new listener, which replaces the previous one, so a recycled row never
        // keeps a second handler.
        holder.moreLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        EventBus.getDefault().post(new TabParamBuilder().setType(10006));
                    }
                }
        );
        // Visibility, icon and background are set on every bind, so a recycled row always comes
        // back in the same state.
        holder.moreImage.setVisibility(View.VISIBLE);
        holder.moreImage.setImageResource(R.drawable.image_73);
        holder.moreLayout.setBackground(mContext.getResources().getDrawable(R.drawable.detail_item_selector_bg));


    }
    
    @Override
    public ViewHolder createViewHolder() {
        return new VideoDetailMoreViewHolder();
    }
    
    /**
     * Holds the row's container, which takes the click, and its icon image, both looked up by id
     * in bindViews and reached later through the view tag.
     */
    public static class VideoDetailMoreViewHolder extends ViewHolder {
        public LinearLayout moreLayout;
        public ImageView moreImage;

        @Override
        public void bindViews(View view) {
            moreLayout = (LinearLayout) view.findViewById(R.id.more_layout);
            moreImage = (ImageView) view.findViewById(R.id.more_text);
        }
    }
}
