/*
 * Lets the host app drive a separately installed capture plugin through one shared instance.
 * Callers first store presentation and tracking values on that instance, such as the tab,
 * location, topic, publish hint, button text and extra info. A later launch or update call
 * forwards those stored values, with its own arguments, to MiniCapturePlugin. Small payloads are
 * packed into JSONObject strings before forwarding, while the latest draft kept in shared
 * preferences is read and written directly. Some calls first check the plugin's installed version
 * and skip work, or return false, when it is absent.
 */
package com.baidu.minivideo.third.capture;

import android.app.Activity;
import android.content.Context;

import com.baidu.rm.utils.AppContext;
import com.baidu.haokan.Application;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.minivideo.app.draft.DraftInfo;
import com.baidu.minivideo.plugin.capture.CaptureProvided;
import com.baidu.minivideo.plugin.capture.UgcSharedPreferences;
import com.baidu.minivideo.plugin.capture.ar.DuArSourceConfig;
import com.baidu.minivideo.plugin.capture.ar.DuArSourceItem;
import com.baidu.minivideo.plugin.capture.bean.FaceItem;
import com.baidu.minivideo.plugin.capture.bean.KSongData;
import com.baidu.minivideo.plugin.capture.bean.MusicData;
import com.baidu.minivideo.plugin.capture.bean.TopicSelect;
import com.baidu.minivideo.plugin.capture.datatransmit.PluginDataReceiver;
import com.baidu.minivideo.plugin.capture.listener.ApsListener;
import com.baidu.minivideo.plugin.capture.report.ReportProvided;
import com.baidu.minivideo.third.capture.config.ArBrandConfig;
import com.baidu.minivideo.third.capture.config.ArKpiLog;
import com.baidu.searchbox.aps.base.db.PluginCache;
import com.baidu.searchbox.plugin.api.InvokeCallback;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton whose public fields are plain unsynchronized state, so values set by one caller are
 * what the next launch from any caller sends.
 */
public class MiniCaptureManager {

    /**
     * Entry-source codes for the plugin; every launch and start-data call in this class passes
     * code 1.
     */
    public static final int DEFAULT_ENTER_FROM_CAPTURE = 1;
    public static final int DEFAULT_ENTER_FROM_DRAFT = 2;
    public static final int DEFAULT_ENTER_FROM_EXTERNAL_MEDIA = 3; // 采集器外其他途径
    public static final int AR_BRAND_BD = 1;
    /**
     * 传递拍摄页面方向设置。
     */
    public static String mSchemeCameraDirection;
    // 视频发布页标题
    public String mPublishHint;
    /**
     * mPreTab and mPreLoc feed most launches and the start data, while mPreTag is sent only by the
     * first three startCaptureActivity overloads.
     */
    public String mPreTab;
    public String mPreTag;
    public String mPreLoc;
    /**
     * One-shot value: initStartData forwards it and then resets it to "".
     */
    public String mSchemeData;
    public String mShowInCameraEntrance;
    /**
     * Unlike the cartoon, family and scheme fields, this is not reset by initStartData, and the
     * draft list page also receives it.
     */
    public String mUpdateData;
    public String mPublishBtnTxt;
    public String mExtInfo;
    public String mShootScheme;
    /**
     * Set through setCartoonData and setFamilySource. initStartData sends them once and then
     * clears them to "". Before any setter runs they are null, so a first call sends null rather
     * than "".
     */
    public String mCartoonData;
    public String mFamilySource;
    /**
     * Sent as toJson().toString() when present. A null topic goes through as null, except in
     * startLocalVideoActivity, which sends "".
     */
    public TopicSelect mTopicSelect;
    /**
     * Defaults to false; read by every capture launch and each time start data is rebuilt.
     */
    public boolean isHideAlbum = false;
    public static final String TAG = "CaptureManagerTag";
    /**
     * Written by startCapture or setStartWithMultipleTask and never reset here, so one value
     * carries over to every later capture launch until changed.
     */
    public boolean startWithMultipleTask;
    public static boolean DEBUG;

    /**
     * volatile so the double-checked locking in getInstance never hands out a partly constructed
     * instance.
     */
    public static volatile MiniCaptureManager sInstance;

