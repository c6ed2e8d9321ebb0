// Stand-in for the maker's HTTP DNS SDK (com.baidu.bdhttpdns), which no registry serves; its
// obfuscated member names are the ones the program calls. There is no HTTP DNS service here: a
// host is resolved through the system resolver. The account settings are kept and not used.
package com.baidu.bdhttpdns;

import android.content.Context;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

public class BDHttpDns {
    private static volatile BDHttpDns instance;

    private boolean logEnabled;
    private String accountId;
    private String secret;
    private String tag;

    private BDHttpDns(Context context) {
    }

    /** The client of this process. */
    public static BDHttpDns M(Context context) {
        if (instance == null) {
            synchronized (BDHttpDns.class) {
                if (instance == null) {
                    instance = new BDHttpDns(context);
                }
            }
        }
        return instance;
    }

    /** Log switch. */
    public void z(boolean enabled) {
        logEnabled = enabled;
    }

    /** Account id. */
    public void D(String id) {
        accountId = id;
    }

    /** Account secret. */
    public void E(String key) {
        secret = key;
    }

    /** Caller tag. */
    public void C(String name) {
        tag = name;
    }

    /**
     * Resolves host (synchronously); the second argument asks for cached answers only, which
     * this client does not keep. An unknown host gives empty lists.
     */
    public BDHttpDnsResult g(String host, boolean cacheOnly) {
        List<String> v4 = new ArrayList<>();
        List<String> v6 = new ArrayList<>();
        try {
            for (InetAddress address : InetAddress.getAllByName(host)) {
                if (address instanceof Inet4Address) {
                    v4.add(address.getHostAddress());
                } else if (address instanceof Inet6Address) {
                    v6.add(address.getHostAddress());
                }
            }
        } catch (Exception e) {
            // unknown host: no addresses
        }
        return new BDHttpDnsResult(v4, v6);
    }
}
