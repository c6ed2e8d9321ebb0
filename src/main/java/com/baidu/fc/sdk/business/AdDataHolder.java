/*
 * Builds a new AdDataSet from an ad response and keeps it in adDataSet. It also passes the
 * response's "exp_ad_switch" object to the SDK's ad info and tells the shared download listener
 * that visibility is false.
 */
package com.baidu.fc.sdk.business;

import com.baidu.fc.sdk.AdRequest;
import com.baidu.fc.sdk.AdSdkFacade;
import com.baidu.fc.sdk.download2.AdDownloadListener;

import org.json.JSONObject;

public class AdDataHolder {
    public AdDataSet adDataSet;

    /**
     * Always replaces adDataSet, even when the nested object is missing. In that case loadData
     * leaves the new set's ads null and the switch and listener steps are skipped.
     */
    public void loadAdDataWithSwitch(JSONObject response, AdRequest.Stats stats, int floorOffset) {
        JSONObject adData = response.optJSONObject("");
        if (adData != null) {
            JSONObject adSwitch = adData.optJSONObject("exp_ad_switch");
            AdSdkFacade.getManager().getAdInfo().parse(adSwitch);
            AdDownloadListener.instance.get().onVisibilityChanged(false);
        }
        AdDataSet adDataSet = new AdDataSet();
        this.adDataSet = adDataSet;
        adDataSet.loadData(adData, stats, floorOffset);
    }

    /**
     * When adData is null, the earlier adDataSet is kept unchanged. Otherwise the switch is
     * applied, the data loaded, and the listener notified last.
     */
    public void loadAdData(JSONObject adData, AdRequest.Stats stats, int floorOffset) {
        if (adData != null) {
            JSONObject adSwitch = adData.optJSONObject("exp_ad_switch");
            AdSdkFacade.getManager().getAdInfo().parse(adSwitch);
            AdDataSet adDataSet = new AdDataSet();
            this.adDataSet = adDataSet;
            adDataSet.loadData(adData, stats, floorOffset);
            AdDownloadListener.instance.get().onVisibilityChanged(false);
        }
    }
}
