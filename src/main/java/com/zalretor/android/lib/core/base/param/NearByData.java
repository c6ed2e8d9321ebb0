/*
 * A page of nearby users: the user list, a has_more int flag and a session_id string. It is
 * Serializable so it can be stored or passed whole, and its setters return this for chaining.
 */
package com.zalretor.android.lib.core.base.param;

import java.io.Serializable;
import java.util.List;

public class NearByData implements Serializable {
    private List<NearByUser> user_list;
    /**
     * Stored as an int, so callers compare it against a number.
     */
    private int has_more;
    private String session_id;

    public List<NearByUser> getUser_list() {
        return user_list;
    }

    public String getSession_id() {
        return session_id;
    }

    public NearByData setSession_id(String session_id) {
        this.session_id = session_id;
        return this;
    }

    public NearByData setUser_list(List<NearByUser> user_list) {
        this.user_list = user_list;
        return this;
    }

    public int getHas_more() {
        return has_more;
    }

    public NearByData setHas_more(int has_more) {
        this.has_more = has_more;
        return this;
    }
}
