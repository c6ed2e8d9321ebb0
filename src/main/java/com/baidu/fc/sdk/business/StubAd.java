/*
 * Placeholder ad model that holds a floor until its real model is supplied through setRawModel.
 * Show events go to that real model once. Every accessor locks on the instance, so hasShown,
 * rawModel and rawModelSet stay consistent between setRawModel and notifyShow called from
 * different threads.
 */
package com.baidu.fc.sdk.business;

import com.baidu.fc.sdk.AdBaseModel;
import com.baidu.fc.sdk.AdEventReporter;
import com.baidu.fc.sdk.AbstractAdModel3;
import com.baidu.fc.sdk.Als;

import org.json.JSONObject;

public class StubAd extends AbstractAdModel3 {
    public AdBaseModel rawModel;
    public boolean rawModelSet = false;

    public StubAd(int floor) {
        super(floor, null, null, null);
    }

    @Override
    public final void setRawModel(AdBaseModel adBaseModel) {
        synchronized (this) {
            this.rawModelSet = true;
            if (!this.hasShown) {
                this.rawModel = adBaseModel;
            }
        }
    }

    @Override
    public AdBaseModel getRawModel() {
        AdBaseModel adBaseModel;
        synchronized (this) {
            adBaseModel = this.rawModel;
        }
        return adBaseModel;
    }

    @Override
    public void notifyShow(String page) {
        synchronized (this) {
            if (this.hasShown) {
                return;
            }
            this.hasShown = true;
            if (!this.rawModelSet) {
                AdEventReporter.reportParseError(ParseError.smoothScroll(this.mTplName), "", getFloor(), null, Als.Page.VIDEO_LIST);
            } else if (this.rawModel != null) {
                this.rawModel.notifyShow(page);
            }
        }
    }

    @Override
    public boolean isStub() {
        return true;
    }

    @Override
    public void parseContent(JSONObject content) throws ParseError {
    }
}
