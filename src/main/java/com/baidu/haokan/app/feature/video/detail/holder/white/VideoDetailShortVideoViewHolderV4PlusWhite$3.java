/*
 * Sets the top margin of the holder's content view from the title view's line count, then posts a
 * follow-up runnable that handles the next cover. The margin is changed on the view's existing
 * MarginLayoutParams and handed back through setLayoutParams, so the view lays out again with the
 * new value. The follow-up goes onto the title view's queue, so it runs only after this runnable
 * has returned.
 */
package com.baidu.haokan.app.feature.video.detail.holder.white;

import android.view.ViewGroup;

import com.baidu.haokan.app.feature.video.detail.VideoTitleView;
import com.baidu.rm.utils.DisplayUtils;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class VideoDetailShortVideoViewHolderV4PlusWhite$3 implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public VideoDetailShortVideoViewHolderV4PlusWhite this$0;
    public VideoTitleView val$titleView;

    public VideoDetailShortVideoViewHolderV4PlusWhite$3(VideoDetailShortVideoViewHolderV4PlusWhite this$0, VideoTitleView videoTitleView) {
        // Titan hotfix hook: an installed patch may take over the constructor body
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            Object[] args = new Object[2];
            context.initArgs = args;
            args[0] = this$0;
            args[1] = videoTitleView;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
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
            ViewGroup.MarginLayoutParams params_avatar;
            // Exactly one line picks the larger margin; any other count, including zero, takes the
            // smaller one.
            if (this.val$titleView.getLineCount() == 1) {
                params_avatar = (ViewGroup.MarginLayoutParams) VideoDetailShortVideoViewHolderV4PlusWhite.getContentViewHolder(this.this$0).getLayoutParams();
                // 126 dp is converted to pixels using the screen density; at a density of 2.0 this
                // gives 252 px.
                params_avatar.topMargin = DisplayUtils.dip2px(VideoDetailShortVideoViewHolderV4PlusWhite.getSingleLineContext(this.this$0), 126.0f);
                VideoDetailShortVideoViewHolderV4PlusWhite.getContentViewHolder(this.this$0).setLayoutParams(params_avatar);
            } else {
                params_avatar = (ViewGroup.MarginLayoutParams) VideoDetailShortVideoViewHolderV4PlusWhite.getContentViewHolder(this.this$0).getLayoutParams();
                // 103 dp gives a multi-line title 23 dp less top margin; at a density of 2.0 that
                // is 206 px.
                params_avatar.topMargin = DisplayUtils.dip2px(VideoDetailShortVideoViewHolderV4PlusWhite.getMultiLineContext(this.this$0), 103.0f);
                VideoDetailShortVideoViewHolderV4PlusWhite.getContentViewHolder(this.this$0).setLayoutParams(params_avatar);
            }
            // The follow-up is queued on the title view rather than run inline, so the next-cover
            // step happens on a later turn of the UI thread.
            this.val$titleView.post(new VideoDetailShortVideoViewHolderV4PlusWhite$3$1(this));
        }
    }
}
