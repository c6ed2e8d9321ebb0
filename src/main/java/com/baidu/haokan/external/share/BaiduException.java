/*
 * Exception that carries an integer error code along with its message, with named negative codes
 * for the not-installed share targets and -1 as the fallback. Each public constructor first asks
 * interceptInit whether the interceptor in $ic takes over construction. The resulting context, or
 * null, goes to a private twin constructor, which either hands the body to the interceptor or runs
 * the plain body. The plain bodies start from DEFAULT_ERROR_CODE and then take the code from the
 * int argument or from a BaiduException cause through getErrorCode, which the interceptor can also
 * answer.
 */
package com.baidu.haokan.external.share;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class BaiduException extends Exception {
    public static Interceptable $ic = null;
    public static final long serialVersionUID = 1;
    public transient FieldHolder $fh;
    public int mErrorCode;
    public static final int DEFAULT_ERROR_CODE = -1;
    public static final int NOT_INSTALLED_WEIXIN_CODE = -2;
    public static final int NOT_INSTALLED_BAIDUHI_CODE = -3;
    public static final int NOT_INSTALLED_QQ_CODE = -4;
    public static final int NOT_INSTALLED_WEIBO_CODE = -5;

    public BaiduException(int code, String msg) {
        // The interceptor check sits inside the this(...) argument because Java requires the
        // delegating call to come first; the private twin then passes the same id to
        // invokeInitBody.
        this(interceptInit(65536, code, msg), code, msg);
    }

    private BaiduException(InitContext context, int code, String msg) {
        // Without interception the message joins both values, so code -2 and msg "no app" give
        // "errcode: -2, errmsg: no app"; with interception the message is read from the context's
        // callArgs instead.
        super(context != null ? (String) context.callArgs[0] : "errcode: " + code + ", errmsg: " + msg);
        if (context != null) {
            context.thisArg = this;
            $ic.invokeInitBody(65536, context);
            return;
        }
        this.mErrorCode = DEFAULT_ERROR_CODE;
        this.mErrorCode = code;
    }

    public BaiduException(String msg) {
        this(interceptInit(65537, msg), msg);
    }

    private BaiduException(InitContext context, String msg) {
        super(context != null ? (String) context.callArgs[0] : msg);
        if (context != null) {
            context.thisArg = this;
            $ic.invokeInitBody(65537, context);
            return;
        }
        this.mErrorCode = DEFAULT_ERROR_CODE;
    }

    public BaiduException(Throwable e) {
        this(interceptInit(65539, e), e);
    }

    private BaiduException(InitContext context, Throwable e) {
        super(context != null ? (Throwable) context.callArgs[0] : e);
        if (context != null) {
            context.thisArg = this;
            $ic.invokeInitBody(65539, context);
            return;
        }
        this.mErrorCode = DEFAULT_ERROR_CODE;
        // Wrapping a BaiduException keeps its code, so a cause built with NOT_INSTALLED_QQ_CODE
        // yields -4 here, while any other cause, or a null one, leaves -1.
        if (e instanceof BaiduException) {
            this.mErrorCode = ((BaiduException) e).getErrorCode();
        }

    }

    public BaiduException(String msg, Throwable e) {
        this(interceptInit(65538, msg, e), msg, e);
    }

    private BaiduException(InitContext context, String msg, Throwable e) {
        super(context != null ? (String) context.callArgs[0] : msg,
                context != null ? (Throwable) context.callArgs[1] : e);
        if (context != null) {
            context.thisArg = this;
            $ic.invokeInitBody(65538, context);
            return;
        }
        this.mErrorCode = DEFAULT_ERROR_CODE;
        if (e instanceof BaiduException) {
            this.mErrorCode = ((BaiduException) e).getErrorCode();
        }

    }

    // Lets the installed interceptor take over construction; returns the context when it does, else null.
    private static InitContext interceptInit(int methodId, Object... args) {
        // The args array becomes initArgs, so the interceptor sees the constructor's arguments in
        // order, and only bit 0 of flag decides whether it took over.
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            context.initArgs = args;
            interceptable.invokeUnInit(methodId, context);
            if ((context.flag & 1) != 0) {
                return context;
            }
        }
        return null;
    }

    public int getErrorCode() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            // A non-null interceptor result replaces the stored code, and this also affects the
            // code the constructors copy from a BaiduException cause.
            InterceptResult invokeV = interceptable.invokeV(1048576, this);
            if (invokeV != null) {
                return invokeV.intValue;
            }
        }
        return this.mErrorCode;
    }
}
