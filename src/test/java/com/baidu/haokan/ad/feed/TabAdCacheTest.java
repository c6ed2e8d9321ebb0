/*
 * Builds an ad server answer by hand and parses it with AdResponseParser2 into an ad model. It
 * caches that model for the recommend tab in the feed TabAdCache and asks the cache to place it in
 * a four-item feed. The answer's switch sets boot_limit 2 and refresh_limit 5, and the test
 * expects the ad at index 1.
 */
package com.baidu.haokan.ad.feed;

import static org.junit.Assert.assertTrue;

import com.baidu.fc.sdk.AdBaseModel;
import com.baidu.fc.sdk.Als;
import com.baidu.fc.sdk.business.AdResponseParser2;
import com.baidu.haokan.Application;
import com.baidu.haokan.app.feature.index.entity.AdEntity;
import com.baidu.haokan.app.feature.index.entity.FeedEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The immersive feed's ads: a tab's first ad (the tab in boot mode) goes in as near the head as
 * the ad server's boot limit lets it, whatever its refresh limit.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TabAdCacheTest {

    @Test
    public void aBootingTabPlacesItsAdByTheBootLimit() throws Exception {
        String pid = "1510566610070";
        // The material is an ad_video with a video, a cover and a landing URL; it is stored below
        // as a JSON string inside the material's info array.
        JSONObject info = new JSONObject().put("", "ad_video").put("content", new JSONObject().put("id", "ad1")
                .put("video", new JSONObject().put("url", "http://localhost/ad1.mp4").put("cover", "http://localhost/ad1.jpg").put("duration", 15))
                .put("ad_common", new JSONObject().put("title", "Fresh Tea Shop").put("brand_name", "Tea Co").put("jump_url", "http://localhost/landing/tea")));
        JSONObject item = new JSONObject().put("extra", new JSONArray().put(new JSONObject().put("", "extraParam")))
                .put("material", new JSONArray().put(new JSONObject().put("info", new JSONArray().put(info).toString())));
        JSONObject ads = new JSONObject().put("errno", 0).put("res", new JSONObject().put("", new JSONArray()
                .put(new JSONObject().put("", pid).put("adInfo", new JSONArray().put(item)))));
        // The switch settings and the ads each go into the data object as JSON strings, not as
        // nested objects.
        JSONObject data = new JSONObject().put("exp_ad_switch", new JSONObject().put("boot_limit", 2).put("refresh_limit", 5).toString())
                .put("", ads.toString());
        String answer = new JSONObject().put("addpfeed", new JSONObject().put("status", 0).put("data", data)).toString();
        // The pid array asks for the ad of this one pid, and the first model returned is the one
        // cached.
        AdBaseModel ad = AdResponseParser2.parseAddPFeedWithSwitch(answer, new String[]{pid}, Als.Page.VIDEO_LIST, false)[0];

        TabAdCache<?> cache = TabAdCache.getFeedInstance();
        // The ad is cached under the tab name recommend, and the insert below asks for the same
        // tab.
        cache.cacheAd("recommend", ad);
        List<FeedEntity> feed = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            // Four empty anonymous FeedEntity items make a plain feed; only their count and order
            // matter here.
            feed.add(new FeedEntity() { });
        }
        // The call must report success on this feed before its contents are checked.
        assertTrue(cache.tryInsertOrMoveAd("recommend", feed, 0, false));
        assertTrue("after the first video", feed.get(1) instanceof AdEntity);
    }
}
