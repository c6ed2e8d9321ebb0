/*
 * Dismiss listener for the video view's popup window. When the popup closes it hides every widget
 * of the view and then clears the stored popup and its four text views through the view's static
 * setters. Other code can then read a null popup as no popup being open.
 */
package com.baidu.haokan.app.hkvideoplayer;

import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class HkBaseVideoView$33 implements PopupWindow.OnDismissListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public HkBaseVideoView this$0;

    public HkBaseVideoView$33(HkBaseVideoView hkBaseVideoView) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            Object[] initArgs = {hkBaseVideoView};
            newInitContext.initArgs = initArgs;
            interceptable.invokeUnInit(65536, newInitContext);
            int i = newInitContext.flag;
            if ((i & 1) != 0) {
                int i2 = i & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.this$0 = hkBaseVideoView;
    }

    @Override // android.widget.PopupWindow.OnDismissListener
    public void onDismiss() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            this.this$0.hideAllWidgets();
            // Clearing the popup lets a click handler such as HkBaseVideoView$34 see null and skip
            // the dismiss. It also drops the view's references to the closed window.
            HkBaseVideoView.setPopupWindow(this.this$0, (PopupWindow) null);
            // All four text views are cleared with it, since they belong to the window just
            // closed.
            HkBaseVideoView.setFirstPopupTextView(this.this$0, (TextView) null);
            HkBaseVideoView.setSecondPopupTextView(this.this$0, (TextView) null);
            HkBaseVideoView.setThirdPopupTextView(this.this$0, (TextView) null);
            HkBaseVideoView.setFourthPopupTextView(this.this$0, (TextView) null);
        }
    }
}
