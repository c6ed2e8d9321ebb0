/*
 * Collects the callbacks waiting on one video-detail request and, when the JSON response arrives,
 * turns it into a single VideoDetailModel holding the detail entity, the comment list, the comment
 * config and the recommended videos. Listeners queued through addListener are popped and notified
 * once, when onLoad or onFailed runs. After that, a listener added later gets the cached
 * detailData at once, unless deferCallback is set. The listener list and the loaded flag are
 * guarded by synchronizing on the task, and isSameKey lets a caller match a pending task by key
 * type and value.
 */
package com.baidu.haokan.app.feature.commend;

import android.text.TextUtils;

import com.baidu.haokan.app.feature.detail.DetailComment;
import com.baidu.haokan.app.feature.detail.comment.CommentConfParser;
import com.baidu.haokan.app.feature.detail.comment.CommentListEntity;
import com.baidu.haokan.app.feature.detail.comment.CommentListRequest;
import com.baidu.haokan.app.feature.comment.base.action.CommentFavorCache;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.feature.video.VideoEntityParser;
import com.baidu.haokan.app.feature.video.VideoListEntity;
import com.baidu.haokan.app.feature.video.VideoListParser;
import com.baidu.haokan.app.feature.video.detail.VideoDetailEntity;
import com.baidu.haokan.app.feature.video.detail.VideoDetailModel;
import com.baidu.haokan.external.kpi.CustomFlowEntity;
import com.baidu.haokan.net.api.JsonListener;
import com.baidu.haokan.newhaokan.view.config.Settings2;
import com.baidu.haokan.utils.AESHelper;

import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

public final class DetailLoadTask implements JsonListener {

    /**
     * Together with keyValue this identifies the request; onFailed and reset clear it, so
     * isSameKey stops matching this task.
     */
    public VideoDetailLoader.VideoKeyType keyType;
    public String keyValue;
    /**
     * push adds to the front and pop takes from the front, so queued listeners are notified most
     * recent first.
     */
    public LinkedList<VideoDetailLoader.VideoDetailLoadListener> listeners;
    /**
     * Set to true on both success and failure.
     */
    public boolean loaded;
    public String sourceKey;
    public String mTab;
    public VideoDetailModel detailData;
    public boolean deferCallback;
    public CustomFlowEntity flowEntity;
    /**
     * When true, a response whose detail entity or collectionInfo is missing goes to onFailed
     * instead of onLoaded.
     */
    public boolean requireCollection = false;

    public DetailLoadTask(String tab, String key, VideoDetailLoader.VideoKeyType type, String value, CustomFlowEntity entity
            , VideoDetailLoader.VideoDetailLoadListener listener, boolean defer, boolean require) {
        this.listeners = new LinkedList<>();
        this.mTab = tab;
        this.sourceKey = key;
        this.keyType = type;
        this.keyValue = value;
        this.flowEntity = entity;
        this.deferCallback = defer;
        this.requireCollection = require;
        // A null listener is ignored by addListener.
        this.addListener(listener);
    }

