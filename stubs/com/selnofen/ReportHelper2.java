// Stand-in for the TV stream SDK that com.selnofen.media.ThinkoPlayer and SdkEnvironment sit on (its
// P2P engine, reporting and server client are not served and not here). Called members only.
package com.selnofen;

import android.os.Message;

/** The SDK's play reports; no report server here, so each report goes to the SDK's log. */
public class ReportHelper2 {
    public ChannelPlayInfo videoInfo;
    private boolean stopped;

    public void sendReport(Message message) {
        if (!stopped && message != null) {
            Logger.debug("ReportData-sdk", "report " + message.what + " " + message.getData());
        }
    }

    public void reportStartPlay(String tag, int seekPosition, String urlType) {
        Logger.debug("ReportData-sdk", "start " + channel() + " tag=" + tag + " seek=" + seekPosition + " " + urlType);
    }

    public void reportPrepared(String status, String playStartTime, String urlType) {
        Logger.debug("ReportData-sdk", "prepared " + channel() + " " + status + " since " + playStartTime + " " + urlType);
    }

    public void reportError(String what, String extra) {
        Logger.debug("ReportData-sdk", "error " + channel() + " " + what + "/" + extra);
    }

    public void stopThread() {
        stopped = true;
    }

    private String channel() {
        return videoInfo == null ? "-" : videoInfo.channelId;
    }
}
