/*
 * Turns a byte count given as text into a short size label with a K or M unit and shows it in a
 * TextView.
 */
package com.baidu.haokan.newhaokan.view.my.uiutils;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.math.BigDecimal;

public class SizeFormatUtils {

    public static String formatFileSize(String sizeStr) {
        return formatSizePercent(sizeStr, 100);
    }

    public static String formatSizePercent(String sizeStr, int percent) {
        // Bytes become KB, and above 100 KB the value moves to MB. It is then rounded half up to
        // one decimal, scaled by percent/100 and printed with two decimals, so "307200" gives 300
        // KB, then 0.293 MB, which rounds to 0.3 and shows as "0.30M".
        float sizeKb = Float.parseFloat(sizeStr) / 1024;
        String unit = "K";
        if (sizeKb > 100) {
            sizeKb = sizeKb / 1024;
            unit = "M";
        }
        BigDecimal bigDecimal = new BigDecimal(String.valueOf(sizeKb));
        BigDecimal roundHalfUp = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP);
        double scaledSize = roundHalfUp.doubleValue() * percent / 100 ;
        String formatted = formatDecimal(scaledSize);
        return formatted + unit;
    }

    public static String formatDecimal(double value) {
        return String.format("%.2f", value);
    }

    public static void setTextOrHide(String sizeStr, TextView tv) {
        if (TextUtils.isEmpty(sizeStr)) {
            tv.setVisibility(View.GONE);
        } else {
            // Only the empty case changes visibility; a view hidden earlier stays hidden after
            // text is set.
            String size = formatFileSize(sizeStr);
            tv.setText(size);
        }
    }

}
