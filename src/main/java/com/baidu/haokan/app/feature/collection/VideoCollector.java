/*
 * Adds or removes videos from the user's collection through the video/v1/collect endpoint and
 * keeps local copies of a video's collect flag in step. collectVideo copies a VideoEntity into a
 * LikeEntity and passes it to collectEntity. collectEntity builds the request data and uses the
 * collect switch preference to decide whether to send it at once, only after a login succeeds, or
 * not at all. collect and sendCollectRequest make the network call. updateCollectState is
 * separate: it writes the new flag into the given entities, the player's entity and the
 * VideoDetailLoader cache.
 */
package com.baidu.haokan.app.feature.collection;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.haokan.app.context.ApiConstant;
import com.baidu.haokan.app.context.ImageUtils2;
import com.baidu.haokan.app.feature.commend.VideoDetailLoader;
import com.baidu.haokan.app.feature.setting.PopupManager;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.hkvideoplayer.HkVideoView;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.login.ILoginListener;
import com.baidu.haokan.external.login.LoginManager;
import com.baidu.haokan.http.HttpPoolManager;
import com.baidu.haokan.net.api.ApiParams;
import com.baidu.haokan.net.api.JsonListener;
import com.baidu.haokan.preference.Preference;
import com.baidu.rm.utils.UrlUtils;

import org.json.JSONObject;

public class VideoCollector {

    /**
     * Entry point the login listener uses to send the prepared data once login succeeds.
     */
    public static void collect(String dataValue, FavoriteSync.SyncCallback callback) {
        sendCollectRequest(dataValue, callback);
    }

    public static void collectVideo(final Context context, final VideoEntity videoEntity, final boolean collect, final FavoriteSync.SyncCallback callback) {
        // Needs a non-null entity with a non-empty url; otherwise the caller gets onFailure.
        if (videoEntity != null && !TextUtils.isEmpty(videoEntity.url)) {
            LikeEntity item = new LikeEntity();
            item.setAuthor(videoEntity.author);
            item.setCoversrc(videoEntity.cover_src);
            item.setLasttime(System.currentTimeMillis());
            item.setTitle(videoEntity.title);
            item.setUrl(videoEntity.shareInfo.mLinkUrl);
            item.setVid(videoEntity.vid);
            item.setBs(videoEntity.bs);
            // If the duration cannot be set, the item is still collected without it.
            try {
                item.setDuration(videoEntity.duration);
            } catch (Exception e) {
                e.printStackTrace();
            }
            collectEntity(context, item, collect, callback);
        } else if (callback != null) {
            callback.onFailure();
        }
    }

    public static void collectEntity(final Context context, final LikeEntity item, final boolean collect, final FavoriteSync.SyncCallback callback) {
        // Set to true when the request should go out immediately from this method. If it stays
        // false, the request is sent only from the login listener, or not at all.
        boolean login = false;
        if (item != null) {
            // A non-null item with an empty url sends nothing and never calls the callback.
            if (item != null && !TextUtils.isEmpty(item.getUrl())) {
                final String dataValue = "method=get" + "&url_key=" + UrlUtils.encodeUrl(item.getUrl()) + "" + item.getVid() + "" + item.getBs() + "&type=" + (collect ? "1" : "0");
                if (collect) {
                    String strKey = "";
                    if (!TextUtils.isEmpty(item.getVid())) {
                        strKey = item.getVid();
                    }

                    // A fast double click, or no need to intercept for login, skips the login flow
                    // and sends directly.
                    if (!ImageUtils2.isFastDoubleClick() && PopupManager.shouldInterceptLogin()) {
                        final int collectSwitchOn = Preference.getCollectSwitchOn();
                        if (collectSwitchOn != 0) {
                            ILoginListener loginListener = new ILoginListener() {
                                @Override
                                public void onSuccess() {
                                    // Switch 2 and switch 4 log a KPI event on login success. Only
                                    // switch 2 and switch 3 send from here, because switch 1 and
                                    // switch 4 have already sent the request below and are not
                                    // repeated.
                                    if (collectSwitchOn == 2 || collectSwitchOn == 4) {
                                        //KPI上报
                                        KPILog.sendPassLoninSucLog("collection");
                                    }
                                    if (collectSwitchOn == 2 || collectSwitchOn == 3) {
                                        collect(dataValue, callback);
                                    }
                                }

                                @Override
                                public void onCancel() {

                                }
                            };
                            // Switch 1 shows the collect login popup keyed by vid but still sends
                            // the request immediately.
                            if (collectSwitchOn == 1) {
                                PopupManager.getInstance().tryCollectLogin(context, strKey, loginListener);
                            } else if (collectSwitchOn == 2) {
                                //KPI上报
                                KPILog.sendShowPassTestLog("collection");
                                LoginManager.openSMSLogin(context, loginListener);
                            } else if (collectSwitchOn == 3) {
                                // Switch 3 sends at once unless the popup returns 1; in that case
                                // the request waits for login success.
                                int result = PopupManager.getInstance().tryCollectLogin(context, "", loginListener);
                                if (result != 1) {
                                    login = true;
                                }
                            } else if (collectSwitchOn == 4) {
                                //KPI上报
                                KPILog.sendShowPassTestLog("collection");
                                LoginManager.openSMSLogin(context, loginListener);
                            }
                        }

                        /*----------------switch=4，不用登录也可以收藏---------------*/
                        if (collectSwitchOn == 0 || collectSwitchOn == 1 || collectSwitchOn == 4) {
                            // Switches 0, 1 and 4 send immediately. Values outside 0–4 leave login
                            // false, so nothing is sent and the callback is not called.
                            login = true;
                        }
                    } else {
                        login = true;
                    }
                } else {
                    login = true;
                }

                if (login) {
                    sendCollectRequest(dataValue, callback);
                }
            }
        } else if (callback != null) {
            callback.onFailure();
        }
    }

