/*
 * Implements PaymentHost by routing each payment channel to its handler. baiduPay and aliPay build
 * an order bundle and launch PayActivity or AlipayActivity through
 * DelegateUtils.callOnMainWithActivity from the current SwanAppSession activity. Their listeners
 * then read "status_code" and "params" back from the delegate result, log them, and pass them to
 * PayCallback.onPayResult. wxPay and isWxPayAvailable call WxPayHelper directly. Each method
 * defers to the static Interceptable whenever it returns a non-null result.
 */
package com.baidu.haokan.swan.pay2;

import android.app.Activity;
import android.content.Context;

import com.baidu.haokan.swan.pay.alipay.AlipayActivity;
import com.baidu.haokan.swan.pay.PayActivity;
import com.baidu.haokan.swan.wxpay.WxPayHelper;
import com.baidu.pay.callback.PayCallback;
import com.baidu.rm.utils.LogUtils;
import com.baidu.searchbox.process.ipc.agent.activity.MainProcessDelegateActivity;
import com.baidu.searchbox.process.ipc.delegate.DelegateListener;
import com.baidu.searchbox.process.ipc.delegate.DelegateResult;
import com.baidu.searchbox.process.ipc.delegate.DelegateUtils;
import com.baidu.swan.apps.host.pay.PaymentHost;
import com.baidu.swan.apps.runtime.SwanAppSession;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import org.json.JSONObject;

public class SwanPayImpl implements PaymentHost {
    public static /* synthetic */ Interceptable $ic;
    public transient /* synthetic */ FieldHolder $fh;

    @Override // com.baidu.swan.apps.host.pay.PaymentHost
    public void baiduPay(Activity activity, String orderInfo, final PayCallback payCallback) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLLL(1048576, this, activity, orderInfo, payCallback) == null) {
            // Launches PayActivity inside MainProcessDelegateActivity from the session's current
            // activity; the listener receives the delegate's result bundle.
            DelegateUtils.callOnMainWithActivity(SwanAppSession.getInstance().getActivity(), MainProcessDelegateActivity.class, PayActivity.class, PayActivity.createOrderBundle(orderInfo), new DelegateListener() { // from class: com.baidu.haokan.swan.pay2.SwanPayImpl.1
                public static /* synthetic */ Interceptable $ic;

                @Override // com.baidu.searchbox.process.ipc.delegate.DelegateListener
                public void onDelegateCallBack(DelegateResult delegateResult) {
                    Interceptable interceptable2 = $ic;
                    if (interceptable2 != null && interceptable2.invokeL(1048576, this, delegateResult) != null) {
                        return;
                    }
                    // Bundle.getInt yields 0 and getString yields null when a key is absent, so a
                    // delegate that never filled its result reports 0 with null params.
                    int statusCode = delegateResult.mResult.getInt("status_code");
                    String string = delegateResult.mResult.getString("params");
                    LogUtils.d("SwanHostImpl", "baiduPay result: " + statusCode + " params: " + string);
                    payCallback.onPayResult(statusCode, string);
                }
            });
        }
    }

    @Override // com.baidu.swan.apps.host.pay.PaymentHost
    public void aliPay(Activity activity, String orderInfo, final PayCallback payCallback) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLLL(1048578, this, activity, orderInfo, payCallback) == null) {
            // AlipayActivity reads the order from this bundle and fills status_code and params
            // before it finishes.
            DelegateUtils.callOnMainWithActivity(SwanAppSession.getInstance().getActivity(), MainProcessDelegateActivity.class, AlipayActivity.class, AlipayActivity.buildOrderBundle(orderInfo), new DelegateListener() { // from class: com.baidu.haokan.swan.pay2.SwanPayImpl.2
                public static /* synthetic */ Interceptable $ic;

                @Override // com.baidu.searchbox.process.ipc.delegate.DelegateListener
                public void onDelegateCallBack(DelegateResult delegateResult) {
                    Interceptable interceptable2 = $ic;
                    if (interceptable2 != null && interceptable2.invokeL(1048576, this, delegateResult) != null) {
                        return;
                    }
                    // status_code has already been mapped by AlipayActivity.compareAliPayResult,
                    // so an Alipay resultStatus of 9000 arrives as 0 and 6001 arrives as 2; params
                    // is the text of the raw payV2 result map.
                    int statusCode = delegateResult.mResult.getInt("status_code");
                    String string = delegateResult.mResult.getString("params");
                    LogUtils.d("SwanHostImpl", "aliPay result: " + statusCode + " params: " + string);
                    payCallback.onPayResult(statusCode, string);
                }
            });
        }
    }

    @Override // com.baidu.swan.apps.host.pay.PaymentHost
    public void wxPay(Context context, JSONObject jSONObject, PayCallback payCallback) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLLL(1048577, this, context, jSONObject, payCallback) == null) {
            // No delegate activity is used here; the order JSON and callback go straight to
            // WxPayHelper.pay.
            WxPayHelper.pay(context, jSONObject, payCallback);
        }
    }

    @Override // com.baidu.swan.apps.host.pay.PaymentHost
    public boolean isWxPayAvailable(Context context) {
        InterceptResult invokeL;
        Interceptable interceptable = $ic;
        // With no Interceptable result, the answer is whatever WxPayHelper.isWxInstalled returns.
        if (interceptable == null || (invokeL = interceptable.invokeL(1048579, this, context)) == null) {
            return WxPayHelper.isWxInstalled(context);
        }
        return invokeL.booleanValue;
    }

    /**
     * Same Interceptable init check as AlipayActivity's constructor; with none installed, the
     * object needs no setup.
     */
    public SwanPayImpl() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, newInitContext);
            int flag = newInitContext.flag;
            if ((flag & 1) != 0) {
                int initFlag = flag & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
    }
}
