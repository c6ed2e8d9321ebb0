package com.baidu.haokan.newhaokan.bbq.holder;

import android.view.View;

import com.baidu.haokan.newhaokan.bbq.holder.base.ImmersiveBaseHolder;

/**
 * Placeholder holder with nothing to prepare; release still goes through the base, which frees any
 * videoView.
 */
public class ImmersiveCommonEmptyHolder extends ImmersiveBaseHolder {
    public ImmersiveCommonEmptyHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void prepare() {

    }

    @Override
    public void release() {
        super.release();
    }
}
