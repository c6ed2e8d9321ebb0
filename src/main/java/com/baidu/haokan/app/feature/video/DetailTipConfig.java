/*
 * Holds one process-wide set of recommendation and tip settings and also loads a single video's
 * details. The private constructor sets the defaults, and parseConfig later overwrites them from a
 * JSON string. shouldRecommend reads recInsertSwitch and the immersive-mode flags to decide
 * whether to insert recommendations on a page. fetchDetail requests the "video/v1/detail" API and
 * replaces the response's "data" with its decrypted form. It then parses the result with
 * VideoEntityParser and hands the one video to a DetailCallback; it reads and writes no config
 * fields.
 */
package com.baidu.haokan.app.feature.video;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.haokan.app.context.ApiConstant;
import com.baidu.haokan.app.feature.video.detail.VideoDetailEntity;
import com.baidu.haokan.http.HttpPoolManager;
import com.baidu.haokan.net.api.JsonListener;
import com.baidu.haokan.newhaokan.view.index.uiutils.IndexImmersiveMode;
import com.baidu.haokan.utils.AESHelper;
import com.baidu.rm.utils.UrlUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailTipConfig {

    public int recNum; // 一共追加文章数
    public int recTime; // 追加时间
    public int recStep; // 每次追加多少
    public int recInsertSwitch; // 是否在正文页显示追加推荐

    public int unusedTip;
    public String nextTips;
    public String recommendNextTips;
    public String continueNextTips;

    public int postType;
    public int mTipType;
    public int lastTime;

    /**
     * Volatile so that the unsynchronized first check in getInstance sees a fully built object.
     */
    public static volatile DetailTipConfig instance;

    /**
     * These defaults match the fallbacks parseConfig passes to optInt, so a missing key gives the
     * same value as a fresh instance.
     */
    private DetailTipConfig() {
        recNum = 0;
        recTime = 30;
        recStep = 1;
        recInsertSwitch = 1;

        unusedTip = 0;
        nextTips = null;
        recommendNextTips = null;
        continueNextTips = null;
        postType = 1;
        mTipType = 1;
        lastTime = 10;

    }

    /**
     * Double-checked locking: the lock is taken only while instance is still null, and the second
     * check stops two threads from both constructing.
     */
    public static DetailTipConfig getInstance() {
        if (instance == null) {
            synchronized (DetailTipConfig.class) {
                if (instance == null) {
                    instance = new DetailTipConfig();
                }
            }
        }
        return instance;
    }


    public void fetchDetail(Context context,String videoId,final String tab, final String tag,final DetailCallback callback) {
        Map<String, String> params = new HashMap<>();

        // The request carries a single "data" parameter of the form method=get&url_key=<encoded
        // videoId>.
        StringBuilder sb = new StringBuilder();
        sb.append("method").append("=").append("get");
        sb.append("&");
        sb.append("url_key").append("=").append(UrlUtils.encodeUrl(videoId));
        params.put("data", sb.toString());

        HttpPoolManager.get(ApiConstant.getApiBase("video/v1/detail"), params, new JsonListener() {
            @Override
            public void onLoad(JSONObject data) {
                // A null response ends here, and the callback is not called.
                if (null == data) return;

                try {
                    // If decryption throws JSONException, the original "data" stays in place and
                    // parsing still runs on it.
                    data.put("data", AESHelper.getDecrptData(data));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                VideoEntityParser parser = new VideoEntityParser(tab, tag);
                VideoDetailEntity videoDetail = parser.parseVideoDetail(data.toString());
                // The callback fires only when parsing produced both a detail and its videoInfo,
                // so the list always holds exactly one entity.
                if(videoDetail != null && videoDetail.videoInfo != null && callback != null){
                    ArrayList<VideoEntity> entities = new ArrayList<>();
                    entities.add(videoDetail.videoInfo);
                    callback.onDetailLoaded(entities);
                }

            }

            // Failures end here without reaching the callback.
            @Override
            public void onFailed(String errorString) {

            }
        });
    }

    public interface DetailCallback {
        void onDetailLoaded(ArrayList<VideoEntity> entities);
    }


    /**
     * An empty or null resp leaves every field unchanged. A key missing from a non-empty response
     * resets that field to its default rather than keeping the previous value. Malformed JSON
     * throws in the JSONObject constructor before any assignment, and the exception is swallowed,
     * so all fields keep their values.
     */
    public void parseConfig(String resp) {
        try {
            if (TextUtils.isEmpty(resp)) {
                return;
            }
            JSONObject json = new JSONObject(resp);

            recNum = json.optInt("rec_num", 0);
            recTime = json.optInt("rec_time", 30);
            recStep = json.optInt("rec_step", 1);
            recInsertSwitch = json.optInt("rec_insert_switch", 1);

            postType = json.optInt("post_type", 1);
            lastTime = json.optInt("last_time", 10);
            mTipType = json.optInt("tip_type", 1);
            nextTips = json.optString("next_tips", null);
            recommendNextTips = json.optString("recommend_next_tips", null);
            continueNextTips = json.optString("continue_next_tips", null);

            // Clamps the step to at least 1, so a rec_step of 0 or -2 becomes 1.
            if (recStep < 1) {
                recStep = 1;
            }
        } catch (Exception e) {
        }

    }

    public int getRecTime() {
        return recTime;
    }

    /**
     * Examples: page 1 with recInsertSwitch 0 gives false; page 2 for a short video gives true;
     * page 0 for a short video with both immersive flags set gives false before the switch is
     * checked.
     */
    public boolean shouldRecommend(int page, boolean isLong) {

        if (isNoRecommendCase(page, isLong)) {
            return false;
        }

        if (1 == page || 3 == page || isLong) {
            return 1 == recInsertSwitch;
        }

        return true;
    }

    /**
     * All four conditions must hold: not long, focusImmersive, focusCardVisible, and page 0.
     */
    private boolean isNoRecommendCase(int page, boolean isLong) {
        return !isLong // 非长视频
           && IndexImmersiveMode.focusImmersive
           && IndexImmersiveMode.focusCardVisible
           && page == 0;
    }

    public int getPostType() {
        return postType;
    }

    public int getTipType() {
        return mTipType;
    }

    public String getNextTips() {
        return nextTips;
    }

    public String getRecommendNextTips() {
        return recommendNextTips;
    }

    public String getContinueNextTips() {
        return continueNextTips;
    }

    public int getLastTime() {
        return lastTime;
    }

}
