/*
 * Maps a fixed set of location code strings to integer type ids by exact string comparison,
 * returning 0 for any code not listed. Each constant appears once, so the order of the checks does
 * not change the result.
 */
package com.baidu.fc.sdk;

import android.text.TextUtils;

public class AdPackageIdResolver {
    public static int resolveTypeId(String locCode) {
        if (TextUtils.equals("1510566610070", locCode)) {
            return 1;
        }
        if (TextUtils.equals("1513598844404", locCode)) {
            return 5;
        }
        if (TextUtils.equals("1513000614391", locCode)) {
            return 3;
        }
        if (TextUtils.equals("1513000773448", locCode)) {
            return 4;
        }
        if (TextUtils.equals("1553090506768", locCode)) {
            return 8;
        }
        if (TextUtils.equals("1553090290047", locCode)) {
            return 9;
        }
        if (TextUtils.equals("1557468554510", locCode)) {
            return 10;
        }
        if (TextUtils.equals("1557325492776", locCode)) {
            return 11;
        }
        if (TextUtils.equals("1565264025240", locCode)) {
            return 12;
        }
        if (TextUtils.equals("1566543358967", locCode)) {
            return 13;
        }
        if (TextUtils.equals("1574047006201", locCode)) {
            return 14;
        }
        if (TextUtils.equals("1599545865854", locCode)) {
            return 15;
        }
        if (TextUtils.equals("1605163391308", locCode)) {
            return 16;
        }
        // TextUtils.equals accepts null, so a null code matches none of the constants and falls
        // through to 0.
        return TextUtils.equals("1605688954193", locCode) ? 17 : 0;
    }
}
