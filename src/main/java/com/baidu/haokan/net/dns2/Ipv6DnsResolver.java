/*
 * Resolves a host by sending a GET to a fixed HTTP-DNS endpoint at an IPv6 literal address, then
 * reads that host's IPv4 and IPv6 lists out of the JSON reply. All instances share one
 * OkHttpClient, built lazily under a class lock. Failures and unexpected replies are logged and
 * end as null.
 */
package com.baidu.haokan.net.dns2;

import android.text.TextUtils;

import com.baidu.rm.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class Ipv6DnsResolver implements DnsResolver {

    public static OkHttpClient sharedClient;

    /**
     * The lock makes concurrent first callers share one client; its pool keeps at most one idle
     * connection for five minutes.
     */
    public static OkHttpClient getSharedClient() {
        synchronized (Ipv6DnsResolver.class) {
            if (sharedClient == null) {
                sharedClient = new OkHttpClient.Builder()
                        .connectionPool(new ConnectionPool(1, 5, TimeUnit.MINUTES))
                        .build();
            }
            return sharedClient;
        }
    }

    /**
     * The host goes straight into the dn value; group selects the ipv6-group that parseResponse
     * reads back.
     */
    public static String buildUrl(String host) {
        return "http://[240c:4006::6666]/v6/0022?dn=" + host + "&type=ipv4,ipv6&group=ipv6";
    }

    @Override
    public DnsResult resolve(String host) {
        try {
            // The body goes to parseResponse whatever the status code; any Throwable along the
            // way, such as an I/O error, is logged and gives null.
            String url = buildUrl(host);
            Request request = new Request.Builder().url(url).get().build();
            Response response = getSharedClient().newCall(request).execute();
            String responseStr = response.body().string();
            return parseResponse(host, responseStr);
        } catch (Throwable t) {
            LogUtils.error("BaiduApiHttpDns", "HTTPDNS e:" + t.getMessage());
            return null;
        }
    }

    /**
     * Walks ext-info, then ipv6-group, then the entry keyed by the exact host, and a missing level
     * or invalid JSON gives null. A host entry with neither an ip nor an ipv6 array still yields a
     * DnsResult, with both lists null.
     */
    private DnsResult parseResponse(String host, String response) {
        LogUtils.d("HTTPDNS ipv6 host:" + host + ", ips = :" + response);
        if (TextUtils.isEmpty(response)) {
            return null;
        }

        try {
            JSONObject extInfoObj = new JSONObject(response).optJSONObject("ext-info");
            if (null == extInfoObj) return null;
            JSONObject groupObj = extInfoObj.optJSONObject("ipv6-group");
            if (null == groupObj) return null;
            JSONObject hostObj = groupObj.optJSONObject(host);

            if (null == hostObj) return null;

            JSONArray ipListArray = hostObj.optJSONArray("ip");
            JSONArray ipv6List = hostObj.optJSONArray("ipv6");

            DnsResult dnsResult = new DnsResult();
            dnsResult.host = host;
            dnsResult.ipv4Addresses = toStringList(ipListArray);
            dnsResult.ipv6Addresses = toStringList(ipv6List);

            return dnsResult;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * A null array gives null, which keeps absent apart from empty; blank entries are dropped, so
     * ["", x] becomes [x].
     */
    public static List<String> toStringList(JSONArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }

        List<String> ipList = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); i++) {
            String ip = jsonArray.optString(i);
            if (!TextUtils.isEmpty(ip)) {
                ipList.add(ip);
            }
        }

        return ipList;
    }
}
