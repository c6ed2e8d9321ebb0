package com.zalretor.gift.log;

/**
 * The statistics a gift panel reports; each place that opens the panel says how they are logged.
 */
public interface GiftLog {

    void setToUid(String toUid);

    void sendPlateGiftSuccess(long giftId, int giftCount, int vcoin, String sessionId);

    void sendOutGiftSuccess(long giftId, int giftCount, int vcoin);

    void sendAutoPopGiftSuccess(long giftId, int giftCount, int vcoin);

    void sendGiftSuccess(long giftId, long sessionId);

    void giftItemClick(long giftId);

    void giftCountClick(long giftId);

    void sendGiftFailed(long giftId, String error, String sessionId, long vcoin);

    void showCharge(String result);

    void showSendContinue(long giftId, int vcoin);

    void sendGiftClick(long vcoin);
}
