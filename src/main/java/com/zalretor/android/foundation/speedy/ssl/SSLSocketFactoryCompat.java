/*
 * Builds a TLS socket factory from an SSLContext set up with the given trust manager, no key
 * managers and default randomness, then passes every socket it creates through upgrade before
 * returning it. Cipher suite queries go straight to that delegate.
 */
package com.zalretor.android.foundation.speedy.ssl;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * A TLS socket factory that switches on every TLS 1.1 and 1.2 protocol the platform supports, which
 * older Android versions leave off by default.
 */
public final class SSLSocketFactoryCompat extends SSLSocketFactory {
    private final SSLSocketFactory delegate;

    public SSLSocketFactoryCompat(X509TrustManager trustManager) {
        try {
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, new TrustManager[]{trustManager}, null);
            delegate = context.getSocketFactory();
        } catch (GeneralSecurityException e) {
            // A missing TLS implementation or a failed init becomes an unchecked exception, so
            // construction never yields a factory without a delegate.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Adds TLSv1.1 and TLSv1.2 to the enabled list only when the socket supports them and they are
     * not already enabled, keeping the existing order; sockets that are not SSL pass through
     * unchanged. For example, enabled [TLSv1] with supported [TLSv1, TLSv1.1, TLSv1.2] becomes
     * [TLSv1, TLSv1.1, TLSv1.2].
     */
    private Socket upgrade(Socket socket) {
        if (socket instanceof SSLSocket) {
            SSLSocket ssl = (SSLSocket) socket;
            // Copied into an ArrayList because the list from Arrays.asList has a fixed size and
            // cannot be added to.
            List<String> wanted = new ArrayList<>(Arrays.asList(ssl.getEnabledProtocols()));
            for (String protocol : ssl.getSupportedProtocols()) {
                if (("TLSv1.1".equals(protocol) || "TLSv1.2".equals(protocol)) && !wanted.contains(protocol)) {
                    wanted.add(protocol);
                }
            }
            ssl.setEnabledProtocols(wanted.toArray(new String[0]));
        }
        return socket;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        return upgrade(delegate.createSocket(s, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return upgrade(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return upgrade(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return upgrade(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort)
            throws IOException {
        return upgrade(delegate.createSocket(address, port, localAddress, localPort));
    }
}
