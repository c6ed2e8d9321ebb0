/*
 * Request body that starts a PK invite with uid and invited_uid, both set once in the constructor.
 */
package com.zalretor.live.network.entity.pk;

public class InviteStartRequest {
    private long uid;
    private long invited_uid;

    public InviteStartRequest(long uid, long invited_uid) {
        this.invited_uid = invited_uid;
        this.uid = uid;
    }

    public long getInvited_uid() {
        return invited_uid;
    }
}
