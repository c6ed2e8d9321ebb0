/*
 * Resolves hostnames for OkHttp through the system resolver and records the comma-joined addresses
 * of each hostname's latest successful lookup. getIp later reads these back from a static map
 * shared by all instances.
 */
package com.baidu.haokan.net.dns;

import android.text.TextUtils;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Dns;

public class CachingDns implements Dns {
  public static Dns instance = new CachingDns();
  public static final Map<String, String> hostIps = new ConcurrentHashMap<>();
  public CachingDns() {}

  public static Dns getInstance() {
    return instance;
  }

  @Override 
  public List<InetAddress> lookup(String hostname) throws UnknownHostException {
    List<InetAddress> addresses = Dns.SYSTEM.lookup(hostname);
    hostIps.put(hostname, joinAddresses(addresses));
    return addresses;
  }

  public static String joinAddresses(List<InetAddress> addresses) {
    if (addresses == null || addresses.size() == 0) {
      return "";
    }
    StringBuilder builder = new StringBuilder();
    for (InetAddress address : addresses) {
      if (builder.length() > 0) {
        builder.append(",");
      }
      builder.append(address.getHostAddress());
    }
    return builder.toString();
  }

  public static String getIp(String host) {
    if (TextUtils.isEmpty(host)) {
      return null;
    }
    return hostIps.get(host);
  }

}
