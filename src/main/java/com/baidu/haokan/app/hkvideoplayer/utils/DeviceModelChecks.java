/*
 * Answers device-specific questions by comparing Build.MODEL, case-insensitively and as a whole
 * string, against fixed model lists, plus one check of the SDK level. isNotchModel,
 * isTapDebounceNeeded and supportsBackPlay all return isLegacyDeviceList or its negation, so
 * editing that one list changes all three answers at once. Several lists overlap: every model of
 * isVivoModelGroup is also in the legacy list, and SM-G8870 appears in three lists. Two methods
 * also consult player state (the small-window flag and background-play availability), and one of
 * them acts on it by removing the small window.
 */
package com.baidu.haokan.app.hkvideoplayer.utils;

import android.os.Build;

import com.baidu.haokan.app.hkvideoplayer.HkVideoView;
import com.baidu.haokan.app.hkvideoplayer.SmallWindowManager;
import com.baidu.haokan.app.hkvideoplayer.backgroundplay.BackgroundPlayManager;

/**
 * 设备机型检测
 */
public class DeviceModelChecks {

    /**
     * Matches 22 model names in full, so "iqoo" matches the IQOO entry but "IQOO Pro" does not; a
     * null Build.MODEL makes every equalsIgnoreCase return false, so the result is false. Adding a
     * model here also turns on isNotchModel and isTapDebounceNeeded for it and turns off
     * supportsBackPlay.
     */
    public static boolean isLegacyDeviceList() {
        // 使用case-insensitive的equals比较
        return ("ONEPLUS A6000".equalsIgnoreCase(Build.MODEL)
                || "ONEPLUS A6013".equalsIgnoreCase(Build.MODEL)
                || "SM-G8870".equalsIgnoreCase(Build.MODEL)
                || "V1813A".equalsIgnoreCase(Build.MODEL)
                || "V1818CA".equalsIgnoreCase(Build.MODEL)
                || "V1813BT".equalsIgnoreCase(Build.MODEL)
                || "V1730EA".equalsIgnoreCase(Build.MODEL)
                || "IQOO".equalsIgnoreCase(Build.MODEL)
                || "V2001A".equalsIgnoreCase(Build.MODEL)
                || "V2011A".equalsIgnoreCase(Build.MODEL)
                || "ZTE A2020 Pro".equalsIgnoreCase(Build.MODEL)
                || "XT1942-1".equalsIgnoreCase(Build.MODEL)
                || "vivo Z1".equalsIgnoreCase(Build.MODEL)
                || "V1932A".equalsIgnoreCase(Build.MODEL)
                || "V1932T".equalsIgnoreCase(Build.MODEL)
                || "V1938A".equalsIgnoreCase(Build.MODEL)
                || "V1938T".equalsIgnoreCase(Build.MODEL)
                || "V1949A".equalsIgnoreCase(Build.MODEL)
                || "V1949T".equalsIgnoreCase(Build.MODEL)
                || "V1809A".equalsIgnoreCase(Build.MODEL)
                || "V1916A".equalsIgnoreCase(Build.MODEL)
                || "V1809T".equalsIgnoreCase(Build.MODEL)
        );
    }

    /** A model with a notched screen: the models of isLegacyDeviceList. */
    public static boolean isNotchModel() {
        return isLegacyDeviceList();
    }

    /**
     * Twelve models, of which the last eleven repeat isHuaweiHonorSubset; the two lists are
     * separate literals, so a model added here is not seen by isHuaweiHonorSubset unless it is
     * added there too.
     */
    public static boolean isHuaweiHonorModelList() {
        return ("SM-F9000".equalsIgnoreCase(Build.MODEL)
                || "TAH-AN00".equalsIgnoreCase(Build.MODEL)
                || "RLI-AN00".equalsIgnoreCase(Build.MODEL)
                || "TAH-N29".equalsIgnoreCase(Build.MODEL)
                || "RLI-N29".equalsIgnoreCase(Build.MODEL)
                || "TAH-AN00m".equalsIgnoreCase(Build.MODEL)
                || "RHA-AN00m".equalsIgnoreCase(Build.MODEL)
                || "TAH-N29m".equalsIgnoreCase(Build.MODEL)
                || "RHA-N29m".equalsIgnoreCase(Build.MODEL)
                || "TXL-AN10".equalsIgnoreCase(Build.MODEL)
                || "TXL-AN00".equalsIgnoreCase(Build.MODEL)
                || "TXL-NX9".equalsIgnoreCase(Build.MODEL)
        );
    }

