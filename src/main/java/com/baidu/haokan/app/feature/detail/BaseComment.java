package com.baidu.haokan.app.feature.detail;

import java.io.Serializable;

/**
 * What every comment row shares: its row type in the comment lists, and whether its long text
 * needs the expand link and has been expanded.
 */
public class BaseComment implements Serializable {
    private boolean needExpand;
    private boolean expand;

    public int getItemType() {
        return 0;
    }

    public boolean isNeedExpand() {
        return needExpand;
    }

    public void setNeedExpand(boolean needExpand) {
        this.needExpand = needExpand;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }
}
