/*
 * Reads a JSON config for PCDN delivery and stores each setting as a preference, which the getters
 * read back. loadDataConfig parses the keys and passes each value to its setter. It also registers
 * the domain list with the IP and DNS caches and stores or clears the A/B test pair. Most values
 * go to SharedPrefUtils, while the prefetch flag and the A/B test values go to PreferenceUtils2.
 */
package com.baidu.haokan.app.hkvideoplayer.pcdn;

import android.text.TextUtils;

import com.baidu.haokan.app.hkvideoplayer.utils.PreferenceUtils2;
import com.baidu.haokan.net.GsonUtil;
import com.baidu.haokan.net.dns.DnsCache;
import com.baidu.haokan.net.dns.IpCache;
import com.baidu.rm.utils.SharedPrefUtils;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONObject;

public class PcdnConfig {

    public static void loadDataConfig(String data) {
        try {
            // Empty input changes nothing, and a parse failure in the constructor below is caught,
            // so all settings stay as they were.
            if (TextUtils.isEmpty(data)) {
                return;
            }
            JSONObject json = new JSONObject(data);

            // Missing keys read as 0 and are written as 0, so a config without "switch" turns PCDN
            // off, even though isPcdnEnabled defaults to on when nothing was ever stored.
            int switchPcdn = json.optInt("switch", 0);
            int switchP2p = json.optInt("p2p_switch", 0);
            int singleProgress = json.optInt("single_progress", 0);
            int useMaxFileSize = json.optInt("use_max_file_size", 0);
            int minFileSize = json.optInt("min_file_size", 0);
            int maxFileSize = json.optInt("max_file_size", 0);
            int prefetchEnable = json.optInt("prefetch_enable", 0);
            String domainList = json.optString("domain_list");
            JSONObject abTest = json.optJSONObject("abtest");

            setPcdnSwitch(switchPcdn);
            setP2pSwitch(switchP2p);
            // An empty or missing domain_list keeps the previously stored list.
            saveDomainList(domainList);
            setSingleProgress(singleProgress);
            setUseMaxFileSize(useMaxFileSize);
            setMinFileSize(minFileSize);
            setMaxFileSize(maxFileSize);
            setPrefetchEnable(prefetchEnable);
            // A missing abtest object clears any stored id and config.
            applyAbTest(abTest);

        } catch (Exception e) {

        }
    }

    public static void applyAbTest(JSONObject json) {
        if (json != null) {
            String id = json.optString("id");
            String config = json.optString("config");
            // Both parts are needed: {"id":"x"} with no config clears both values.
            if (TextUtils.isEmpty(id) || TextUtils.isEmpty(config)) {
                clearAbTest();
            } else {
                setAbTestId(id);
                setAbTestConfig(config);
            }
        } else {
            clearAbTest();
        }
    }

    public static void clearAbTest() {
        setAbTestId("");
        setAbTestConfig("");
    }

    public static boolean isPcdnEnabled() {
        // Defaults to on until a value is stored, and any non-zero value counts as enabled.
        return SharedPrefUtils.getInt("pcdn_switch", 1) != 0;
    }

    public static void setPcdnSwitch(int value) {
        SharedPrefUtils.putInt("pcdn_switch", value);
    }

    public static boolean isP2pEnabled() {
        return SharedPrefUtils.getInt("pcdn_p2p_switch", 1) != 0;
    }

    public static void setP2pSwitch(int value) {
        SharedPrefUtils.putInt("pcdn_p2p_switch", value);
    }

    public static boolean isSingleProgress() {
        // Single-process mode and max-file-size use default to off, and the size bounds default to
        // 0, until a config is loaded.
        return SharedPrefUtils.getInt("pcdn_single_progress", 0) != 0;
    }

    public static void setSingleProgress(int value) {
        SharedPrefUtils.putInt("pcdn_single_progress", value);
    }

    public static boolean isUseMaxFileSize() {
        return SharedPrefUtils.getInt("pcdn_use_max_file_size", 0) != 0;
    }

    public static void setUseMaxFileSize(int value) {
        SharedPrefUtils.putInt("pcdn_use_max_file_size", value);
    }

    public static int getMinFileSize() {
        return SharedPrefUtils.getInt("pcdn_min_file_size", 0);
    }

    public static void setMinFileSize(int value) {
        SharedPrefUtils.putInt("pcdn_min_file_size", value);
    }

    public static int getMaxFileSize() {
        return SharedPrefUtils.getInt("pcdn_max_file_size", 0);
    }

    public static void setMaxFileSize(int value) {
        SharedPrefUtils.putInt("pcdn_max_file_size", value);
    }

    /**
     * Lưu cờ bật prefetch
     */
    public static void setPrefetchEnable(int value) {
        PreferenceUtils2.putInt("pcdn_prefetch_enable", value);
    }

    public static void setAbTestId(String value) {
        PreferenceUtils2.putString("abtest_id", value);
    }

    public static void setAbTestConfig(String value) {
        PreferenceUtils2.putString("abtest_config", value);
    }

    /**
     * Stores the raw JSON text and registers its hosts right away, and getDomainList returns that
     * text unparsed.
     */
    public static void saveDomainList(String domainList) {
        if (!TextUtils.isEmpty(domainList)) {
            SharedPrefUtils.putString("domain_list", domainList);
            applyDomainList(domainList);
        }
    }

    public static String getDomainList() {
        return SharedPrefUtils.getString("domain_list");
    }

    public static void applyDomainList(String domainList) {
        // Expects a JSON array of host names, such as ["a.com","b.com"], and registers each one
        // with both caches.
        List<String> domains = (List<String>) GsonUtil.fromJson(domainList, new TypeToken<List<String>>() {}.getType());
        if (domains != null) {
            for (String domain : domains) {
                IpCache.addHost(domain);
                DnsCache.addHost(domain);
            }
        }
    }
}
