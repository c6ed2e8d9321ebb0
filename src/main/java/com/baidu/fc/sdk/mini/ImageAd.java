/*
 * Ad model whose content parse reads the image at index 0 and throws content error 3 with the
 * template name when that image is null or empty.
 */
package com.baidu.fc.sdk.mini;

import android.text.TextUtils;

import com.baidu.fc.sdk.business.ParseError;

import org.json.JSONObject;

public class ImageAd extends MiniAdBase {
    public String imageUrl;

    public ImageAd(int tpl, JSONObject content, String sign, String biz) {
        super(tpl, content, sign, biz);
    }

    @Override
    public void parseContent(JSONObject json) throws ParseError {
        imageUrl = getImage(0);
        if (TextUtils.isEmpty(imageUrl)) {
            throw ParseError.contentError(3, mTplName);
        }
    }
}
