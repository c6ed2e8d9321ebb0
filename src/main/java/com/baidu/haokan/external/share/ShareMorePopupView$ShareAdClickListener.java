/*
 * Click listener for the ad area of the share popup. It logs the click with the video tag and the
 * ad's title, opens the ad's jumpUrl through SchemeBuilder with a loc extra, and logs a login_clk
 * click when a login is pending. The SplashActivityInfo describing the ad is kept from
 * construction.
 */
package com.baidu.haokan.external.share;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.baidu.haokan.app.feature.splash.entity.SplashActivityInfo;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

/**
     * 点击整个广告区的监听，跳转至广告链接
     */
    public class ShareMorePopupView$ShareAdClickListener implements View.OnClickListener
    {
        public static Interceptable $ic;
        // not final: the intercepted constructor path returns before assigning it
        public SplashActivityInfo info;
        public transient FieldHolder $fh;

        public ShareMorePopupView this$0;


        public ShareMorePopupView$ShareAdClickListener(ShareMorePopupView paramShareMorePopupView, SplashActivityInfo info) {
            Interceptable interceptable = $ic;
            if (interceptable != null) {
                InitContext newInitContext = TitanRuntime.newInitContext();
                newInitContext.initArgs = new Object[]{paramShareMorePopupView, info};
                interceptable.invokeUnInit(65536, newInitContext);
                if ((newInitContext.flag & 1) != 0) {
                    newInitContext.thisArg = this;
                    interceptable.invokeInitBody(65536, newInitContext);
                    return;
                }
            }

            this$0 = paramShareMorePopupView;
            this.info = info;
        }



        @Override
        public void onClick(View paramAnonymous2View)
        {
            Interceptable interceptable = $ic;
            if (interceptable == null || interceptable.invokeL(1048576, this, paramAnonymous2View) == null) {
                // The click is logged before any navigation, so it is recorded even when jumpUrl
                // is empty.
                KPILog.sendShareAdLog("click", ShareMorePopupView.getVideoTag(this.this$0), this.info.title);

                String loc = ShareMorePopupView.getShareMode(this.this$0) == 0?"share_zone":"more_zone";
                // An empty or null jumpUrl skips navigation; otherwise the URL is handled against
                // the popup's context, with loc set to share_zone for share mode 0 and to
                // more_zone for any other mode.
                if (!TextUtils.isEmpty(this.info.jumpUrl))
                {
                    Bundle extras = new Bundle();
                    extras.putString("loc", loc);
                    new SchemeBuilder(this.info.jumpUrl).putExtras(extras).handle(ShareMorePopupView.getPopupContext(this.this$0));
                }
                // The login click log uses the six-argument sendClickLog with an empty last value,
                // not the eight-argument call used on close.
                if (ShareMorePopupView.isLoginPending(this.this$0))
                {
                    KPILog.sendClickLog("login_clk", "", "", "", loc, "");
                }
            }
        }
    }
