/*
 * Request body that holds only a room id, set once through the constructor.
 */
package com.zalretor.live.network.entity;

public class DefaultCommentRequest {

    private long room_id;

    public DefaultCommentRequest( long room_id) {
        this.room_id = room_id;
    }
}
