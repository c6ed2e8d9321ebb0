/*
 * When the dialog this listener is attached to is dismissed, tells the holder that the panel keyed
 * "immersive_feed_comment" is closed by passing false to updatePanelState.
 */
package com.baidu.haokan.app.feature.video.detail.holder.v5;

import android.content.DialogInterface;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class VideoDetailShortVideoViewHolderV4Plus$13 implements DialogInterface.OnDismissListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public VideoDetailShortVideoViewHolderV4Plus this$0;

    public VideoDetailShortVideoViewHolderV4Plus$13(VideoDetailShortVideoViewHolderV4Plus videoDetailShortVideoViewHolderV4Plus) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            Object[] objArr = new Object[]{videoDetailShortVideoViewHolderV4Plus};
            newInitContext.initArgs = objArr;
            interceptable.invokeUnInit(65536, newInitContext);
            int i = newInitContext.flag;
            if ((i & 1) != 0) {
                int i2 = i & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.this$0 = videoDetailShortVideoViewHolderV4Plus;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        Interceptable interceptable = $ic;
        // The panel update runs only when no static hook is set or the hook returns null for this
        // call; the dismissed dialog argument itself is not read.
        if (interceptable == null || interceptable.invokeL(1048576, this, dialogInterface) == null) {
            VideoDetailShortVideoViewHolderV4Plus.updatePanelState(this.this$0, "immersive_feed_comment", false);
        }
    }
}
