/*
 * Turns each gift panel callback into a LiveLogger event. The event's own values come first,
 * followed by five room values: anchorUid, showId, roomId, impressionId and toUid. The ids are
 * fixed at construction. toUid changes through setToUid and applies to every later event.
 */
package com.zalretor.live.log;

import com.zalretor.gift.log.GiftLog;

/** The gift panel statistics of a live room, logged with the room's ids and impression. */
public class GiftLogDelegate implements GiftLog {
    private final long showId;
    private final long roomId;
    private final long anchorUid;
    private final long impressionId;
    /**
     * Stays null until setToUid is called; LiveLogger then sends it as an empty string.
     */
    private String toUid;

    public GiftLogDelegate(long showId, long roomId, long anchorUid, long impressionId) {
        this.showId = showId;
        this.roomId = roomId;
        this.anchorUid = anchorUid;
        this.impressionId = impressionId;
    }

    private void track(String event, Object... values) {
        // The array has five more slots than values. For example, giftItemClick(7) gives v0=7,
        // v1=anchorUid, v2=showId, v3=roomId, v4=impressionId and v5=toUid. With more leading
        // values, the room values move right, so their keys differ from event to event.
        Object[] all = new Object[values.length + 5];
        System.arraycopy(values, 0, all, 0, values.length);
        all[values.length] = anchorUid;
        all[values.length + 1] = showId;
        all[values.length + 2] = roomId;
        all[values.length + 3] = impressionId;
        all[values.length + 4] = toUid;
        LiveLogger.track(event, all);
    }

    @Override
    public void setToUid(String toUid) {
        this.toUid = toUid;
    }

    @Override
    public void sendPlateGiftSuccess(long giftId, int giftCount, int vcoin, String sessionId) {
        // Three methods share this event name and are told apart by the first value ("plate",
        // "out" or "auto_pop"). Only this one adds sessionId.
        track("stream_gift_send_success", "plate", giftId, giftCount, vcoin, sessionId);
    }

    @Override
    public void sendOutGiftSuccess(long giftId, int giftCount, int vcoin) {
        track("stream_gift_send_success", "out", giftId, giftCount, vcoin);
    }

    @Override
    public void sendAutoPopGiftSuccess(long giftId, int giftCount, int vcoin) {
        track("stream_gift_send_success", "auto_pop", giftId, giftCount, vcoin);
    }

    @Override
    public void sendGiftSuccess(long giftId, long sessionId) {
        track("stream_gift_combo_success", giftId, sessionId);
    }

    @Override
    public void giftItemClick(long giftId) {
        track("stream_gift_item_clk", giftId);
    }

    @Override
    public void giftCountClick(long giftId) {
        track("stream_gift_count_clk", giftId);
    }

    @Override
    public void sendGiftFailed(long giftId, String error, String sessionId, long vcoin) {
        track("stream_gift_send_fail", giftId, error, sessionId, vcoin);
    }

    @Override
    public void showCharge(String result) {
        track("stream_gift_charge_show", result);
    }

    @Override
    public void showSendContinue(long giftId, int vcoin) {
        track("stream_gift_combo_show", giftId, vcoin);
    }

    @Override
    public void sendGiftClick(long vcoin) {
        track("stream_gift_send_clk", vcoin);
    }
}
