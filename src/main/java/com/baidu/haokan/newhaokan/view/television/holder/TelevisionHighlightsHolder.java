/*
 * Binds a feed item for a highlights block. The constructor looks up the title text and the
 * block's root layout once. Each time an item is shown, onBind fills in the title and repaints
 * both views with resource colors. The holder stores itself as the root view's tag, so code that
 * holds only the view can get back to it.
 */
package com.baidu.haokan.newhaokan.view.television.holder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.haokan.app.feature.index.entity.FeedTelevisionHighlightsEntity;
import com.baidu.haokan.newhaokan.view.base.BaseViewHolder;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.lorvidor.elvetor.R;

public class TelevisionHighlightsHolder extends BaseViewHolder {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public TextView titleView; //标题
    public LinearLayout mRootView;

    public TelevisionHighlightsHolder(Context context, View root) {
        super(context, root);
        this.mRoot = root;
        titleView = this.mRoot.findViewById(R.id.television_highlights_title);
        mRootView = this.mRoot.findViewById(R.id.tv_highlights_root);

        mRoot.setTag(this);
    }

    @Override
    public void onBind(Object data, int score) {
        // Titan 热修复拦截
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeLI(1048576, this, data, score) != null) {
            return;
        }
        super.onBind(data, score);
        // Data of any other type is ignored, and the views keep whatever was bound before.
        if (!(data instanceof FeedTelevisionHighlightsEntity)) {
            return;
        }
        FeedTelevisionHighlightsEntity televisionHighlightsEntity = (FeedTelevisionHighlightsEntity) data;
        if (televisionHighlightsEntity == null) {
            return;
        }
        titleView.setText(televisionHighlightsEntity.title);
        // Colors are set on every bind, not once in the constructor, so each bind reapplies the
        // current resource colors.
        titleView.setTextColor(mContext.getResources().getColor(R.color.color_tx2));
        mRootView.setBackgroundColor(mContext.getResources().getColor(R.color.color_bg1));
    }
}
