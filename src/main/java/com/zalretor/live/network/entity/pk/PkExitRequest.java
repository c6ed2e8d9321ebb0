/*
 * Request body that ends a PK, identified by uid and session_id.
 */
package com.zalretor.live.network.entity.pk;

/**
 * 结束pk-请求
 */
public class PkExitRequest {
    private long uid;
    private String session_id;

    public PkExitRequest(long uid, String session_id) {
        this.uid = uid;
        this.session_id = session_id;
    }
}
