/*
 * Compares a numeric uid with the signed-in account's uid string; isCurrentUser only forwards to
 * isSelf.
 */
package com.zalretor.live.utils;

import android.text.TextUtils;

import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.zalretor.android.lib.AppManger;

/**
 * Whether a user id is the signed-in viewer's own.
 */
public final class UserIdUtil {
    private UserIdUtil() {
    }

    public static boolean isSelf(long uid) {
        String own = AccountUtils.getUid(AppManger.getInstance().getApp());
        // With no one signed in, the stored uid is empty and the answer is false; otherwise uid 42
        // matches only the string "42".
        return !TextUtils.isEmpty(own) && own.equals(String.valueOf(uid));
    }

    public static boolean isCurrentUser(long uid) {
        return isSelf(uid);
    }
}
