/*
 * Listens for player full-screen changes. When the player switches out of full screen, it releases
 * the share dialog and unregisters itself from the host. The dialog and host come from the
 * constructor, and switches into full screen are ignored.
 */
package com.baidu.haokan.external.share;

import com.baidu.haokan.app.hkvideoplayer.listener.FullScreenListener;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public final class ShareManager$15 implements FullScreenListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public ShareDialog val$dialog;
    public ShareHost val$host;

    public ShareManager$15(ShareDialog dialog, ShareHost host) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            newInitContext.initArgs = new Object[]{dialog, host};
            interceptable.invokeUnInit(65536, newInitContext);
            int flag = newInitContext.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.val$dialog = dialog;
        this.val$host = host;
    }

    @Override
    public void onFullScreenStateChanged(boolean isFullScreen) {
        Interceptable interceptable = $ic;
        // Both checks must pass: the hook must not have handled the call, and isFullScreen must be
        // false, so a true value does nothing.
        if ((interceptable == null || interceptable.invokeZ(1048576, this, isFullScreen) == null) && !isFullScreen) {
            this.val$dialog.release();
            // Removing this listener after the release keeps later full-screen changes from
            // releasing the same dialog again through this object.
            this.val$host.removePlayerListener(this);
        }
    }
}
