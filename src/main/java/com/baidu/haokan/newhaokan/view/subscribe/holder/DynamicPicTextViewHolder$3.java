/*
 * Handles like and unlike taps on a feed item's like button and keeps the count label beside it in
 * step. While the item is under review, each tap only shows a toast. Otherwise the item's isLike
 * and likeNum change at once, and the label is redrawn without waiting for the server. Then a like
 * or unlike request goes to the LikeManager singleton, with a callback that only logs on success.
 * A click log follows, and the holder is told the like state changed.
 */
package com.baidu.haokan.newhaokan.view.subscribe.holder;

import android.widget.TextView;

import com.baidu.haokan.app.feature.collection.LikeEntity;
import com.baidu.haokan.app.feature.collection.LikeManager;
import com.baidu.haokan.app.feature.minivideo.index.image.CoverImageLoader;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.widget.likebutton.LikeButton;
import com.baidu.haokan.widget.likebutton.LikeListener;
import com.baidu.rm.utils.UrlUtils;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.lorvidor.elvetor.R;

public class DynamicPicTextViewHolder$3 implements LikeListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public DynamicPicTextViewHolder this$0;
    /**
     * Label showing the like count. It is updated here directly on every tap.
     */
    public TextView val$countView;

    public DynamicPicTextViewHolder$3(DynamicPicTextViewHolder this$0, TextView textView) {
        // Titan hotfix hook: a patch may replace the constructor body
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            initContext.initArgs = new Object[]{this$0, textView};
            interceptable.invokeUnInit(65536, initContext);
            int flag = initContext.flag;
            // When bit 1 of the flag is set, the patched body runs, and neither this$0 nor the
            // count view is stored.
            if ((flag & 1) != 0) {
                int i = flag & 2;
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
                return;
            }
        }
        this.this$0 = this$0;
        this.val$countView = textView;
    }

    @Override
    public void onLiked(LikeButton likeButton) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(1048576, this, likeButton) != null) {
            return;
        }
        // The review check runs before any state change, so reviewing items keep their count and
        // flag.
        if (DynamicPicTextViewHolder.accessIsReviewing(this.this$0)) {
            MToast.showToastMessage(R.string.reviewing_info_toast);
            return;
        }
        // The LikeEntity copies url, title, author, cover, read count, duration, vid, bs and
        // play-count text from vEntity for the like record.
        LikeEntity entity = new LikeEntity();
        entity.setUrl(this.this$0.picTextEntity.vEntity.url);
        entity.setTitle(this.this$0.picTextEntity.vEntity.title);
        entity.setAuthor(this.this$0.picTextEntity.vEntity.author);
        entity.setCoversrc(this.this$0.picTextEntity.vEntity.cover_src);
        entity.setReadnum(this.this$0.picTextEntity.vEntity.read_num);
        entity.setDuration(this.this$0.picTextEntity.vEntity.duration);
        entity.setVid(this.this$0.picTextEntity.vEntity.vid);
        entity.setBs(this.this$0.picTextEntity.vEntity.bs);
        entity.setPlayCntText(this.this$0.picTextEntity.vEntity.playcntText);
        // The request starts before the local update below, and its result only drives the like
        // log in the callback.
        LikeManager.getInstance(DynamicPicTextViewHolder.accessLikeManagerContext(this.this$0)).like(DynamicPicTextViewHolder.accessLikeContext(this.this$0), entity, this.this$0.picTextEntity.vEntity, new DynamicPicTextViewHolder$3$1(this));
        this.this$0.picTextEntity.vEntity.isLike = true;
        // Example: likeNum 9 becomes 10, and the label shows formatCount(10).
        this.this$0.picTextEntity.vEntity.likeNum = this.this$0.picTextEntity.vEntity.likeNum + 1;
        this.val$countView.setText(CoverImageLoader.formatCount(this.this$0.picTextEntity.vEntity.likeNum));
        // The label is made VISIBLE (0), since the unlike path may have left it showing the
        // placeholder text.
        this.val$countView.setVisibility(0);
        // The click log carries the encoded url and the entity's mTab and tag, not the holder's
        // tab and tag used by the callbacks.
        KPILog.sendClickLog("like", UrlUtils.encodeUrl(this.this$0.picTextEntity.vEntity.url), this.this$0.picTextEntity.mTab, this.this$0.picTextEntity.tag);
        DynamicPicTextViewHolder.accessOnLikeStateChanged(this.this$0);
    }

    @Override
    public void onUnliked(LikeButton likeButton) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(1048577, this, likeButton) != null) {
            return;
        }
        if (DynamicPicTextViewHolder.accessIsReviewing(this.this$0)) {
            MToast.showToastMessage(R.string.reviewing_info_toast);
            return;
        }
        this.this$0.picTextEntity.vEntity.isLike = false;
        // Example: likeNum 0 drops to -1 and the clamp below puts it back to 0, so repeated
        // unlikes never show a negative count.
        this.this$0.picTextEntity.vEntity.likeNum = this.this$0.picTextEntity.vEntity.likeNum - 1;
        if (this.this$0.picTextEntity.vEntity.likeNum < 0) {
            this.this$0.picTextEntity.vEntity.likeNum = 0;
        }
        // The unlike request is sent after the clamp, but it reads only vEntity, not the count.
        LikeManager.getInstance(DynamicPicTextViewHolder.accessUnlikeManagerContext(this.this$0)).unlike(DynamicPicTextViewHolder.accessUnlikeContext(this.this$0), this.this$0.picTextEntity.vEntity, new DynamicPicTextViewHolder$3$2(this));
        // A count of zero shows a fixed placeholder label instead of "0". The like layout's second
        // child is also made visible.
        if (this.this$0.picTextEntity.vEntity.likeNum <= 0) {
            this.val$countView.setText("点赞");
            DynamicPicTextViewHolder.accessLikeLayout(this.this$0).getChildAt(1).setVisibility(0);
        } else {
            this.val$countView.setText(CoverImageLoader.formatCount(this.this$0.picTextEntity.vEntity.likeNum));
            this.val$countView.setVisibility(0);
        }
        // The gray color_666666 is set in both branches, so an unliked label never keeps a liked
        // color.
        this.val$countView.setTextColor(DynamicPicTextViewHolder.accessContextForLikeColor(this.this$0).getResources().getColor(R.color.color_666666));
        KPILog.sendClickLog("dislike", UrlUtils.encodeUrl(this.this$0.picTextEntity.vEntity.url), this.this$0.picTextEntity.mTab, this.this$0.picTextEntity.tag);
        // The holder is notified last, after the entity and label already show the new state.
        DynamicPicTextViewHolder.accessOnLikeStateChanged(this.this$0);
    }
}
