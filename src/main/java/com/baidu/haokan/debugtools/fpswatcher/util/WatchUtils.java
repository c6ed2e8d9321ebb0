/*
 * Helpers that look up the package name with caching and color regex matches red inside text.
 */
package com.baidu.haokan.debugtools.fpswatcher.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WatchUtils {
    public static String cachedPackageName;

    public static String getPackageName(Context context) {
        // Locking on the class makes the check and fill of the cache one step for concurrent
        // callers.
        synchronized (WatchUtils.class) {
            if (TextUtils.isEmpty(cachedPackageName)) {
                try {
                    PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                    cachedPackageName = packageInfo.packageName;
                    return packageInfo.packageName;
                } catch (Exception e) {
                    // On failure the cache stays empty, so this call returns null or empty and the
                    // next call retries the lookup.
                    e.printStackTrace();
                }
            }
            return cachedPackageName;
        }
    }

    public static Spanned highlight(String source, String pattern) {
        SpannableString spannable = new SpannableString(source);
        // The pattern is compiled on every call, and invalid syntax throws to the caller.
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(spannable);
        // Each non-overlapping match gets its own span; for example, pattern a on banana colors
        // indices 1, 3 and 5. A zero-length match makes setSpan throw.
        while (m.find()) {
            int start = m.start();
            int end = m.end();
            spannable.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

}
