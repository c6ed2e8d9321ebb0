package common.cookie;

import android.text.TextUtils;

/**
 * The app's cookie jar as the ad SDK uses it: its requests keep and send the app's cookies, and
 * getCookies gives the sign-in cookies (BDUSS, BAIDUZID) that every request of the app carries, as
 * one Cookie header value ("" when signed out).
 */
public class HaokanCookieStore extends BaiduCookieJar {

    public static String getCookies() {
        StringBuilder sb = new StringBuilder();
        append(sb, "BDUSS", getBduss());
        append(sb, "BAIDUZID", getZid());
        return sb.toString();
    }

    private static void append(StringBuilder sb, String name, String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        if (sb.length() > 0) {
            sb.append("; ");
        }
        sb.append(name).append('=').append(value);
    }
}
