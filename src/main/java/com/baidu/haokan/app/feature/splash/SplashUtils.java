/*
 * Chooses and prepares the splash image for app start. Stored splash JSON is parsed into entities,
 * which are filtered by time window, recorded show counts and cache readiness, and the best
 * remaining one is returned. ShowCountUpdater later records each display on a ThreadManager
 * thread. Other helpers write JSON strings to SplashPreferences, read entities through LitePal,
 * set a window background and build a cached user-agent string.
 */
package com.baidu.haokan.app.feature.splash;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.data.JsonSplashParser;
import com.baidu.haokan.app.feature.splash.cache.SplashImageCache2;
import com.baidu.haokan.app.feature.splash.entity.SplashImageEntity;
import com.baidu.haokan.concurrent.ThreadManager;
import com.baidu.haokan.external.kpi.KpiUtils;
import com.baidu.haokan.external.kpi.VersionInfo;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.LitePalApplication;
import org.litepal.crud.DataSupport;

public class SplashUtils {

    public static void clearSplashImage(String jsonData) {
        SplashPreferences.setAllSplashContentJson(jsonData);
    }

    public static List<SplashImageEntity> querySplashImages(String jsonData, boolean defaultOrder) {
        JsonSplashParser parser = new JsonSplashParser();
        return parser.parseSplashImageList(jsonData, defaultOrder);
    }

    /**
     * On malformed JSON the stack trace is printed and parsing still goes ahead with a null
     * object.
     */
    public static SplashImageEntity parseSplashImage(String jsonObject) {
        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonSplashParser parser = new JsonSplashParser();
        return parser.parseSplashImage(jsonObj, true);
    }

    /**
     * Walks the list once and keeps the best eligible entry, or returns null if none qualifies.
     * Times are in seconds, with begin and end both inclusive.
     */
    public static SplashImageEntity selectSplashImage(boolean keepOldSecond) {
        List<SplashImageEntity> list = querySplashImages(SplashPreferences.getAllSplashContentJson(),
                true);
        SplashImageEntity entity = null;
        long currentTime = System.currentTimeMillis() / 1000;
        Map<String, Integer> showCountMap = SplashPreferences.getAllShowCountMap();
        Set<String> keys = showCountMap.keySet();

        SplashImageCache2 cache = new SplashImageCache2();

        for (SplashImageEntity item : list) {
            if (keepOldSecond && item.isTopView()) {
                continue;
            }
            if (currentTime < item.getBegin() || currentTime > item.getEnd()) {
                continue;
            }
            String splashId = item.getSplashImageId();

            // Only images already in the count map are limited; one never recorded passes whatever
            // its show count.
            if (keys.contains(splashId)) {
                // A show count 2 image is skipped once any record exists, so it appears at most
                // once while that record stays.
                if (item.getShowCount() == 2) {
                    continue;
                }
                // With adFrequency 3, a stored count of 2 passes and sets alreadyAdFrequency to 2,
                // which ShowCountUpdater later saves as 3; a stored count of 3 skips the image.
                if (item.getShowCount() == 1) {
                    int todayCount = showCountMap.get(splashId);
                    if (todayCount >= item.getAdFrequency()) {
                        continue;
                    } else {
                        item.setAlreadyAdFrequency(todayCount);
                    }
                }
            }
            if (!cache.isEntryReady(item)) {
                continue;
            }
            // Prefer the higher show count, then the higher show order
            if (entity == null || (item.getShowCount() > entity.getShowCount())
                    || (item.getShowCount() == entity.getShowCount()
                    && item.getShowOrder() > entity.getShowOrder())) {
                // With show counts 1 and 2, the count 2 item wins whatever its order; with equal
                // counts a later item needs a strictly higher order, so ties keep the earlier one.
                entity = item;
            }
        }
        return entity;
    }

    public static SplashImageEntity getSplashImage(boolean keepOldSecond) {
        return selectSplashImage(keepOldSecond);
    }

    /**
     * Any Throwable from the LitePal query is swallowed and an empty list is returned.
     */
    public static List<SplashImageEntity> loadAllSplashImages() {
        try {
            List<SplashImageEntity> imageEntities = null;
            imageEntities = DataSupport.findAll(SplashImageEntity.class);
            return imageEntities;
        } catch (Throwable throwable) {

        }
        return new ArrayList<>();
    }

    /**
     * Returns true at once; the count is written later on a ThreadManager thread, so a read right
     * after may not see it.
     */
    public static boolean updateShowCount(SplashImageEntity imageEntity) {
        ShowCountUpdater updater = new ShowCountUpdater(imageEntity);
        ThreadManager.getInstance().run(updater);

        return true;
    }

    public static String getSplashTag() {
        return SplashPreferences.getHotSplashConfig();
    }

    /**
     * Any failure is ignored and the window keeps its old background.
     */
    public static void setWindowBackground(Activity activity) {
        if (activity != null && activity.getWindow() != null) {
            try {
                TypedValue typedValue = new TypedValue();
                activity.getTheme().resolveAttribute(android.R.attr.colorBackground,
                        typedValue, true);
                ColorDrawable windowBackground = new ColorDrawable(typedValue.data);
                activity.getWindow().setBackgroundDrawable(windowBackground);
            } catch (Throwable e) {
            }
        }
    }

    public static String getCurrentDate() {
        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return simpleDateFormat.format(date);
    }

    /**
     * Initializes LitePal first, passes false so top-view images stay eligible, and is true only
     * for a top-view choice with a non-empty cache path.
     */
    public static boolean isTopViewReady() {
        LitePalApplication.initialize(Application.get());
        SplashImageEntity entity = getSplashImage(false);
        if (entity != null && entity.isTopView() && !TextUtils.isEmpty(entity.getImageCachePath())) {
            return true;
        }
        return false;
    }

    public static void removeSplashImage(String jsonData) {
        SplashPreferences.setHotSplashConfig(jsonData);
    }
    public static String userAgent = "";

    /**
     * Builds "tn/version_name=name/version_code=code", URL-encoding the first two parts; while the
     * static field is empty it is rebuilt on each call.
     */
    public static String buildUserAgent(Context context) {
        if (TextUtils.isEmpty(userAgent)) {
            userAgent = "" + URLEncoder.encode(
                    KpiUtils.getTnConfig(context));
            userAgent = userAgent + "/version_name=" + URLEncoder.encode(
                    VersionInfo.getVersionName(context));
            userAgent = userAgent + "/version_code=" + VersionInfo.getVersionCode(context);
        }
        return userAgent;
    }
}
