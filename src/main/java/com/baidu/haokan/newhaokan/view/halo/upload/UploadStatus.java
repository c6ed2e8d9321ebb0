/*
 * Carries an upload status with a tag, message, type code and display fields (title, description,
 * url, errorCode), which this class never sets itself. setStatus stores the tag and message and
 * picks the type, forcing TYPE_OFFLINE whenever NetworkMonitor reports no connection. The static
 * block lets a class-init interceptor supply $ic, and each method then defers to $ic, running its
 * own body only when $ic is null or returns null.
 */
package com.baidu.haokan.newhaokan.view.halo.upload;

import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class UploadStatus {
    public static Interceptable $ic;
    /**
     * These constants are not final, so other code can reassign them; setStatus reads TYPE_OFFLINE
     * at call time.
     */
    public static int TYPE_OFFLINE = 1;
    public static int TYPE_ERROR = 2;
    public transient FieldHolder $fh;
    public String description;
    public String errorCode;
    public String msg;
    public String tag;
    public String title;
    public int type;
    public String url;

    static {
        // $ic is assigned only when the class-init hook returns a result with a non-null
        // interceptor, and otherwise stays null.
        ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeClinit(164338230, "Lcom/baidu/haokan/newhaokan/view/halo/b/g;");
            if (result != null) {
                Interceptable interceptor = result.interceptor;
                if (interceptor != null) {
                    $ic = interceptor;
                }
                // The post-init callback runs only when bit 1 of the result flags is set.
                if ((result.flags & 1) != 0) {
                    interceptable.invokePostClinit(164338230, "Lcom/baidu/haokan/newhaokan/view/halo/b/g;");
                }
            }
        }
    }

    /**
     * The constructor follows the same pattern as the methods: a set $ic with flag bit 1 runs its
     * own init body and returns early.
     */
    public UploadStatus() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65537, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65537, context);
                return;
            }
        }
    }

    /**
     * When connected, the given type is stored as is, even a value other than the two constants:
     * setStatus("t", "m", TYPE_ERROR) gives type 2 when online and 1 when offline.
     */
    public void setStatus(String tag, String msg, int type) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLLI(1048576, this, tag, msg, type) == null) {
            this.msg = msg;
            this.tag = tag;
            // Without a network connection the status is always reported as offline.
            if (!NetworkMonitor.getInstance().isNetworkConnected()) {
                this.type = TYPE_OFFLINE;
            } else {
                this.type = type;
            }
        }
    }
}
