/*
 * Provides a thin static front over one shared NetHelper. The connection queries delegate to it,
 * and updateNetInfoAsync refreshes it off the calling thread. The remaining helpers find a local
 * IPv6 address and resolve host names through InetAddress.
 */
package com.baidu.haokan.net;

import com.baidu.rm.thread.HaoKanExecutor;
import com.baidu.rm.utils.LogUtils;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public class NetUtils {

    // 网络助手
    public static final NetHelper netHelper = new NetHelper();

    public NetUtils() {
    }

    public static NetHelper getNetHelper() {
        return netHelper;
    }

    public static boolean isWifiConnected() {
        return netHelper.isWifiConnected();
    }

    public static boolean isMobileConnected() {
        return netHelper.isMobileConnected();
    }

    public static boolean isTurboEnabled() {
        return netHelper.isTurboEnabled();
    }

    /**
     * 异步获取网络状态
     */
    public static void updateNetInfoAsync() {

        // Submits the refresh to the shared executor and returns at once. Connection checks made
        // right after this call may therefore still see the old state.
        HaoKanExecutor.getInstance().run(new Runnable() {
            @Override
            public void run() {
                // 获取网络状态
                getNetHelper().updateNetInfo();
            }
        });

    }

    /**
     * 获取IPv6地址
     */
    public static String getIpv6Address() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    // Returns the first address that is IPv6 and is neither loopback nor
                    // link-local. The search follows the order in which the interfaces and their
                    // addresses are enumerated.
                    if (!inetAddress.isLoopbackAddress() && !inetAddress.isLinkLocalAddress()
                            && inetAddress instanceof Inet6Address) {
                        return inetAddress.getHostAddress();
                    }
                }
            }

        } catch (Exception e) {
            LogUtils.d("IP Address", e.toString());
        }
        // An empty string means that no such address was found or that the lookup threw.
        return "";
    }
    
    /**
     * 普通域名解析
     */
    public static List<InetAddress> resolveHost(String hostname) throws UnknownHostException {
        List<InetAddress> inetAddressList = new ArrayList<InetAddress>();
        // Always adds exactly one address per name, even if the host has several. A name that
        // cannot be resolved throws UnknownHostException to the caller.
        inetAddressList.add(InetAddress.getByName(hostname));
        return inetAddressList;
    }

    
    /**
     * 普通域名解析
     */
    public static List<InetAddress> resolveHosts(List<String> hostnameList) throws UnknownHostException {
        List<InetAddress> inetAddressList = new ArrayList<>();
        for (String hostName : hostnameList) {
            // The result keeps the input order. The first name that cannot be resolved aborts the
            // whole call, so no partial list is returned.
            inetAddressList.add(InetAddress.getByName(hostName));
        }
        return inetAddressList;
    }
    
    
}
