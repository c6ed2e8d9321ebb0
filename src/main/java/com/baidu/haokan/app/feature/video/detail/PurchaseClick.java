/*
 * Handles the purchase button of a paid column. Each click sends a column click log, then starts
 * the purchase through the fragment if the user is logged in, or opens the main login screen if
 * not. The nested LoginCallback holds the PurchaseClick to reach the fragment. On login success or
 * cancel it only sets the fragment's small-window-closed flag, true or false respectively.
 */
package com.baidu.haokan.app.feature.video.detail;

import com.baidu.haokan.app.entity.UserEntity;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.login.ILoginListener;
import com.baidu.haokan.external.login.LoginFromManager;
import com.baidu.haokan.external.login.LoginManager;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class PurchaseClick implements PayColumnCallbacks.PurchaseClickListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public VideoDetailFragment fragment;

    public PurchaseClick(VideoDetailFragment fragment) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            context.initArgs = new Object[]{fragment};
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.fragment = fragment;
    }

    @Override
    public void onPurchaseClick(VideoDetail collectionInfo) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, collectionInfo) == null) {
            KPILog.sendColumnClick("purchase_btn");
            // For a logged-out user this method opens login only, and no purchase is started from
            // this click here.
            if (!UserEntity.get().isLogin()) {
                LoginManager.openMainLogin(VideoDetailFragment.loginContext(this.fragment), LoginFromManager.LoginFrom.DEFAULT, new LoginCallback(this));
            } else {
                VideoDetailFragment.startPurchase(this.fragment, collectionInfo);
            }
        }
    }

    /**
     * Listener handed to the login flow. It keeps the PurchaseClick rather than the fragment and
     * reaches the fragment through that object's field.
     */
    public static class LoginCallback implements ILoginListener {
        public static Interceptable $ic;
        public transient FieldHolder $fh;
        public PurchaseClick purchaseClick;

        public LoginCallback(PurchaseClick purchaseClick) {
            Interceptable interceptable = $ic;
            if (interceptable != null) {
                InitContext context = TitanRuntime.newInitContext();
                context.initArgs = new Object[]{purchaseClick};
                interceptable.invokeUnInit(65536, context);
                int flag = context.flag;
                if ((flag & 1) != 0) {
                    int i = flag & 2;
                    context.thisArg = this;
                    interceptable.invokeInitBody(65536, context);
                    return;
                }
            }
            this.purchaseClick = purchaseClick;
        }

        @Override
        public void onSuccess() {
            Interceptable interceptable = $ic;
            if (interceptable == null || interceptable.invokeV(1048577, this) == null) {
                // Success sets the flag to true, and onCancel is the only place in this class that
                // sets it to false.
                VideoDetailFragment.setSmallWindowClosed(this.purchaseClick.fragment, true);
            }
        }

        @Override
        public void onCancel() {
            Interceptable interceptable = $ic;
            if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
                VideoDetailFragment.setSmallWindowClosed(this.purchaseClick.fragment, false);
            }
        }
    }
}
