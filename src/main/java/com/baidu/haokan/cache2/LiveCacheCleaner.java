/*
 * Reads a remote JSON cache config for the live-streaming plugins and picks a cache size bound by
 * the device's total external storage. Each update method returns early when its plugin manager
 * reports it unsupported or the config is null. It then parses one sub-object ("live" or
 * "yy_live") for a switch and three size values, and only sizes the device when the switch is 1.
 * The YY variant passes the chosen value to the YY plugin's disk-clear hook.
 */
package com.baidu.haokan.cache2;

import android.text.TextUtils;

import com.baidu.haokan.medialive.HKLiveNPSPluginManager;
import com.baidu.haokan.medialive.HKYYLiveNPSPluginManager;
import com.baidu.haokan.utils.mmkv.MMKVHelper;
import com.baidu.searchbox.live.interfaces.callback.ILiveDiskClearCacheCallback;
import com.baidu.searchbox.live.nps.yy.YYLiveNPSPluginManager;
import com.baidu.rm.utils.StorageUtils;

import org.json.JSONObject;

public class LiveCacheCleaner {

    public static void updateLiveCacheConfig(String conf) {
        if (HKLiveNPSPluginManager.getInstance().unsupported()) {
            return;
        }
        if (conf == null) {
            return;
        }
        // Defaults apply to any key missing from the sub-object; if parsing fails the switch stays
        // 0, so nothing further happens.
        int sw = 0;
        int lteq64Value = 300;
        int lteq128Value = 400;
        int gtValue = 500;
        try {
            JSONObject obj = new JSONObject(conf);
            // optJSONObject returns null for a missing "live" key; the optInt call below then
            // throws, the catch swallows it, and sw stays 0, ending the method.
            JSONObject live = obj.optJSONObject("live");
            if (live.optInt("switch", 0) == 1) {
                sw = 1;
            } else {
                sw = 0;
            }
            lteq64Value = live.optInt("lteq64", 300);
            lteq128Value = live.optInt("lteq128", 400);
            gtValue = live.optInt("gt128", 500);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (sw == 0) {
            return;
        }

        // Whole decimal gigabytes, truncated: 128,000,000,000 bytes gives 128, while
        // 127,999,999,999 gives 127.
        long capacity = StorageUtils.getTotalExternalMemorySize() / (1000 * 1000 * 1000);
        int group;
        if (capacity <= 64) {
            group = -1;
        } else if (capacity == 128) {
            group = 0;
        } else {
            group = 1;
        }
    }

    public static void updateYYLiveCacheConfig(String conf) {
        if (HKYYLiveNPSPluginManager.getInstance().unsupported()) {
            return;
        }
        // An empty or absent flag lets the update proceed; a non-empty flag must contain "yy" in
        // any letter case, or the method returns.
        String yyFlag = MMKVHelper.getInstance().decodeString("is_yy_flag");
        if (!TextUtils.isEmpty(yyFlag) && !yyFlag.toLowerCase().contains("yy")) {
            return;
        }
        if (conf == null) {
            return;
        }
        int sw = 0;
        int lteq64Value = 300;
        int lteq128Value = 400;
        int gtValue = 500;
        try {
            JSONObject obj = new JSONObject(conf);
            JSONObject live = obj.optJSONObject("yy_live");
            if (live.optInt("switch", 0) == 1) {
                sw = 1;
            } else {
                sw = 0;
            }
            lteq64Value = live.optInt("lteq64", 300);
            lteq128Value = live.optInt("lteq128", 400);
            gtValue = live.optInt("gt128", 500);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (sw == 0) {
            return;
        }

        long capacity = StorageUtils.getTotalExternalMemorySize() / (1000 * 1000 * 1000);
        int target = 0;
        // Example: a 100 GB device takes the second branch, so with no config override target is
        // 400.
        if (capacity <= 64) {
            target = lteq64Value;
        } else if (capacity <= 128) {
            target = lteq128Value;
        } else {
            target = gtValue;
        }

        YYLiveNPSPluginManager.getInstance().onDiskClearCacheChange(target, 0, 0, new ILiveDiskClearCacheCallback() {
            @Override
            public void notifyCompletion(long delete) {

            }
        });

    }
}
