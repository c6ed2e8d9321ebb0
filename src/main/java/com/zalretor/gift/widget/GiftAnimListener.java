package com.zalretor.gift.widget;

/** Told by a GiftItemLayout when the gift shown in slot index has finished its animation. */
public interface GiftAnimListener {
    void giftAnimEnd(int index);
}
