/*
 * A deprecated request that passes its timestamp to NetworkReq. Its toMap holds only nick_name.
 */
package com.lorvidor.elvetor.network.user;

import com.lorvidor.elvetor.network.NetworkReq;

import java.util.HashMap;
import java.util.Map;

@Deprecated
public class ChangeNickReq extends NetworkReq {

    private String nick_name;

    public ChangeNickReq(String timestamp, String nickName) {
        super(timestamp);
        this.nick_name = nickName;
    }

    @Override
    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<>();
        // A null nickname is stored as a null value, which HashMap allows.
        map.put("nick_name", nick_name);
        return map;
    }
}
