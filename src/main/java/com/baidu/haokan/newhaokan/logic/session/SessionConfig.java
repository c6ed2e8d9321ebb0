/*
 * Keeps one shared holder for a session token string that starts empty. updateToken replaces the
 * token and reports whether it was unchanged. canShow implements the Visibility check and returns
 * false unless an interceptor supplies a value. init does nothing without an interceptor. Every
 * method first offers the call to the static Interceptable $ic and uses its non-null result in
 * place of the body. The instance is built in a nested holder's static initializer on first
 * access.
 */
package com.baidu.haokan.newhaokan.logic.session;

import com.baidu.fc.sdk.Visibility;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class SessionConfig implements Visibility {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * Starts as "". If updateToken ever stores null, the next updateToken call throws
     * NullPointerException when it compares the tokens.
     */
    public String token;

    private static class InstanceHolder {
        public static Interceptable $ic;
        public transient FieldHolder $fh;
        public static SessionConfig instance;

        static {
            ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
            InterceptResult result;
            // The instance is built directly unless a class-init interceptor returns a result. In
            // that case its interceptor is adopted, and with flags bit 1 set the initializer
            // leaves instance unassigned.
            if (interceptable == null || (result = interceptable.invokeClinit(1233809474, "Lcom/baidu/haokan/newhaokan/logic/g/a$a;")) == null) {
                InstanceHolder.instance = new SessionConfig();
            } else {
                Interceptable interceptor = result.interceptor;
                if (interceptor != null) {
                    $ic = interceptor;
                }
                if ((result.flags & 1) != 0) {
                    interceptable.invokePostClinit(1233809474, "Lcom/baidu/haokan/newhaokan/logic/g/a$a;");
                } else {
                    InstanceHolder.instance = new SessionConfig();
                }
            }
        }

        public static SessionConfig getInstance() {
            return InstanceHolder.instance;
        }
    }

    public SessionConfig() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, newInitContext);
            int flag = newInitContext.flag;
            if ((flag & 1) != 0) {
                int maskedFlag = flag & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.token = "";
    }

    public static SessionConfig getInstance() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeV = interceptable.invokeV(65537, null);
            if (invokeV != null) {
                return (SessionConfig) invokeV.objValue;
            }
        }
        return InstanceHolder.getInstance();
    }

    public String getToken() {
        return token;
    }

    public boolean updateToken(String newToken) {
        InterceptResult invokeL;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeL = interceptable.invokeL(1048578, this, newToken)) != null) {
            return invokeL.booleanValue;
        }
        // The comparison is made before assigning, so the return value says whether the token was
        // unchanged. Starting from "", "abc" returns false, and "abc" again returns true. A null
        // argument returns false.
        boolean equals = this.token.equals(newToken);
        this.token = newToken;
        return equals;
    }

    /**
     * Without an installed interceptor this method has no effect.
     */
    public void init() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            interceptable.invokeV(1048576, this);
        }
    }

    @Override // com.baidu.fc.sdk.Visibility
    public boolean canShow() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeV = interceptable.invokeV(1048577, this)) != null) {
            return invokeV.booleanValue;
        }
        // Without an interceptor the answer is always false.
        return false;
    }
}
