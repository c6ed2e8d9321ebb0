/*
 * Initializes the novel SDK with the application context and registers the host's action and
 * account implementations with it. init is static and keeps no state of its own, and
 * NovelPluginLoader's class initializer is what calls it.
 */
package com.baidu.haokan.novel;

import com.baidu.haokan.Application;
import com.baidu.searchbox.novel.api.NovelSdkManager;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class NovelPluginProvided {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public NovelPluginProvided() {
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

    public static void init() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(65537, null) == null) {
            // The SDK is initialized before the two contexts are registered with it, each as a new
            // instance.
            NovelSdkManager.getInstance().init(Application.get().getApplicationContext());
            NovelSdkManager.getInstance().registerNovelContext(new NovelActionImpl());
            NovelSdkManager.getInstance().registerBoxAccountContext(new NovelAccountImpl());
        }
    }
}
