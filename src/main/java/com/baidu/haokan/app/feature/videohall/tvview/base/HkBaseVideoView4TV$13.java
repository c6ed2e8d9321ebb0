/*
 * Cleans up the enclosing view after one of its popup windows is dismissed. It first restores the
 * visibility of the view's controls. It then sets to null the view's references to the popup and
 * to the title sub-text, share-count and comment-count text views. After this, the view holds none
 * of those four objects.
 */
package com.baidu.haokan.app.feature.videohall.tvview.base;

import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class HkBaseVideoView4TV$13 implements PopupWindow.OnDismissListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public HkBaseVideoView4TV this$0;

    public HkBaseVideoView4TV$13(HkBaseVideoView4TV this$0) {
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
        // A non-null result from the interceptor means it handled the dismissal, and none of the
        // references is cleared.
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            // Visibility is restored before the references are cleared, so the reset runs while
            // the popup's views are still referenced.
            this.this$0.resetControlsVisibility();
            // Dropping these four references means the dismissed popup and its text views are no
            // longer reachable through the view.
            HkBaseVideoView4TV.setPopupWindowA(this.this$0, (PopupWindow) null);
            HkBaseVideoView4TV.setTitleSubText(this.this$0, (TextView) null);
            HkBaseVideoView4TV.setShareCountText(this.this$0, (TextView) null);
            HkBaseVideoView4TV.setCommentCountText(this.this$0, (TextView) null);
        }
    }
}
