/*
 * Runs when a popup window of the enclosing view is dismissed and drops every pending callback and
 * message on the view's UI handler. Delayed tasks posted through that handler, such as the
 * bottom-bar hide posted by HkBaseVideoView4TV$15, then never run.
 */
package com.baidu.haokan.app.feature.videohall.tvview.base;

import android.widget.PopupWindow;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class HkBaseVideoView4TV$16 implements PopupWindow.OnDismissListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public HkBaseVideoView4TV this$0;

    public HkBaseVideoView4TV$16(HkBaseVideoView4TV this$0) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            // A Titan hot patch may take over the constructor body.
            InitContext initContext = TitanRuntime.newInitContext();
            Object[] objArr = new Object[1];
            initContext.initArgs = objArr;
            objArr[0] = this$0;
            interceptable.invokeUnInit(65536, initContext);
            int flag = initContext.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
                return;
            }
        }
        this.this$0 = this$0;
    }

    @Override // android.widget.PopupWindow.OnDismissListener
    public void onDismiss() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            // The handler may be null; in that case the dismissal does nothing.
            if (HkBaseVideoView4TV.getUiHandler(this.this$0) != null) {
                // A null token makes removeCallbacksAndMessages remove every pending entry, not
                // only the ones tied to this popup.
                HkBaseVideoView4TV.getUiHandler(this.this$0).removeCallbacksAndMessages(null);
            }
        }
    }
}
