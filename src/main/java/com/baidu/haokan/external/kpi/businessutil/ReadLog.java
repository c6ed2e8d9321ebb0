/*
 * Sends the video read report, made of an HTTP read request plus a KPI play log. sendReadLog
 * filters out ads and videos with neither vid nor url. An entity that has a url but no vid is
 * parked in a weak reference until the next call, which either replaces it with the same video now
 * carrying a vid, or flushes it. doSendReadLog skips the video last sent, recorded in
 * mCurReadLogVid and mCurReadLogUrl. It posts the read request unless the video type is filtered,
 * then copies the entity's fields into a new StatisticsEntity for KPILog.sendVideoReadLog.
 */
package com.baidu.haokan.external.kpi.businessutil;

import android.text.TextUtils;

import com.baidu.haokan.app.base.PageTag;
import com.baidu.haokan.app.context.ApiConstant;
import com.baidu.haokan.app.feature.video.AdVideoEntity;
import com.baidu.haokan.app.feature.video.StatisticsEntity;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.hkvideoplayer.VideoPlaybackState;
import com.baidu.haokan.app.hkvideoplayer.PlayerStateManager;
import com.baidu.haokan.app.hkvideoplayer.utils.VideoTypeUtils;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.framework.data.BaseData;
import com.baidu.haokan.http.HttpPoolManager;
import com.baidu.haokan.net.api.ApiParams;
import com.baidu.haokan.net.api.JsonListener;
import com.baidu.haokan.newhaokan.bbq.OrientationManager;
import com.baidu.haokan.newhaokan.view.index.uiutils.IndexImmersiveMode;
import com.baidu.haokan.preference.Preference;
import com.baidu.rm.utils.UrlUtils;

import org.json.JSONObject;

import java.lang.ref.WeakReference;

public final class ReadLog extends BaseData {
    /**
     * Shared instance, created lazily by get(). The constructor is public, so other instances can
     * still be made.
     */
    public static ReadLog _instance;
    /**
     * Vid and url of the last video passed to the send step. doSendReadLog ignores an entity that
     * matches them via isSame.
     */
    public String mCurReadLogVid;
    public String mCurReadLogUrl;
    /**
     * Pending entity that has a url but no vid. It is held weakly, so if it is collected
     * getLastEntityWithoutVid returns null and nothing pending is sent.
     */
    public WeakReference<VideoEntity> mLastEntityWithoutVid;

    public ReadLog() {
    }

    public static ReadLog get() {
        if (_instance == null) {
            synchronized (StayTimeLog.class) {
                if (_instance == null) {
                    _instance = new ReadLog();
                }
            }
        }
        return _instance;
    }


    /**
     * entity may be null. A null entity flushes any pending entity without queuing anything new.
     */
    public void sendReadLog(VideoEntity entity) {

        //video可能为空
        if (entity != null) {
            //vid和url都为空时才过滤
            if (entity.videoStatisticsEntity == null
                    || (TextUtils.isEmpty(entity.videoStatisticsEntity.vid) && TextUtils.isEmpty(entity.url))) {
                return;
            }
        }

        //广告需要过滤
        if (entity instanceof AdVideoEntity) {
            return;
        }

        VideoEntity lastEntityWithoutVid = getLastEntityWithoutVid();

        // When the pending entity is the same video, an incoming entity still without vid (or
        // null) keeps waiting. One that now has a vid replaces the pending one and is sent below.
        if (lastEntityWithoutVid != null && lastEntityWithoutVid.isSameVid(entity)) {
            if (entity == null || TextUtils.isEmpty(entity.videoStatisticsEntity.vid)) {
                return;
            } else {
                setEntiyWithoutVid(null);
            }
        } else {
            // A pending entity for a different video is sent now, and doSendReadLog ignores null.
            // Trace: call A (url u, no vid) parks A. Call B (same video, vid v1) clears A and
            // sends B. A later call C for another video would instead send A first.
            setEntiyWithoutVid(null);
            doSendReadLog(lastEntityWithoutVid);
        }

        if (entity != null) {
            //无vid时先暂存，有vid时直接发送
            if (TextUtils.isEmpty(entity.videoStatisticsEntity.vid)) {
                // Held back until a later call shows whether a vid arrives for the same video.
                setEntiyWithoutVid(entity);
            } else {
                doSendReadLog(entity);
            }
        }
    }

