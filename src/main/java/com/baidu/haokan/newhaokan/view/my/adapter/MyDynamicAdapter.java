/*
 * Drives the feed of a user's dynamic posts: each FeedEntity's style becomes the view type, which
 * picks both the row layout and the holder class for videos, picture-and-text posts, mini videos
 * and forwarded items. Any style without a mapping falls back to an error holder. The tag and tab
 * strings and the selection listener are stored on the adapter and handed to holders, the strings
 * when a holder is created and the listener each time one is bound.
 */
package com.baidu.haokan.newhaokan.view.my.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.app.feature.index.entity.Style;
import com.baidu.haokan.newhaokan.view.base.BaseAdapter;
import com.baidu.haokan.newhaokan.view.base.BaseViewHolder;
import com.baidu.haokan.newhaokan.view.my.diskclean.VideoSelectListener;
import com.baidu.haokan.newhaokan.view.my.holder.CenterDynamicBaseItemHolder;
import com.baidu.haokan.newhaokan.view.my.holder.CenterDynamicErrorViewHolder;
import com.baidu.haokan.newhaokan.view.my.holder.CenterDynamicMiniVideoItemHolder;
import com.baidu.haokan.newhaokan.view.my.holder.CenterDynamicOtherItemHolder;
import com.baidu.haokan.newhaokan.view.my.holder.CenterDynamicPicTextItemHolder;
import com.baidu.haokan.newhaokan.view.my.holder.CenterDynamicVideoItemHolder;
import com.lorvidor.elvetor.R;

public class MyDynamicAdapter extends BaseAdapter {
    public String mTag, mTab;
    public VideoSelectListener listener;

    public MyDynamicAdapter(Context context) {
        super(context);
    }

    public void setTab(String tab) {
        mTab = tab;
    }

    public void setTag(String tag) {
        mTag = tag;
    }

    public void setListener(VideoSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public BaseViewHolder createHolder(Context context, int layoutId, ViewGroup parent, int viewType) {
        if (context == null || layoutId == 0 || parent == null) {
            return new CenterDynamicErrorViewHolder(context);
        }
        View convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);

        if (viewType == Style.SUBSCRIBE.toIntValue()) {
            return new CenterDynamicVideoItemHolder(context, convertView);
        } else if (viewType == Style.DYNAMIC_PIC_TEXT.toIntValue()) {
            return new CenterDynamicPicTextItemHolder(context, convertView, mTag, mTab);
        } else if (viewType == Style.DYNAMIC_MIN_VIDEO.toIntValue()) {
            return new CenterDynamicMiniVideoItemHolder(context, convertView);
        } else if (viewType == Style.DYNAMIC_FORWARD_OTHER.toIntValue()) {
            return new CenterDynamicOtherItemHolder(context, convertView);
        }
        return new CenterDynamicErrorViewHolder(context);
    }

    @Override
    public void bindHolder(BaseViewHolder holder, Object pEntity, int position, int viewType) {
        bindEntity(holder, (FeedEntity) pEntity, position, viewType);
    }

    public void bindEntity(BaseViewHolder holder, FeedEntity pEntity, int position, int viewType) {
        if (holder == null) {
            return;
        }
        // The listener is reattached on each bind, so a listener set after holders already exist
        // still reaches them the next time they are bound.
        if (holder instanceof CenterDynamicBaseItemHolder) {
            ((CenterDynamicBaseItemHolder) holder).setListener(listener);
        }
        holder.onBind(pEntity, position);
    }

    @Override
    public int getLayoutIdForType(int viewType) {
        if (viewType == Style.SUBSCRIBE.toIntValue()) {
            return R.layout.layout_my_dynamic_item_video;
        } else if (viewType == Style.DYNAMIC_PIC_TEXT.toIntValue()) {
            return R.layout.layout_my_dynamic_item_pic_text;
        } else if (viewType == Style.DYNAMIC_MIN_VIDEO.toIntValue()) {
            return R.layout.layout_my_dynamic_item_mini_video;
        } else if (viewType == Style.DYNAMIC_FORWARD_OTHER.toIntValue()) {
            return R.layout.layout_my_dynamic_item_forward;
        }
        return 0;
    }

    @Override
    public int getItemViewTypeFor(int pos, Object pEntity) {
        return getStyleType(pos, (FeedEntity) pEntity);
    }

    /**
     * The entity and its style must be non-null; for example a SUBSCRIBE item returns
     * Style.SUBSCRIBE.toIntValue(), which maps to the video layout and the video holder.
     */
    public int getStyleType(int position, FeedEntity mCenterDynamicEntity) {

        return mCenterDynamicEntity.getStyle().toIntValue();
    }
}
