/*
 * Implements the network layer's ApiEnvironment by routing each callback to an app-wide service.
 * The HTTP client and the client check go to TurbonetPlugin, and cookies go to a freshly created
 * cookie jar. The user agent and login data come from UserAgentUtils and UserEntity. Logs, errors,
 * background tasks and events go to the KPI, log-thread and UBC helpers. No state is kept here:
 * each method reads or acts on shared singletons at call time, after the static $ic hook has had
 * the chance to answer first.
 */
package com.baidu.haokan.http;

import android.text.TextUtils;

import com.baidu.haokan.app.entity.UserEntity;
import com.baidu.haokan.external.kpi.InternalLogSender;
import com.baidu.haokan.external.kpi.KpiUtils;
import com.baidu.haokan.external.kpi.LogConfig;
import com.baidu.haokan.external.kpi.UserAgentUtils;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.concurrent.LogThreadManager;
import com.baidu.haokan.net.api.ApiEnvironment;
import com.baidu.haokan.stats.KpiReporter;
import com.baidu.haokan.turbonet.TurbonetPlugin;
import com.baidu.rm.utils.AppContext;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.baidu.ubc.UbcEventReporter;

import common.cookie.BaiduCookieJar;

import okhttp3.CookieJar;
import okhttp3.OkHttpClient;

import org.json.JSONObject;

public class NetworkEnvImpl implements ApiEnvironment {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    /**
     * Construction does nothing beyond letting the hook run, since the object has no fields to
     * set.
     */
    public NetworkEnvImpl() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, newInitContext);
            int flag = newInitContext.flag;
            if ((flag & 1) != 0) {
                int i2 = flag & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
            }
        }
    }

    @Override // com.baidu.haokan.net.api.ApiEnvironment
    public OkHttpClient getHttpClient() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        // The client is asked from the plugin on every call; nothing is cached here.
        return (interceptable == null || (invokeV = interceptable.invokeV(1048577, this)) == null) ? TurbonetPlugin.getTurbonetHttpClient() : (OkHttpClient) invokeV.objValue;
    }

    @Override // com.baidu.haokan.net.api.ApiEnvironment
    public boolean isTurbonetClient(OkHttpClient okHttpClient) {
        InterceptResult invokeL;
        Interceptable interceptable = $ic;
        return (interceptable == null || (invokeL = interceptable.invokeL(1048583, this, okHttpClient)) == null) ? TurbonetPlugin.isTurbonetClient(okHttpClient) : invokeL.booleanValue;
    }

    @Override // com.baidu.haokan.net.api.ApiEnvironment
    public CookieJar getCookieJar() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        // A new BaiduCookieJar is created on every call, so callers must not expect the same
        // instance back.
        return (interceptable == null || (invokeV = interceptable.invokeV(1048578, this)) == null) ? new BaiduCookieJar() : (CookieJar) invokeV.objValue;
    }

    @Override // com.baidu.haokan.net.api.ApiEnvironment
    public void onJsonReceived(JSONObject json) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048581, this, json) == null) {
            // Each JSON reply passed in is forwarded for exposure reporting; nothing is returned
            // or changed.
            KpiReporter.reportExpose(json);
        }
    }

    @Override // com.baidu.haokan.net.api.ApiEnvironment
    public String getUserAgent() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        // Built from the application context on each call.
        return (interceptable == null || (invokeV = interceptable.invokeV(1048582, this)) == null) ? UserAgentUtils.getUserAgent(AppContext.get()) : (String) invokeV.objValue;
    }

    @Override // com.baidu.haokan.net.api.ApiEnvironment
    public String getBaseUrl() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        // Returns the current user's cookie string as given by getCookieIfExist; the network layer
        // receives it under this method name.
        return (interceptable == null || (invokeV = interceptable.invokeV(1048579, this)) == null) ? UserEntity.get().getCookieIfExist() : (String) invokeV.objValue;
    }

    @Override // com.baidu.haokan.net.api.ApiEnvironment
    public boolean isDebugEnabled() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        // True when either log upload is enabled or the internal log switch is on.
        return (interceptable == null || (invokeV = interceptable.invokeV(1048580, this)) == null) ? LogConfig.isUploadLogEnabled() || InternalLogSender.isLogSwitchOn() : invokeV.booleanValue;
    }

    @Override // com.baidu.haokan.net.api.ApiEnvironment
    public void logMessage(String message) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048585, this, message) == null) {
            // Acts only for a logged-in user, who is logged out and shown the message as a toast
            // if it is non-empty; for a logged-out user the call does nothing.
            if (UserEntity.get().isLogin()) {
                UserEntity.get().logout();
                if (!TextUtils.isEmpty(message)) {
                    MToast.showToastMessage(message);
                }
            }
        }
    }

    @Override // com.baidu.haokan.net.api.ApiEnvironment
    public void logError(String message) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048586, this, message) == null) {
            // Sends the message as a stat event with the application context.
            KpiUtils.sendStatEvent(AppContext.get(), message);
        }
    }

    @Override // com.baidu.haokan.net.api.ApiEnvironment
    public void postTask(Runnable runnable) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048584, this, runnable) == null) {
            // Hands the task to LogThreadManager, which decides where and when it runs.
            LogThreadManager.getInstance().run(runnable);
        }
    }

    @Override // com.baidu.haokan.net.api.ApiEnvironment
    public void recordEvent(String eventName, int errorCode) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLI(1048576, this, eventName, errorCode) == null) {
            // Forwards the event name and error code to UbcEventReporter's request-error report.
            UbcEventReporter.reportApiRequestError(eventName, errorCode);
        }
    }
}
