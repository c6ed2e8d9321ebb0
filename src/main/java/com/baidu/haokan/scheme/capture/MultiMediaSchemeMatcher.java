/*
 * Handles a multimedia capture scheme through a chain of asynchronous callbacks. handle records
 * the tab, tag and loc extras and the context, then runs a Starter with a ReadyCallback, which
 * applies the scheme extras to the MiniCaptureManager and sets up publishing. downloadModel leads
 * to initAndStart and then openLocalVideo through ModelDownloadCallback and InitStartDataCallback.
 * The callbacks read the public fields set here, so handle must run before any step.
 */
package com.baidu.haokan.scheme.capture;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.haokan.scheme.base.BaseSchemeMatcher;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.minivideo.plugin.capture.bean.TopicSelect;
import com.baidu.minivideo.plugin.capture.minires.ThemeTemplateResource;
import com.baidu.minivideo.plugin.capture.starter.Starter;
import com.baidu.minivideo.third.capture.MiniCaptureManager;

import org.json.JSONException;
import org.json.JSONObject;

public class MultiMediaSchemeMatcher extends BaseSchemeMatcher {

    public Context mContext;

    /**
     * Read by LocalVideoCallback for fault logging; tab and loc are also pushed to the manager in
     * applyBundle.
     */
    public String mPreTab;

    public String mPreTag;

    public String mPreLoc;

    //sync_upload参数，默认"0"
    public String syncUpload;

    @Override
    public boolean handle(Context context, SchemeBuilder schemeBuilder) {
        mPreTab = schemeBuilder.getExtraValue("tab", "");
        mPreTag = schemeBuilder.getExtraValue("tag", "");
        mPreLoc = schemeBuilder.getExtraValue("loc", "");

        mContext = context;
        startCapture(context, schemeBuilder);
        // Always reports the scheme as handled; the capture outcome only arrives later through the
        // callbacks.
        return true;
    }

    private void startCapture(Context context, SchemeBuilder builder) {
        //初始化starter
        Starter starter = new Starter(context);

        // The template is attached only when the extra is non-empty, so an empty value leaves the
        // Starter without one.
        if (!TextUtils.isEmpty(builder.getExtraValue("template_android_file", ""))) {
            starter.setTemplateResource(
                    new ThemeTemplateResource(
                            builder.getExtraValue("template_android_file")));

        }
        //开始准备启动动作
        starter.execute(new ReadyCallback(this, builder, starter));
    }

    void applyBundle(MiniCaptureManager miniCaptureManager, Bundle bundle) {
        // With no extras nothing is applied, and syncUpload keeps its previous value, which is
        // null on the first run.
        if (bundle == null) {
            return;
        }

        syncUpload = bundle.getString("sync_upload", "0");


        miniCaptureManager.setPreTab(mPreTab);
        miniCaptureManager.setPreLoc(mPreLoc);
        try {
            TopicSelect tp = new TopicSelect();
            // Without a topic key an empty TopicSelect is still set. For example,
            // {"type":1,"tid":"7"} gives type 1, id "7" and name "". Malformed JSON or a missing
            // type throws, which skips setTopicSelect.
            if (bundle.containsKey("topic")) {
                //判断是不是json
                JSONObject topicJson = new JSONObject(bundle.getString("topic"));
                tp.type = (topicJson.getInt("type"));
                tp.id = (topicJson.optString("tid", ""));
                tp.name = (topicJson.optString("name", ""));
            }
            miniCaptureManager.setTopicSelect(tp);
        } catch (Exception e) {

        }
        //schemeData
        try {
            // With none of the keys present, this builds
            // {"whereGoing":"0","isRadio":"0","from":2}.
            JSONObject jsonObject = new JSONObject();
            jsonObject.putOpt("whereGoing", bundle.getString("where_going", "0"));
            jsonObject.putOpt("isRadio", bundle.getString("is_radio", "0"));
            jsonObject.put("from", 2);
            if (!TextUtils.isEmpty(jsonObject.toString())) {
                miniCaptureManager.setSchemeData(jsonObject.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //供回调类上报结果
    void notifyResult(SchemeBuilder builder, int code, String message, JSONObject data) {
        sendResult(builder, code, message, data);
    }

    //异步发布
    void publish(Starter starter, MiniCaptureManager miniCaptureManager, Bundle bundle) {
        // Passes the syncUpload value set by applyBundle, so applyBundle must run first, as
        // ReadyCallback does.
        miniCaptureManager.setAsyncPublish(mContext, syncUpload, new AsyncPublishCallback(this, starter, miniCaptureManager, bundle));
    }

    //下载模型
    void downloadModel(Starter starter, MiniCaptureManager miniCaptureManager, Bundle bundle) {
        miniCaptureManager.downloadAIodel(mContext, new ModelDownloadCallback(this, starter, miniCaptureManager, bundle));
    }

    //第三步初始化启动数据
    void initAndStart(Starter starter, MiniCaptureManager miniCaptureManager, Bundle bundle) {
        // Starts data initialisation on the shared MiniCaptureManager instance while handing the
        // given manager on to the callback.
        MiniCaptureManager.getInstance().initStartData(mContext, new InitStartDataCallback(this, miniCaptureManager, starter, bundle));
    }


    //开始拉起相册和本地上传
    void openLocalVideo(Starter starter, MiniCaptureManager miniCaptureManager, Bundle bundle) {

        //playtype
        String playType = bundle.getString("play_type", "");
        // Unlike play_type, these have no default and are null when the extras omit them.
        String tabSwitch = bundle.getString("tab_switch");
        String openMultiType = bundle.getString("open_multi_type");

        miniCaptureManager.startLocalVideoActivity(mContext, mPreTab, mPreLoc, playType, tabSwitch, starter.getTemplate(), openMultiType, new LocalVideoCallback(this));
    }
}