    /**
     * Success requires a "status" of 0. A missing or non-integer status makes getInt throw, which
     * is caught and reported as onFailure.
     */
    public static void sendCollectRequest(String dataValue, final FavoriteSync.SyncCallback callback) {
        HttpPoolManager.request(ApiConstant.getApiBase("video/v1/collect"),
                ApiParams.buildParams("data", dataValue),
                new JsonListener() {
                    @Override
                    public void onFailed(String error) {
                        if (callback != null) {
                            callback.onFailure();
                        }
                    }

                    @Override
                    public void onLoad(JSONObject json) {
                        // A null callback or a null body ends the call with no notification.
                        if (callback != null
                                && json != null) {
                            try {
                                if (json != null && json.getInt("status") == 0) {
                                    callback.onSuccess();
                                    return;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            callback.onFailure();
                        }
                    }

                });
    }

    //同步收藏状态
    public static void updateCollectState(String vid, boolean videoIsCollect, HkVideoView mVideoView, VideoEntity... videoEntity) {
        // An empty vid changes nothing.
        if (TextUtils.isEmpty(vid)) {
            return;
        }

        //视频数据更新
        if (null != videoEntity && videoEntity.length > 0) {
            // Only entities whose vid matches are updated; null entries are skipped.
            for (VideoEntity entity : videoEntity) {
                if (null != entity) {
                    if (vid.equals(entity.vid)) {
                        if (entity.videoIsCollect != videoIsCollect) {
                            entity.videoIsCollect = videoIsCollect;
                        }
                    }
                }
            }
        }
        //视频数据更新
        if (mVideoView != null && mVideoView.getVideoEntity() != null) {
            VideoEntity ve = mVideoView.getVideoEntity();
            if (vid.equals(ve.vid)) {
                if (ve.videoIsCollect != videoIsCollect) {
                    ve.videoIsCollect = videoIsCollect;
                }
            }
        }

        final VideoDetailLoader.VideoKeyType keyType;
        final String key;
        VideoEntity ve = null;
        // The cache lookup uses the player's entity first and falls back to the first vararg
        // entity. A null entity in either place stops here, after the flags above are already
        // updated.
        if (mVideoView != null && mVideoView.getVideoEntity() != null) {
            ve = mVideoView.getVideoEntity();
        } else if (videoEntity != null && videoEntity.length > 0) {
            ve = videoEntity[0];
        }

        if (ve == null) {
            return;
        }
        // The cache is looked up by url when present and by locId otherwise. With neither, both
        // key and keyType are null.
        if (!TextUtils.isEmpty(ve.url)) {
            keyType = VideoDetailLoader.VideoKeyType.URL_KEY;
            key = ve.url;
        } else if (!TextUtils.isEmpty(ve.locId)) {
            keyType = VideoDetailLoader.VideoKeyType.LOC_URL;
            key = ve.locId;
        } else {
            keyType = null;
            key = null;
        }

        // The cached detail is updated by vid only when the loader reports a cache entry for this
        // key.
        if (VideoDetailLoader.getInstance().hasCache(keyType, key)) {
            //Cache中的数据更新
            VideoDetailLoader.getInstance().updateCollectState(vid, videoIsCollect);
        }
    }
}
