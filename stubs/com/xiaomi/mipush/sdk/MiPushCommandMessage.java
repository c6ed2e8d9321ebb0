// Stands in for Xiaomi push, a push service that is not rebuilt; called members only.
package com.xiaomi.mipush.sdk;

import java.util.List;

public class MiPushCommandMessage {
    private String command;
    private List<String> commandArguments;
    private int resultCode;
    private String reason;

    public String getCommand() {
        return command;
    }

    public List<String> getCommandArguments() {
        return commandArguments;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