    /**
     * Runs once per process, on the first getInstance call: binds AppContext to the Application
     * and calls CaptureProvided's frescoInit.
     */
    private MiniCaptureManager() {
        super();
        mTopicSelect = null;
        AppContext.set(Application.get());
        CaptureProvided.instance().frescoInit();
    }
    /**
     * The unlocked check avoids locking once the instance exists. The second check inside the lock
     * stops two threads that both saw null from each building an instance.
     */
    public static MiniCaptureManager getInstance() {
        if (sInstance == null) {
            synchronized (MiniCaptureManager.class) {
                if (sInstance == null) {
                    sInstance = new MiniCaptureManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Only delegates to the shared PluginDataReceiver, keyed by type; this class keeps no
     * reference to the listener.
     */
    public void addListener(int type, ApsListener listener) {
        PluginDataReceiver.getInstance().addListener(type, listener);
    }

    /**
     * 采集器Miniplugin是否已经安装
     *
     * @return 已安装返回true，否则返回false
     */
    public boolean isMiniCapturePluginInstalled() {
        // Uses the application context, so callers need no context of their own. An installed
        // version of 0 or less counts as not installed, and the methods below that call this skip
        // work in that case.
        Context context = Application.get();
        return PluginCache.getInstance("com.baidu.capture").getInstallVersion(context) > 0;
    }

    public ReportProvided report() {
        return ReportProvided.getInstance();
    }

    public void setHideAlbum(boolean hide) {
        isHideAlbum = hide;
    }

    public void setmPublishHint(String publishHint) {
        mPublishHint = publishHint;
    }

    public void setPreTab(String preTab) {
        this.mPreTab = preTab;
    }

    public void setPreTag(String preTag) {
        this.mPreTag = preTag;
    }

    public void setPreLoc(String preLoc) {
        this.mPreLoc = preLoc;
    }

    public void setTopicSelect(TopicSelect topicSelect) {
        this.mTopicSelect = topicSelect;
    }

    public String getPublishBtnTxt() {
        return mPublishBtnTxt;
    }

    public void setPublishBtnTxt(String publishBtnTxt) {
        this.mPublishBtnTxt = publishBtnTxt;
    }

    public String getExtInfo() {
        return mExtInfo;
    }

    public void setExtInfo(String extInfo) {
        this.mExtInfo = extInfo;
    }

    public void setShowInCameraEntrance(String showInCameraEntrance) {
        this.mShowInCameraEntrance = showInCameraEntrance;
    }

    public void setShootScheme(String shootScheme) {
        this.mShootScheme = shootScheme;
    }

    public void setUpdateData(String data) {
        this.mUpdateData = data;
    }

    public void setSchemeData(String data) {
        this.mSchemeData = data;
    }

    /**
     * 初始化StartData
     */
    public void initStartData(Context context, InvokeCallback callback) {
        // Example: with mTopicSelect null, the topic slot is null and the entry code is 1. The
        // three one-shot fields are read here, before the reset below.
        MiniCapturePlugin.initStartData(context, isHideAlbum, mPublishHint, mPreTab, mPreLoc, DEFAULT_ENTER_FROM_CAPTURE,
                mTopicSelect != null ? mTopicSelect.toJson().toString() : null, mPublishBtnTxt, mExtInfo, mSchemeCameraDirection, mShowInCameraEntrance, mUpdateData, mShootScheme, mCartoonData, mFamilySource, mSchemeData, callback);

        // 数据已在上面统一使用，更新后将数据重置
        mCartoonData = "";
        // Reset to "" rather than null, so from now on the plugin receives empty strings until the
        // setters are called again.
        mFamilySource = "";
        mSchemeData = "";
    }

    public void startCaptureActivity(Context context, MusicData musicData, FaceItem faceItem, InvokeCallback callback) {
        // An absent face sends null. The shoot scheme, cartoon, family and scheme slots are null,
        // and both positional codes are 1.
        MiniCapturePlugin.startCaptureActivity(context, isHideAlbum, mPublishHint, mPreTab, mPreTag, mPreLoc, DEFAULT_ENTER_FROM_CAPTURE,
                mTopicSelect != null ? mTopicSelect.toJson().toString() : null, MusicData.toJSON(musicData), faceItem != null ? faceItem.toJson().toString() : null, null, null, null, null, false, DEFAULT_ENTER_FROM_CAPTURE, mPublishBtnTxt, mExtInfo, startWithMultipleTask, null, callback);
    }

    public void startCaptureActivity(Context context, MusicData musicData, FaceItem faceItem, KSongData kSongData, InvokeCallback callback) {
        // Identical to the previous overload except that the last payload slot carries
        // KSongData.toJson(kSongData) instead of null.
        MiniCapturePlugin.startCaptureActivity(context, isHideAlbum, mPublishHint, mPreTab, mPreTag, mPreLoc, DEFAULT_ENTER_FROM_CAPTURE,
                mTopicSelect != null ? mTopicSelect.toJson().toString() : null, MusicData.toJSON(musicData), faceItem != null ? faceItem.toJson().toString() : null, null, null, null, null, false, DEFAULT_ENTER_FROM_CAPTURE, mPublishBtnTxt, mExtInfo, startWithMultipleTask, KSongData.toJson(kSongData), callback);
    }

    public void startCaptureActivity(Context context, String shootScheme, String loc, String cartoonData, String familySource, FaceItem faceItem, String schemeData, InvokeCallback callback) {
        // Sends the loc argument instead of mPreLoc and passes the shoot scheme, cartoon, family
        // and scheme values directly. The stored one-shot fields are therefore neither read nor
        // cleared here, and no music is sent.
        MiniCapturePlugin.startCaptureActivity(context, isHideAlbum, mPublishHint, mPreTab, mPreTag, loc, DEFAULT_ENTER_FROM_CAPTURE,
                mTopicSelect != null ? mTopicSelect.toJson().toString() : null, null, faceItem != null ? faceItem.toJson().toString() : null, shootScheme, cartoonData, familySource, schemeData, false, DEFAULT_ENTER_FROM_CAPTURE, mPublishBtnTxt, mExtInfo, startWithMultipleTask, null, callback);
    }

    public void startCaptureActivity(Context context, boolean isFhotoMode, MusicData currentMusicData, InvokeCallback callback) {
        // Passes the TopicSelect object itself rather than its JSON and omits mPreTag, the face
        // and the scheme values.
        MiniCapturePlugin.startCaptureActivity(context, isFhotoMode, currentMusicData, isHideAlbum, mPublishHint,
                mPreTab, mPreLoc, mTopicSelect == null ? null : mTopicSelect, DEFAULT_ENTER_FROM_CAPTURE, mPublishBtnTxt,
                mExtInfo, startWithMultipleTask, callback);
    }

    public void startPreviewActivity(Context context, String cacheDir, String defaultCoverLocalPath, DraftInfo draftInfo) {
        MiniCapturePlugin.startPreviewActivity(context, cacheDir, defaultCoverLocalPath, draftInfo);
    }

    /**
     * 打开本地视频选择页面
     *
     * @param context
     * @param tabtype
     * @param tabSwitch
     * @param effectInfo
     * @param openMultiType
     * @param callback
     */
    public void startLocalVideoActivity(Context context, String preTab, String preLoc, String tabtype, String tabSwitch, String effectInfo, String openMultiType, InvokeCallback callback) {

        // Keys mirror the parameters. org.json's put removes a key when given null, so a null
        // preTab or tabtype is simply absent, while "topic" is always present because a missing
        // topic becomes "". If put ever threw, any keys added before the failure would still be
        // sent.
        JSONObject data = new JSONObject();
        try {
            data.put("preTab", preTab);
            data.put("preLoc", preLoc);
            data.put("tabtype", tabtype);
            data.put("topic", mTopicSelect != null ? mTopicSelect.toJson().toString() : "");
            data.put("tab_switch", tabSwitch);
            data.put("effect_info", effectInfo);
            data.put("open_multi_type", openMultiType);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        MiniCapturePlugin.startLocalVideoActivity(context, data.toString(), callback);
    }

    public void startCartoonVideoProduceActivity(Context context, String preTab, String preTag, String preLoc, DraftInfo draftInfo) {

        // cartoonProgressStr is added only for a non-null draft and holds DraftInfo.toString(), so
        // the plugin receives whatever that method produces.
        JSONObject data = new JSONObject();
        try {
            data.put("preTab", preTab);
            data.put("preTag", preTag);
            data.put("preLoc", preLoc);
            if (draftInfo != null) {
                data.put("cartoonProgressStr", draftInfo.toString());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        MiniCapturePlugin.startCartoonVideoProduceActivity(context, data.toString());
    }

    public void draftIsDeleted(Context context, String draftName, String uid) {
        // Identifies the deleted draft by name and user id. A null argument leaves its key out of
        // the payload.
        JSONObject data = new JSONObject();
        try {
            data.put("draftName", draftName);
            data.put("uid", uid);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        MiniCapturePlugin.draftIsDeleted(context, data.toString());
    }

    public void stopCartoonProduce(Context context, DraftInfo draftInfo) {
        JSONObject data = new JSONObject();
        // With a null draft the payload sent is the empty object "{}".
        if (draftInfo != null) {
            try {
                data.put("cartoonProgressStr", draftInfo.toString());

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        MiniCapturePlugin.stopCartoonProduce(context, data.toString());
    }

    public void startMusicListActivity(Context context, String preTab, String preTag, String preLoc, String listID, String listTitle) {

        // Packs the source tab, tag and location together with the list id and title. Null values
        // are left out, as in the other payload builders.
        JSONObject data = new JSONObject();
        try {
            data.put("preTab", preTab);
            data.put("preTag", preTag);
            data.put("preLoc", preLoc);
            data.put("listID", listID);
            data.put("listTitle", listTitle);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        MiniCapturePlugin.startMusicListActivity(context, data.toString());
    }

    public void startVideoClipActivity(Context context, String videoPath) {
        MiniCapturePlugin.startVideoClipActivity(context, videoPath);
    }

    public void startVideoClipActivity(Context context, String videoPath, String previewImage, String extInfo, boolean setupForMask, InvokeCallback callback) {
        MiniCapturePlugin.startVideoClipActivity(context, videoPath, previewImage, extInfo, setupForMask, callback);
    }

    /**
     * 获取最新的草稿
     *
     * @param owner UI context
     * @param uid
     * @param callback 异步获取
     * @return 插件未安装时返回false，否则返回插件的结果
     */
    public boolean getLatestDraft(Context owner, String uid, InvokeCallback callback) {
        // When the plugin is absent this returns false without ever invoking the callback, so a
        // caller waiting on the callback must check the return value.
        if (isMiniCapturePluginInstalled()) {
            return MiniCapturePlugin.getLatestDraft(owner, uid, callback);
        }
        return false;
    }

    /**
     * 从sp存储获取最新的草稿
     *
     * @param uid
     * @param callback 异步获取
     */
    public void getLastestDraftFromSp(String uid, InvokeCallback callback) {
        // Read synchronously on the calling thread, and the callback fires immediately with code
        // 0. With a null callback the read still happens and its result is discarded.
        String draft = UgcSharedPreferences.getCaptureDraft(uid);
        if (callback != null) {
            callback.onResult(0, draft);
        }
    }

    /**
     * 更新本地存储的最新草稿数据
     *
     * @param uid
     * @param draft
     */
    public void updateLastestDraft(String uid, String draft) {
        // The preference setter takes the draft first and the uid second, the reverse of this
        // method's parameter order.
        UgcSharedPreferences.setCaptureDraft(draft, uid);
    }

    /**
     * 更新采集器活动话题
     *
     * @param context
     * @param activityId    活动id
     * @param activityTitle 活动话题title
     */
    public void updateSelectTopic(Context context, String activityId, String activityTitle) {
        MiniCapturePlugin.updateSelectTopic(context, activityId, activityTitle);
    }

    /**
     * 更新采集器产品库
     *
     * @param context
     * @param name    产品库名称
     */
    public void updateGoodsInfo(Context context, String name) {
        MiniCapturePlugin.updateGoodsInfo(context, name);
    }

    public void updateAttachInfo(Context context, String extraInfoStr) {
        MiniCapturePlugin.updateAttachInfo(context, extraInfoStr);
    }

    public void updateGoodsPermission(Context context, String permission) {
        MiniCapturePlugin.updateGoodsPermission(context, permission);
    }

    public void authorityUpdateConfig(Context context) {
        // Silently skipped when the plugin is not installed; the same gating applies to the
        // album-result, draft-restore and finish calls below.
        if (isMiniCapturePluginInstalled()) {
            MiniCapturePlugin.authorityUpdateConfig(context);
        }
    }

    public void setAuthorityAlbumResult(Context context, boolean result) {
        if (isMiniCapturePluginInstalled()) {
            MiniCapturePlugin.setAuthorityAlbumResult(context, result);
        }
    }

    public void openAppDetailPage(Context context) {
        PermissionSettingUtils.openAppDetailPage(context);
    }

    /**
     * 备份草稿箱
     *
     * @param draftName 草稿名称
     * @param isForeverRecord 是否永久记录
     */
    public void insertDbDraftBackUp(Context context, String draftName, boolean isForeverRecord) {
        MiniCapturePlugin.insertDbDraftBackUp(context, draftName, isForeverRecord);
    }

    /**
     * 备份草稿箱之还原草稿箱
     *
     * @param draftName
     * @param uid
     */
    public void queryByDraftNameAndUserId(Context context, String draftName, String uid) {
        if (isMiniCapturePluginInstalled()) {
            MiniCapturePlugin.queryByDraftNameAndUserId(context, draftName, uid);
        }
    }

    public void finishAllActivity(Context context) {
        if (isMiniCapturePluginInstalled()) {
            MiniCapturePlugin.finishAllActivity(context);
        }
    }

    // 启动草稿列表页
    public void startDrafListActivity(Context context, String preTag, InvokeCallback callback) {
        // Sends the stored mUpdateData, which initStartData leaves in place.
        MiniCapturePlugin.startDrafListActivity(context, preTag, mUpdateData, callback);
    }

    public static void startSoloaderReport(String state, String value1, String value2) {
        // One row of key/value pairs for the install log: install_content carries value2 and
        // camera_type the current AR brand name. state and value1 go to pluginInstall as separate
        // arguments.
        List<AbstractMap.SimpleEntry<String, String>> row = new ArrayList<>(10);
        row.add(new AbstractMap.SimpleEntry<>("install_content", value2));
        row.add(new AbstractMap.SimpleEntry<>("camera_type", ArBrandConfig.getArBrandName()));
        ArKpiLog.pluginInstall(state, value1, row);
    }

    /**
     * 上报采集器数据设置的埋点
     *
     * @param source 来源
     * @param loc 位置
     */
    public void setCaptureData(Context context, String source, String loc, InvokeCallback callback) {
        // arType is always 1. capture_vercode is the installed version as text, so a missing
        // plugin reports a non-positive number. ar_so_v is added only when an AR source item
        // exists.
        JSONObject data = new JSONObject();
        try {
            data.put("loc", loc);
            data.put("arType", AR_BRAND_BD);
            data.put("capture_vercode", String.valueOf(PluginCache.getInstance("com.baidu.capture").getInstallVersion(context)));
            DuArSourceItem duArSourceItem = DuArSourceConfig.getCaptureArSoItem();
            if (duArSourceItem != null) {
                data.put("ar_so_v", duArSourceItem.mVersion);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Two reports go out in order: an AR report tagged "setdata" carrying the JSON, then a
        // plugin-access entry made from source and loc.
        ArKpiLog.arReport(source, "setdata", data.toString(), null);
        ArKpiLog.pluginAccess(source, loc);
    }

    /**
     * 获取已发布的文件
     */
    public void getPublishedFile(Context context, String source, InvokeCallback callback) {
        MiniCapturePlugin.getPublishedFile(context, source, callback);
    }

    /**
     * 获取录制层的音乐文件地址
     */
    public void getTempMusicPath(Context context, String source, InvokeCallback callback) {
        MiniCapturePlugin.getTempMusicPath(context, source, callback);
    }

    /**
     * 设置草稿文件路径
     */
    public void setDraftFilePath(Context context, String path) {
        MiniCapturePlugin.setDraftFilePath(context, path);
    }

    /**
     * 获取最大弹窗次数
     */
    public int getPopLimit() {
        // Rebuilds the start-data JSON from isHideAlbum, mPublishHint, mPreTab, mPreLoc and code
        // 1, then parses it on every call; nothing is cached.
        return UgcStartDataManager.StartData.parseJSON(UgcStartDataManager.structureStartData(isHideAlbum, mPublishHint, mPreTab, mPreLoc, DEFAULT_ENTER_FROM_CAPTURE)).popLimit;
    }

    public UgcStartDataManager.StartData getStartData() {
        return UgcStartDataManager.StartData.parseJSON(UgcStartDataManager.structureStartData(isHideAlbum, mPublishHint, mPreTab, mPreLoc, DEFAULT_ENTER_FROM_CAPTURE));
    }

    /**
     * 同步提示
     */
    public int getSyncTopWindowDuration() {
        // Reads start data through the singleton rather than this, which is the same object when
        // called on the instance. Falls back to 5 when parsing yields null.
        UgcStartDataManager.StartData data = MiniCaptureManager.getInstance().getStartData();
        if (data != null) {
            return data.topWindowDuration;
        }
        return 5;
    }

    /**
     * 登录状态发生变化时同步给采集器插件
     */
    public void onLiginChanged(Context context, boolean isLogin) {
        MiniCapturePlugin.onLiginChanged(context, isLogin);
    }

    public void updateDraftwithUserId(Context context, String uid) {
        MiniCapturePlugin.updateDraftwithUserId(context, uid);
    }

    public void getDetailDraftFilePath(Context context,String draftPath,InvokeCallback callback){
        MiniCapturePlugin.getDetailDraftFilePath(context, draftPath, callback);
    }

    public void getDraftFileName(Context context,InvokeCallback callback){
        MiniCapturePlugin.getDraftFileName(context,callback);
    }

    /**
     * 同步提示的显示位置，无数据时返回3
     */
    public int getSyncShowWhere() {
        // Falls back to position 3 when parsing yields no start data.
        UgcStartDataManager.StartData data = getStartData();
        if (data != null) {
            return data.syncShowWhere;
        }
        return 3;
    }

    public boolean isSyncShowHome() {
        // True for positions 3 or 1, so with no start data the result is true because the fallback
        // is 3. Each of the two calls rebuilds and parses the start data separately.
        return getSyncShowWhere() == 3 || getSyncShowWhere() == 1;
    }

    /**
     * 释放发布管理
     */

    public void releaseOfPostManager(Context context) {
        MiniCapturePlugin.releaseOfPostManager(context);
    }

    /**
     * 获取发布进度实体类
     */

    public void getPublishProgressEntity(Context context, InvokeCallback callback) {
        // When the plugin is absent, the callback is never invoked.
        if (isMiniCapturePluginInstalled()) {
            MiniCapturePlugin.getPublishProgressEntity(context, callback);
        }
    }

    public void setFollowSyncIconCloseTimes(Context context) {
        if (isMiniCapturePluginInstalled()) {
            MiniCapturePlugin.setFollowSyncIconCloseTimes(context);
        }
    }

    public void retryOfPostManager(Context context) {
        MiniCapturePlugin.retryOfPostManager(context);
    }

    public boolean isPublishVideo(Context context, InvokeCallback callback) {
        if (isMiniCapturePluginInstalled()) {
            // Returns false without invoking the callback when the plugin is absent.
            return MiniCapturePlugin.isPublishVideo(context, callback);
        }
        return false;
    }

    public void setIndexSyncIconCloseTimes(Context context) {
        MiniCapturePlugin.setIndexSyncIconCloseTimes(context);
    }

    /**
     * 修改发布为异步的
     *
     */
    public void setAsyncPublish(Context context, String source, InvokeCallback callback) {
        MiniCapturePlugin.setAsyncPublish(context, source, callback);
    }

    public void onMuxerFail(Context context, String message) {
        JSONObject data = new JSONObject();
        // All five muxer events share onMuxerStatus. Each sends a "status" from
        // MiniCapturePlugin's constants plus at most one detail key: errorInfo on failure, path on
        // success and progress on progress. A null message or path is dropped by put.
        try {
            data.put("status", MiniCapturePlugin.STATUS_FAIL);
            data.put("errorInfo", message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MiniCapturePlugin.onMuxerStatus(context, data.toString());
    }

    public void onMuxerStart(Context context) {
        JSONObject data = new JSONObject();
        try {
            data.put("status",MiniCapturePlugin.STATUS_START);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MiniCapturePlugin.onMuxerStatus(context, data.toString());
    }

    public void onMuxerSuccess(Context context, String targetPath) {
        JSONObject data = new JSONObject();
        try {
            data.put("status", MiniCapturePlugin.STATUS_SUC);
            data.put("path",targetPath);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MiniCapturePlugin.onMuxerStatus(context, data.toString());
    }

    public void onMuxerProgress(Context context, int progress) {
        JSONObject data = new JSONObject();
        try {
            data.put("status",MiniCapturePlugin.STATUS_PROGRESS);
            // Progress is stored as an int, exactly as received, with no range check here.
            data.put("progress",progress);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MiniCapturePlugin.onMuxerStatus(context, data.toString());
    }

    public void onMuxerAbort(Context context) {
        JSONObject data = new JSONObject();
        try {
            data.put("status",MiniCapturePlugin.STATUS_ABORT);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MiniCapturePlugin.onMuxerStatus(context, data.toString());
    }

    public void onConvertSuccess(Context context) {
        // Unlike muxer events, each conversion event has its own plugin method and sends no JSON.
        MiniCapturePlugin.onConvertSuccess(context);
    }

    public void onConvertFailed(Context context) {
        MiniCapturePlugin.onConvertFailed(context);
    }

    public void onConvertProgress(Context context,int progress) {
        MiniCapturePlugin.onConvertProgress(context, progress);
    }

    public void onConvertAborted(Context context) {
        MiniCapturePlugin.onConvertAborted(context);
    }

    /**
     * 重置首次拍摄引导的请求状态
     *
     */
    public void resetFirstlyShootGuideHttpStatus(Context context) {
        MiniCapturePlugin.resetFirstlyShootGuideHttpStatus(context);
    }

    public void loginForFirstlyShootGuide(Context context,boolean isLogin,int enterType,String from) {
        MiniCapturePlugin.loginForFirstlyShootGuide(context, isLogin, enterType, from);
    }

    public static void onNetAvailable(Context context) {
        MiniCapturePlugin.onNetAvailable(context);
    }

    public static void revertBackUp(Context context) {
        MiniCapturePlugin.revertBackUp(context);
    }

    /**
     * 通过scheme打开拍摄入口
     *
     * @param activity
     * @param schemeStr
     * @param startWithMultipleTask
     * @param isFinishActivity 是否结束当前页面
     */
    public void startCapture(Activity activity, String schemeStr, boolean startWithMultipleTask, boolean isFinishActivity) {
        // Stored before the scheme is handled, so any capture launch the scheme reaches through
        // this instance reads the new value. The value also persists for later launches.
        this.startWithMultipleTask = startWithMultipleTask;
        SchemeBuilder scheme = new SchemeBuilder(schemeStr);
        scheme.handle(activity);
        // The activity is finished only after handle returns, so the scheme is dispatched from an
        // activity that is still alive.
        if (isFinishActivity) {
            activity.finish();
        }
    }

    public void downloadAIodel(Context context, InvokeCallback callback) {
        if (isMiniCapturePluginInstalled()) {
            MiniCapturePlugin.downloadAIodel(context, callback);
        }
    }

    public void setStartWithMultipleTask(boolean startWithMultipleTask) {
        this.startWithMultipleTask = startWithMultipleTask;
    }

    public void startUgcVideoKSongSelectActivity(Context context, String ksongid, String ksongname, InvokeCallback callback) {
        // Uses the stored mPreTab and mPreLoc rather than arguments, so set them first.
        MiniCapturePlugin.startUgcVideoKSongSelectActivity(context, ksongid, ksongname, mPreTab, mPreLoc, callback);
    }

    public void setCartoonData(String data) {
        this.mCartoonData = data;
    }

    public void setFamilySource(String familySource) {
        this.mFamilySource = familySource;
    }

    // 草稿箱 S
    public void getAllDrafts(Context context,String uid,InvokeCallback callback) {
        // Draft-box calls pass straight through to the plugin with no install check.
        MiniCapturePlugin.getAllDrafts(context, uid, callback);
    }

    public void batchDeleteDrafts(Context context,JSONArray drafts,InvokeCallback callback) {
        MiniCapturePlugin.batchDeleteDrafts(context, drafts, callback);
    }

    public void clickDraft(Context context,JSONObject reportData,InvokeCallback callback) {
        MiniCapturePlugin.clickDraft(context, reportData, callback);
    }

    public void moveDrafts(Context context,List<JSONObject> fromDrafts,InvokeCallback callback) {
        MiniCapturePlugin.moveDrafts(context, fromDrafts, callback);
    }
//草稿箱 E

}
