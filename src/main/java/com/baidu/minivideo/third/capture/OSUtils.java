/*
 * Works out the device's vendor system from the maker and brand text in Build. getRomType computes
 * the answer once and keeps it in sRom; romOf does the matching and has no state, so it can be
 * called with any text. The tests run in a fixed order and the first match wins; text that matches
 * no token gives ROM.Other.
 */
package com.baidu.minivideo.third.capture;

import android.os.Build;

import java.util.Locale;

/**
 * The phone maker's system flavour, from Build's maker and brand names.
 */
public class OSUtils {

    public enum ROM {
        MIUI, EMUI, Flyme, ColorOS, FuntouchOS, Other
    }

    /**
     * Null until the first getRomType call, then holds that answer for the life of the process.
     */
    private static ROM sRom;

    public static ROM getRomType() {
        if (sRom == null) {
            sRom = romOf(Build.MANUFACTURER + " " + Build.BRAND);
        }
        return sRom;
    }

    static ROM romOf(String makerAndBrand) {
        // Lower-casing with Locale.ROOT keeps the match the same under any device language. Null
        // text becomes "", which matches nothing and gives ROM.Other.
        String s = makerAndBrand == null ? "" : makerAndBrand.toLowerCase(Locale.ROOT);
        if (s.contains("xiaomi") || s.contains("redmi")) {
            return ROM.MIUI;
        }
        if (s.contains("huawei") || s.contains("honor")) {
            return ROM.EMUI;
        }
        if (s.contains("meizu")) {
            return ROM.Flyme;
        }
        if (s.contains("oppo") || s.contains("realme") || s.contains("oneplus")) {
            return ROM.ColorOS;
        }
        if (s.contains("vivo")) {
            return ROM.FuntouchOS;
        }
        return ROM.Other;
    }
}
