/*
 * Contract for consumers of download state events, plus the event value that carries a state code,
 * the DownloadCacheKey it concerns and an extra string.
 */
package com.baidu.fc.sdk.download;

public interface DownloadEventSource {
    /**
     * 处理下载状态事件
     */
    void handleEvent(DownloadEventInfo eventInfo);

    String getExtraParam();

    int getAdPosition();

    public static class DownloadEventInfo {
        public int state;
        public DownloadCacheKey cacheKey;
        public String extra;

        public DownloadEventInfo(int state, DownloadCacheKey cacheKey, String extra) {
            this.state = state;
            this.cacheKey = cacheKey;
            this.extra = extra;
        }
    }
}
