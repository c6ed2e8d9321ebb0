/*
 * A layout step that positions the holder's title container by the line count of a title view. A
 * single line gets a 126 dp top margin and any other count gets 103 dp, each converted to pixels
 * by DisplayUtils.dip2px. It reads the container's current layout params, changes only topMargin
 * and sets them back so that the change takes effect.
 */
package com.baidu.haokan.app.feature.video.detail.holder.v5;

import android.view.ViewGroup;

import com.baidu.haokan.app.feature.video.detail.VideoTitleView;
import com.baidu.rm.utils.DisplayUtils;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class VideoDetailShortVideoViewHolderV4Plus$7 implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public VideoTitleView val$titleView;
    public VideoDetailShortVideoViewHolderV4Plus this$0;

    public VideoDetailShortVideoViewHolderV4Plus$7(VideoDetailShortVideoViewHolderV4Plus this$0, VideoTitleView videoTitleView) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            newInitContext.initArgs = new Object[]{this$0, videoTitleView};
            interceptable.invokeUnInit(65536, newInitContext);
            int newInitFlag = newInitContext.flag;
            // When bit 1 of the flag is set, the Interceptable has run the constructor body, and
            // this instance keeps no title view or holder reference of its own.
            if ((newInitFlag & 1) != 0) {
                int superFlag = newInitFlag & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.this$0 = this$0;
        this.val$titleView = videoTitleView;
    }

    @Override
    public void run() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            // The top margin depends on whether the title fits on one line
            ViewGroup.MarginLayoutParams marginParams;
            // Any count other than 1, including 0, takes the multi-line branch. For example, a
            // two-line title gets 103 dp, which is 23 dp less than a single-line title.
            if (this.val$titleView.getLineCount() == 1) {
                // The cast requires the container's layout params to be MarginLayoutParams; any
                // other params type throws ClassCastException here.
                marginParams = (ViewGroup.MarginLayoutParams) VideoDetailShortVideoViewHolderV4Plus.getTitleContainer(this.this$0).getLayoutParams();
                marginParams.topMargin = DisplayUtils.dip2px(VideoDetailShortVideoViewHolderV4Plus.getSingleLineContext(this.this$0), 126.0f);
                // The same, modified params object is set back. Calling setLayoutParams makes the
                // view request a new layout with the changed margin.
                VideoDetailShortVideoViewHolderV4Plus.getTitleContainer(this.this$0).setLayoutParams(marginParams);
                return;
            }
            marginParams = (ViewGroup.MarginLayoutParams) VideoDetailShortVideoViewHolderV4Plus.getTitleContainer(this.this$0).getLayoutParams();
            // Converts with the context from a separate holder accessor from the one the
            // single-line branch uses. Only the dp value differs between the branches.
            marginParams.topMargin = DisplayUtils.dip2px(VideoDetailShortVideoViewHolderV4Plus.getMultiLineContext(this.this$0), 103.0f);
            VideoDetailShortVideoViewHolderV4Plus.getTitleContainer(this.this$0).setLayoutParams(marginParams);
            return;
        }
    }
}
