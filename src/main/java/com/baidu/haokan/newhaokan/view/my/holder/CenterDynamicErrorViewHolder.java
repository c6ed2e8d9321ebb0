package com.baidu.haokan.newhaokan.view.my.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.newhaokan.view.base.BaseViewHolder;

/**
 * The row of a dynamic whose style the list cannot show: an empty view of no height, so the
 * item takes no room.
 */
public class CenterDynamicErrorViewHolder extends BaseViewHolder<FeedEntity> {

    public CenterDynamicErrorViewHolder(Context context) {
        super(context, emptyView(context));
    }

    private static View emptyView(Context context) {
        View view = new View(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        view.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onBind(FeedEntity entity, int position) {
    }
}
