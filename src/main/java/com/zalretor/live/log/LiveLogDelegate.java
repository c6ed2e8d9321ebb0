/*
 * Maps the top-up callbacks to LiveLogger events, each ending with the anchorUid, showId and
 * roomId given at construction.
 */
package com.zalretor.live.log;

import com.zalretor.charge.log.ApkDownloadTask;

/** The top-up statistics of a live room, logged with the room's show, room and anchor. */
public class LiveLogDelegate implements ApkDownloadTask {
    private final long showId;
    private final long roomId;
    private final long anchorUid;

    public LiveLogDelegate(long showId, long roomId, long anchorUid) {
        this.showId = showId;
        this.roomId = roomId;
        this.anchorUid = anchorUid;
    }

    @Override
    public void paySuccess() {
        LiveLogger.track("stream_charge_success", anchorUid, showId, roomId);
    }

    @Override
    public void payFailed(String reason) {
        // The reason comes first, so anchorUid is v1 here but v0 in paySuccess.
        LiveLogger.track("stream_charge_fail", reason, anchorUid, showId, roomId);
    }

    @Override
    public void chargeBtnClick(long amount, long regularAmount) {
        LiveLogger.track("stream_charge_clk", amount, regularAmount, anchorUid, showId, roomId);
    }
}
