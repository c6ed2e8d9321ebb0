/*
 * Collects the device's DNS server addresses as strings from three sources and joins the first
 * non-empty result. getDnsServersString first tries the active network's link properties on API 21
 * and up. It then tries the Wi-Fi DHCP lease, and finally the net.dns1 to net.dns4 system
 * properties, which are read by reflection on android.os.SystemProperties. Each source catches its
 * own exceptions and returns a list rather than null, so only an empty list triggers the next
 * fallback.
 */
package com.baidu.haokan.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.util.LinkedList;
import java.util.List;

public class DnsUtils {
	/**
	 * 保存DNS服务器地址的系统属性名
	 */
	public static String[] dnsPropertyKeys = new String[] {
		"net.dns1", "net.dns2", "net.dns3", "net.dns4",
	};
	/**
	 * Resolves the SystemProperties get and set methods once by reflection and caches them. init
	 * must run before get; otherwise get just returns the default.
	 */
	private static class SystemPropertyAccessor {
		public static boolean initialized;
		public static Method setMethod;
		public static Method getMethod;

		public static void init() {
			if (!initialized) {
				// Set before the lookup, so a failed reflection is not retried and both methods
				// stay null afterwards.
				initialized = true;
				try {
					@SuppressWarnings("rawtypes")
					Class spClass = Class.forName("android.os.SystemProperties");
					setMethod = spClass.getDeclaredMethod("set", String.class, String.class);
					setMethod.setAccessible(true);
					getMethod = spClass.getDeclaredMethod("get", String.class, String.class);
					getMethod.setAccessible(true);
				} catch (Throwable t) {
					t.printStackTrace();
				}
			}
		}

	    public static String get(String key, String defaultValue) {
		      String value = defaultValue;
		      if (getMethod != null) {
		      	try {
		      		value = (String) getMethod.invoke(null, key, defaultValue);
		      	} catch (Throwable t) {
		      		t.printStackTrace();
		      	}
		      }
		      return value;
		}
	}
	
	@SuppressWarnings("unused")
	public static List<String> getDnsFromProperties(){
		LinkedList<String> dnsList = new LinkedList<String>();
		try{
			SystemPropertyAccessor.init();
			
			for(String key : dnsPropertyKeys){
				// An empty default makes an unset property read as empty, so it is skipped below.
				String propValue = SystemPropertyAccessor.get(key, "");
				if ((propValue != null) && !(propValue.isEmpty()))
				{
					try{
						// A value that fails to parse is dropped by the catch, and the loop moves
						// on to the next key.
						InetAddress dnsServer = InetAddress.getByName(propValue);
						if(dnsServer == null) 
							continue;
						String ip = dnsServer.getHostAddress();
						if(ip == null || ip.isEmpty()){
							continue;
						}
						dnsList.add(ip);
					}catch(Throwable e){
						continue;
					}
				}	
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return dnsList;
	}
	
	//获取WIFI配置中的DNS
	static public List<String> getWifiDnsServers(Context context){
		List<String> dnsList= new LinkedList<String>();
		try {
			WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			if(wifi != null && wifi.isWifiEnabled()){
				DhcpInfo info = wifi.getDhcpInfo();
				if(info != null){
					// A zero field means the slot holds no server, so it is skipped instead of
					// yielding 0.0.0.0.
					if(info.dns1 != 0)
						dnsList.add(intToIp(info.dns1));
					if(info.dns2 != 0)
						dnsList.add(intToIp(info.dns2));
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return dnsList;
	}
	
	//Android L 以后使用
    static public List<String> getActiveNetworkDnsServers(Context context){
		LinkedList<String> dnsList = new LinkedList<String>();
		try{
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && context != null){
				ConnectivityManager cosMgr = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
				if(cosMgr != null){
					NetworkInfo activiteNetworkInfo = cosMgr.getActiveNetworkInfo();
					Network[] allNetworks = cosMgr.getAllNetworks();
					for(Network network : allNetworks){
						NetworkInfo networkInfo = cosMgr.getNetworkInfo(network);
						// Every network whose type matches the active one contributes, and
						// duplicates are kept. An exception here, such as from having no active
						// network, ends the scan with whatever was already gathered.
						if(networkInfo.getType() == activiteNetworkInfo.getType()){
							LinkProperties properties = cosMgr.getLinkProperties(network);
							List<InetAddress> dnsServers = properties.getDnsServers();
							for(InetAddress dns : dnsServers){
								dnsList.add(dns.getHostAddress());
							}
						}
					}
				}
			}
			
		}catch(Exception e){
			e.printStackTrace();
		}
		return dnsList;
	}
	
	
	/**
	 * 获取DNS服务器，默认取当前活动网络的，如取不到，依次取WIFI配置和系统属性中的
	 * @param context
	 * @return 返回DNS列表字符串
	 */
	public static String getDnsServersString(Context context){
		List<String> list = getActiveNetworkDnsServers(context);
		//如果无法获取，取系统配置的
		if(list == null || list.size() == 0){
			list = getWifiDnsServers(context);
			if(list == null || list.size() == 0){
				list = getDnsFromProperties();
			}
		}
		return OkHttpRequester.toString(list);
	}
	
	/**
	 * Unpacks an address whose first octet is in the lowest byte, as DhcpInfo stores it;
	 * 0x0101A8C0 gives 192.168.1.1. Masking with 0xFF stops negative ints from producing negative
	 * octets.
	 */
	public static String intToIp(int ip) {    
        return (ip & 0xFF) + "." +      
        ((ip >> 8) & 0xFF) + "." +      
        ((ip >> 16) & 0xFF) + "." +      
        (ip >> 24 & 0xFF);         
    }
}
