/*
 * An ad model whose content is valid only when it carries an image. parseContent stores the URL
 * from getImage(0) and throws a ParseError content error carrying the template name when that URL
 * is null or empty.
 */
package com.baidu.fc.sdk;

import android.text.TextUtils;

import com.baidu.fc.sdk.business.ParseError;

import org.json.JSONObject;

public class ImageContentAd extends AbstractAdModel3 {
    public String imageUrl;
    public boolean imageEnabled = true;

    public ImageContentAd(int modelType, JSONObject content, String format, String offset) {
        super(modelType, content, format, offset);
    }

    @Override
    public void parseContent(JSONObject content) throws ParseError {
        this.imageUrl = getImage(0);
        if (TextUtils.isEmpty(this.imageUrl)) {
            throw ParseError.contentError(3, this.mTplName);
        }
    }
}
