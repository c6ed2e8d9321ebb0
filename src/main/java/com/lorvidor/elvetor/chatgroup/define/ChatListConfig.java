/*
 * Holds the display and feature switches for a chat list as a Serializable bean whose setters each
 * return the same instance, so a config can be built in one chained expression. All flags start
 * false and colorType starts at 0. Simple reply mode masks two flags: while it is on, the function
 * panel and function pop getters report false whatever their own fields hold.
 */
package com.lorvidor.elvetor.chatgroup.define;

import java.io.Serializable;

public class ChatListConfig implements Serializable {
    private boolean  functionPopEnable   = false;
    private boolean  functionPanelEnable = false;
    private boolean  reportEnable        = false;
    private boolean  isSimpleReplyMode   = false;
    private boolean  isSupportRank       = false;
    private boolean  isSupportFlower     = false;
    private boolean  isSupportCharm      = false;

    private int colorType = 0;

    public int getColorType() {
        return colorType;
    }

    public ChatListConfig setColorType(int colorType) {
        this.colorType = colorType;

        return this;
    }

    public boolean isSupportCharm() {
        return isSupportCharm;
    }

    public ChatListConfig setSupportCharm(boolean isSupportCharm) {
        this.isSupportCharm = isSupportCharm;

        return this;
    }

    public boolean isSupportRank() {
        return isSupportRank;
    }

    public ChatListConfig setSupportRank(boolean isSupportRank) {
        this.isSupportRank = isSupportRank;

        return this;
    }

    public boolean isFunctionPanelEnable() {
        // Example: after setFunctionPanelEnable(true) and setSimpleReplyMode(true) this returns
        // false; turning simple reply mode off again makes it true without touching the panel
        // flag.
        return functionPanelEnable && !isSimpleReplyMode;
    }

    public ChatListConfig setFunctionPanelEnable(boolean functionPanelEnable) {
        this.functionPanelEnable = functionPanelEnable;

        return this;
    }

    public boolean isFunctionPopEnable() {
        // Same rule as the panel getter: the stored functionPopEnable value is kept, but simple
        // reply mode masks it.
        return functionPopEnable && !isSimpleReplyMode;
    }

    public ChatListConfig setFunctionPopEnable(boolean functionPopEnable) {
        this.functionPopEnable = functionPopEnable;

        return this;
    }

    public boolean isReportEnable() {
        return reportEnable;
    }

    public ChatListConfig setReportEnable(boolean reportEnable) {
        this.reportEnable = reportEnable;

        return this;
    }

    public boolean isSimpleReplyMode() {
        return isSimpleReplyMode;
    }

    public ChatListConfig setSimpleReplyMode(boolean simpleReplyMode) {
        // Changing this also changes what isFunctionPanelEnable and isFunctionPopEnable return,
        // since both read it at call time.
        isSimpleReplyMode = simpleReplyMode;

        return this;
    }

    public boolean isSupportFlower() {
        return isSupportFlower;
    }

    public ChatListConfig setSupportFlower(boolean supportFlower) {
        isSupportFlower = supportFlower;

        return this;
    }
}
