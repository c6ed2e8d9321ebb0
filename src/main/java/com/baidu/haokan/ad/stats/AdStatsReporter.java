/*
 * Converts ad event data into log events sent through Als. The action string is mapped to an
 * internal type, which picks the log kind and which fields fill its ext slots. The started flag
 * pairs one play log with one stop or complete log.
 */
package com.baidu.haokan.ad.stats;

import android.text.TextUtils;

import com.baidu.fc.sdk.Als;

public class AdStatsReporter implements StatsSender {
    /**
     * True between a sent play log and the next stop or complete log; all reports share it through
     * the single instance.
     */
    public boolean started;
    public AdStatsReporter() {
        started = false;
    }

    @Override // com.baidu.haokan.ad.stats.StatsSender
    public void report(AdEventData adEventData) {
        if (adEventData == null || TextUtils.isEmpty(adEventData.extraParam)) {
            return;
        }

        String action = adEventData.videoEvent.getAction();
        // Unlisted actions keep -1 and reach the default branch, so nothing is sent.
        int type = -1;
        switch (action) {
            case "player_event_on_complete":
                type = 3;
                break;
            case "control_event_pause":
                type = 0;
                break;
            case "control_event_resume":
                type = 1;
                break;
            case "statistics_event_player_stop":
                type = 2;
                break;
            case "control_event_sync_progress":
                type = 4;
                break;
        }

        Als.ClogEvent adClog;
        switch (type) {
            case 0:
                adClog = new Als.ClogEvent(Als.Type.VIDEO_PAUSE)
                    .setExt2(adEventData.position)
                    .setExt3(adEventData.duration)
                    .setExt4(adEventData.taskPosition);
            break;
            case 1:
                adClog = new Als.ClogEvent(Als.Type.VIDEO_RESUME)
                        .setExt1(adEventData.stageType)
                        .setExt3(adEventData.duration);
            break;
            case 2:
            case 3:
                // Stop or complete is logged only after a play log, and it clears the flag, so a
                // second stop sends nothing.
                if (!started) return;

                adClog = new Als.ClogEvent(type == 2 ? Als.Type.VIDEO_COMPLETE : Als.Type.VIDEO_COMPLETE)
                    .setExt2(adEventData.position)
                    .setExt3(adEventData.duration)
                    .setExt4(adEventData.taskPosition);

                started = false;
            break;
            case 4:
                int firstFrame = adEventData.videoEvent.getIntExtra(1);
                int seek = adEventData.videoEvent.getIntExtra(2);
                // A play log needs extra 1 equal to 0 and extra 2 non-zero; for example 0 and 3
                // send a play log whose ext3 is "3".
                if (firstFrame != 0 || seek == 0) return;

                // Later progress syncs are ignored until a stop or complete resets started.
                if (started) return;

                adClog = new Als.ClogEvent(Als.Type.VIDEO_PLAY)
                    .setExt1(adEventData.stageType)
                    .setExt3(String.valueOf(seek));

                started = true;
            break;
            default:
                return;
        }

        if (!TextUtils.isEmpty(adEventData.daPage)) {
            adClog.setPageName(adEventData.daPage);
        }
        // The extra parameter was checked non-empty at the top, so it is always set.
        adClog.setExtraParam(adEventData.extraParam);
        Als.sendClog(adClog);
    }
}
