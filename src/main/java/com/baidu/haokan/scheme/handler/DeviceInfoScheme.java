/*
 * Returns a JSON object of device identifiers and hardware details to the calling web page through
 * sendResult, but only when the page's host appears in a cloud-controlled whitelist read from
 * Preference. The host comes from either WebViewActivity or SailorWebViewActivity and is tested
 * against each whitelist entry by matchesHost. In every other case nothing is sent and the scheme
 * still counts as handled. That includes an empty whitelist, an unknown context type and any
 * exception.
 */
package com.baidu.haokan.scheme.handler;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.fc.devkit.NetworkUtils;
import com.baidu.haokan.Application;
import com.baidu.haokan.activity.WebViewActivity;
import com.baidu.haokan.activity.sailor.SailorWebViewActivity;
import com.baidu.haokan.preference.Preference;
import com.baidu.haokan.scheme.base.BaseSchemeMatcher;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.rm.utils.Md5Utils;
import com.baidu.rm.utils.NotchUtils;
import com.baidu.rm.utils.UrlUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class DeviceInfoScheme extends BaseSchemeMatcher {
    public DeviceInfoScheme() {
    }

    @Override
    public boolean handle(Context context, SchemeBuilder scheme) {
        try {
            // 只有白名单中的页面才能获取设备信息
            boolean hasPermission = false;
            // Each activity type exposes its host differently, but the same whitelist check
            // follows for both. A context of neither type leaves hasPermission false.
            if (context instanceof WebViewActivity) {
                String ip = ((WebViewActivity) context).mWebview.getHost();
                String ipList = Preference.getWhiteListCloudControl();
                if (UrlUtils.isEmpty(ipList)) {
                    return true;
                }
                // The whitelist is a JSON array, and the first matching entry grants access. A
                // malformed array throws and is caught below, so no result is sent.
                JSONArray jArrList = new JSONArray(ipList);
                for (int i = 0; i < jArrList.length(); i++) {
                    if (matchesHost(jArrList.get(i).toString(), ip)) {
                        hasPermission = true;
                        break;
                    }
                }
            }
            if (context instanceof SailorWebViewActivity) {
                String ip = ((SailorWebViewActivity) context).getWebViewState().getHost();
                String ipList = Preference.getWhiteListCloudControl();
                if (UrlUtils.isEmpty(ipList)) {
                    return true;
                }

                JSONArray jArrList = new JSONArray(ipList);
                for (int i = 0; i < jArrList.length(); i++) {
                    if (matchesHost(jArrList.get(i).toString(), ip)) {
                        hasPermission = true;
                        break;
                    }
                }
            }
            if (!hasPermission) {
                return true;
            }
            JSONObject device = new JSONObject();
            // The IMEI is MD5-hashed before it is added, while the other identifiers are added as
            // read.
            String imei = NotchUtils.getIMEI(Application.get());
            imei = Md5Utils.MD5(imei);
            addParam(device, "imei", imei);
            // The idfa key is sent with an empty value.
            addParam(device, "idfa", "");
            String androidId = android.provider.Settings.System.getString(context.getContentResolver(), android.provider.Settings.System.ANDROID_ID);
            addParam(device, "android_id", androidId);
            String imsi = NotchUtils.getSubscriberId(context);
            addParam(device, "imsi", imsi);
            String model = android.os.Build.MODEL;
            addParam(device, "model", model);
            String brand = android.os.Build.BRAND;
            addParam(device, "brand", brand);
            addParam(device, "platform", "android");

            String packageName = context.getPackageName();
            addParam(device, "packagename", packageName);
            String internet = NetworkUtils.getNetWorkType(context);
            addParam(device, "network", internet);
            String carrier = NetworkUtils.getCarrier(context);
            addParam(device, "carrier", carrier);
            addParam(device, "manufactrue", android.os.Build.MANUFACTURER);

            sendResult(scheme, 0, "成功", device);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return true;
    }

    /**
     * Matches a whitelist entry against the page host, ignoring case. It tries the trimmed entry
     * first as a bare host, then as a URL whose parsed host is compared. For example, an entry
     * holding a full URL with scheme and path matches when its host part equals the page host. An
     * empty entry or an empty host never matches.
     */
    static boolean matchesHost(String entry, String host) {
        if (TextUtils.isEmpty(entry) || TextUtils.isEmpty(host)) {
            return false;
        }
        String item = entry.trim();
        if (item.equalsIgnoreCase(host)) {
            return true;
        }
        String entryHost = Uri.parse(item).getHost();
        return entryHost != null && entryHost.equalsIgnoreCase(host);
    }
}
