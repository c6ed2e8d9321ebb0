/*
 * Click listener that closes the ad area of the share popup, restores the share layout's
 * bottom-popup background and, when a login is pending, logs a login_close click. The logged
 * location depends on the popup's share mode.
 */
package com.baidu.haokan.external.share;

import android.view.View;

import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.lorvidor.elvetor.R;

/**
     * 关闭分享页广告弹窗
     */
    public class ShareMorePopupView$LoginCloseClickListener implements View.OnClickListener
    {
        public static Interceptable $ic;
        public transient FieldHolder $fh;

        // not final: the intercepted constructor path returns before assigning it
        public ShareMorePopupView this$0;


        public ShareMorePopupView$LoginCloseClickListener(ShareMorePopupView this$0)
        {
            Interceptable interceptable = $ic;
            if (interceptable != null) {
                InitContext newInitContext = TitanRuntime.newInitContext();
                newInitContext.initArgs = new Object[]{this$0};
                interceptable.invokeUnInit(65536, newInitContext);
                if ((newInitContext.flag & 1) != 0) {
                    newInitContext.thisArg = this ;
                    interceptable.invokeInitBody(65536, newInitContext);
                    return;
                }
            }
            this.this$0 = this$0;
        }

        @Override
        public void onClick(View paramAnonymousView)
        {
            Interceptable interceptable = $ic;
            if (interceptable == null || interceptable.invokeL(1048576, this, paramAnonymousView) == null) {
                if (ShareMorePopupView.getShareAdLayout(this.this$0) != null)
                {
                    // The ad strip is hidden and the background reset only when an ad layout
                    // exists; with none, both steps are skipped.
                    ShareMorePopupView.getShareAdLayout(this.this$0).setVisibility(View.GONE);
                    ShareMorePopupView.getShareLayout(this.this$0).setBackgroundResource(R.drawable.bg_bottom_popup);
                }
                // Share mode 0 maps to share_zone and any other value to more_zone, so mode 1 logs
                // more_zone.
                String loc = ShareMorePopupView.getShareMode(this.this$0) == 0?"share_zone":"more_zone";
                // The click log is sent whenever a login is pending, even if there was no ad
                // layout to hide.
                if (ShareMorePopupView.isLoginPending(this.this$0))
                {
                    KPILog.sendClickLog("login_close", "", "", "", loc, null,
                            null, null);
                }
            }
        }
    }
