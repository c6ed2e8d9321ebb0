/*
 * Click listener for one recommendation cell. It preloads the blurred cover of the holder's
 * current entity. Then, if the captured position lies inside the captured list, it reports the
 * entry at that position, together with the group position, to the holder's item listener.
 * Position, list and group come from the bind call that created this listener.
 */
package com.baidu.haokan.newhaokan.view.index.holder.v5.white;

import android.view.View;

import com.baidu.haokan.app.feature.downloader.preload2.CoverPreloader;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import java.util.List;

public class IndexShortRecommendViewHolderV4PlusWhite$2 implements View.OnClickListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public IndexShortRecommendViewHolderV4PlusWhite this$0;
    public int val$position;
    public List val$data;
    public int val$posGroup;

    public IndexShortRecommendViewHolderV4PlusWhite$2(IndexShortRecommendViewHolderV4PlusWhite this$0, int position, List list, int posGroup) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            Object[] initArgs = new Object[4];
            initContext.initArgs = initArgs;
            initArgs[0] = this$0;
            initArgs[1] = Integer.valueOf(position);
            initArgs[2] = list;
            initArgs[3] = Integer.valueOf(posGroup);
            interceptable.invokeUnInit(65536, initContext);
            int flag = initContext.flag;
            if ((flag & 1) != 0) {
                int i3 = flag & 2;
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
                return;
            }
        }
        this.this$0 = this$0;
        this.val$position = position;
        this.val$data = list;
        this.val$posGroup = posGroup;
    }

    @Override
    public void onClick(View v) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, v) == null) {
            // Preload reads mVideoEntity at click time rather than the captured entry, and it runs
            // before the bounds check, so it happens even when the position turns out to be out of
            // range.
            if (this.this$0.mVideoEntity != null) {
                CoverPreloader.preload(IndexShortRecommendViewHolderV4PlusWhite.getContext(this.this$0), this.this$0.mVideoEntity.gaussian_blur, "feed_preload");
            }
            // Bounds check: with a 5-item list, positions 0 to 4 pass, while 5 or -1 return
            // without notifying anyone.
            if (this.val$position >= this.val$data.size() || this.val$position < 0) {
                return;
            }
            VideoEntity vEntity = (VideoEntity) this.val$data.get(this.val$position);
            // A null entry, or a holder with no item listener, ends the click silently after the
            // preload.
            if (vEntity != null) {
                if (IndexShortRecommendViewHolderV4PlusWhite.getItemListener(this.this$0) != null) {
                    IndexShortRecommendViewHolderV4PlusWhite.getItemListener(this.this$0).onVideoSelected(this.val$posGroup, this.val$position, vEntity);
                }
            }
        }
    }
}
