/*
 * Response holding the invite list of PkFriendBean users; setUsers stores the given list reference
 * and getUsers returns it without copying.
 */
package com.zalretor.live.network.entity.pk;

import java.io.Serializable;
import java.util.List;

/**
 * 邀请列表-响应
 */
public class InviteListRsp implements Serializable {

    private List<PkFriendBean> users;

    public List<PkFriendBean> getUsers() {
        return users;
    }

    public void setUsers(List<PkFriendBean> users) {
        this.users = users;
    }
}
