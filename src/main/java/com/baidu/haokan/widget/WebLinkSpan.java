package com.baidu.haokan.widget;

import android.content.Context;
import android.view.View;

import com.baidu.haokan.activity.WebViewActivity;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

/**
 * Link span for CustomDialog message text. A click opens targetUrl in WebViewActivity using the
 * dialog's context.
 */
public class WebLinkSpan extends URLSpanNoUnderline {
    public transient FieldHolder $fh;

    public static Interceptable $ic;
    public CustomDialog dialog;
    public String targetUrl;

    /**
     * str goes to the superclass and str2 is the page actually opened. applyHtml passes the same
     * URL for both.
     */
    public WebLinkSpan(CustomDialog customDialog, Context context, String str, String str2) {
        super(context, str);
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            newInitContext.initArgs = new Object[]{customDialog, context, str, str2};
            interceptable.invokeUnInit(65536, newInitContext);
            int i = newInitContext.flag;
            if ((i & 1) != 0) {
                int i2 = i & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.dialog = customDialog;
        this.targetUrl = str2;
    }

    /**
     * Needs a non-null dialog, since its mContext is read on every click. The dialog stays open
     * after the page starts.
     */
    @Override
    public void onClick(View view) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, view) == null) {
            super.onClick(view);
            // The empty third argument is passed as it stands.
            WebViewActivity.startNoBackToHome(this.dialog.mContext, this.targetUrl, "");
        }
    }
}
