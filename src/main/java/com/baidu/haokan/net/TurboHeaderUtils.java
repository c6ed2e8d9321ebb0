/*
 * Works on responses from turbo requests. It copies turbonet-prefixed response headers into a JSON
 * object, and it parses the turbonet-total-log header to report whether the connection went to an
 * IPv6 or an IPv4 address. reportTurboLog extracts that header, and reportTurboDns checks the IPv6
 * and turbo switches and then the DNS and socket sections of the JSON. hasMixedAddresses and
 * isIpv6Address decide which case applies. A report is sent only when DNS returned both address
 * families, and the class keeps no state.
 */
package com.baidu.haokan.net;

import com.baidu.haokan.net.api.HttpResponse;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * desc: Header编码帮助类
 */

public class TurboHeaderUtils {

    /**
     * 添加turbo专有请求头
     *
     * @param requestType 请求类型，turbo表示turbo请求
     * @param jsonObject  写入header的对象
     */
    public static void addHeader(String requestType, JSONObject jsonObject, HttpResponse response) throws JSONException {
        // 仅对turbo请求添加
        if ("turbo".equals(requestType)) {
            // If buildTurboHeaders returns null, org.json's put with a null value removes any
            // existing header key rather than storing null.
            jsonObject.put("header", buildTurboHeaders(response));
        }

    }

    /**
     * 构造Turbo专有请求头
     */
    public static JSONObject buildTurboHeaders(HttpResponse response) {
        if (response == null) {
            return null;
        }
        Map<String, List<String>> originHeaders = response.responseHeaders;
        if (originHeaders == null || originHeaders.size() == 0) {
            return null;
        }
        JSONObject newHeaders = new JSONObject();
        for (Map.Entry<String, List<String>> entry : originHeaders.entrySet()) {
            try {
                String key = entry.getKey();
                // Keeps keys that start with turbonet, matched case-sensitively, except
                // turbonet-total-log, which reportTurboLog handles separately. For example,
                // turbonet-x is copied and turbonet-total-log is not.
                if (!key.equals("turbonet-total-log") && key.startsWith("turbonet")) {
                    newHeaders.put(key, OkHttpRequester.toString(entry.getValue()));
                }
            } catch (JSONException exp) {
                exp.printStackTrace();
            }
        }
        // The result can be an empty object when no header matched. That differs from the null
        // returned when the response or its header map is missing.
        return newHeaders;
    }

    /**
     * DNS同时返回ipv4和ipv6地址时，上报实际连接的地址类型
     */
    public static void reportTurboDns(String json, String url, String domain,
                                      String requestType, String code) {

        // Both switches are checked before any parsing, so nothing is parsed or reported when
        // either one is off.
        if (!Ipv6Config.isIpv6Enabled()) {
            return;
        }

        if (!NetUtils.isTurboEnabled()) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            // Without a mixed DNS result there is no choice between address families, so nothing
            // is reported.
            if (!hasMixedAddresses(jsonObject.optJSONObject("dns"))) {
                return;
            }
            JSONObject socketObject = jsonObject.optJSONObject("socket");
            if (socketObject == null) {
                return;
            }
            JSONObject addressObject = socketObject.optJSONObject("address");
            if (addressObject == null) {
                return;
            }
            String remoteIp = addressObject.optString("remote");
            if (remoteIp == null) {
                return;
            }
            // A remote address such as [::1]:443 reports true, and a plain dotted IPv4 address
            // reports false.
            if (isIpv6Address(remoteIp)) {
                NetStatReporter.reportIpv6Stat(domain, url, requestType, code, true);
            } else {
                NetStatReporter.reportIpv6Stat(domain, url, requestType, code, false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断是否同时包含了ipv4和ipv6地址
     */
    public static boolean hasMixedAddresses(JSONObject jsonObject) {
        if (jsonObject == null) {
            return false;
        }
        JSONArray ipArray = jsonObject.optJSONArray("result");
        if (ipArray == null) {
            return false;
        }
        int length = ipArray.length();
        // A single address cannot contain both families, so fewer than two addresses returns false
        // early.
        if (length < 2) {
            // 至少需要2个IP
            return false;
        }
        boolean hasIpv4 = false;
        boolean hasIpv6 = false;
        for (int i = 0; i < length; i++) {
            String ip = ipArray.optString(i);
            if (ip != null) {
                if (isIpv6Address(ip)) {
                    hasIpv6 = true;
                } else {
                    hasIpv4 = true;
                }
            }
        }
        if (hasIpv4 && hasIpv6) {
            // 当ipv4和ipv6都存在的时候
            return true;
        }
        return false;
    }

    /**
     * 判断是否是ipv6地址，ipv6地址带有[]符号
     */
    public static boolean isIpv6Address(String ipString) {
        return ipString.contains("[");
    }

    /**
     * 埋点：解析turbonet-total-log响应头并上报
     */
    public static void reportTurboLog(
            String domain,
            String url,
            String requestType,
            HttpResponse response,
            String code) {
        if (response == null) {
            return;
        }
        Map<String, List<String>> originHeaders = response.responseHeaders;
        if (originHeaders == null) {
            return;
        }
        // Uses an exact, case-sensitive key lookup, and only the first value of the header is
        // parsed.
        List<String> headerValueList = originHeaders.get("turbonet-total-log");
        if (headerValueList == null || headerValueList.size() == 0) {
            return;
        }
        String json = headerValueList.get(0);
        // reportTurboDns takes url before domain, so the argument order here differs from this
        // method's own parameter order.
        reportTurboDns(json, url, domain, requestType, code);
    }


}
