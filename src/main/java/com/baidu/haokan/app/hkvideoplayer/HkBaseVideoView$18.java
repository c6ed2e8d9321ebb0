/*
 * A Runnable that decides whether the short-to-long view of the video view is shown or hidden. It
 * acts only when all of these hold: the entity exists; its mShortToLongEntity exists, has data and
 * is marked for full screen; startButtonLayout exists; and isAdControllerReady is false. Otherwise
 * it does nothing.
 */
package com.baidu.haokan.app.hkvideoplayer;

import com.baidu.haokan.app.feature.video.detail.excellent.ExcellentInfoHelper;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class HkBaseVideoView$18 implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public HkBaseVideoView this$0;

    public HkBaseVideoView$18(HkBaseVideoView view) {
        // Titan hot-fix hook: a patch may take over the constructor body
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            (context.initArgs = new Object[1])[0] = view;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this$0 = view;
    }

    @Override
    public void run() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            if (this$0.mVideoEntity != null && this$0.mVideoEntity.mShortToLongEntity != null
                    && this$0.mVideoEntity.mShortToLongEntity.hasData()
                    && this$0.mVideoEntity.mShortToLongEntity.isShowInFullScreen && this$0.startButtonLayout != null && !this$0.isAdControllerReady()) {
                boolean shown = this$0.startButtonLayout.isShown();
                // Starts as View.GONE (8) and becomes View.VISIBLE (0) only when the start button
                // layout is shown and the item is not a short-to-long excellent one. For example,
                // a shown but excellent item stays at 8.
                int visibility = 8;
                if (shown && !ExcellentInfoHelper.isShortToLongExcellent(this$0.mVideoEntity)) {
                    visibility = 0;
                }
                if (visibility == 0) {
                    // prepareShortToLong is called only on the visible path, before the view is
                    // updated.
                    HkBaseVideoView.prepareShortToLong(this$0);
                }
                if (this$0.shortToLongView != null) {
                    // The chosen visibility is applied even when it is 8, so this path also hides
                    // the view. markShortToLongShown follows in both cases whenever
                    // shortToLongView exists.
                    this$0.shortToLongView.setVisibility(visibility, this$0.mVideoEntity, this$0.isFullscreen(), HkBaseVideoView.getExposeFlag(this$0));
                    HkBaseVideoView.markShortToLongShown(this$0);
                }
            }
            return;
        }
    }
}
