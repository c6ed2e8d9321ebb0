/*
 * Runs when the share popup hides. It clears the isInterceptNextTipShow flag on the video entity
 * and turns off interception on the holder's next-tip helper when one exists.
 */
package com.baidu.haokan.app.feature.video.detail.holder;

import com.baidu.haokan.external.share.ShareMorePopupView;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class VideoDetailShortVideoViewHolderV4$14 implements ShareMorePopupView.HideListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public VideoDetailShortVideoViewHolderV4 this$0;

    public VideoDetailShortVideoViewHolderV4$14(VideoDetailShortVideoViewHolderV4 this$0) {
        // Construction can be taken over by an installed interceptable, which then skips assigning
        // this$0.
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            (context.initArgs = new Object[1])[0] = this$0;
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
    }

    @Override // com.baidu.haokan.external.share.ShareMorePopupView.HideListener
    public void hide() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            // The entity flag is cleared unconditionally; only the helper call depends on
            // getNextTipHelper returning non-null, and that getter is called twice, once to test
            // and once to use.
            this.this$0.videoEntity.vEntity.isInterceptNextTipShow = false;
            if (VideoDetailShortVideoViewHolderV4.getNextTipHelper(this.this$0) != null) {
                VideoDetailShortVideoViewHolderV4.getNextTipHelper(this.this$0).setInterceptShow(false);
            }
            return;
        }
    }
}
