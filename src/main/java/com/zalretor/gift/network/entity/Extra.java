/*
 * Holds a session id and a send source as strings. The setters return this so both can be set in
 * one chained expression.
 */
package com.zalretor.gift.network.entity;

public class Extra {

    private String session_id;

    private String send_source;

    public String getSession_id() {
        return session_id;
    }

    public Extra setSession_id(String session_id) {
        this.session_id = session_id;
        return this;
    }

    public String getSend_source() {
        return send_source;
    }

    public Extra setSend_source(String send_source) {
        this.send_source = send_source;
        return this;
    }
}
