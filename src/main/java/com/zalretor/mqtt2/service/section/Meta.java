package com.zalretor.mqtt2.service.section;

/**
 * Sender details carried in every UHMessage: the session token, the device id, a filter id and
 * the numeric user id (0 when logged out).
 */
public class Meta {

    private String token;
    private String device_id;
    private String filter_id;
    private long uid;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getFilter_id() {
        return filter_id;
    }

    public void setFilter_id(String filter_id) {
        this.filter_id = filter_id;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
