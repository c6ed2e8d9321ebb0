package com.baidu.haokan.ad.web;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The "ext" part of a web session monitor event: the page's load state, where the session came
 * from (a preload), whether an error page showed, its type and the monitor type it counts under.
 */
public class SessionMonitorExtBean {
    public int state;
    public String sessionFrom;
    public int errorPage;
    public int yintype;
    public String monitorType;

    public static SessionMonitorExtBean make() {
        return new SessionMonitorExtBean();
    }

    public SessionMonitorExtBean setState(int state) {
        this.state = state;
        return this;
    }

    public SessionMonitorExtBean setSessionFrom(String sessionFrom) {
        this.sessionFrom = sessionFrom;
        return this;
    }

    public SessionMonitorExtBean setErrorPage(int errorPage) {
        this.errorPage = errorPage;
        return this;
    }

    public SessionMonitorExtBean setYintype(int yintype) {
        this.yintype = yintype;
        return this;
    }

    public SessionMonitorExtBean setMonitorType(String monitorType) {
        this.monitorType = monitorType;
        return this;
    }

    public String toJSONString() {
        JSONObject json = new JSONObject();
        try {
            json.put("state", state);
            json.put("session_from", sessionFrom == null ? "" : sessionFrom);
            json.put("error_page", errorPage);
            json.put("yintype", yintype);
            json.put("monitor_type", monitorType == null ? "" : monitorType);
        } catch (JSONException e) {
            // put with a non-null name never throws
        }
        return json.toString();
    }
}
