/*
 * Shared base for immersive ad holders: it stores the context, SDK container, style type and page
 * name it is built with, and tags the item view with itself so code holding only the view can
 * reach the holder.
 */
package com.baidu.haokan.newhaokan.view.index.holder.bbqstyle;

import android.content.Context;
import android.view.View;

import com.baidu.fc.sdk.AdViewHolder2;
import com.baidu.haokan.ad.AdActionListener;
import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.newhaokan.bbq.holder.base.ImmersiveBaseHolder;
import com.baidu.haokan.newhaokan.bbq.VideoListView;
import com.baidu.haokan.newhaokan.view.index.uiutils.player.ImmersiveVideoController;

public class AdImmersiveBaseViewHolder<T extends FeedEntity> extends ImmersiveBaseHolder<T> implements AdActionListener {
    public Context mContext;
    public AdViewHolder2 adContainer;
    public int type;
    public ImmersiveVideoController videoHelper;
    public String page;
    public VideoListView bbqCallback;

    public AdImmersiveBaseViewHolder(Context mContext, AdViewHolder2 adContainer, View itemView, int type,
            String page) {
        super(itemView);
        this.mContext = mContext;
        this.adContainer = adContainer;
        this.type = type;
        this.page = page;
        itemView.setTag(this);

    }

    @Override
    public void release() {
        super.release();
    }

    @Override
    public void onAdRefresh() {
        if (bbqCallback != null) {
            bbqCallback.setCurrentPosition(-1);
        }
    }

    public void setBbqCallback(final VideoListView bbqCallback) {
        this.bbqCallback = bbqCallback;
    }

    /**
     * Left empty here; the mini-video subclass overrides it.
     */
    @Override
    public void prepare() {

    }
}
