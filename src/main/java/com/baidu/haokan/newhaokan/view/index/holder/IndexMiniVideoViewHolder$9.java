/*
 * Runnable that sizes a mini-video holder's title container from the rendered line count of its
 * title view: one line or fewer gets the holder's single-line height, anything more gets its
 * multi-line height. The holder and title view are stored at construction and read only when run()
 * executes. A static Interceptable hook, when set, can replace either method: run() skips its body
 * when the hook returns non-null.
 */
package com.baidu.haokan.newhaokan.view.index.holder;

import android.view.ViewGroup;

import com.baidu.haokan.app.feature.video.detail.VideoTitleView;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class IndexMiniVideoViewHolder$9 implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public IndexMiniVideoViewHolder holder;
    public VideoTitleView titleView;

    public IndexMiniVideoViewHolder$9(IndexMiniVideoViewHolder indexMiniVideoViewHolder, VideoTitleView videoTitleView) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            Object[] objArr = {indexMiniVideoViewHolder, videoTitleView};
            newInitContext.initArgs = objArr;
            interceptable.invokeUnInit(65536, newInitContext);
            int i = newInitContext.flag;
            // When the hook sets bit 1 of the init flag, the constructor returns before storing
            // holder or titleView, so both stay null.
            if ((i & 1) != 0) {
                int i2 = i & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.holder = indexMiniVideoViewHolder;
        this.titleView = videoTitleView;
    }

    @Override // java.lang.Runnable
    public void run() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            // TextView.getLineCount returns 0 while the view has no layout yet, so an unlaid-out
            // title also takes the single-line branch below.
            int lineCount = this.titleView.getLineCount();
            if (IndexMiniVideoViewHolder.getTitleContainer(this.holder) != null) {
                ViewGroup.LayoutParams layoutParams = IndexMiniVideoViewHolder.getTitleContainer(this.holder).getLayoutParams();
                // The multi-line height is the default and is overwritten only for a line count of
                // 0 or 1; a title of 3 lines keeps it.
                layoutParams.height = IndexMiniVideoViewHolder.getMultiLineTitleHeight(this.holder);
                // a title that fits on one line gets the shorter height
                if (lineCount <= 1) {
                    layoutParams.height = IndexMiniVideoViewHolder.getSingleLineTitleHeight(this.holder);
                }
                // Passing the params back through setLayoutParams makes the container request a
                // new layout; changing the height field by itself would not.
                IndexMiniVideoViewHolder.getTitleContainer(this.holder).setLayoutParams(layoutParams);
            }
        }
    }
}
