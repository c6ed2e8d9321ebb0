/*
 * A Runnable that, when the static handler fires it, builds an event map whose end_time is the
 * current time in milliseconds. It then feeds the hk_playtime_cut_report event back into its
 * owner's onLivePluginEvent, which logs the elapsed chunk and posts this runnable again.
 */
package com.baidu.haokan.medialive.log;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import java.util.HashMap;
import java.util.Map;

public class PlayTimeCutReportRunnable implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * The service whose onLivePluginEvent handles each cut report.
     */
    public LiveLogServiceImpl owner;

    public PlayTimeCutReportRunnable(LiveLogServiceImpl owner) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            context.initArgs = new Object[1];
            context.initArgs[0] = owner;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.owner = owner;
    }

    @Override
    public void run() {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(1048576, this) != null) {
            return;
        }
        Map<String,String> map = new HashMap<>();
        // end_time is sent as text because onLivePluginEvent reads it back through getMapValue and
        // Long.parseLong.
        map.put("end_time", "" + System.currentTimeMillis());
        owner.onLivePluginEvent("hk_playtime_cut_report", map);
    }
}
