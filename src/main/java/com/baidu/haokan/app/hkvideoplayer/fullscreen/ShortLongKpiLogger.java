/*
 * Static KPI logging for full-screen short-to-long goods hooks and the shopping bag. Display
 * events build a JSONObject of extras and send it through KPILog.sendDisplayLog. Click events
 * build an ordered list of string key-value pairs and send it through KPILog.sendClickLog, tagged
 * with the fullscreen page. Most methods return without logging when a required argument is null
 * or, for the vid-only ones, empty. Link fields are URL-encoded with UrlUtils before sending.
 */
package com.baidu.haokan.app.hkvideoplayer.fullscreen;

import android.text.TextUtils;

import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.widget.shorttolong.ShortDataEntity;
import com.baidu.rm.utils.UrlUtils;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ShortLongKpiLogger {
    /**
     * Logs the hook image display, with the button link, ad id and position as extras.
     */
    public static void logAdHookDisplay(VideoEntity videoEntity, ShortDataEntity shortDataEntity) {
        if (videoEntity == null || shortDataEntity == null) {
            return;
        }
        JSONObject extJson = new JSONObject();
        // Any exception inside this block is swallowed, so the display log still goes out with
        // whatever keys were added before it. A null egoodsInfoEntity, for instance, leaves only
        // vid.
        try {
            extJson.put("vid", videoEntity.vid);
            extJson.put("url", UrlUtils.encodeUrl(shortDataEntity.egoodsInfoEntity.btnLink));
            extJson.put("up_type", "ad_hook_image");
            extJson.put("card_type", "1");
            extJson.put("sub_card_id", shortDataEntity.egoodsInfoEntity.adId);
            extJson.put("sub_card_loc", shortDataEntity.egoodsInfoEntity.num);
        } catch (Exception e) {
        }

        KPILog.sendDisplayLog("video", "short_long", "fullscreen", null, extJson);
    }

    /**
     * Click on the hook card itself. It sends the card link rather than the button link and adds a
     * videotype field.
     */
    public static void logShortLongClick(VideoEntity videoEntity, ShortDataEntity shortDataEntity) {
        if (videoEntity == null || shortDataEntity == null) {
            return;
        }
        // Pairs keep insertion order and hold only strings, so the position number is turned into
        // text by concatenation below.
        List<AbstractMap.SimpleEntry<String, String>> list = new ArrayList<>();
        list.add(new AbstractMap.SimpleEntry<>("vid", videoEntity.vid));
        list.add(new AbstractMap.SimpleEntry<>("url", UrlUtils.encodeUrl(shortDataEntity.egoodsInfoEntity.link)));
        list.add(new AbstractMap.SimpleEntry<>("videotype", "video"));
        list.add(new AbstractMap.SimpleEntry<>("up_type", "ad_hook_image"));
        list.add(new AbstractMap.SimpleEntry<>("card_type", "1"));
        list.add(new AbstractMap.SimpleEntry<>("sub_card_id", shortDataEntity.egoodsInfoEntity.adId));
        list.add(new AbstractMap.SimpleEntry<>("sub_card_loc", shortDataEntity.egoodsInfoEntity.num + ""));
        KPILog.sendClickLog("short_long", null, "fullscreen", null, list);
    }

    /**
     * Button click on the hook. It is the same as the card click but sends the button link, a
     * fixed button word, and the short_long_button value.
     */
    public static void logShortLongButtonClick(VideoEntity videoEntity, ShortDataEntity shortDataEntity) {
        if (videoEntity == null || shortDataEntity == null) {
            return;
        }
        List<AbstractMap.SimpleEntry<String, String>> list = new ArrayList<>();
        list.add(new AbstractMap.SimpleEntry<>("vid", videoEntity.vid));
        list.add(new AbstractMap.SimpleEntry<>("url", UrlUtils.encodeUrl(shortDataEntity.egoodsInfoEntity.btnLink)));
        list.add(new AbstractMap.SimpleEntry<>("videotype", "video"));
        list.add(new AbstractMap.SimpleEntry<>("up_type", "ad_hook_image"));
        list.add(new AbstractMap.SimpleEntry<>("button_word", "查看"));
        list.add(new AbstractMap.SimpleEntry<>("card_type", "1"));
        list.add(new AbstractMap.SimpleEntry<>("sub_card_id", shortDataEntity.egoodsInfoEntity.adId));
        list.add(new AbstractMap.SimpleEntry<>("sub_card_loc", shortDataEntity.egoodsInfoEntity.num + ""));
        KPILog.sendClickLog("short_long_button", null, "fullscreen", null, list);
    }

    /**
     * Goods display inside the shopping bag, sent with the vid and fixed type fields only, without
     * any goods details.
     */
    public static void logShoppingBagGoodsDisplay(VideoEntity videoEntity) {
        if (videoEntity == null) {
            return;
        }
        JSONObject extJson = new JSONObject();
        try {
            extJson.put("vid", videoEntity.vid);
            extJson.put("up_type", "ad_hook_image");
            extJson.put("card_type", "1");
        } catch (Exception e) {
        }

        KPILog.sendDisplayLog("video", "shopping_bag_goods", "fullscreen", null, extJson);
    }

    /**
     * Goods click inside the shopping bag, with the button link, ad id and position but no up_type
     * or card_type.
     */
    public static void logShoppingBagGoodsClick(VideoEntity videoEntity, ShortDataEntity shortDataEntity) {
        if (videoEntity == null || shortDataEntity == null) {
            return;
        }
        List<AbstractMap.SimpleEntry<String, String>> list = new ArrayList<>();
        list.add(new AbstractMap.SimpleEntry<>("vid", videoEntity.vid));
        list.add(new AbstractMap.SimpleEntry<>("url", UrlUtils.encodeUrl(shortDataEntity.egoodsInfoEntity.btnLink)));
        list.add(new AbstractMap.SimpleEntry<>("videotype", "video"));
        list.add(new AbstractMap.SimpleEntry<>("sub_card_id", shortDataEntity.egoodsInfoEntity.adId));
        list.add(new AbstractMap.SimpleEntry<>("sub_card_loc", shortDataEntity.egoodsInfoEntity.num + ""));
        KPILog.sendClickLog("shopping_bag_goods", null, "fullscreen", null, list);
    }

    /**
     * TextUtils.isEmpty rejects both null and an empty vid.
     */
    public static void logShoppingBagDisplay(String vid) {
        if (TextUtils.isEmpty(vid)) {
            return;
        }
        JSONObject extJson = new JSONObject();
        try {
            extJson.put("vid", vid);
        } catch (Exception e) {
        }

        KPILog.sendDisplayLog("video", "shopping_bag", "fullscreen", null, extJson);
    }

    public static void logShoppingBagClick(String vid) {
        if (TextUtils.isEmpty(vid)) {
            return;
        }
        // The vid is passed as a separate trailing argument to sendClickLog instead of inside a
        // pair list.
        KPILog.sendClickLog("shopping_bag", null, "fullscreen", null, null, vid);
    }

    /** The short-to-long panel showed in the given scene. */
    public static void logShow(String scene) {
        // Uses the four-argument sendDisplayLog with an empty third argument and no extras; scene
        // is passed as given, with no null check.
        KPILog.sendDisplayLog("short_to_long", scene, "", null);
    }

    /** The goods entry showed; source tells where from. */
    public static void logGoodsEntryShow(String source) {
        // Same call shape as logShow, with no check on source.
        KPILog.sendDisplayLog("goods_entry", source, "", null);
    }
}
