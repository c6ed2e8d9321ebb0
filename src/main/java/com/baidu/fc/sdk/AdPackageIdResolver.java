package com.baidu.fc.sdk;

import android.text.TextUtils;

/**
 * Maps a fixed set of id strings to numeric type ids. Any other string, including null, gives 0.
 * The returned ids are not consecutive: 2, 6 and 7 never occur.
 */
public class AdPackageIdResolver {
    public static int resolveTypeId(String str) {
        if (TextUtils.equals("1510566610070", str)) {
            return 1;
        }
        if (TextUtils.equals("1513598844404", str)) {
            return 5;
        }
        if (TextUtils.equals("1513000614391", str)) {
            return 3;
        }
        if (TextUtils.equals("1513000773448", str)) {
            return 4;
        }
        if (TextUtils.equals("1553090506768", str)) {
            return 8;
        }
        if (TextUtils.equals("1553090290047", str)) {
            return 9;
        }
        if (TextUtils.equals("1557468554510", str)) {
            return 10;
        }
        if (TextUtils.equals("1557325492776", str)) {
            return 11;
        }
        if (TextUtils.equals("1565264025240", str)) {
            return 12;
        }
        if (TextUtils.equals("1566543358967", str)) {
            return 13;
        }
        if (TextUtils.equals("1574047006201", str)) {
            return 14;
        }
        if (TextUtils.equals("1599545865854", str)) {
            return 15;
        }
        if (TextUtils.equals("1605163391308", str)) {
            return 16;
        }
        return TextUtils.equals("1605688954193", str) ? 17 : 0;
    }
}
