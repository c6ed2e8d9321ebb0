package com.lorvidor.elvetor.util;

import android.content.Context;

public class MsgBadgeManager {
    public static void updateCommentBadge(Context arg0, int arg1) {
    }

    public static void updateLikeBadge(Context arg0, int arg1) {
    }

    public static void saveLastFollowerUid(Context arg0, Long arg1) {
    }
}
