package com.baidu.fc.sdk;

import android.text.TextUtils;

/**
 * Maps a fixed set of id strings to numeric type ids. Any other string, including null, gives 0.
 * The returned ids are not consecutive: 2, 6 and 7 never occur.
 */
public class AdPackageIdResolver {
    public static int resolveTypeId(String packageId) {
        if (TextUtils.equals("1510566610070", packageId)) {
            return 1;
        }
        if (TextUtils.equals("1513598844404", packageId)) {
            return 5;
        }
        if (TextUtils.equals("1513000614391", packageId)) {
            return 3;
        }
        if (TextUtils.equals("1513000773448", packageId)) {
            return 4;
        }
        if (TextUtils.equals("1553090506768", packageId)) {
            return 8;
        }
        if (TextUtils.equals("1553090290047", packageId)) {
            return 9;
        }
        if (TextUtils.equals("1557468554510", packageId)) {
            return 10;
        }
        if (TextUtils.equals("1557325492776", packageId)) {
            return 11;
        }
        if (TextUtils.equals("1565264025240", packageId)) {
            return 12;
        }
        if (TextUtils.equals("1566543358967", packageId)) {
            return 13;
        }
        if (TextUtils.equals("1574047006201", packageId)) {
            return 14;
        }
        if (TextUtils.equals("1599545865854", packageId)) {
            return 15;
        }
        if (TextUtils.equals("1605163391308", packageId)) {
            return 16;
        }
        return TextUtils.equals("1605688954193", packageId) ? 17 : 0;
    }
}
