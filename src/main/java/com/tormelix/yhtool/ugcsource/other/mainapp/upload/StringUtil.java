/*
 * Static helpers: a null-or-empty check, the padding of '#' then '0' that AESHelper.encrypt relies
 * on, comma joining of integers, and compact count formatting with the 万 and 亿 units.
 */
package com.tormelix.yhtool.ugcsource.other.mainapp.upload;

import android.util.Log;

import java.util.List;

/**
 * 请勿调用。
 * */
@Deprecated
public class StringUtil {
    public static boolean isEmpty(String str) {
        return str == null || str.length() <= 0;
    }

    /**
     * 字符串的UTF-8字节数不是16的整倍数时，先补#，再补0到16的整倍数
     */
    public static String addStringTo16M(String str) {
        try {
            if (str == null || str.length() <= 0) {
                return str;
            }
            // The remainder counts UTF-8 bytes, but the padding adds one-byte ASCII characters, so
            // the byte total lands on a multiple of 16. For example, "abc" has remainder 3 and
            // gets "#" plus 12 zeros, making 16 bytes.
            int remainder = (str.getBytes("UTF-8").length) % 16;
            if (remainder <= 0) {
                return str;
            }
            String newStr = str + "#";
            // With a remainder of 15, the single '#' already completes the block, so no zeros
            // follow.
            if (remainder >= 15) {
                return newStr;
            }
            StringBuilder builder = new StringBuilder(newStr);
            for (int k = 0; k < 16 - remainder - 1; k++) {
                builder.append("0");
            }
            return builder.toString();
        } catch (Exception e) {
            Log.e("StringToLength16s", e.toString());
        }
        return str;
    }

    /**
     * Returns null, not an empty string, for a null or empty list. [1, 2, 3] gives "1,2,3", and a
     * null element throws NullPointerException.
     */
    public static String listToString(List<Integer> mList) {
        if (mList == null || mList.size() <= 0) {
            return null;
        }
        StringBuilder joined = new StringBuilder();
        joined.append(mList.get(0).toString());
        if (mList.size() <= 1) {
            return joined.toString();
        }
        for (int i = 1; i < mList.size() - 1; i++) {
            joined.append(",");
            joined.append(mList.get(i).toString());
        }
        joined.append(",");
        joined.append(mList.get(mList.size() - 1).toString());
        return joined.toString();
    }

    /**
     * Values below 10000 are shown as they are. Up to 99999 the result has one decimal of 万 unless
     * the value is exact, so 15000 gives "1.5万" and 10000 gives "1万". From 100000 the value
     * truncates to whole 万, so 123456 gives "12万". 亿 follows the same pattern, and from 1000000000
     * only whole 亿 are shown.
     */
    public static String formatBarLargeNum(long num) {
        if (num <= 0) {
            return "0";
        } else if (num >= 1 && num < 10000) {
            return String.valueOf(num);
        } else if (num >= 10000 && num < 100000) {
            if (num % 10000 == 0) {
                return String.format("%d万", num / 10000);
            }
            // %.1f rounds, so 19999 gives "2.0万".
            return String.format("%.1f万", num / 10000f);
        } else if (num >= 100000 && num < 100000000) {
            return String.format("%d万", num / 10000);
        } else if (num >= 100000000 && num < 1000000000) {
            if (num % 100000000 == 0) {
                return String.format("%d亿", num / 100000000);
            }
            return String.format("%.1f亿", num / 100000000f);
        }
        return String.format("%d亿", num / 100000000);
    }
}
