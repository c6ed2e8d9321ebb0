package com.zalretor.voice_live.utils;

import com.zalretor.voice_live.network.entity.AnchorBean;

/** Rules about the anchors on a voice room's mics. */
public final class AnchorUtil {
    private AnchorUtil() {
    }

    /** A seat counts when it holds a user (a uid) that the server marks as in use. */
    public static boolean isValid(AnchorBean anchor) {
        return anchor != null && anchor.getUid() > 0 && anchor.isIs_useful();
    }
}
