/*
 * Holds a login request made of a source code, an id and a token, with the API URL handed to the
 * superclass, and flattens these values into a string map by overriding toMap.
 */
package com.zalretor.android.lib.pip.req.login.wechat;

import com.google.gson.annotations.SerializedName;
import com.zalretor.android.lib.pip.req.NetworkReq;

import java.util.HashMap;
import java.util.Map;

public class LoginReq extends NetworkReq {
    private int    source;
    private String id;
    private String token;

    @SerializedName("check_phone")
    private int checkPhone;

    public LoginReq(String apiUrl, int source, String id, String token) {
        // The four-argument form sends check_phone as 0.
        this(apiUrl, source, id, token, 0);
    }

    public LoginReq(String apiUrl, int source, String id, String token, int checkPhone) {
        super(apiUrl);
        this.source = source;
        this.id = id;
        this.token = token;
        this.checkPhone = checkPhone;
    }

    @Override
    public Map<String, String> toMap() {
        Map<String, String> body = new HashMap<>();
        // Numbers become decimal strings, so source 3 gives "3". A null id or token is stored as a
        // null value, which HashMap accepts.
        body.put("source", Integer.toString(source));
        body.put("id", id);
        body.put("token", token);
        body.put("check_phone", String.valueOf(checkPhone));
        return body;
    }
}
