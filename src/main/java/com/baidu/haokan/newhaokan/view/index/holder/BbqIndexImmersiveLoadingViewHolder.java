/*
 * Loading placeholder row for the immersive feed. bind casts the FeedEntity to
 * ImmersiveLoadingEntity, and bindLoading sets the loading image and background colour for the
 * active mode. The holder is stored as the item view's tag, and prepare does nothing.
 */
package com.baidu.haokan.newhaokan.view.index.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.app.feature.index.entity.ImmersiveLoadingEntity;
import com.baidu.haokan.newhaokan.bbq.holder.base.ImmersiveBaseHolder;
import com.baidu.haokan.newhaokan.view.index.uiutils.IndexImmersiveMode;
import com.baidu.rm.utils.LogUtils;
import com.lorvidor.elvetor.R;

/**
 * 沉浸式loading holder
 */
public class BbqIndexImmersiveLoadingViewHolder extends ImmersiveBaseHolder {

    public Context mContext;
    public ImageView loadingImage;

    @Override
    public void bind(FeedEntity data, int position) {
        // Any FeedEntity that is not an ImmersiveLoadingEntity makes this cast throw
        // ClassCastException; null passes through and is ignored by bindLoading.
        bindLoading((ImmersiveLoadingEntity) data, position);
    }

    @Override
    public void release() {
        super.release();
    }

    public BbqIndexImmersiveLoadingViewHolder(View itemView, Context mContext) {
        super(itemView);
        this.mContext = mContext;
        loadingImage = (ImageView) itemView.findViewById(R.id.immersive_loading_iv);
        itemView.setTag(this);
    }

    @Override
    public void prepare() {

    }

    public void bindLoading(ImmersiveLoadingEntity data, int position) {
        if (data == null) return;
        LogUtils.d("IndexImmersiveLoadingViewHolder", "======== position:" + position);
        // A null mContext or loadingImage skips the styling without raising an error.
        if (loadingImage != null && mContext != null) {
            // Mode B uses the white loading drawable on color_bg1; every other mode uses the
            // default drawable on color_1c1c1c.
            if (IndexImmersiveMode.isModeBActive()) {
                loadingImage.setImageResource(R.drawable.index_immersive_loading_white);
                itemView.setBackgroundColor(mContext.getResources().getColor(R.color.color_bg1));
            } else {
                loadingImage.setImageResource(R.drawable.index_immersive_loading);
                itemView.setBackgroundColor(mContext.getResources().getColor(R.color.color_1c1c1c));
            }
            // The image is made visible on each bind that reaches this point, whatever its earlier
            // state.
            loadingImage.setVisibility(View.VISIBLE);
        }
    }
}
