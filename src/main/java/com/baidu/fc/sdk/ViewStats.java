/*
 * Plain counters for one view, all starting at zero, with no logic of their own.
 */
package com.baidu.fc.sdk;

public class ViewStats {

    public long viewCount = 0;
    public long clickCount = 0;
    public long downloadCount = 0;
    public long installCount = 0;
    public long exposureTime = 0;
    public long dwellTime = 0;

}
