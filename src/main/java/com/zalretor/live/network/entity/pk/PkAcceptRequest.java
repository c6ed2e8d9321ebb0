/*
 * Request body for accepting a PK, carrying uid, from_uid and session_id; it has no getters.
 */
package com.zalretor.live.network.entity.pk;

public class PkAcceptRequest {

    private long uid;
    private long from_uid;
    private String session_id;

    public PkAcceptRequest(long uid, long from_uid, String session_id) {
        this.uid = uid;
        this.from_uid = from_uid;
        this.session_id = session_id;
    }
}
