package com.zalretor.cloud.bean;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * One subscriber method found by Cloud: the method, the bean type it takes, the keys it watches,
 * and the changes last sent to it (so the same changes are not sent twice).
 */
public class CloudChangeMethod {
    private final Method method;
    private final Class<?> type;
    private final String[] keys;
    private Map<String, String> lastSendData;

    public CloudChangeMethod(Method method, Class<?> type, String[] keys) {
        this.method = method;
        this.type = type;
        this.keys = keys;
        method.setAccessible(true);
    }

    public Method getMethod() {
        return method;
    }

    public Class<?> getType() {
        return type;
    }

    public String[] getKeys() {
        return keys;
    }

    public Map<String, String> getLastSendData() {
        return lastSendData;
    }

    public void setLastSendData(Map<String, String> lastSendData) {
        this.lastSendData = lastSendData;
    }
}
