/*
 * Handles a capture link: it keeps the link's tab, tag and loc extras and starts a Starter with a
 * CaptureStartCallback. When the Starter is ready or cancelled for start, that callback applies
 * the link's extra bundle to the capture manager and sets up async publishing. A result of 0 from
 * that step leads to data init and then to the karaoke song picker. Each step reads fields set by
 * an earlier one, so the calls must run in this order.
 */
package com.baidu.haokan.scheme.capture;

import android.content.Context;
import android.os.Bundle;

import com.baidu.haokan.scheme.base.BaseSchemeMatcher;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.minivideo.plugin.capture.bean.TopicSelect;
import com.baidu.minivideo.plugin.capture.starter.Starter;
import com.baidu.minivideo.third.capture.MiniCaptureManager;

import org.json.JSONObject;

public class CaptureScheme extends BaseSchemeMatcher {

    public Context mContext;
    public String syncUpload;
    public String mPreTab;
    public String mPreTag;
    public String mPreLoc;

    /**
     * 能否处理当前的scheme请求,如果处理的话,内部处理逻辑也在此方法内了.
     */
    @Override
    public boolean handle(Context context, SchemeBuilder bundle) {
        // The context is stored before the null check, so later steps use it and a refused link
        // still replaces it.
        mContext = context;
        if (bundle == null) {
            return false;
        }
        // All three default to empty strings; applyBundle passes tab and loc to the manager, and
        // SelectSongCallback logs all three on failure.
        mPreTab = bundle.getExtraValue("tab", "");
        mPreTag = bundle.getExtraValue("tag", "");
        mPreLoc = bundle.getExtraValue("loc", "");

        startCapture(context, bundle);
        return true;
    }

    private void startCapture(Context context, SchemeBuilder bundle) {
        new Starter(context).execute(new CaptureStartCallback(this, bundle));
    }

    void applyBundle(MiniCaptureManager manager, Bundle bundle) {
        if (null == bundle) {
            return;
        }
        // Defaults to "0" and is read later by publishAsync, so applyBundle must run before it.
        syncUpload = bundle.getString("sync_upload", "0");
        manager.setPreTab(mPreTab);
        manager.setPreLoc(mPreLoc);
        manager.setExtInfo(bundle.getString("ext_info", ""));
        // If "topic" is not valid JSON or lacks an int "type", the empty catch swallows the error
        // and setTopicSelect is skipped; with no "topic" key, an empty TopicSelect is still set.
        try {
            TopicSelect select = new TopicSelect();
            if (bundle.containsKey("topic")) {
                JSONObject selectJson = new JSONObject(bundle.getString("topic"));
                select.type = selectJson.getInt("type");
                select.id = selectJson.optString("tid", "");
                select.name = selectJson.optString("name", "");
            }
            manager.setTopicSelect(select);
        } catch (Exception e) {
        }
    }

    void publishAsync(SchemeBuilder bundle, MiniCaptureManager manager) {
        manager.setAsyncPublish(mContext, syncUpload, new AsyncPublishCallback(this, bundle, manager));
    }

    void initStartData2(SchemeBuilder bundle, MiniCaptureManager manager) {
        // Init runs on the singleton, while the passed manager is handed on to InitDataCallback
        // for the picker step.
        MiniCaptureManager.getInstance().initStartData(mContext, new InitDataCallback(this, manager, bundle));
    }

    void openKaraokeSelect(MiniCaptureManager manager, SchemeBuilder bundle) {
        if (bundle == null) {
            return;
        }
        // Tab defaults to "accompany_switch" and the tab switch to an empty string.
        String tab = bundle.getExtraValue("select_tab", "accompany_switch");
        String tabSwitch = bundle.getExtraValue("tab_switch", "");
        manager.startUgcVideoKSongSelectActivity(mContext, tab, tabSwitch, new SelectSongCallback(this));
    }

    // Lets the start callback reach the inherited result method.
    void reportResult(SchemeBuilder bundle, int code, String message, JSONObject data) {
        sendResult(bundle, code, message, data);
    }
}
