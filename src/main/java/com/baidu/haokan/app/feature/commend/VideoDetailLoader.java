package com.baidu.haokan.app.feature.commend;

import android.text.TextUtils;

import com.baidu.haokan.app.context.ApiConstant;
import com.baidu.haokan.external.kpi.CustomFlowEntity;
import com.baidu.haokan.http.HttpPoolManager;
import com.baidu.rm.utils.UrlUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads a video's detail (the video, its comments and its related list, one "video/v1/detail"
 * answer) for a key: its url, its loc url or its vid. One load is kept: a second request for the
 * same key joins it or reads its result, unless it forces a new load.
 */
public class VideoDetailLoader {

    public enum VideoKeyType {
        URL_KEY, LOC_URL, VID
    }

    public interface VideoDetailLoadListener<T> {
        void onLoaded(T data);

        void onFailed(String msg);
    }

    private static VideoDetailLoader instance;

    private DetailLoadTask currentTask;

    public static synchronized VideoDetailLoader getInstance() {
        if (instance == null) {
            instance = new VideoDetailLoader();
        }
        return instance;
    }

    /**
     * Loads the detail for the given key and hands it to the listener. Unless force is set, a load
     * of the same key that is running or done is reused.
     */
    public static void load(VideoKeyType keyType, String key, String tab, String tag, String vid, String ext,
                            String source, CustomFlowEntity flowEntity, String type, VideoDetailLoadListener listener,
                            boolean force, String title, boolean isFullScreen, boolean isPageActive, Object adRequestStats) {
        getInstance().start(keyType, key, tab, tag, vid, ext, flowEntity, listener, force, false);
    }

    /**
     * Loads the detail for a video of the player; requireCollection makes an answer without
     * collection info a failure.
     */
    public static void loadDetail(VideoKeyType keyType, String key, String tab, String tag, String vid, String source,
                                  CustomFlowEntity flowEntity, VideoDetailLoadListener listener, boolean isFullScreen,
                                  boolean requireCollection) {
        getInstance().start(keyType, key, tab, tag, vid, null, flowEntity, listener, false, requireCollection);
    }

    private void start(VideoKeyType keyType, String key, String tab, String tag, String vid, String ext,
                       CustomFlowEntity flowEntity, VideoDetailLoadListener listener, boolean force,
                       boolean requireCollection) {
        if (keyType == null || TextUtils.isEmpty(key)) {
            if (listener != null) {
                listener.onFailed("");
            }
            return;
        }
        DetailLoadTask task;
        synchronized (this) {
            if (!force && currentTask != null && currentTask.isSameKey(keyType, key)
                    && (!currentTask.loaded || currentTask.detailData != null)) {
                currentTask.addListener(listener);
                return;
            }
            if (currentTask != null) {
                currentTask.destroy();
            }
            task = new DetailLoadTask(tab, tag, keyType, key, flowEntity, listener, false, requireCollection);
            currentTask = task;
        }
        StringBuilder data = new StringBuilder("method=get");
        if (keyType == VideoKeyType.VID) {
            data.append("&vid=").append(UrlUtils.encodeUrl(key));
        } else {
            data.append("&url_key=").append(UrlUtils.encodeUrl(key));
            if (!TextUtils.isEmpty(vid)) {
                data.append("&vid=").append(UrlUtils.encodeUrl(vid));
            }
        }
        if (!TextUtils.isEmpty(ext)) {
            data.append("&ext=").append(UrlUtils.encodeUrl(ext));
        }
        Map<String, String> params = new HashMap<>();
        params.put("data", data.toString());
        HttpPoolManager.get(ApiConstant.getApiBase("video/v1/detail"), params, task);
    }

    public synchronized boolean isCurrentKey(VideoKeyType keyType, String key) {
        return currentTask != null && currentTask.isSameKey(keyType, key);
    }

    public synchronized boolean isLoading(VideoKeyType keyType, String key) {
        return isCurrentKey(keyType, key) && !currentTask.loaded;
    }

    public synchronized boolean hasCache(VideoKeyType keyType, String key) {
        return isCurrentKey(keyType, key) && currentTask.loaded && currentTask.detailData != null;
    }

    public synchronized void updateCollectState(String vid, boolean videoIsCollect) {
        if (currentTask != null) {
            currentTask.updateCollectStatus(vid, videoIsCollect);
        }
    }

    public synchronized void clear() {
        if (currentTask != null) {
            currentTask.destroy();
            currentTask = null;
        }
    }

    /**
     * Keeps the listeners of the current load but makes its key match no later request.
     */
    public static void resetCache() {
        synchronized (getInstance()) {
            if (getInstance().currentTask != null) {
                getInstance().currentTask.reset();
            }
        }
    }

    public static void removeListener(VideoDetailLoadListener listener) {
        synchronized (getInstance()) {
            if (getInstance().currentTask != null) {
                getInstance().currentTask.removeListener(listener);
            }
        }
    }

    public static void unregister(VideoDetailLoadListener listener) {
        removeListener(listener);
    }
}
