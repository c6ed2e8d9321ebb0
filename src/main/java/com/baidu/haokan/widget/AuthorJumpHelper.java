package com.baidu.haokan.widget;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.haokan.activity.WebViewActivity;
import com.baidu.haokan.scheme.builder.SchemeBuilder;

/**
 * Opens an author link: a web link in the app's web page, any other link through the app's scheme
 * dispatch with the jump's extras.
 */
public final class AuthorJumpHelper {
    private AuthorJumpHelper() {
    }

    public static boolean jump(Context context, String url, AuthorJumpExtra extra) {
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            WebViewActivity.start(context, url, "");
            return true;
        }
        SchemeBuilder builder = new SchemeBuilder(url);
        if (extra != null) {
            builder.putExtras(extra.toBundle());
        }
        return builder.handle(context);
    }
}
