package com.zalretor.live.network.entity.stream;

/**
 * 开播预启动
 */
public class PrestartRequest {

    // 无请求参数
}
