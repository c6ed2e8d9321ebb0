/*
 * An image ad model. Parsing accepts the content only when the first image URL is non-empty. When
 * recommend is set, reporting a show also sends the up and down ad intervals. The intervals are
 * plain fields filled through the AdIntervalConfig setters, so they must be set before the show is
 * reported or they go out as 0.
 */
package com.baidu.fc.sdk;

import android.text.TextUtils;

import com.baidu.fc.sdk.business.ParseError;

import org.json.JSONObject;

/**
 * 图片创意
 */
public class ImageAdModel extends AbstractAdModel3 implements AdIntervalConfig {
    
    public String imageUrl;
    
    public int mUpAdInterval;
    public int mDownAdInterval;
    
    
    public ImageAdModel(int tplId, JSONObject content, String tplName, String dataSrc) {
        super(tplId, content, tplName, dataSrc);
    }
    
    @Override
    public void parseContent(JSONObject content) throws ParseError {
        imageUrl = getImage(0);
        if (TextUtils.isEmpty(imageUrl)) {
            throw ParseError.contentError(3, mTplName);
        }
    }
    
    
    @Override
    public void notifyShow(String defPage) {
        // A non-recommended ad falls back to the parent's show reporting, which carries no
        // intervals.
        if (recommend) {
            notifyShow(defPage, getUpAdInterval(), getDownAdInterval());
        } else {
            super.notifyShow(defPage);
        }
    }
    
    public void notifyShow(String defPage, int preAdInterval, int nextAdInterval) {
        // hasShown makes this a one-time report: a second call sends nothing, whatever its
        // intervals.
        if (hasShown) {
            return;
        }
        hasShown = true;
        
        AdEventReporter eventReporter = new AdEventReporter(this);
        // The ad's own page wins; defPage is used only when getDaPage returns null or an empty
        // string.
        final String page = !TextUtils.isEmpty(getDaPage()) ? getDaPage() : defPage;
        // Intervals are sent as strings; with up 3 and down 5 the report carries "3" and "5".
        eventReporter.reportShowWithParams(page, String.valueOf(preAdInterval),
                String.valueOf(nextAdInterval));
    }
    
    
    @Override
    public int getUpAdInterval() {
        return mUpAdInterval;
    }
    
    @Override
    public void setUpAdInterval(int tUpAdInterval) {
        this.mUpAdInterval = tUpAdInterval;
    }
    
    @Override
    public int getDownAdInterval() {
        return mDownAdInterval;
    }
    
    @Override
    public void setDownAdInterval(int downAdInterval) {
        this.mDownAdInterval = downAdInterval;
    }
    
}
