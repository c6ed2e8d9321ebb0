/*
 * Connects the ErrorView retry action to MessageCommentDetailDialog. bindListeners installs one
 * instance on mErrorView, and each retry starts a fresh first-page request.
 */
package com.baidu.haokan.newhaokan.view.im.uiutil;

import android.view.View;

import com.baidu.haokan.widget.ErrorView;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class RetryClickListener implements ErrorView.ActionCallback {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * The dialog whose first-page request onRetry runs again.
     */
    public MessageCommentDetailDialog owner;

    public RetryClickListener(MessageCommentDetailDialog messageCommentDetailDialog) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            Object[] objArr = {messageCommentDetailDialog};
            newInitContext.initArgs = objArr;
            interceptable.invokeUnInit(65536, newInitContext);
            int flag = newInitContext.flag;
            if ((flag & 1) != 0) {
                int i2 = flag & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.owner = messageCommentDetailDialog;
    }

    @Override // com.baidu.haokan.widget.ErrorView.ActionCallback
    public void onRetry(View view) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, view) == null) {
            // Always reloads from page 1, not the next page. If an offline scroll request showed
            // the error view, retrying resets mPn to 1 and hides the list behind the loading view.
            // If the device is still offline, the error view stays.
            this.owner.requestComments(false);
        }
    }
}
