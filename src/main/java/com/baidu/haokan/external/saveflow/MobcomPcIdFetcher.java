package com.baidu.haokan.external.saveflow;

/**
 * The China Mobile network's device id (pcid) for the data-saving plan. The carrier's gateway
 * answers only inside its mobile network, which this build never reaches: the id comes back
 * empty, and the report goes out without it.
 */
public class MobcomPcIdFetcher {

    public static void fetchPcId(PcidCallback callback) {
        if (callback != null) {
            callback.onPcidReceived("");
        }
    }
}
