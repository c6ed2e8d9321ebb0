/*
 * An AttachAdModel whose content must yield an image URL; it never reports video and defaults to
 * location type 3.
 */
package com.baidu.fc.sdk;

import android.text.TextUtils;

import com.baidu.fc.sdk.business.ParseError;

import org.json.JSONObject;

public class ImageAd extends AttachAdModel {

    public String imageUrl;

    public ImageAd(int seqId, JSONObject adJson, String position, String defaultText) {
        super(seqId, adJson, position, defaultText);
    }

    @Override
    public void parseContent(JSONObject content) throws ParseError {
        super.parseContent(content);
        imageUrl = getImage(0);
    }

    @Override
    public void checkDataValid() throws ParseError {
        super.checkDataValid();

        // imageUrl is set only by parseContent, so checking before parsing always fails here; a
        // null or empty URL throws contentError with code 3 and the template name.
        if (TextUtils.isEmpty(imageUrl)) {
            throw ParseError.contentError(
                    3, mTplName);
        }
    }

    @Override
    public boolean isVideo() {
        return false;
    }

    @Override
    public String videoUrl() {
        return null;
    }

    @Override
    public String videoCover() {
        return null;
    }

    @Override
    public int getDefaultLocationType() {
        return 3;
    }
}
