/*
 * Sender whose report does nothing, so any event passed in is dropped.
 */
package com.baidu.haokan.ad.stats;

public final class NullStatsSender implements StatsSender {
    @Override
    public void report(AdEventData adEventData) {
    }
}
