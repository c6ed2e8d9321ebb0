/*
 * Static entry points for the request executor, the environment and the client provider; each call
 * fetches its holder's getInstance() again, and nothing is cached here.
 */
package com.baidu.haokan.net.api;

import com.baidu.haokan.http.NetworkEnvHolder;
import com.baidu.haokan.net.HttpPoolHolder;
import com.baidu.haokan.net.NetClientSingleton;

public class ApiServices {

    public static RequestExecutor getRequestExecutor() {

        return HttpPoolHolder.getInstance();
    }

    public static ApiEnvironment getEnvironment() {

        return NetworkEnvHolder.getInstance();
    }

    public static ClientProvider getClientProvider() {

        return NetClientSingleton.getInstance();
    }
}
