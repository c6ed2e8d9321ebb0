/*
 * An image ad model whose parse takes the first image and rejects the ad with content error code 3
 * and the template name when that image is empty.
 */
package com.baidu.fc.sdk;

import android.text.TextUtils;

import com.baidu.fc.sdk.business.ParseError;

import org.json.JSONObject;

/**
 * img类型广告
 */
public class ImageAd2 extends AbstractAdModel2 {

    public String imageUrl;

    public ImageAd2(int viewType, JSONObject content, String id, String reserve) {
        super(viewType, content, id, reserve);
    }

    @Override
    public void parseContent(JSONObject content) throws ParseError {
        imageUrl = getImage(0);

        if (TextUtils.isEmpty(imageUrl)) {
            throw ParseError.contentError(3, mTplName);
        }
    }

}
