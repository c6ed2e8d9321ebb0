package com.baidu.haokan.external.login;

import java.util.Locale;

/**
 * Where a sign-in was started from. The place goes into the sign-in logs as its loc name.
 */
public class LoginFromManager {

    public enum LoginFrom {
        DEFAULT,
        COMMENT,
        SPLASH,
        SHORT_TO_LONG,
        VIDEO_CLARITY_SC,
        VIDEO_CLARITY_FD,
        AUTHOR_PAGE,
        BARRAGE,
        H5LOGIN,
        SHARE_ZONE,
        SHARE_MORE,
        VLOG_RELEASE,
        UPLOAD,
        MESSAGE,
        PRIVATE_LETTER
    }

    /**
     * The loc name of a place: its name in lower case, and "" for DEFAULT or null.
     */
    public static String getLocName(LoginFrom from) {
        if (from == null || from == LoginFrom.DEFAULT) {
            return "";
        }
        return from.name().toLowerCase(Locale.US);
    }
}
