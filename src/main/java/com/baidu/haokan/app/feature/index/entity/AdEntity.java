/*
 * Wraps an ad model as a feed item of the ad style. The model comes either from the constructor
 * with a cache tag or from JSON parsed through the SDK facade. When an ad event arrives for a stub
 * ad that has not been shown yet, the item asks the cache for its tag to fetch the ad's details.
 */
package com.baidu.haokan.app.feature.index.entity;

import com.baidu.fc.sdk.AdBaseModel;
import com.baidu.fc.sdk.AdRequest;
import com.baidu.fc.sdk.AdSdkFacade;
import com.baidu.haokan.ad.feed.AdFeedCache;

import org.json.JSONException;
import org.json.JSONObject;

public class AdEntity extends FeedEntity {

    public static String[] TYPES = AdSdkFacade.TYPES;

    public AdBaseModel model;

    public AdRequest.Stats adData;

    public AdEntity(AdBaseModel model, String tag) {
        super(Style.AD);
        this.model = model;
        this.tag = tag;
    }

    @Override
    public final void parseJson(JSONObject result, boolean refresh) throws JSONException {
        // The refresh flag is not read, and any earlier model is replaced.
        model = AdSdkFacade.createAd(1, result.optString(""), result, "", null);
    }

    /**
     * The event code and the data are not read; only the model's state decides whether a fetch
     * happens.
     */
    public void onAdEvent(int event, FeedEntity data) {
        AdBaseModel model = this.model;
        if (model == null) {
            return;
        }
        if (model.hasShown) {
            return;
        }

        // 占位广告需要再拉取详情
        if (this.model.isStub()) {
            AdFeedCache.getInstance(tag).fetchAdDetail(this);
        }
    }
}
