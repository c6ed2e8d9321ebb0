// Stand-in for Qiniu's RTC SDK statistics report (the RTC SDK is not served): one track's rates.
package com.qiniu.droid.rtc;

public class QNStatisticsReport {
    public String userId;
    public String trackId;
    public int frameRate;
    public int videoBitrate;
    public int audioBitrate;
}
