/*
 * Resolves OkHttp hostnames by network type. On Wi-Fi it uses the IPv6 DnsCache for that cache's
 * listed hosts. Off Wi-Fi it uses DnsResolvers. In both cases the CachingDns system lookup is the
 * fallback. When that fallback fails for video.example off Wi-Fi, a fixed backup address is handed
 * out in rotation instead.
 */
package com.baidu.haokan.net.dns;

import com.baidu.haokan.net.NetUtils;
import com.baidu.haokan.net.dns2.DnsResolvers;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Dns;

public class RotatingDns implements Dns {
	public static RotatingDns instance = new RotatingDns();
	public static List<String> backupIps = new ArrayList<>();
	static {
		backupIps.add("203.0.113.1");
		backupIps.add("203.0.113.2");
		backupIps.add("203.0.113.3");
		backupIps.add("203.0.113.4");
		backupIps.add("203.0.113.5");
		backupIps.add("203.0.113.6");
		backupIps.add("203.0.113.1");
		backupIps.add("203.0.113.7");
		backupIps.add("203.0.113.8");
		backupIps.add("203.0.113.9");
	}
	public static int nextIndex = 0;

	public RotatingDns() {}

	public static RotatingDns getInstance() {
		return instance;
	}

	@Override
	public List<InetAddress> lookup(String hostname) throws UnknownHostException {
		if (hostname == null) {
			throw new UnknownHostException("hostname == null");
		}

		List<String> ips;
		// On Wi-Fi, an unlisted host or an empty cached list goes straight to the system lookup,
		// whose UnknownHostException propagates without the backup addresses.
		if (NetUtils.isWifiConnected()) {
			if (DnsCache.containsHost(hostname)) {
				ips = DnsCache.getIps(hostname);

			} else {
				ips = null;
			}
			if (ips == null || ips.size() == 0) {
				return CachingDns.getInstance().lookup(hostname);
			}

		} else if (NetUtils.isTurboEnabled()) {
			ips = DnsResolvers.lookupAddresses(hostname);
			if (ips == null || ips.size() == 0) {
				try {
					return CachingDns.getInstance().lookup(hostname);

				} catch (UnknownHostException e) {
					if ("video.example".equals(hostname)) {
						return NetUtils.resolveHost(nextBackupIp());

					} else {
						throw e;
					}
				}
			}

		} else {
			ips = DnsResolvers.lookupIpv4(hostname);
			if (ips == null || ips.size() == 0) {
				try {
					return CachingDns.getInstance().lookup(hostname);

				} catch (UnknownHostException e) {
					if ("video.example".equals(hostname)) {
						return NetUtils.resolveHost(nextBackupIp());

					} else {
						throw e;
					}
				}
			}
		}
		// This line is reached only with a non-empty string list, which NetUtils.resolveHosts
		// turns into addresses.
		return NetUtils.resolveHosts(ips);
	}

	/**
	 * Round-robin under the class lock. The first guard resets an index left out of range, for
	 * example after backupIps shrinks. With ten entries, index 9 returns the last entry and wraps
	 * to 0.
	 */
	public static synchronized String nextBackupIp() {
		if (nextIndex < 0 || nextIndex >= backupIps.size()) {
			nextIndex = 0;
		}
		String ip = backupIps.get(nextIndex);
		if (++nextIndex >= backupIps.size()) {
			nextIndex = 0;
		}
		return ip;
	}

}
