package com.baidu.adsdk.sdkpackage.entity;

/**
 * The answer to a posted statistics event.
 */
public class UbcResp extends BaseResp {
}
