/*
 * Sets the height of the holder's thumbnail after the title has been laid out, based on how many
 * lines the title takes. A title of one line or fewer gives the minimum thumbnail height, and
 * anything longer gives the maximum. If the holder has no thumbnail view, the run changes nothing.
 */
package com.baidu.haokan.newhaokan.view.index.holder;

import android.view.ViewGroup;

import com.baidu.haokan.app.feature.video.detail.VideoTitleView;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class IndexVideoViewHolder$9 implements Runnable {
    // Set by the Titan hotfix runtime to route calls into a patch.
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public IndexVideoViewHolder this$0;
    /**
     * The title whose line count decides the height. It is read only when the runnable runs.
     */
    public VideoTitleView val$titleView;

    public IndexVideoViewHolder$9(IndexVideoViewHolder holder, VideoTitleView videoTitleView) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            Object[] os = new Object[2];
            context.initArgs = os;
            os[0] = holder;
            os[1] = videoTitleView;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this$0 = holder;
        val$titleView = videoTitleView;
    }

    @Override
    public void run() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            // The line count is read before the thumbnail check, so it is taken even when no
            // thumbnail exists.
            int lineCount = val$titleView.getLineCount();
            if (IndexVideoViewHolder.getThumbView(this$0) != null) {
                ViewGroup.LayoutParams layoutParams = IndexVideoViewHolder.getThumbView(this$0).getLayoutParams();
                // Height defaults to the maximum and is lowered only for short titles. For
                // example, 2 lines keep thumbMaxHeightPx, while 1 or 0 lines give
                // thumbMinHeightPx.
                layoutParams.height = this$0.thumbMaxHeightPx;
                if (lineCount <= 1) {
                    layoutParams.height = this$0.thumbMinHeightPx;
                }
                // The same params object is set back on the view so the new height takes effect.
                IndexVideoViewHolder.getThumbView(this$0).setLayoutParams(layoutParams);
            }
        }
    }
}