    /**
     * 判断是否为指定型号的设备，比isHuaweiHonorModelList少SM-F9000
     *
     * @return 指定型号设备，返回true；否则返回false
     */
    public static boolean isHuaweiHonorSubset() {
        return ("TAH-AN00".equalsIgnoreCase(Build.MODEL)
                || "RLI-AN00".equalsIgnoreCase(Build.MODEL)
                || "TAH-N29".equalsIgnoreCase(Build.MODEL)
                || "RLI-N29".equalsIgnoreCase(Build.MODEL)
                || "TAH-AN00m".equalsIgnoreCase(Build.MODEL)
                || "RHA-AN00m".equalsIgnoreCase(Build.MODEL)
                || "TAH-N29m".equalsIgnoreCase(Build.MODEL)
                || "RHA-N29m".equalsIgnoreCase(Build.MODEL)
                || "TXL-AN10".equalsIgnoreCase(Build.MODEL)
                || "TXL-AN00".equalsIgnoreCase(Build.MODEL)
                || "TXL-NX9".equalsIgnoreCase(Build.MODEL)
        );
    }

    /**
     * vivo等设备系列
     */
    public static boolean isVivoModelGroup() {
        // All ten models here are also in isLegacyDeviceList, so on any device where this returns
        // true, isLegacyDeviceList is true as well and supportsBackPlay is false.
        return ("V1932A".equalsIgnoreCase(Build.MODEL)
                || "V1932T".equalsIgnoreCase(Build.MODEL)
                || "V1938A".equalsIgnoreCase(Build.MODEL)
                || "V1938T".equalsIgnoreCase(Build.MODEL)
                || "V1949A".equalsIgnoreCase(Build.MODEL)
                || "V1949T".equalsIgnoreCase(Build.MODEL)
                || "V2001A".equalsIgnoreCase(Build.MODEL)
                || "V2011A".equalsIgnoreCase(Build.MODEL)
                || "SM-G8870".equalsIgnoreCase(Build.MODEL)
                || "V1730EA".equalsIgnoreCase(Build.MODEL)
        );
    }

    /**
     * 三星Galaxy系列
     */
    public static boolean isSamsungGalaxyModel() {
        // SM-G8870 is shared with isLegacyDeviceList and isVivoModelGroup, so that device answers
        // true to all three checks.
        return ("SM-G8870".equalsIgnoreCase(Build.MODEL)
                || "SM-G9750".equalsIgnoreCase(Build.MODEL)
                || "SM-G9700".equalsIgnoreCase(Build.MODEL)
                || "SM-G9730".equalsIgnoreCase(Build.MODEL)
                || "SM-G9810".equalsIgnoreCase(Build.MODEL)
                || "SM-G9860".equalsIgnoreCase(Build.MODEL)
                || "SM-G9880".equalsIgnoreCase(Build.MODEL)
        );
    }

    /**
     * PACM00机型
     */
    public static boolean isPacm00Model() {
        return ("PACM00".equalsIgnoreCase(Build.MODEL));
    }

    /**
     * OPPO A37m机型
     */
    public static boolean isOppoA37mModel() {
        return ("OPPO A37m".equalsIgnoreCase(Build.MODEL));
    }

    public static boolean isHuaweiMlaGroup() {
        return "PAFM00".equalsIgnoreCase(Build.MODEL)
                || "HUAWEI MLA-AL10".equalsIgnoreCase(Build.MODEL);
    }

    /**
     * Acts only when a small window is showing and the model is exactly HUAWEI MLA-AL10; PAFM00,
     * though part of isHuaweiMlaGroup, is left alone. On a match the small window is removed
     * through SmallWindowManager, otherwise the call does nothing.
     */
    public static void applyHuaweiMlaWorkaround() {
        if (HkVideoView.isSmallWindowShowing() && "HUAWEI MLA-AL10".equalsIgnoreCase(Build.MODEL)) {
            SmallWindowManager.removeSmallWindowOnUi();
        }
    }

    public static boolean isXiaomiMi6x() {
        return "MI 6X".equalsIgnoreCase(Build.MODEL);
    }

    public static boolean isVivoX7() {
        return "vivo X7".equalsIgnoreCase(Build.MODEL);
    }

    public static boolean isSdkVersion22() {
        // Exact equality: SDK levels 21 or 23 give false, unlike a >= check.
        return 22 == android.os.Build.VERSION.SDK_INT;
    }

    public static boolean isHuaweiNxtDl00() {
        return "HUAWEI NXT-DL00".equalsIgnoreCase(Build.MODEL);
    }

    public static boolean isSixteenthPlusSupported() {
        // The && short-circuits, so BackgroundPlayManager is only asked when the model matches;
        // both must hold for true.
        return "16th Plus".equalsIgnoreCase(Build.MODEL)
                && BackgroundPlayManager.getInstance().isBackgroundPlayAvailable();
    }

    /** Old, slow devices report a second tap too soon; a pause right after a tap is ignored there. */
    public static boolean isTapDebounceNeeded() {
        return isLegacyDeviceList();
    }

    /** The device keeps playing in the back-play window. */
    public static boolean supportsBackPlay() {
        // Negation of the legacy list, so unknown or new models, and a null model, get true; only
        // the 22 listed models get false.
        return !isLegacyDeviceList();
    }
}
