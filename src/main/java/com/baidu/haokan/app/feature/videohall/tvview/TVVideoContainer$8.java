/*
 * Passes volume reports from VolumeReceiver to the control view and shows the mute state whenever
 * the reported value is 0. The receiver holds this observer only through a weak reference. The
 * container's volumeListener field is what keeps it reachable.
 */
package com.baidu.haokan.app.feature.videohall.tvview;

import com.baidu.rm.utils.LogUtils;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class TVVideoContainer$8 implements TVVideoContainer.VolumeReceiver.VolumeObserver {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public TVVideoContainer container;

    public TVVideoContainer$8(TVVideoContainer container) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            Object[] objArr = {container};
            newInitContext.initArgs = objArr;
            interceptable.invokeUnInit(65536, newInitContext);
            int flag = newInitContext.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.container = container;
    }

    @Override // com.baidu.haokan.app.feature.videohall.tvview.TVVideoContainer.VolumeReceiver.VolumeObserver
    public void onVolumeChanged(int value) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeI(1048576, this, value) == null) {
            LogUtils.error("tv_container", "volume:" + value);
            // Only exactly 0 sets mute. The -1 reported when no AudioManager is available counts
            // as not muted.
            this.container.controlView.setMute(value == 0);
        }
    }
}
