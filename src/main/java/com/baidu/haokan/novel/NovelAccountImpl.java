/*
 * Adapts the host app's login state to the novel SDK's account interface. login opens the app's
 * main login screen and turns its success or cancel into result codes 0 and -2 for the SDK
 * callback. logout and isLogin go to the UserEntity singleton. The BDUSS and uid come from the
 * cookie jar and from UserEntity, with null turned into an empty string. Every method first offers
 * the call to the static interceptor $ic, and the local body runs only when $ic is null or returns
 * null.
 */
package com.baidu.haokan.novel;

import android.content.Context;

import com.baidu.haokan.app.entity.UserEntity;
import com.baidu.haokan.external.login.ILoginListener;
import com.baidu.haokan.external.login.LoginManager;
import com.baidu.searchbox.novel.api.account.AccountLoginParams;
import com.baidu.searchbox.novel.api.account.AccountLogoutParams;
import com.baidu.searchbox.novel.api.account.IBoxAccountContext;
import com.baidu.searchbox.novel.api.account.OnLoginResultCallback;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import common.cookie.BaiduCookieJar;

public class NovelAccountImpl implements IBoxAccountContext {
    /**
     * Static interceptor shared by all instances and by every method; while it is null, each
     * method runs only its own body.
     */
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    /**
     * With no interceptor, construction does nothing; otherwise the interceptor is consulted
     * first, and if flag bit 1 is set it also runs the constructor body with this instance.
     */
    public NovelAccountImpl() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, newInitContext);
            int i = newInitContext.flag;
            if ((i & 1) != 0) {
                int i2 = i & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
    }

    @Override // com.baidu.searchbox.novel.api.account.IBoxAccountContext
    public void login(Context context, AccountLoginParams accountLoginParams, final OnLoginResultCallback onLoginResultCallback) {
        Interceptable interceptable = $ic;
        // A non-null interceptor result means the call was handled there, so no login screen opens
        // and the callback is not touched here.
        if (interceptable == null || interceptable.invokeLLL(1048579, this, context, accountLoginParams, onLoginResultCallback) == null) {
            // Only onSuccess and onCancel forward to the SDK callback, which the anonymous
            // listener captures from this call.
            LoginManager.openMainLogin(context, new ILoginListener() {
                public static Interceptable $ic;
                public transient FieldHolder $fh;

                {
                    Interceptable interceptable2 = $ic;
                    if (interceptable2 != null) {
                        InitContext newInitContext = TitanRuntime.newInitContext();
                        // The outer instance and the captured callback go to the interceptor as
                        // init arguments, in that order.
                        Object[] objArr = new Object[2];
                        newInitContext.initArgs = objArr;
                        objArr[0] = NovelAccountImpl.this;
                        objArr[1] = onLoginResultCallback;
                        interceptable2.invokeUnInit(65536, newInitContext);
                        int i = newInitContext.flag;
                        if ((i & 1) != 0) {
                            int i2 = i & 2;
                            newInitContext.thisArg = this;
                            interceptable2.invokeInitBody(65536, newInitContext);
                        }
                    }
                }

                @Override // com.baidu.haokan.external.login.ILoginListener
                public void onSuccess() {
                    Interceptable interceptable2 = $ic;
                    if (interceptable2 == null || interceptable2.invokeV(1048577, this) == null) {
                        // A null callback is allowed, and the outcome is then dropped.
                        if (onLoginResultCallback != null) {
                            // 0 reports a successful login to the SDK.
                            onLoginResultCallback.onResult(0);
                        }
                    }
                }

                @Override // com.baidu.haokan.external.login.ILoginListener
                public void onCancel() {
                    Interceptable interceptable2 = $ic;
                    if (interceptable2 == null || interceptable2.invokeV(1048576, this) == null) {
                        if (onLoginResultCallback != null) {
                            // -2 reports that the user cancelled the login.
                            onLoginResultCallback.onResult(-2);
                        }
                    }
                }
            });
        }
    }

    @Override // com.baidu.searchbox.novel.api.account.IBoxAccountContext
    public void logout(AccountLogoutParams accountLogoutParams) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048580, this, accountLogoutParams) == null) {
            // The logout params are not read; the host user is logged out globally through
            // UserEntity.
            UserEntity.get().logout();
        }
    }

    @Override // com.baidu.searchbox.novel.api.account.IBoxAccountContext
    public boolean isLogin() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            // The interceptor's boolean replaces the UserEntity check only when it returns a
            // result.
            InterceptResult invokeV = interceptable.invokeV(1048578, this);
            if (invokeV != null) {
                return invokeV.booleanValue;
            }
        }
        return UserEntity.get().isLogin();
    }

    @Override // com.baidu.searchbox.novel.api.account.IBoxAccountContext
    public String getBduss() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeV = interceptable.invokeV(1048576, this);
            if (invokeV != null) {
                return (String) invokeV.objValue;
            }
        }
        // Never returns null: a missing BDUSS cookie becomes an empty string.
        return BaiduCookieJar.getBduss() == null ? "" : BaiduCookieJar.getBduss();
    }

    @Override // com.baidu.searchbox.novel.api.account.IBoxAccountContext
    public String getUid() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeV = interceptable.invokeV(1048577, this);
            if (invokeV != null) {
                return (String) invokeV.objValue;
            }
        }
        // Never returns null: a null uid on the current user becomes an empty string.
        return UserEntity.get().uid == null ? "" : UserEntity.get().uid;
    }
}
