// Stands in for vivo push, a push service that is not rebuilt; called members only.
package com.vivo.push.model;

public class UPSNotificationMessage {
    private String skipContent;
    private String msgId;

    public String getSkipContent() {
        return skipContent;
    }

    public String getMsgId() {
        return msgId;
    }
}
