/*
 * Fetches related videos for one video from the "videorelate" endpoint and hands the parsed list,
 * plus the entity for the current video, to a RelatedVideoCallback. The query is a form-style
 * string of URL-encoded values sent under the "data" parameter, while tab and channel only
 * configure the parser. The manager is a lazily created singleton.
 */
package com.baidu.haokan.app.feature.commend;

import com.baidu.haokan.app.context.ApiConstant;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.feature.video.VideoListEntity;
import com.baidu.haokan.app.feature.video.VideoListParser;
import com.baidu.haokan.http.HttpPoolManager;
import com.baidu.haokan.net.AsyncCallback;
import com.baidu.haokan.net.api.ApiParams;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RelatedVideoManager {

    public static RelatedVideoManager instance;

    public static RelatedVideoManager getInstance() {
        if (instance == null) {
            // The unlocked check skips locking once the instance exists; syncInit checks again
            // under the class lock so only one instance is created.
            RelatedVideoManager.syncInit();
        }
        return RelatedVideoManager.instance;
    }

    public static void syncInit() {
        synchronized (RelatedVideoManager.class) {
            if (RelatedVideoManager.instance == null) {
                RelatedVideoManager.instance = new RelatedVideoManager();
            }
        }
    }

    public void requestRelated(String vid, String title, String from, String tab, String channel, RelatedVideoCallback callback) {
        // A null vid, title or from is encoded as null, and string concatenation then writes it as
        // "null", e.g. "vid=null".
        HttpPoolManager.request(ApiConstant.getApiBase("videorelate"),
                ApiParams.createParams("data", "method=post&vid=" + encode(vid) + "&title=" + encode(title)
                        + "&from=" + encode(from)),
                new AsyncCallback() {
            @Override
            public void onAsyncSuccess(final JSONObject json) {
                // A null response returns without calling the callback, so the caller gets neither
                // onLoaded nor onFailed.
                if (json == null) {
                    return;
                }
                VideoListParser vlp = new VideoListParser(tab, channel);
                VideoListEntity entity = vlp.parseRelateList(json.toString());
                ArrayList<VideoEntity> videos = entity.array;
                VideoEntity videoEntity = entity.curVideoEntity;
                String reqVid = entity.reqVid;

                if (callback != null) {
                    callback.onLoaded(videos, videoEntity);
                }
            }

            @Override
            public void onAsyncFailed(String msg) {
                if (callback != null) {
                    callback.onFailed(msg);
                }
            }
        });
    }

    /**
     * Encodes as UTF-8, for example "a b" becomes "a+b"; null passes through, and on an encoding
     * error the raw value is returned.
     */
    private static String encode(String value) {
        if (value == null) {
            return null;
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * onLoaded receives the parser's related list and the entity it reports for the current video;
     * onFailed receives the request's failure message.
     */
    public interface RelatedVideoCallback {
        void onLoaded(List<VideoEntity> videoList, VideoEntity currentVideo);
        void onFailed(String msg);
    }
}
