/*
 * Shows a loading image for the immersive index feed. When IndexImmersiveMode reports mode B
 * active, it uses the white image on a bg1 background; otherwise it uses the other image on a dark
 * 1c1c1c background.
 */
package com.baidu.haokan.newhaokan.view.index.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.newhaokan.view.base.BaseViewHolder;
import com.baidu.haokan.newhaokan.view.index.uiutils.IndexImmersiveMode;
import com.baidu.rm.utils.LogUtils;
import com.lorvidor.elvetor.R;

public class IndexImmersiveLoadingViewHolder extends BaseViewHolder {

    public Context mContext;
    public ImageView immersiveLoadingIv;

    public IndexImmersiveLoadingViewHolder(Context context, View view) {
        super(context, view);
        mContext = context;
        mRoot = view;
        immersiveLoadingIv = mRoot.findViewById(R.id.immersive_loading_iv);
        mRoot.setTag(this);
    }

    @Override
    public void onBind(Object data, int itemPosition) {
        // Data that is not a FeedEntity, null included, leaves the view exactly as it was last
        // bound.
        if (!(data instanceof FeedEntity)) {
            return;
        }
        LogUtils.d("IndexImmersiveLoadingViewHolder", "======== position:" + itemPosition);
        // Returns early when the layout has no immersive_loading_iv, because findViewById then
        // gives null.
        if (immersiveLoadingIv == null || mContext == null) {
            return;
        }
        if (IndexImmersiveMode.isModeBActive()) {
            immersiveLoadingIv.setImageResource(R.drawable.index_immersive_loading_white);
            mRoot.setBackgroundColor(mContext.getResources().getColor(R.color.color_bg1));
        } else {
            immersiveLoadingIv.setImageResource(R.drawable.index_immersive_loading);
            mRoot.setBackgroundColor(mContext.getResources().getColor(R.color.color_1c1c1c));
        }
        // The image is made visible on every bind, after its resource is chosen.
        immersiveLoadingIv.setVisibility(View.VISIBLE);
    }

}
