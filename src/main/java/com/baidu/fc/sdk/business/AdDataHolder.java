package com.baidu.fc.sdk.business;

import com.baidu.fc.sdk.AdRequest;
import com.baidu.fc.sdk.AdSdkFacade;
import com.baidu.fc.sdk.download2.AdDownloadListener;

import org.json.JSONObject;

public class AdDataHolder {
    public AdDataSet adDataSet;

    public void loadAdDataWithSwitch(JSONObject jSONObject, AdRequest.Stats stats, int i) {
        JSONObject optJSONObject = jSONObject.optJSONObject("");
        if (optJSONObject != null) {
            JSONObject optJSONObject2 = optJSONObject.optJSONObject("exp_ad_switch");
            AdSdkFacade.getManager().getAdInfo().parse(optJSONObject2);
            AdDownloadListener.instance.get().onVisibilityChanged(false);
        }
        AdDataSet adDataSet = new AdDataSet();
        this.adDataSet = adDataSet;
        adDataSet.loadData(optJSONObject, stats, i);
    }

    public void loadAdData(JSONObject jSONObject, AdRequest.Stats stats, int i) {
        if (jSONObject != null) {
            JSONObject optJSONObject = jSONObject.optJSONObject("exp_ad_switch");
            AdSdkFacade.getManager().getAdInfo().parse(optJSONObject);
            AdDataSet adDataSet = new AdDataSet();
            this.adDataSet = adDataSet;
            adDataSet.loadData(jSONObject, stats, i);
            AdDownloadListener.instance.get().onVisibilityChanged(false);
        }
    }
}
