/*
 * Holds a local DNS IP and a client IP that can only be read; nothing here sets either.
 */
package com.lorvidor.elvetor.param.req;

public class JsYunLocalInfo {
    private String localDnsIP;
    private String clientIP;

    public String getLocalDnsIP() {
        return localDnsIP;
    }

    public String getClientIP() {
        return clientIP;
    }
}
