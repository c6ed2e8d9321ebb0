/*
 * Serializable tab descriptor pairing an ID with a display name, where the TAB_ID constants give
 * three known ID values. The fixed serialVersionUID keeps serialized instances readable across
 * builds as long as the fields stay compatible.
 */
package com.baidu.haokan.newhaokan.view.subscribe.bean;

import java.io.Serializable;

public class SubscribeChannelEntity implements Serializable {

    /**
     *保持UID
     */
    public static final long serialVersionUID = -825628854260233699L;

    public static final String TAB_ID_SUBRIBE = "subscribe";

    public static final String TAB_ID_TOPIC = "topic";
    public static final String TAB_ID_HOT = "hot";

    /**
     *Tab ID
     */
    public String mTabId;

    /**
     *Tab Name
     */
    public String mTabName;

    /**
     * Leaves both fields null until the setters run.
     */
    public SubscribeChannelEntity() {
    }

    public SubscribeChannelEntity(String tabId, String tabName) {
        this.mTabId = tabId;
        this.mTabName = tabName;
    }

    public String getTabId() {
        return mTabId;
    }

    public void setTabId(String tabId) {
        this.mTabId = tabId;
    }

    public String getTabName() {
        return mTabName;
    }

    public void setTabName(String tabName) {
        this.mTabName = tabName;
    }
}
