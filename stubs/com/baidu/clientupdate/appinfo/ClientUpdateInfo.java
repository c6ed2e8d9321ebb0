// Stand-in for the maker's client update SDK (com.baidu.clientupdate), which is not served: the
// update server's answer ("1" in mStatus: a newer version is there).
package com.baidu.clientupdate.appinfo;

import java.io.Serializable;

public class ClientUpdateInfo implements Serializable {
    public String mStatus;
    public String mVername;
    public String mVercode;
    public String mDownurl;
    public String mChangelog;
    public String mContentUrl;
    public String mIsForceUpdate;

    @Override
    public String toString() {
        return "ClientUpdateInfo{status=" + mStatus + ", vername=" + mVername + ", vercode=" + mVercode
                + ", downurl=" + mDownurl + "}";
    }
}
