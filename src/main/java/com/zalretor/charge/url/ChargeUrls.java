package com.zalretor.charge.url;

import android.net.Uri;

/**
 * Addresses of the charge (top-up) web page: where the user came from ("group", "hotline"...), and
 * optionally how much of which unit is missing, so the page can offer a fitting amount.
 */
public final class ChargeUrls {
    static final String BASE = "https://h5.example/charge/";

    private ChargeUrls() {
    }

    public static String getUrl(String from) {
        return Uri.parse(BASE).buildUpon().appendQueryParameter("from", from).build().toString();
    }

    public static String buildUrl(String from, String unit, long amount) {
        return Uri.parse(getUrl(from)).buildUpon()
                .appendQueryParameter(unit, String.valueOf(amount)).build().toString();
    }
}
