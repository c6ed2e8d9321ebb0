/*
 * Tells the holder that the "immersive_feed_comment" panel has closed by calling
 * onPanelStateChanged with false each time the dialog it listens to is dismissed.
 */
package com.baidu.haokan.app.feature.video.detail.holder;

import android.content.DialogInterface;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class VideoDetailShortVideoViewHolderV4$13 implements DialogInterface.OnDismissListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public VideoDetailShortVideoViewHolderV4 this$0;

    public VideoDetailShortVideoViewHolderV4$13(VideoDetailShortVideoViewHolderV4 this$0) {
        // An installed interceptable gets the holder as its init argument and may complete
        // construction itself.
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

    @Override // android.content.DialogInterface.OnDismissListener
    public void onDismiss(DialogInterface dialog) {
        Interceptable interceptable = $ic;
        // The interceptable, if present, is called first with the dialog; the holder is notified
        // only when it returns null.
        if (interceptable == null || interceptable.invokeL(1048576, this, dialog) == null) {
            VideoDetailShortVideoViewHolderV4.onPanelStateChanged(this.this$0, "immersive_feed_comment", false);
            return;
        }
    }
}
