/*
 * Receives the outcome of the resource zip download that RedPacketRainManager.downloadResource
 * starts. Neither outcome changes any state here: both methods only let an installed interceptor
 * handle them.
 */
package com.baidu.haokan.app.feature.huodong.hongbaorain;

import com.baidu.haokan.app.feature.download2.DownloadAndDecZipTask;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public final class ResourceDownloadCallback implements DownloadAndDecZipTask.DownloadCallback2 {

    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public ResourceDownloadCallback() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            // With no constructor arguments, the flag check alone decides whether the interceptor
            // runs the body.
            interceptable.invokeUnInit(65536, initContext);
            int flag = initContext.flag;
            if ((flag & 1) != 0) {
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
                return;
            }
        }
    }

    @Override
    public void onSuccess(int id, String filePath) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            // id is 0, the value downloadResource sets on its DownloadConfig, and filePath comes
            // from the task.
            if (interceptable.invokeIL(1048577, this, id, filePath) != null) {
                return;
            }
        }

    }

    @Override
    public void onFailed(int id, String filePath) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            // A failed download leaves the stored cloud control unchanged here.
            if (interceptable.invokeIL(1048576, this, id, filePath) != null) {
                return;
            }
        }

    }
}
