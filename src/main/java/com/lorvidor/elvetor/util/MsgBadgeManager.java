/*
 * Static hooks for comment and like badge counts and for the last follower uid; each call returns
 * without effect.
 */
package com.lorvidor.elvetor.util;

import android.content.Context;

public class MsgBadgeManager {
    public static void updateCommentBadge(Context context, int count) {
    }

    public static void updateLikeBadge(Context context, int count) {
    }

    public static void saveLastFollowerUid(Context context, Long uid) {
    }
}
