/*
 * Maps a numeric commit error code to a user-facing string resource, and falls back to the generic
 * commit_fail text for any code not listed.
 */
package com.baidu.haokan.app.feature.comment.base.action;

import com.baidu.haokan.Application;
import com.lorvidor.elvetor.R;

/**
 * 提交错误码
 */

public class CommitErrorMessages {
    public static String getErrorMessage(int errno) {
        String errorMessage = Application.get().getResources().getString(R.string.commit_fail);

        // Branches are checked in order and the first match wins. For example, 811 gives the
        // too-long-or-short text, 832 gives the not-logged-in text, and 999 keeps the commit_fail
        // default.
        if (errno == 202 || errno == 203 || errno == 402) {
            errorMessage = Application.get().getResources().getString(R.string.commit_fail_retry_later);
        } else if (errno == 811) {
            errorMessage = Application.get().getResources().getString(R.string.commit_too_long_or_short); //字数超限
        } else if (errno == 871) {
            // Codes 871 and 831 show the same manager-limit text.
            errorMessage = Application.get().getResources().getString(R.string.commit_limit_by_manager);
        } else if (errno == 831) {
            errorMessage = Application.get().getResources().getString(R.string.commit_limit_by_manager);
        } else if (errno == 802 || errno == 803) {
            // Codes 802 and 803 pick the same text as the default, so they end up like unlisted
            // codes.
            errorMessage = Application.get().getResources().getString(R.string.commit_fail);
        } else if (errno == 850 || errno == 851) {
            errorMessage = Application.get().getResources().getString(R.string.commit_fail_retry_later);
        } else if (errno == 832) {
            errorMessage = Application.get().getResources().getString(R.string.commit_not_login); //未登录发布
        } else if (errno == 701) {
            errorMessage = Application.get().getResources().getString(R.string.commit_too_much); //过多
        } else if (errno == 702) {
            // Codes 702, 703 and 833, like 202, 203, 402, 850 and 851 above, all end in the
            // retry-later text.
            errorMessage = Application.get().getResources().getString(R.string.commit_fail_retry_later);
        } else if (errno == 703) {
            errorMessage = Application.get().getResources().getString(R.string.commit_fail_retry_later);
        } else if (errno == 833) {
            errorMessage = Application.get().getResources().getString(R.string.commit_fail_retry_later);
        }
        return errorMessage;
    }
}