    @Override
    public void onLoad(JSONObject json) {
        // Set on every response, even a null one.
        Settings2.enabled = true;
        if (flowEntity != null) {
            // Marks arrival of the response; "resolved" is marked after parsing, so the two values
            // bracket the parse time.
            flowEntity.addPartKeyValue("response", flowEntity.getTimeRange());
        }
        try {
            if (json != null) {
                // Replaces "data" with its decrypted form before any parser runs, because every
                // parser below reads json.toString(). If put throws, parsing continues on the
                // undecrypted JSON.
                json.put("data", AESHelper.getDecrptData(json));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Stays null for a null response, so listeners then get onLoaded(null) rather than
        // onFailed.
        VideoDetailModel detailModel = null;
        if (null != json) {
            detailModel = new VideoDetailModel();

            VideoEntityParser p = new VideoEntityParser(mTab, sourceKey);
            final VideoDetailEntity videoDetailEntity = p.parseVideoDetail(json.toString());
            if (videoDetailEntity != null) {
                detailModel.detailEntity = videoDetailEntity;
                detailModel.detailEntity.isInitNotNull = true;
                detailModel.referrer = videoDetailEntity.commentOperation;
            }

            // 格式化评论
            CommentListRequest req = new CommentListRequest();
            // The praise-source extension is only attached when a detail entity was parsed.
            if (videoDetailEntity != null) {
                DetailComment.CommentExtEntity commentExt = new DetailComment.CommentExtEntity();
                commentExt.setPraiseSource("haokan_feed_comment");
                req.setExt(commentExt);
            }
            req.setRequestCmd("comment/v1/list");
            CommentListEntity commentListEntity = req.parseList(json.toString());

            // With no author favor in the response, any cached favor for this thread is dropped so
            // stale state is not reused.
            if (!commentListEntity.hasAuthorFavor) {
                if (CommentFavorCache.containsKey(commentListEntity.threadId)) {
                    CommentFavorCache.remove(commentListEntity.threadId);
                }
            }
            detailModel.comments = commentListEntity.array;
            detailModel.hasMoreComments = commentListEntity.isOver;
            detailModel.autoPlayPending = commentListEntity.isShow == 0;
            detailModel.pageCursor = commentListEntity.isMe;
            // The count is used only when isShow is 0: isShow 0 with totalCount 12 gives 12, while
            // isShow 1 gives 0.
            detailModel.setCommentCount(commentListEntity.isShow == 0 ? commentListEntity.totalCount : 0);

            detailModel.commentConf = new CommentConfParser().parse(json);

            // 格式化推荐
            VideoListParser vlp = new VideoListParser(mTab, sourceKey);
            VideoListEntity entity = vlp.parseRecommendList(json.toString());

            detailModel.cachedVideos = entity.array;

            // The share URL comes from the recommend list's title field.
            detailModel.shareUrl = entity.title;
            // Cached before the collection check, so the parsed model stays in detailData even
            // when the task then fails.
            detailData = detailModel;

            if (requireCollection && (detailModel.detailEntity == null
                    || detailModel.detailEntity.collectionInfo == null)) {
                // The failure message is the entity's msgCode, or empty when no entity was parsed.
                String msg = "";
                if (videoDetailEntity != null) {
                    msg = videoDetailEntity.msgCode;
                }
                if (flowEntity != null) {
                    // Logged here because the return below skips the later "resolved" mark.
                    flowEntity.addPartKeyValue("resolved", flowEntity.getTimeRange());
                }
                onFailed(msg);
                return;
            }
        }

        if (flowEntity != null) {
            flowEntity.addPartKeyValue("resolved", flowEntity.getTimeRange());
        }

        synchronized (this) {
            loaded = true;
            // Each listener is removed as it is notified, and callbacks run while the task's lock
            // is held.
            while (!listeners.isEmpty()) {
                listeners.pop().onLoaded(detailModel);
            }
        }
    }

    @Override
    public void onFailed(String msg) {
        // Clearing the key makes isSameKey false for a failed task.
        keyType = null;
        keyValue = null;

        synchronized (this) {
            loaded = true;
            while (!listeners.isEmpty()) {
                listeners.pop().onFailed(msg);
            }
        }
    }

    /**
     * Drops waiting listeners without notifying them.
     */
    public void destroy() {
        synchronized (this) {
            if (null != listeners) {
                listeners.clear();
            }
        }
    }

    public void addListener(VideoDetailLoader.VideoDetailLoadListener<VideoDetailModel> listener) {
        synchronized (this) {
            if (null == listener) {
                return;
            }
            // In deferred mode a new listener is only queued, not called back now.
            if (this.deferCallback && !listeners.contains(listener)) {
                listeners.push(listener);
                return;
            }

            // After loading, the listener is called at once with the cached detailData, which may
            // be null; a listener already queued is not added twice.
            if (this.loaded) {
                listener.onLoaded(detailData);
            } else if (!listeners.contains(listener)) {
                listeners.push(listener);
            }
        }
    }

    public boolean isSameKey(VideoDetailLoader.VideoKeyType type, String key) {
        // A null type or key never matches.
        return type != null && type.equals(keyType) && key != null && key.equals(keyValue);
    }

    public void removeListener(VideoDetailLoader.VideoDetailLoadListener listener) {
        synchronized (this) {
            if (!listeners.isEmpty()) {
                listeners.remove(listener);
            }
        }
    }

    public void reset() {
        keyType = null;
        keyValue = "";
    }

    /**
     * Updates the collect flag on the cached model when vid matches its video. Any exception,
     * including a NullPointerException when detailEntity or videoInfo is absent, is swallowed.
     */
    public void updateCollectStatus(String vid, boolean videoIsCollect) {
        if (TextUtils.isEmpty(vid)) {
            return;
        }
        try {
            if (null != detailData) {
                VideoEntity videoEntity = detailData.detailEntity.videoInfo;
                if (vid.equals(videoEntity.vid)) {
                    if (videoEntity.videoIsCollect != videoIsCollect) {
                        videoEntity.videoIsCollect = videoIsCollect;
                    }
                }
            }
        } catch (Exception e) {

        }
    }

}
