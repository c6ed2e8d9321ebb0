/*
 * A video ad model. Parsing runs the parent's parsing, then requires a "video" object and reads
 * its url and cover strings. Validation also requires a non-empty video URL. The model reports
 * itself as a video, with 2 as its default location type.
 */
package com.baidu.fc.sdk;

import android.text.TextUtils;

import com.baidu.fc.sdk.business.ParseError;

import org.json.JSONObject;

public class VideoContent extends AttachAdModel {
    
    
    public String videoUrl;
    public String videoCover;
    
    
    public VideoContent(int tplId, JSONObject content, String tplName, String dataSrc) {
        super(tplId, content, tplName, dataSrc);
    }
    
    @Override
    public void checkDataValid() throws ParseError {
        // The parent's checks run first, so their errors take precedence over the missing-URL
        // error.
        super.checkDataValid();
        if (TextUtils.isEmpty(videoUrl)) {
            throw ParseError.contentError(26, mTplName);
        }
    }
    
    @Override
    public void parseContent(JSONObject content) throws ParseError {
        super.parseContent(content);
        
        
        JSONObject videoObject = content.optJSONObject("video");
        
        if (videoObject == null) {
            throw ParseError.contentError(4, mTplName);
        } else {
            // optString gives an empty string for a missing key, so a video object without url
            // still parses but then fails checkDataValid.
            videoUrl = videoObject.optString("url");
            videoCover = videoObject.optString("cover");
        }
        
    }
    
    @Override
    public String videoUrl() {
        return videoUrl;
    }
    
    @Override
    public String videoCover() {
        return videoCover;
    }
    
    @Override
    public int getDefaultLocationType() {
        return 2;
    }
    
    @Override
    public boolean isVideo() {
        return true;
    }
}
