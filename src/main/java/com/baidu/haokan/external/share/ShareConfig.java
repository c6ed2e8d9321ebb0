package com.baidu.haokan.external.share;

/**
 * Share module configuration
 */

public class ShareConfig {

    /**
     * Defaults to false until set at runtime.
     */
    public static boolean DEBUG;
}
