/*
 * Ad model that requires three image URLs. parseContent reads images 0 to 2 through getImage and
 * throws a content error with code 3 and the template name if any of them is empty; dataJson is
 * not read.
 */
package com.baidu.fc.sdk;

import android.text.TextUtils;

import com.baidu.fc.sdk.business.ParseError;

import org.json.JSONObject;

public class ThreeImageContent extends AbstractAdModel3 {

    public String firstImageUrl;
    public String secondImageUrl;
    public String thirdImageUrl;

    public ThreeImageContent(int tpl, JSONObject dataJson, String baseUrl, String pageId) {
        super(tpl, dataJson, baseUrl, pageId);
    }

    @Override
    public void parseContent(JSONObject dataJson) throws ParseError {
        firstImageUrl = getImage(0);
        secondImageUrl = getImage(1);
        thirdImageUrl = getImage(2);
        if (TextUtils.isEmpty(firstImageUrl) || TextUtils.isEmpty(secondImageUrl) ||
                TextUtils.isEmpty(thirdImageUrl)) {
            throw ParseError.contentError(3, mTplName);
        }
    }
}
