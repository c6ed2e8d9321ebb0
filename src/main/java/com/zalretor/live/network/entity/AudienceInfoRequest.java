/*
 * Request body with a user id and an int is_anchor flag; it has no accessors, so in normal code
 * both are set only through the constructor.
 */
package com.zalretor.live.network.entity;

public class AudienceInfoRequest {

    private long user_id;
    private int is_anchor;

    public AudienceInfoRequest(long user_id, int is_anchor) {
        this.user_id = user_id;
        this.is_anchor = is_anchor;
    }



}
