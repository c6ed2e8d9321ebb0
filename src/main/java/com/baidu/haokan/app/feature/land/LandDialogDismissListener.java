/*
 * Passes a dialog's dismissal on to the mini detail page's listener as onDialogDismiss, and does
 * nothing when the page has no listener. The dialog argument is never examined, so one instance
 * works for any dialog whose dismissal should reach the page.
 */
package com.baidu.haokan.app.feature.land;

import android.content.DialogInterface;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class LandDialogDismissListener implements DialogInterface.OnDismissListener {
    public static /* synthetic */ Interceptable $ic;
    public transient /* synthetic */ FieldHolder $fh;
    public /* synthetic */ MiniDetailPage page;

    public LandDialogDismissListener(MiniDetailPage detailPage) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            Object[] array = new Object[1];
            array[0] = detailPage;
            newInitContext.initArgs = array;
            interceptable.invokeUnInit(65536, newInitContext);
            int flag = newInitContext.flag;
            if ((flag & 1) != 0) {
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.page = detailPage;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        Interceptable interceptable = $ic;
        // An installed interceptor may take the call. A non-null result skips the forward to the
        // listener.
        if (interceptable == null || interceptable.invokeL(1048576, this, dialog) == null) {
            if (MiniDetailPage.getListener(this.page) != null) {
                MiniDetailPage.getListener(this.page).onDialogDismiss();
            }
        }
    }
}
