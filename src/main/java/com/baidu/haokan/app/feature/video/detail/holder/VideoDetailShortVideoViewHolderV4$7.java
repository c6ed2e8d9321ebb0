/*
 * Runnable that sets the top margin of the holder's content layout from the title's line count:
 * 126dp for a title of exactly one line, 103dp otherwise. Each value is converted to pixels with
 * DisplayUtils.dip2px. The line count is read when run executes, so the margin matches the title
 * as it is laid out at that moment.
 */
package com.baidu.haokan.app.feature.video.detail.holder;

import android.view.ViewGroup;

import com.baidu.haokan.app.feature.video.detail.VideoTitleView;
import com.baidu.rm.utils.DisplayUtils;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class VideoDetailShortVideoViewHolderV4$7 implements Runnable {
    // Titan hotfix hook: when set, a patch may take over the bodies below.
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public VideoDetailShortVideoViewHolderV4 this$0;
    /**
     * Captured at construction; only its line count is read.
     */
    public VideoTitleView val$titleView;

    public VideoDetailShortVideoViewHolderV4$7(VideoDetailShortVideoViewHolderV4 var1, VideoTitleView titleView) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            Object[] args = new Object[2];
            context.initArgs = args;
            args[0] = var1;
            args[1] = titleView;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.this$0 = var1;
        this.val$titleView = titleView;
    }

    @Override
    public void run() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            ViewGroup.MarginLayoutParams params;
            // Exactly one line takes the larger margin; zero lines, or two and more, all take the
            // else branch and get 103dp.
            if (this.val$titleView.getLineCount() == 1) {
                // The cast requires the layout's params to be MarginLayoutParams; any other params
                // type throws ClassCastException here.
                params = (ViewGroup.MarginLayoutParams) VideoDetailShortVideoViewHolderV4.getContentLayout(this.this$0).getLayoutParams();
                // Example: on a screen with density 2, 126dp becomes about 252px. This branch
                // takes its context from a different getter than the multi-line branch does.
                params.topMargin = DisplayUtils.dip2px(VideoDetailShortVideoViewHolderV4.getContextForSingleLine(this.this$0), 126.0F);
                // The params object is passed back through setLayoutParams so that the changed
                // margin is applied in a new layout pass.
                VideoDetailShortVideoViewHolderV4.getContentLayout(this.this$0).setLayoutParams(params);
            } else {
                params = (ViewGroup.MarginLayoutParams) VideoDetailShortVideoViewHolderV4.getContentLayout(this.this$0).getLayoutParams();
                params.topMargin = DisplayUtils.dip2px(VideoDetailShortVideoViewHolderV4.getContextForMultiLine(this.this$0), 103.0F);
                VideoDetailShortVideoViewHolderV4.getContentLayout(this.this$0).setLayoutParams(params);
            }
        }

    }
}
