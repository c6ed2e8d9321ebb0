package com.zalretor.gift;

import com.zalretor.gift.network.entity.Gift;

/** What a live room hears from its GiftSender; every step is optional. */
public class GiftSenderCallback {
    public void onGiftSent(Gift gift, int count) {
    }

    public void onGiftSendFailed(long giftId, String message) {
    }

    public void onLevelProgress(int level, int current, int upgrade) {
    }
}
