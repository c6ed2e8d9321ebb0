/*
 * Handles the auth-token response requested by bindOrJustAuth. When the response's data object
 * carries both an authToken and a callbackUrl, it opens a WebViewActivity on the passport auth
 * page built by buildPassportAuthUrl. Nothing happens unless the stored context is an Activity
 * that is not finishing and, on API 17 and above, not destroyed. A missing data object shows a
 * network-error toast, and onFailed ignores failures.
 */
package com.baidu.haokan.app.feature.youngmode;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.baidu.haokan.activity.WebViewActivity;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.net.api.JsonListener;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import org.json.JSONObject;

public final class YoungModePasswordActivity$4 implements JsonListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public Context context;

    public YoungModePasswordActivity$4(Context context) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            initContext.initArgs = new Object[]{context};
            interceptable.invokeUnInit(65536, initContext);
            int flag = initContext.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
                return;
            }
        }
        this.context = context;
    }

    @Override
    public void onLoad(JSONObject jsonObject) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048577, this, jsonObject) == null) {
            // The isDestroyed check is gated on JELLY_BEAN_MR1 because Activity.isDestroyed only
            // exists from API 17.
            if (this.context instanceof Activity) {
                Activity activity = (Activity) this.context;
                if (!activity.isFinishing() && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !activity.isDestroyed())) {
                    if (jsonObject != null) {
                        try {
                            JSONObject data = jsonObject.optJSONObject("data");
                            if (data == null) {
                                MToast.showToastMessage("网络错误");
                                return;
                            }
                            // optString returns an empty string for an absent key, so
                            // TextUtils.isEmpty covers both missing and blank values.
                            String authToken = data.optString("authToken");
                            String callbackUrl = data.optString("callbackUrl");
                            if (!TextUtils.isEmpty(authToken)) {
                                if (!TextUtils.isEmpty(callbackUrl)) {
                                    WebViewActivity.start(activity, YoungModePasswordActivity.buildPassportAuthUrl(authToken, callbackUrl), "");
                                    return;
                                }
                            }
                        } catch (Exception e) {
                            // Catches the UnsupportedEncodingException that buildPassportAuthUrl
                            // declares, along with any other exception, and only prints it.
                            e.printStackTrace();
                            return;
                        }
                    }
                    return;
                }
            }
        }
    }

    @Override
    public void onFailed(String s) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, s) == null) {
        }
    }
}
