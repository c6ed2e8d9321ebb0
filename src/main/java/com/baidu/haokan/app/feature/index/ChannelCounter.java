/*
 * Hands out per-tab, per-channel counts held in the shared static map channelCounts, keyed as tab
 * + "_" + channel. getNextCount turns a channel entity into a key through getChannelKey and then
 * raises that key's count through incrementCount. releaseCount puts a count of exactly 1 back to
 * 0. Each method first offers its call to $ic and, when that returns a non-null result, returns
 * the result instead of running its own body.
 */
package com.baidu.haokan.app.feature.index;

import android.text.TextUtils;

import com.baidu.rm.utils.UrlUtils;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;

import java.util.HashMap;
import java.util.Map;

public class ChannelCounter {
    public static Interceptable $ic;
    /**
     * Holds the last count handed out for each key; an entry set back to 0 by releaseCount makes
     * the next increment return 1 again.
     */
    public static Map<String, Integer> channelCounts;
    public transient FieldHolder $fh;

    // The hotfix runtime may take over class initialization; the counters are only created when it does not.
    static {
        ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
        init:
        {
            if (interceptable != null) {
                InterceptResult invokeClinit = interceptable.invokeClinit(1998050364, "Lcom/baidu/haokan/app/feature/index/b;");
                if (invokeClinit != null) {
                    Interceptable interceptor = invokeClinit.interceptor;
                    if (interceptor != null) {
                        $ic = interceptor;
                    }
                    // Bit 1 of the flags means the interceptor has done the initialization itself,
                    // so the break skips the default setup below.
                    if ((invokeClinit.flags & 1) != 0) {
                        interceptable.invokePostClinit(1998050364, "Lcom/baidu/haokan/app/feature/index/b;");
                        break init;
                    }
                }
            }
            channelCounts = new HashMap();
        }
    }

    /**
     * Uses the channel id when it is non-empty; when the id is null or empty, it uses the
     * URL-encoded channel title instead.
     */
    public static String getChannelKey(IndexChannelEntity channelEntity) {
        InterceptResult invokeL;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeL = interceptable.invokeL(65538, null, channelEntity)) != null) {
            return (String) invokeL.objValue;
        }
        if (TextUtils.isEmpty(channelEntity.getChannelId())) {
            return UrlUtils.encodeUrl(channelEntity.getChannelTitle());
        }
        return channelEntity.getChannelId();
    }

    public static int getNextCount(String tab, IndexChannelEntity channelEntity) {
        InterceptResult invokeLL;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeLL = interceptable.invokeLL(65537, null, tab, channelEntity)) != null) {
            return invokeLL.intValue;
        }
        return incrementCount(tab, getChannelKey(channelEntity));
    }

    /**
     * An empty or null channel returns 1 and stores nothing. Otherwise, for tab "index" and
     * channel "42", the first call stores and returns 1, and the second returns 2.
     */
    public static int incrementCount(String tab, String channel) {
        InterceptResult invokeLL;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeLL = interceptable.invokeLL(65539, null, tab, channel)) != null) {
            return invokeLL.intValue;
        }
        if (TextUtils.isEmpty(channel)) {
            return 1;
        }
        // Keys can collide, because tab "a_b" with channel "c" and tab "a" with channel "b_c" both
        // give the key "a_b_c".
        String key = tab + "_" + channel;
        Integer newCount = channelCounts.get(key);
        int result = newCount != null ? 1 + newCount.intValue() : 1;
        channelCounts.put(key, Integer.valueOf(result));
        return result;
    }

    /**
     * Resets only a count of exactly 1; counts above 1, a count of 0 or a missing key are left
     * unchanged, and an empty channel is ignored.
     */
    public static void releaseCount(String tab, String channel) {
        Interceptable interceptable = $ic;
        if ((interceptable == null || interceptable.invokeLL(65540, null, tab, channel) == null) && !TextUtils.isEmpty(channel)) {
            String key = tab + "_" + channel;
            Integer curCount = channelCounts.get(key);
            if (curCount != null && curCount.intValue() == 1) {
                channelCounts.put(key, 0);
            }
        }
    }
}
