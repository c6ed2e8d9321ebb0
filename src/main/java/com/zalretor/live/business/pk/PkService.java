package com.zalretor.live.business.pk;

import com.zalretor.live.network.entity.pk.PkCheckRsp;
import com.zalretor.live.network.entity.pk.PkExitRsp;
import com.zalretor.live.network.entity.pk.PkFriendBean;

import com.google.gson.JsonObject;

import io.reactivex.Observable;

/** The PK requests of the anchor's room, handed to PKController by the pushing page. */
public interface PkService {
    /** Whether this anchor may start a PK now. */
    Observable<PkCheckRsp> checkPk();

    /** An opponent picked at random. */
    Observable<PkFriendBean> randomPk();

    /** Leaves the PK (or the matching) of the selected mode. */
    Observable<PkExitRsp> exit(String key);

    /** Invites the anchor uid to a PK; the answer names the PK session (session_id). */
    Observable<JsonObject> invite(long uid);

    /** Answers an invitation (accept or refuse). */
    Observable<Object> answer(long uid, boolean accept);

    /** Turns PK invitations to this anchor on or off. */
    Observable<Object> setInvitable(boolean on);
}