    /**
     * Clears the old reference before replacing it. A null argument just clears the pending slot.
     */
    private void setEntiyWithoutVid(VideoEntity entity) {
        if (mLastEntityWithoutVid != null) {
            mLastEntityWithoutVid.clear();
            mLastEntityWithoutVid = null;
        }
        if (entity != null) {
            mLastEntityWithoutVid = new WeakReference<>(entity);
        }
    }

    private VideoEntity getLastEntityWithoutVid() {
        return mLastEntityWithoutVid == null ? null : mLastEntityWithoutVid.get();
    }

    /**
     * Live TV, auto-play live and "long_video" entries skip only the HTTP read request. The KPI
     * play log is still sent.
     */
    private boolean isFilterVideoReadRequest(VideoEntity entity) {
        return VideoTypeUtils.isTvLive(entity)
                || "long_video".equals(entity.videoType)
                || VideoTypeUtils.isAutoPlayLive(entity);
    }

    private void doSendReadLog(VideoEntity entity) {
        if (entity == null || entity.videoStatisticsEntity == null) {
            return;
        }

        // Repeated calls for the same video send once, until a different video goes through. The
        // current vid and url are recorded even when the HTTP request is filtered.
        if (!entity.isSame(mCurReadLogVid, mCurReadLogUrl)) {
            mCurReadLogVid = entity.videoStatisticsEntity.vid;
            mCurReadLogUrl = entity.url;
            String fromTab = entity.videoStatisticsEntity.tab;
            if ("feed".equals(fromTab)) {
                fromTab = "feed";
            }

            // Built as one string and passed as the single "data" parameter, e.g.
            // "method=get&url_key=<encoded url>&from=feed&vid=v1&time=30". vid, time, stype and
            // ext_params are left out when empty, zero or default.
            String params = "method=get";
            StringBuilder pBuilder = new StringBuilder(params);
            pBuilder.append("&url_key=").append(UrlUtils.encodeUrl(entity.url));
            pBuilder.append("&from=").append(fromTab);
            if (!TextUtils.isEmpty(entity.videoStatisticsEntity.vid)) {
                pBuilder.append("&vid=").append(entity.videoStatisticsEntity.vid);
            }
            if (entity.time != 0) {
                pBuilder.append("&time=").append(entity.time);
            }

            if (entity.videoStatisticsEntity.stype != StatisticsEntity.DEFAULT_STYPE) {
                pBuilder.append("&stype=").append(entity.videoStatisticsEntity.stype);
            }

            if (!TextUtils.isEmpty(entity.videoStatisticsEntity.extParams)) {
                pBuilder.append("&ext_params=").append(entity.videoStatisticsEntity.extParams);
            }

            // firstreadvisit=true is added until a read request succeeds. onLoad then stores the
            // flag, so later requests omit it, while a failure leaves it unset.
            boolean isActive = Preference.readIsActived();

            if (!isActive) {
                pBuilder.append("&firstreadvisit=true");
            }
            params = pBuilder.toString();

            if (!isFilterVideoReadRequest(entity)) {
                HttpPoolManager.get(
                        ApiConstant.getApiBase("video/v1/read"),
                        ApiParams.of(
                                "data",
                                params),
                        new JsonListener() {

                            @Override
                            public void onLoad(JSONObject data) {
                                if (!Preference.readIsActived()) {
                                    Preference.setReadIsActived(true);
                                }
                            }

                            @Override
                            public void onFailed(String error) {
                            }
                        });
            }

            // Source and previous tab start from the entity's statistics. When the playback state
            // reports a match, the page tag overrides them, and a missing tag or tag source
            // becomes "auto".
            String source = entity.videoStatisticsEntity.source;
            String preTab = entity.videoStatisticsEntity.preTab;
            if (VideoPlaybackState.getInstance().isLastMatched()) {
                if (VideoPlaybackState.getInstance().getPageTag() != null) {
                    PageTag pageTag = VideoPlaybackState.getInstance().getPageTag();
                    if (pageTag.getPageEntry() != null) {
                        preTab = pageTag.getPageEntry();
                    }
                    if (pageTag.getSource() != null) {
                        source = pageTag.getSource();
                    } else {
                        source = "auto";
                    }
                } else {
                    source = "auto";
                }
            }

            // A continuous-play video always reports "seamless_play", overriding the value chosen
            // above.
            if (entity.isContinusVideo) {
                source = "seamless_play";
            }

            StatisticsEntity playStatisticsEntity = new StatisticsEntity();


            playStatisticsEntity.vid = entity.videoStatisticsEntity.vid;
            playStatisticsEntity.srchid = entity.videoStatisticsEntity.srchid;
            playStatisticsEntity.tab = entity.videoStatisticsEntity.tab;
            playStatisticsEntity.tag = entity.contentTag;
            playStatisticsEntity.url = entity.url;
            playStatisticsEntity.author = entity.author;
            // Position is reported 1-based: itemPosition 0 becomes "1".
            playStatisticsEntity.pos = String.valueOf(entity.itemPosition + 1);
            // Falls back to the template name when type is empty.
            playStatisticsEntity.type = TextUtils.isEmpty(entity.type) ? entity.tplName : entity.type;
            playStatisticsEntity.style = "";

            // Null source and preTab are sent as empty strings.
            playStatisticsEntity.source = source == null ? "" : source;
            playStatisticsEntity.ishand = entity.videoStatisticsEntity.ishand;
            playStatisticsEntity.preTab = preTab == null ? "" : preTab;
            playStatisticsEntity.preTag = entity.videoStatisticsEntity.preTag;
            playStatisticsEntity.duration = entity.duration;

            playStatisticsEntity.recType = entity.videoStatisticsEntity.recType;
            playStatisticsEntity.query = entity.query;
            playStatisticsEntity.original = entity.videoDisplayTypeText;
            playStatisticsEntity.resource = entity.resource;
            // entity.mFte is dereferenced here and below, so it must be non-null.
            playStatisticsEntity.from = entity.mFte.searchFrom;
            playStatisticsEntity.tplName = entity.tplName;

            playStatisticsEntity.onlyId = entity.mFte.onlyId;
            playStatisticsEntity.slidPos = !TextUtils.isEmpty(entity.mFte.pos) ? entity.mFte.pos : "";
            playStatisticsEntity.fromVid = entity.videoStatisticsEntity.recFromVid;
            playStatisticsEntity.videoType = entity.videoType;
            playStatisticsEntity.distingType = entity.mFte.distingType;
            playStatisticsEntity.refreshTimeStampMs = entity.refreshTimeStampMs;
            playStatisticsEntity.isBjhVideo = entity.isBaijia;
            playStatisticsEntity.contentAccountId = entity.authorPassportId;
            playStatisticsEntity.pvid = entity.pvid;
            playStatisticsEntity.videoShortUrl = entity.videoShortUrl;
            playStatisticsEntity.ctk = entity.ctk;
            playStatisticsEntity.dtime = entity.dtime;
            playStatisticsEntity.logExt = entity.videoStatisticsEntity.logExt;
            playStatisticsEntity.isAutoStartPlay = entity.videoStatisticsEntity.isAutoStartPlay;
            playStatisticsEntity.is_followed = entity.isSubcribe;
            playStatisticsEntity.is_pay_column = "pay_column_video".equals(entity.tplName);
            playStatisticsEntity.resultsLabel = entity.videoStatisticsEntity.resultsLabel;
            // The recommend flag is converted to 1 or 0.
            playStatisticsEntity.recommendAuto = entity.videoStatisticsEntity.isRecommend ? 1 : 0;
            playStatisticsEntity.isFeedDoubleColumn = entity.isFeedDoubleColumn;
            playStatisticsEntity.liveFrom = entity.liveFrom;
            playStatisticsEntity.name = entity.videoStatisticsEntity.name;
            // In immersive mode, full-screen comes from the orientation manager as 1 or 0.
            // Otherwise it comes from the player state manager.
            if (IndexImmersiveMode.isEnabledByDefault()) {
                playStatisticsEntity.isFullScreen = OrientationManager.getInstance().isFullScreen() ? 1 : 0;
            } else {
                playStatisticsEntity.isFullScreen = PlayerStateManager.getInstance().getFullScreenState();
            }
            playStatisticsEntity.relate = entity.videoStatisticsEntity.relate;
            playStatisticsEntity.isFullscreenRelate = entity.videoStatisticsEntity.isFullscreenRelate;
            playStatisticsEntity.collectionId = entity.videoStatisticsEntity.collectionId;
            playStatisticsEntity.contentType = entity.videoStatisticsEntity.contentType;
            playStatisticsEntity.mixLiveType = entity.mixLiveType;

            // Sent for every new video that reaches this step, including the types whose HTTP read
            // request was filtered.
            KPILog.sendVideoReadLog(playStatisticsEntity, entity);
        }

    }

}
