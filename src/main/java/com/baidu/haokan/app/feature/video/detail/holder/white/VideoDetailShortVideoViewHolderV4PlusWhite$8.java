/*
 * Dismiss listener that reports an entry event when its dialog closes. It calls the holder's
 * sendEntryEvent with the key immersive_feed_comment and the flag false.
 */
package com.baidu.haokan.app.feature.video.detail.holder.white;

import android.content.DialogInterface;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class VideoDetailShortVideoViewHolderV4PlusWhite$8 implements DialogInterface.OnDismissListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public /* synthetic */ VideoDetailShortVideoViewHolderV4PlusWhite this$0;

    public VideoDetailShortVideoViewHolderV4PlusWhite$8(VideoDetailShortVideoViewHolderV4PlusWhite videoDetailShortVideoViewHolderV4PlusWhite) {
        Interceptable interceptable = $ic;
        // If an installed interceptor sets bit 1 of the init flag, it builds the object itself and
        // this$0 is never assigned.
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            Object[] args = new Object[1];
            context.initArgs = args;
            args[0] = videoDetailShortVideoViewHolderV4PlusWhite;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.this$0 = videoDetailShortVideoViewHolderV4PlusWhite;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        Interceptable interceptable = $ic;
        // The event is sent only when no interceptor is installed or the interceptor returns null.
        // When an intercepting handler is present and returns a result, a dismissed dialog sends
        // nothing from here.
        if (interceptable == null || interceptable.invokeL(1048576, this, dialogInterface) == null) {
            VideoDetailShortVideoViewHolderV4PlusWhite.sendEntryEvent(this.this$0, "immersive_feed_comment", false);
        }
    }
}
