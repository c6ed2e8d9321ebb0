/*
 * Opens the YY live customer-service screen through the HKYYLiveNPSPluginManager singleton,
 * passing the full scheme URI as a string. In young mode it shows a toast instead and opens
 * nothing.
 */
package com.baidu.haokan.scheme.handler2;

import android.content.Context;

import com.baidu.haokan.app.feature.youngmode.YoungModeManager;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.medialive.HKYYLiveNPSPluginManager;
import com.baidu.haokan.scheme.base.BaseSchemeMatcher;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.lorvidor.elvetor.R;

/**
 *客服
 */
public class CustomerServiceHandler extends BaseSchemeMatcher{
    @Override
    public boolean handle(Context context, SchemeBuilder schemeBuilder) {
        if (context == null || schemeBuilder == null) {
            return false;
        }
        // Young mode still returns true, so the scheme is treated as handled even though only the
        // toast appears.
        if (YoungModeManager.getInstance().isYoungMode()) {
            MToast.showToastMessage(R.string.youngmode_yy_customer);
            return true;
        }
        openCustomerService(context, schemeBuilder);
        return true;
    }

    private void openCustomerService(Context context, SchemeBuilder schemeBuilder) {
        // Repeats the null check from handle, so the helper does nothing on null input.
        if (context != null && schemeBuilder != null){
            HKYYLiveNPSPluginManager.getInstance().startYYLiveCustomerServiceActivity(context,schemeBuilder.getUri().toString());
        }
    }
}
