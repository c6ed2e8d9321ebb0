/*
 * Carries the outcome of a comment request. setResult records a tag and a message and chooses the
 * type, replacing the requested type with TYPE_NO_NETWORK whenever NetworkMonitor reports no
 * connection. The error, toast, data and url fields are plain slots that callers fill in directly.
 * The constructor and setResult first offer the call to the static Interceptable $ic, and
 * setResult writes its own fields only when no interceptor is installed or the interceptor returns
 * null.
 */
package com.baidu.haokan.app.feature.land.comment.upload;

import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

/**
 * Outcome of a comment request; type holds TYPE_NO_NETWORK, TYPE_RETRY, TYPE_UPLOAD_ERROR, ERROR_TYPE_TOKEN or a caller-supplied value.
 */
public class CommentResult {
    public static int TYPE_NO_NETWORK = 1;
    public static int TYPE_RETRY = 2;
    /** The file could not be uploaded; the token request failed. */
    public static int TYPE_UPLOAD_ERROR = 3;
    public static int ERROR_TYPE_TOKEN = 4;
    /**
     * Assigned only in the static block, and only when the class-init interceptor returns a
     * non-null interceptor; otherwise it stays null.
     */
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * Stays 0, which matches none of the TYPE constants, until setResult runs or a caller assigns
     * it, because the constructor sets nothing.
     */
    public int type;
    public String code;
    public String extra;
    public String tag;
    public String msg;
    public String data;
    public String url;
    /** A server refusal: its status and message, and the toast (text, link) it asks to show. */
    public String errorCode;
    public String errorMessage;
    public String toastText;
    public String toastUrl;

    static {
        ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
        if (interceptable != null) {
            // The post-init callback runs only when bit 1 of the returned flags is set.
            InterceptResult result = interceptable.invokeClinit(927040818,
                    "Lcom/baidu/haokan/app/feature/land/comment/a/e;");
            if (result != null) {
                Interceptable interceptor = result.interceptor;
                if (interceptor != null) {
                    $ic = interceptor;
                }
                if ((result.flags & 1) != 0) {
                    interceptable.invokePostClinit(927040818, "Lcom/baidu/haokan/app/feature/land/comment/a/e;");
                }
            }
        }
    }

    public CommentResult() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65537, context);
            int flag = context.flag;
            // When bit 1 is set, the interceptor runs the constructor body itself with this as
            // thisArg, and the constructor returns at once.
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65537, context);
                return;
            }
        }
    }

    public void setResult(String tag, String msg, int type) {
        Interceptable interceptable = $ic;
        // A non-null result means the interceptor handled the call, so none of the fields below
        // are written.
        if (interceptable == null || interceptable.invokeLLI(1048576, this, tag, msg, type) == null) {
            this.msg = msg;
            this.tag = tag;
            // without a network connection the given type is replaced
            if (!NetworkMonitor.getInstance().isNetworkConnected()) {
                this.type = TYPE_NO_NETWORK;
            } else {
                this.type = type;
            }
        }
    }
}
