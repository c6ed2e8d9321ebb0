/*
 * PK permission check request whose kind is always "recommend".
 */
package com.zalretor.live.network.entity.pk;

/**
 * pk权限检查-请求
 */
public class PkCheckRequest {
    String kind = "recommend";
    long uid;

    public PkCheckRequest(long uid) {
        this.uid = uid;
    }
}
