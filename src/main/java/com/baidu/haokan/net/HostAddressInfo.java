/*
 * Splits a host's resolved addresses into IPv4 and IPv6 string lists. It lets callers check
 * whether the address in use, set separately in ipAddress, belongs to either family.
 */
package com.baidu.haokan.net;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

public class HostAddressInfo {
	public List<String> ipv4Addresses;
	public List<String> ipv6Addresses;
	public String host;
	public String ipAddress;	//当前使用的IP地址
	
	public HostAddressInfo(String host, List<InetAddress> inetAddresses){
		this.host = host;
		// A null input leaves both lists null, which the has and match checks treat as no
		// addresses.
		if(inetAddresses == null){
			ipv4Addresses = null;
			ipv6Addresses = null;
			return;
		}
		ipv4Addresses = new ArrayList<String>();
		ipv6Addresses = new ArrayList<String>();
		for(InetAddress address : inetAddresses){
			// Addresses that are neither Inet6Address nor Inet4Address are ignored.
			if(address instanceof Inet6Address){
				ipv6Addresses.add(address.getHostAddress());
			}else if(address instanceof Inet4Address){
				ipv4Addresses.add(address.getHostAddress());
			}
		}
		
	}
	
	public boolean isIpv4Match() {
        return ipv4Addresses != null && ipAddress != null && ipv4Addresses.contains(ipAddress);
	}
	
	public boolean isIpv6Match() {
        return ipv6Addresses != null && ipAddress != null && ipv6Addresses.contains(ipAddress);
	}
	
	
	public boolean hasIpv6(){
		return ipv6Addresses != null && ipv6Addresses.size() > 0;
	}
	
	public boolean hasIpv4(){
		return ipv4Addresses != null && ipv4Addresses.size() > 0;
	}
}
