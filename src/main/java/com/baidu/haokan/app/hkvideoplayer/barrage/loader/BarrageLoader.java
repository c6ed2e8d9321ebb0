/*
 * Supplies barrage pages to the barrage presenter by forwarding each request to
 * BarrageApi.Fetcher. It remembers the last video id, so the guide and recommendation flags are
 * requested only on the first load after the video changes.
 */
package com.baidu.haokan.app.hkvideoplayer.barrage.loader;

import android.text.TextUtils;

import com.baidu.barrage.pager.data.callback.PageCallback;
import com.baidu.barrage.presenter.PageLoader;
import com.baidu.haokan.app.hkvideoplayer.barrage.api.BarrageApi;
import com.baidu.haokan.preference.Preference;

public class BarrageLoader implements PageLoader {

    public int isGuide;
    public int needRecommend;
    public String vid;
    /**
     * -1 means not yet read from preferences; getPageSize replaces it on its first call.
     */
    public int pullInterval;

    public BarrageLoader() {
        isGuide = 0;
        vid = "";
        pullInterval = -1;
    }

    @Override
    public void loadPage(String vid,
                         int playAt,
                         PageCallback pageCallback) {
        if (TextUtils.isEmpty(vid)) {
            return;
        }
        // Both flags are reset on every call, so they are set only for the first load of a new
        // vid; e.g. loading vid A at playAt 0 sends isGuide=1 and needRecommend=1, and the next
        // call for A sends 0 and 0.
        isGuide = 0;
        needRecommend = 0;
        if (!this.vid.equals(vid)) {
            this.vid = vid;
            //获取导播弹幕
            if (playAt < 3) {
                isGuide = 1;
            }
            needRecommend = 1;
        }
        BarrageApi.Fetcher.fetch(this.vid, playAt, 10, isGuide, needRecommend, pageCallback);
    }

    // pull interval read once from preferences, never below 10
    @Override
    public int getPageSize() {
        if (pullInterval == -1) {
            int interval = Preference.getBarragePullInterval();
            pullInterval = interval <= 10 ? 10 : interval;
        }
        return pullInterval;
    }

}
