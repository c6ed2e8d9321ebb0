/*
 * Acts as a touch listener that dismisses the share dialog on any touch event and reports the
 * event as consumed. The dialog is the one given to the constructor.
 */
package com.baidu.haokan.external.share;

import android.view.MotionEvent;
import android.view.View;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public final class ShareManager$16 implements View.OnTouchListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public ShareDialog val$dialog;

    public ShareManager$16(ShareDialog dialog) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            newInitContext.initArgs = new Object[]{dialog};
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
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            // A non-null result from the hook supplies the return value directly, and the dialog
            // is left alone.
            InterceptResult invokeLL = interceptable.invokeLL(1048576, this, v, event);
            if (invokeLL != null) {
                return invokeLL.booleanValue;
            }
        }
        // Every event, whether down, move or up, triggers dismiss, so a single gesture can call it
        // several times.
        this.val$dialog.dismiss();
        // Returning true consumes the event, so the touched view's own touch handling does not
        // run.
        return true;
    }
}
