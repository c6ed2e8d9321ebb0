/*
 * Request that fetches PK settings for one uid.
 */
package com.zalretor.live.network.entity.pk;

public class PkSettingGetRequest {

    private long uid;

    public PkSettingGetRequest(long uid) {
        this.uid = uid;
    }
}
