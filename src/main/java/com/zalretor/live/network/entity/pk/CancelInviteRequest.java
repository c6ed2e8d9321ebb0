/*
 * Request body that cancels a PK invite by uid and session_id; only uid can be read back.
 */
package com.zalretor.live.network.entity.pk;

public class CancelInviteRequest {
    private long uid;
    private String session_id;

    public CancelInviteRequest(long uid, String session_id) {
        this.uid = uid;
        this.session_id = session_id;
    }

    public long getUid() {
        return uid;
    }
}
