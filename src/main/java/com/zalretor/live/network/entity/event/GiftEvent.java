/*
 * Immutable message carrying a single contribute-rank flag, fixed at construction with no setter.
 */
package com.zalretor.live.network.entity.event;

public class GiftEvent {
    private boolean isShowContributeRank;

    public GiftEvent(boolean isShowContributeRank) {
        this.isShowContributeRank = isShowContributeRank;
    }

    public boolean isShowContributeRank() {
        return isShowContributeRank;
    }
}
