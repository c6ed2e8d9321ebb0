/*
 * Holds the fields that every ad template shares, read from the "ad_common" JSON object together
 * with a result object and two strings from the caller. The private constructor, reached only
 * through create, reads each key with org.json opt methods. A missing key therefore gives "", 0,
 * false or the default named in the call, not an error. Some fields are final; others are plain
 * mutable state such as praise counts and flags. prepareImages starts preloading the parsed images
 * and is called separately from construction.
 */
package com.baidu.fc.sdk;

import android.text.TextUtils;

import com.baidu.fc.res.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AdCommonInfo {

    /**
     * Six colour resources; each instance picks one at random for headImageRes.
     */
    public static final int[] headImageIds = new int[] {
            R.color.head_image_random_0, R.color.head_image_random_1,
            R.color.head_image_random_2, R.color.head_image_random_3,
            R.color.head_image_random_4, R.color.head_image_random_5,
    };

    public boolean marked;

    /**
     * 广告原始JSON
     */
    public final JSONObject rawJson;

    /**
     * 广告图片列表
     */
    public final List<ImageInfo2> imageList;

    /**
     * 广告标题
     */
    public final String title;

    /**
     * 广告品牌名称
     */
    public final String brandName;

    /**
     * 广告品牌Logo
     */
    public final String brandUrl;

    /**
     * 广告跳转落地页
     */
    public String jumpUrl;

    /**
     * 广告落地页
     */
    public final String landingUrl;

    /**
     * 广告扣费URL
     */
    public final String chargeUrl;

    /**
     * 广告标记名称
     */
    public final String flagName;

    public final String sdkScript;

    public final String subTitle;

    public final String lpRealUrl;

    /**
     * 是否展示尾帧
     */
    public boolean showTail;

    public boolean showFloatVideo;

    public String visitSecond;

    public final String lpLandingUrl;

    public int prefetchUpload;

    /**
     * 广告位Id
     */
    public final String pid;

    public final String extraParam;

    /**
     * 图片默认尺寸比例(16:9)
     */
    public final int imageRatioWidth;
    public final int imageRatioHeight;

    /**
     * deeplink引导浮层文案
     */
    public final String deeplinkFloatText;

    public boolean closeVirtualProgress;

    public String downloadHandler;
    /** Script that the landing page runs once loaded. */
    public String jsData;

    /**
     * 广告随机匹配的头像
     */
    public final int headImageRes;
    public int praiseNum;
    public boolean praised;
    public boolean canPraise;
    public String ideaId;
    public long countdown;
    public String deferredJumpUrl;
    public AdMatchInfo adInfo;
    public String yummyShare;
    public LpParams lpParams;
    public String isLive;
    public String liveStatus;
    /** The key that likes of this ad are counted under. */
    public String praiseKey;
    /** The extra value that a like of this ad carries. */
    public String praiseExt;
    /** The advertiser's avatar image, or "". */
    public String avatarUrl;
    /** The ad tag shown beside the full-screen title, or "". */
    public String adTagText;
    /** An image-only ad (no video). */
    public boolean staticAd;
    /** The player stays hidden when the video detail page closes (HomeActivity reads it); off by default. */
    public boolean keepHidden;
    /** Cleared once the user liked or unliked the ad. */
    public boolean flagEnabled = true;

    private AdCommonInfo(String pid, JSONObject rawJson, JSONObject adCommon, String extra) {
        this.pid = pid;
        this.rawJson = rawJson;

        // A null adCommon is replaced by an empty object, so each read below falls back to its
        // default.
        final JSONObject obj = adCommon == null ? new JSONObject() : adCommon;

        title = obj.optString("title");

        brandName = obj.optString("brand_name");
        brandUrl = obj.optString("brand_url");

        jumpUrl = obj.optString("jump_url");

        landingUrl = obj.optString("landing_url");

        chargeUrl = obj.optString("charge_url");

        flagName = obj.optString("flag_name");

        sdkScript = obj.optString("sdk_script");

        subTitle = obj.optString("sub_title");

        lpRealUrl = obj.optString("lp_real_url");

        // show_tail, show_float_video, static_ad and close_v_dl count as on only for the integer
        // 1; any other value, including 2, reads as false.
        showTail = obj.optInt("show_tail") == 1;
        showFloatVideo = obj.optInt("show_float_video", 0) == 1;

        visitSecond = obj.optString("visit_second");

        lpLandingUrl = obj.optString("lp_landing_url");

        prefetchUpload = obj.optInt("prefetch_upload", 0);

        imageList = new ArrayList<ImageInfo2>();
        final JSONArray images = obj.optJSONArray("image_list");
        final int len = images == null ? 0 : images.length();
        // Non-object entries in image_list are skipped, and parsed images are added through
        // AdCollectionUtils.addItem.
        for (int i = 0; i < len; i++) {
            final JSONObject imageJson = images.optJSONObject(i);
            if (imageJson == null) {
                continue;
            }
            AdCollectionUtils.addItem(imageList, ImageInfo2.fromJson(imageJson));
        }

        // A non-empty extra argument wins; otherwise follow_up_extra from the JSON is used, which
        // is "" when absent.
        if (TextUtils.isEmpty(extra)) {
            this.extraParam = obj.optString("follow_up_extra");
        } else {
            this.extraParam = extra;
        }

        int ratioWidth = obj.optInt("image_ratio_width");
        int ratioHeight = obj.optInt("image_ratio_height");
        // Both ratio parts must be positive, or both are reset to 16:9. For example, 4 and 0 gives
        // 16:9, while 4 and 3 stays 4:3.
        if (ratioWidth <= 0 || ratioHeight <= 0) {
            ratioWidth = 16;
            ratioHeight = 9;
        }

        imageRatioWidth = ratioWidth;
        imageRatioHeight = ratioHeight;

        deeplinkFloatText = obj.optString("deeplink_float_text");

        // The live flags are strings that default to "0" when absent.
        isLive = obj.optString("is_live", "0");
        liveStatus = obj.optString("live_status", "0");

        int closeVirtualDl = obj.optInt("close_v_dl", 0);

        closeVirtualProgress = closeVirtualDl == 1;

        downloadHandler = obj.optString("download_handler", "");

        jsData = obj.optString("js_data");

        praiseNum = obj.optInt("praise_num");
        praiseKey = obj.optString("praise_key");
        praiseExt = obj.optString("praise_ext");
        avatarUrl = obj.optString("avatar_url");
        adTagText = obj.optString("ad_tag_text");
        staticAd = obj.optInt("static_ad") == 1;
        // praised defaults to false, while canPraise stays true unless can_praise is present and
        // false.
        praised = obj.optBoolean("praised");
        canPraise = obj.optBoolean("can_praise", true);

        ideaId = obj.optString("idea_id");

        // countdown defaults to 5 when the key is absent.
        countdown = obj.optLong("countdown", 5);

        deferredJumpUrl = obj.optString("deferred_jump_url");

        JSONObject adInfoJson = obj.optJSONObject("ad_info");
        // adInfo and lpParams stay null when their objects are absent, so readers must handle
        // null, as createAdDownload does for adInfo.
        if (adInfoJson != null) {
            adInfo = AdMatchInfo.parse(adInfoJson);
        }

        yummyShare = obj.optString("yummy_share");

        JSONObject lpParamsJson = obj.optJSONObject("lp_params");
        if (lpParamsJson != null) {
            lpParams = LpParams.toModel(lpParamsJson);
        }

        // Each instance uses a new Random, so the same ad parsed twice may get a different head
        // colour.
        Random random = new Random();

        headImageRes = headImageIds[random.nextInt(headImageIds.length)];
    }

    public static AdCommonInfo create(String pid, JSONObject rawJson, JSONObject adCommon, String extraParam) {
        return new AdCommonInfo(pid, rawJson, adCommon, extraParam);
    }

    /**
     * 预加载图片
     */
    public void prepareImages() {
        // Returns at once for an empty list; otherwise it asks each image to preload.
        if (imageList == null || AdCollectionUtils.sizeOf(imageList) <= 0) {
            return;
        }

        for (ImageInfo2 info : imageList) {
            info.preloadImage();
        }
    }

    public static final class AdMatchInfo {
        public String cmatch;

        public static AdMatchInfo parse(JSONObject jsonObject) {
            AdMatchInfo info = new AdMatchInfo();
            // cmatch is "" when the key is absent.
            info.cmatch = jsonObject.optString("cmatch");
            return info;
        }
    }
}
