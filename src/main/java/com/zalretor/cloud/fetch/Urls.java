/*
 * Holds the relative path of the config endpoint that CloudApi posts to.
 */
package com.zalretor.cloud.fetch;

/**
 * description: 配置的url地址
 *
 */

public class Urls {

    public final static String GET_CLIENT_CONFIG = "api/config/with_level/get/";
}
