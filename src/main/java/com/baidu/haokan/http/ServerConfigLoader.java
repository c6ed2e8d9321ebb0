/*
 * Requests the server config endpoint to learn the server time and stores the gap between the
 * local clock and that time in Application.mTickDifference. The loop enqueues three identical
 * requests, each with its own listener. Every reply carrying a numeric timestamp overwrites the
 * value, so the last such reply handled decides it. Failures are ignored and leave the old value.
 */
package com.baidu.haokan.http;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.context.ApiConstant;
import com.baidu.haokan.net.api.JsonListener;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ServerConfigLoader {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public static void fetchServerConfig() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(65536, null) == null) {
            Map<String, String> params = new HashMap<>();
            params.put("data", "");
            int maxTry = 0;
            // The counter is the only exit, so three requests are enqueued whatever their outcome;
            // nothing here waits for or checks a reply before the next pass.
            while (maxTry < 3) {
                HttpPoolManager.getApiClient().enqueue(ApiConstant.getApiBase("/config/v1/serverconfigs"), params, new JsonListener() {
                    public static Interceptable $ic;
                    public transient FieldHolder $fh;

                    {
                        Interceptable interceptable2 = $ic;
                        if (interceptable2 != null) {
                            InitContext newInitContext = TitanRuntime.newInitContext();
                            interceptable2.invokeUnInit(65536, newInitContext);
                            int flag = newInitContext.flag;
                            if ((flag & 1) != 0) {
                                int i2 = flag & 2;
                                newInitContext.thisArg = this;
                                interceptable2.invokeInitBody(65536, newInitContext);
                            }
                        }
                    }

                    @Override // com.baidu.haokan.net.api.JsonListener
                    public void onLoad(JSONObject response) {
                        long timestampSeconds;
                        Interceptable interceptable2 = $ic;
                        if (interceptable2 == null || interceptable2.invokeL(1048577, this, response) == null) {
                            try {
                                // The timestamp is in seconds. If it is missing or not a number,
                                // the previous tick difference stays in place.
                                timestampSeconds = response.getLong("timestamp");
                            } catch (Exception e) {
                                e.printStackTrace();
                                return;
                            }
                            // Positive when the local clock is ahead: a local time of 10,000 ms
                            // and a server timestamp of 5 s give 5,000 ms.
                            Application.mTickDifference = System.currentTimeMillis() - (timestampSeconds * 1000);
                        }
                    }

                    @Override // com.baidu.haokan.net.api.JsonListener
                    public void onFailed(String errMsg) {
                        Interceptable interceptable2 = $ic;
                        if (interceptable2 == null || interceptable2.invokeL(1048576, this, errMsg) == null) {
                            // Failures are dropped without logging, so the previous tick
                            // difference stays.
                            return;
                        }
                    }
                });
                maxTry++;
            }
        }
    }
}
