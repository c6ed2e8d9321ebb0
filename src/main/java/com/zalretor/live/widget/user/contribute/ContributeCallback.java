package com.zalretor.live.widget.user.contribute;

import com.zalretor.live.network.entity.score.SelfRank;

/**
 * Hears from a contribution list: when its scrolling starts and settles, and the viewer's own rank
 * once a page of type ("day", "week", "total"...) has loaded (null when it failed).
 */
public interface ContributeCallback {
    void onScrollStart();

    void onScrollIdle();

    void onRankLoaded(String type, SelfRank rank);

    void onUserRank(String type, SelfRank rank);
}
