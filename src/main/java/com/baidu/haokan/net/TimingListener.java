/*
 * An OkHttp EventListener that stamps wall-clock milliseconds when the call, DNS and connect steps
 * start and end, for NetStatReporter's log lines. Every field starts at 0, and a step that never
 * fires keeps 0. A later call on the same instance overwrites the stamps.
 */
package com.baidu.haokan.net;

import okhttp3.Call;
import okhttp3.EventListener;

/**
 * Times one call: from its start to its end, and the DNS and connect steps within.
 */
public class TimingListener extends EventListener {
    public long callStart;
    public long callEnd;
    public long dnsStart;
    public long dnsEnd;
    public long connectStart;
    public long connectEnd;

    @Override
    public void callStart(Call call) {
        callStart = System.currentTimeMillis();
    }

    @Override
    public void dnsStart(Call call, String domainName) {
        dnsStart = System.currentTimeMillis();
    }

    @Override
    public void dnsEnd(Call call, String domainName, java.util.List<java.net.InetAddress> inetAddressList) {
        dnsEnd = System.currentTimeMillis();
    }

    @Override
    public void connectStart(Call call, java.net.InetSocketAddress inetSocketAddress, java.net.Proxy proxy) {
        connectStart = System.currentTimeMillis();
    }

    @Override
    public void connectEnd(Call call, java.net.InetSocketAddress inetSocketAddress, java.net.Proxy proxy,
                           okhttp3.Protocol protocol) {
        connectEnd = System.currentTimeMillis();
    }

    @Override
    public void callEnd(Call call) {
        callEnd = System.currentTimeMillis();
    }

    @Override
    public void callFailed(Call call, java.io.IOException ioe) {
        // A failed call sets callEnd too, so totalTime covers failures as well as completions.
        callEnd = System.currentTimeMillis();
    }

    public long totalTime() {
        // Gives 0 unless the call started and then ended later. For example, callStart 1000 and
        // callEnd 1250 give 250, while a callEnd still at 0 gives 0.
        return callEnd > callStart && callStart > 0 ? callEnd - callStart : 0L;
    }
}
