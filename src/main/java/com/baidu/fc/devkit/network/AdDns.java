/*
 * Declares a resolver with a shared holder for the host app's choice, which starts empty.
 * Default.SYSTEM resolves through InetAddress and returns every address found.
 */
package com.baidu.fc.devkit.network;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Resolves the hosts of ad requests. The host app may set its own resolver.
 */
public interface AdDns {
    AtomicReference<AdDns> instance = new AtomicReference<>();

    List<InetAddress> lookup(String host) throws UnknownHostException;

    enum Default implements AdDns {
        SYSTEM;

        @Override
        public List<InetAddress> lookup(String host) throws UnknownHostException {
            // Without this check, InetAddress.getAllByName(null) would return a loopback address
            // instead of failing.
            if (host == null) {
                throw new UnknownHostException("host == null");
            }
            return Arrays.asList(InetAddress.getAllByName(host));
        }
    }
}
