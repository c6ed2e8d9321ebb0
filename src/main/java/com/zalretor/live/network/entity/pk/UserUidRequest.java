/*
 * Request carrying only a uid, used to query PK history or the friend list.
 */
package com.zalretor.live.network.entity.pk;

/**
 * 查询pk历史或好友列表--请求参数
 */
public class UserUidRequest {

    private long uid;

    public UserUidRequest(long uid) {
        this.uid = uid;
    }

    public long getUid() {
        return uid;
    }
}
