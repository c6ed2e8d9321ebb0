// Stand-in for the AR face SDK's set-up side (com.baidu.minivideo.arface), which is not served: the beauty
// engine is not rebuilt; this holds the resource paths and the filter keys that rislib/BDRISLibWrapper asks for.
// No licence ships with the app and none is made here: getArLicense() has none to give.
package com.baidu.minivideo.arface;

public class ArFaceSdk {
    private static DuArResConfig resConfig = new DuArResConfig("arsource");
    private static String arLicense;

    public static DuArResConfig getResConfig() {
        return resConfig;
    }

    public static String getArLicense() {
        return arLicense;
    }
}
