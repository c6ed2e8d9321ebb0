/*
 * Click handler for one recommended-video card. It first preloads the cover cache with the blurred
 * image of the entity captured when the card was bound. Then, if the captured position still lies
 * inside the captured list, it passes the item at that position to the holder's listener. bindData
 * creates one per bind, installs it on the card's root layout and passes in the entity, position,
 * list and source type it was bound with.
 */
package com.baidu.haokan.newhaokan.view.index.holder.v5;

import android.view.View;

import com.baidu.haokan.app.feature.downloader.preload2.CoverPreloader;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import java.util.List;

public class IndexShortRecommendViewHolderNewV4Plus$1 implements View.OnClickListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public IndexShortRecommendViewHolderNewV4Plus this$0;
    public VideoEntity val$oldentity;
    public int val$position;
    public int val$sourceType;
    public List val$videlist;

    public IndexShortRecommendViewHolderNewV4Plus$1(IndexShortRecommendViewHolderNewV4Plus this$0, VideoEntity videoEntity, int position, List list, int sourceType) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            Object[] objArr = new Object[]{this$0, videoEntity, Integer.valueOf(position), list, Integer.valueOf(sourceType)};
            newInitContext.initArgs = objArr;
            interceptable.invokeUnInit(65536, newInitContext);
            int i3 = newInitContext.flag;
            // Bit 1 of the flag means the interceptor ran the constructor body itself, so the
            // field assignments below are skipped. For example, flag 3 gives 3 & 1 = 1 and
            // returns, while flag 2 gives 0 and falls through to the assignments.
            if ((i3 & 1) != 0) {
                int i4 = i3 & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.this$0 = this$0;
        this.val$oldentity = videoEntity;
        this.val$position = position;
        this.val$videlist = list;
        this.val$sourceType = sourceType;
    }

    @Override
    public void onClick(View v) {
        Interceptable interceptable = $ic;
        // With no interceptor, or a null result from it, the click logic below runs.
        if (interceptable == null || interceptable.invokeL(1048576, this, v) == null) {
            // This preload always runs, even when the position check below fails or the listener
            // is null.
            CoverPreloader.preload(IndexShortRecommendViewHolderNewV4Plus.contextOf(this.this$0), this.val$oldentity.gaussian_blur, "feed_preload");
            // The list is read by reference at click time, so it may have changed since binding.
            // For example, position 3 with size 3 fails the check, and nothing is reported.
            if (this.val$position < this.val$videlist.size() && this.val$position >= 0) {
                VideoEntity entity = (VideoEntity) this.val$videlist.get(this.val$position);
                // A null slot ends the click without notifying anyone.
                if (entity == null) {
                    return;
                }
                // The listener is read through the holder's static accessor on each click, so a
                // listener set after binding is still used.
                if (IndexShortRecommendViewHolderNewV4Plus.clickListenerOf(this.this$0) != null) {
                    IndexShortRecommendViewHolderNewV4Plus.clickListenerOf(this.this$0).onVideoSelected(this.val$sourceType, this.val$position, entity);
                }
            }
        }
    }
}
