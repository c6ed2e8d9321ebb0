/*
 * A link span placed by CustomDialog.applyHtml. A tap first runs the parent URLSpanNoUnderline's
 * click handling and then opens targetUrl in WebViewActivity from the owning dialog's context.
 */
package com.baidu.haokan.widget;

import android.content.Context;
import android.view.View;

import com.baidu.haokan.activity.WebViewActivity;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class WebLinkSpan extends URLSpanNoUnderline {
    public transient FieldHolder $fh;

    public static Interceptable $ic;
    public CustomDialog dialog;
    public String targetUrl;

    /**
     * url goes to the superclass and targetUrl is the page actually opened. applyHtml passes the same
     * URL for both.
     */
    public WebLinkSpan(CustomDialog customDialog, Context context, String url, String targetUrl) {
        super(context, url);
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            newInitContext.initArgs = new Object[]{customDialog, context, url, targetUrl};
            interceptable.invokeUnInit(65536, newInitContext);
            int flag = newInitContext.flag;
            if ((flag & 1) != 0) {
                int initFlag = flag & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        // Left null if the Interceptable takes over construction, and onClick then needs a
        // non-null dialog.
        this.dialog = customDialog;
        this.targetUrl = targetUrl;
    }

    @Override
    public void onClick(View view) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, view) == null) {
            super.onClick(view);
            // The page starts from the dialog's mContext, not the constructor's context. applyHtml
            // passes that same context to both, so they agree there.
            WebViewActivity.startNoBackToHome(this.dialog.mContext, this.targetUrl, "");
        }
    }
}
