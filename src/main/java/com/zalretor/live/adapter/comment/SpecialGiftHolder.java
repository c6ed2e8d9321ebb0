/*
 * Holder for special-effect gift messages; it reuses GiftHolder with no changes.
 */
package com.zalretor.live.adapter.comment;

import android.view.View;

import com.zalretor.live.network.entity.live_msg.LiveMsgType;

/**
 * 特效礼物holder
 */
@LiveMsgType("live_gift_special")
public class SpecialGiftHolder extends GiftHolder {

    public SpecialGiftHolder(View itemView) {
        super(itemView);
    }
}
