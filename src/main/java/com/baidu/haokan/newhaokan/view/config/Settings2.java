/*
 * Holds two static, process-wide values: an enabled flag and a retry count.
 */
package com.baidu.haokan.newhaokan.view.config;

public class Settings2 {

    public static boolean enabled;
    public static int retryCount;
}
