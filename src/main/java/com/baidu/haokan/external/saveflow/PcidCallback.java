/*
 * Single-method callback through which a fetched pcid reaches the code that sends it.
 */
package com.baidu.haokan.external.saveflow;

public interface PcidCallback {
    void onPcidReceived(String pcid);
}
