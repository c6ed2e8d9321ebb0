/*
 * Reacts to the holder's like button. A like is passed to the holder's performLike with the
 * current video entity and false. An unlike first updates the entity locally and clamps likeNum at
 * zero. It then sends the unlike through LikeManager with SubscribeMyViewHolder$13$1 as the
 * callback, refreshes the like label, sends a click log and calls the holder's afterUnlike.
 */
package com.baidu.haokan.newhaokan.view.subscribe.holder;

import android.view.View;
import com.baidu.haokan.app.feature.collection.LikeManager;
import com.baidu.haokan.app.feature.minivideo.index.image.CoverImageLoader;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.widget.likebutton.LikeButton;
import com.baidu.haokan.widget.likebutton.LikeListener;
import com.baidu.rm.utils.UrlUtils;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class SubscribeMyViewHolder$13 implements LikeListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public SubscribeMyViewHolder this$0;

    public SubscribeMyViewHolder$13(SubscribeMyViewHolder this$0) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            newInitContext.initArgs = new Object[]{this$0};
            interceptable.invokeUnInit(65536, newInitContext);
            int newFlag = newInitContext.flag;
            if ((newFlag & 1) != 0) {
                int i = newFlag & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.this$0 = this$0;
    }

    @Override
    public void onLike(LikeButton likeButton) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, likeButton) == null) {
            SubscribeMyViewHolder.performLike(this.this$0, this.this$0.itemData.vEntity, false);
        }
    }

    @Override
    public void onUnlike(LikeButton likeButton) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048577, this, likeButton) == null) {
            this.this$0.itemData.vEntity.isLike = false;
            // Decrement, then clamp: a likeNum of 0 becomes -1 and is reset to 0, so the stored
            // count never goes negative.
            this.this$0.itemData.vEntity.likeNum = this.this$0.itemData.vEntity.likeNum - 1;
            if (this.this$0.itemData.vEntity.likeNum < 0) {
                this.this$0.itemData.vEntity.likeNum = 0;
            }
            // The local state changes before the request is sent, so the label below shows the
            // lowered count at once, and a failed request leaves it lowered.
            LikeManager.getInstance(SubscribeMyViewHolder.getLikeManagerContext(this.this$0)).unlike(SubscribeMyViewHolder.getUnlikeContext(this.this$0), this.this$0.itemData.vEntity, new SubscribeMyViewHolder$13$1(this));
            // With no likes left, the label shows fixed text and the like layout's second child is
            // made visible. Otherwise the label shows the count formatted by
            // CoverImageLoader.formatCount and is made visible.
            if (this.this$0.itemData.vEntity.likeNum <= 0) {
                SubscribeMyViewHolder.getLikeCountView(this.this$0).setText("点赞");
                SubscribeMyViewHolder.getLikeLayout(this.this$0).getChildAt(1).setVisibility(View.VISIBLE);
            } else {
                SubscribeMyViewHolder.getLikeCountView(this.this$0).setText(CoverImageLoader.formatCount(this.this$0.itemData.vEntity.likeNum));
                SubscribeMyViewHolder.getLikeCountView(this.this$0).setVisibility(View.VISIBLE);
            }
            KPILog.sendClickLog("dislike", UrlUtils.encodeUrl(this.this$0.itemData.vEntity.url), this.this$0.itemData.mTab, this.this$0.itemData.tag);
            SubscribeMyViewHolder.afterUnlike(this.this$0);
        }
    }
}
