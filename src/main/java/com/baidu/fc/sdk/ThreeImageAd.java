/*
 * A three-image ad model: parsing reads images 0, 1 and 2 and rejects the ad with content error
 * code 3 and the template name unless all three are non-empty, so one missing image fails the
 * whole ad.
 */
package com.baidu.fc.sdk;

import android.text.TextUtils;

import com.baidu.fc.sdk.business.ParseError;

import org.json.JSONObject;

/**
 * 三图类型广告
 */
public class ThreeImageAd extends AbstractAdModel2 {
    public String firstImageUrl;
    public String secondImageUrl;
    public String thirdImageUrl;

    public ThreeImageAd(int viewType, JSONObject content, String id, String reserve) {
        super(viewType, content, id, reserve);
    }

    @Override
    public void parseContent(JSONObject content) throws ParseError {
        firstImageUrl = getImage(0);
        secondImageUrl = getImage(1);
        thirdImageUrl = getImage(2);
        boolean isThreeImagesValid = !TextUtils.isEmpty(firstImageUrl)
                && !TextUtils.isEmpty(secondImageUrl)
                && !TextUtils.isEmpty(thirdImageUrl);
        if (!isThreeImagesValid) {
            throw ParseError.contentError(3, mTplName);
        }
    }

}
