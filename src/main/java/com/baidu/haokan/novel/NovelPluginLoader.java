/*
 * Loads the novel SDK plugin through HkPluginLoader and registers the SDK contexts when this class
 * is initialized. The static block asks the class-init interceptor first. That interceptor may
 * install $ic, and if its flags have bit 1 set, a post-clinit hook runs in place of
 * NovelPluginProvided.init. In the other paths, init runs once at class load, so any call to
 * loadNovelPlugin comes after that registration.
 */
package com.baidu.haokan.novel;

import android.content.Context;

import com.baidu.haokan.app.feature.aps.plugin.HkPluginLoader;
import com.baidu.haokan.app.feature.aps.plugin.LoadListener;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class NovelPluginLoader {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    // Registers the novel SDK contexts when this class is first loaded
    static {
        ClassClinitInterceptable classClinitInterceptable = ClassClinitInterceptorStorage.$ic;
        if (classClinitInterceptable != null) {
            // A null result means no interceptor claims this class, so init runs directly.
            InterceptResult invokeClinit = classClinitInterceptable.invokeClinit(-261561396, "Lcom/baidu/haokan/novel/a;");
            if (invokeClinit != null) {
                Interceptable interceptable = invokeClinit.interceptor;
                if (interceptable != null) {
                    $ic = interceptable;
                }
                // With bit 1 set, the interceptor takes over and NovelPluginProvided.init is not
                // called here.
                if ((invokeClinit.flags & 1) != 0) {
                    classClinitInterceptable.invokePostClinit(-261561396, "Lcom/baidu/haokan/novel/a;");
                } else {
                    NovelPluginProvided.init();
                }
            } else {
                NovelPluginProvided.init();
            }
        } else {
            NovelPluginProvided.init();
        }
    }

    public static void loadNovelPlugin(Context context) {
        Interceptable interceptable = $ic;
        // A non-null interceptor result skips loading the plugin.
        if (interceptable == null || interceptable.invokeL(65537, null, context) == null) {
            // Requests the plugin com.baidu.novelsdk with entry entryNovel and the value 8; the
            // trailing null and true arguments are passed to HkPluginLoader as they stand.
            HkPluginLoader.get().load(context, "com.baidu.novelsdk", "entryNovel", "8", null, new LoadListener() {
                public static Interceptable $ic;
                public transient FieldHolder $fh;

                {
                    Interceptable interceptable2 = $ic;
                    if (interceptable2 != null) {
                        InitContext newInitContext = TitanRuntime.newInitContext();
                        interceptable2.invokeUnInit(65536, newInitContext);
                        int i = newInitContext.flag;
                        if ((i & 1) != 0) {
                            int i2 = i & 2;
                            newInitContext.thisArg = this;
                            interceptable2.invokeInitBody(65536, newInitContext);
                        }
                    }
                }

                @Override // com.baidu.haokan.app.feature.aps.plugin.LoadListener
                public void onResult(int statusCode, String result, String from) {
                    Interceptable interceptable2 = $ic;
                    if (interceptable2 != null) {
                        interceptable2.invokeILL(1048576, this, statusCode, result, from);
                    }
                }
            }, null, true, true);
        }
    }
}
