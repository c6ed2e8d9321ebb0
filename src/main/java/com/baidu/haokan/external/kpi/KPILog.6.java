package com.baidu.haokan.external.kpi;

import android.net.Uri;
import android.text.TextUtils;
import com.baidu.haokan.app.feature.video.detail.excellent.ExcellentInfoHelper;
import com.baidu.haokan.stats.StatsHub;
import com.baidu.haokan.widget.shorttolong.ShortDataEntity;
import com.baidu.haokan.widget.shorttolong.ShortToLongEntity;
import com.baidu.rm.utils.UrlUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统计KPI打点
 */
public class KPILog {

    //首页feed搜索推荐曝光
    public static void sendFeedSearchRecDisplayLog(String tag) {
        JSONObject result = new JSONObject();
        try {
            result.put("k", "display");
            result.put("tab", "index");
            result.put("v", "rec");
            result.put("tag", tag);
        } catch (JSONException e) {
        }
        // The report runs after the catch, so it is sent even if a put failed. It then carries
        // only the keys added before the failure.
        StatsHub.KpiReporter.reportExpose(result);
    }

    /**
     * 个人中心弹框统计日志
     */
    public static void SendUcenterDialogLog(String key, String tab, String value) {
        final JSONObject json = new JSONObject();
        try {
            json.put("k", key);
            json.put("tab", tab);
            json.put("v", value);
            // ext is the literal two-character string "{}", not a nested object.
            json.put("ext", "{}");
        } catch (JSONException e) {
        }
        StatsHub.KpiReporter.reportExpose(json);
    }

    /**
     * 推荐频道关注引导点击日志
     */
    public static void sendRecommendFeedGoLog(int followNum, String tab, String value, String tag) {
        JSONObject json = new JSONObject();
        try {
            json.put("k", "follow_click");
            json.put("tab", tab);
            json.put("v", value);
            json.put("tag", tag);
            json.put("author_num", followNum);
            json.put("videotype", "video");
        } catch (JSONException e) {
        }

        // This follow-guide click goes through reportPlay, while the similar popup logs use
        // reportExpose.
        StatsHub.KpiReporter.reportPlay(json);
    }

    /**
     * 推荐频道关注浮层点击日志
     */
    public static void sendRecommendFeedGoSomeLog(int followNum, String tab, String value, String tag) {
        JSONObject json = new JSONObject();
        try {
            json.put("k", "click");
            json.put("tab", tab);
            json.put("v", value);
            json.put("tag", tag);
            json.put("followed_no", followNum);
            // ext is sent as an empty string.
            json.put("ext", "");
        } catch (JSONException e) {
        }

        StatsHub.KpiReporter.reportExpose(json);
    }

    /**
     * 推荐频道关注浮层点击日志
     */
    public static void sendRecommendPopupClickLog(int followNum, String tab, String tag, String value, String loc) {
        JSONObject json = new JSONObject();
        try {
            json.put("k", "follow_click");
            json.put("tab", tab);
            json.put("v", value);
            json.put("tag", tag);
            json.put("loc", loc);
            json.put("author_num", followNum);
        } catch (JSONException e) {
        }
        StatsHub.KpiReporter.reportExpose(json);
    }

    /**
     * 统计启动预加载成功与否的参数
     */
    public static void sendInitPreLoadSuccessLog(boolean preSuccess) {
        JSONObject json = new JSONObject();
        try {
            json.put("k", "init_preload");
            // The result is sent as the number 1 or 0, not as a boolean.
            json.put("v", preSuccess ? 1 : 0);
            json.put("ext", "{}");
        } catch (JSONException e) {
        }
        StatsHub.KpiReporter.reportExpose(json);
    }

    public static void sendShortRecLongLog(String tag, String tab, String vid, String cmd, String type, String upType, String enter, ShortDataEntity shortDataEntity) {
        // This overload sends an empty name.
        sendShortRecLongLog(tag, tab, "", vid, cmd, type, upType, enter, shortDataEntity);
    }

    public static void sendShortRecLongLog(String tag, String tab, String name, String vid, String cmd, String type, String upType, String enter, ShortDataEntity shortDataEntity) {
        JSONObject json = new JSONObject();
        try {
            json.put("k", tag);
            json.put("v", enter);
            json.put("videotype", "video");
            json.put("tab", tab);
            json.put("vid", vid);
            // The cmd is passed through UrlUtils.encodeUrl before it is stored as url.
            json.put("url", UrlUtils.encodeUrl(cmd));
            json.put("up_type", upType);
            setKeyValue(json, "type", type);
            if (shortDataEntity != null) {
                json.put("ext_data", shortDataEntity.extData);
            }

            // Only excellent entities get author_id, and name is only added under the same
            // condition. The shortDataEntity null test comes after isExcellent, so isExcellent
            // receives the entity even when it is null.
            if (ExcellentInfoHelper.isExcellent(shortDataEntity) && shortDataEntity != null) {
                json.put("author_id", shortDataEntity.authorId);
                if ("short_long_button".equals(enter) && shortDataEntity != null) {
                    json.put("button_word", shortDataEntity.buttonText);
                }
                setKeyValue(json, "name", name);
            }

            // Game cards need a game entity and an up_type of exactly "image_text|game" or
            // "text|game". Only these go through reportPlay; every other case goes through
            // reportExpose. A JSONException skips the report entirely, because both calls sit
            // inside the try.
            if (shortDataEntity != null && shortDataEntity.gameInfoEntity != null && (TextUtils.equals(upType, "image_text|game") || TextUtils.equals(upType, "text|game"))) {
                // This writes the same authorId that the excellent branch may already have put, so
                // the value does not change.
                json.put("author_id", shortDataEntity.authorId);
                json.put("game_id", shortDataEntity.gameInfoEntity.gameId);
                json.put("loc", shortDataEntity.gameInfoEntity.loc);
                json.put("game_card_type", shortDataEntity.gameInfoEntity.gameCardType);
                json.put("game_card_title", shortDataEntity.gameInfoEntity.gameCardTitle);
                // Inside the game branch, button_word needs both k == "click" and enter ==
                // "short_long_button". Outside it, the enter check alone is enough.
                if (TextUtils.equals(tag, "click") && TextUtils.equals(enter, "short_long_button")) {
                    json.put("button_word", shortDataEntity.buttonText);
                }
                StatsHub.KpiReporter.reportPlay(json);
            } else {
                StatsHub.KpiReporter.reportExpose(json);
            }

        } catch (JSONException e) {
        }
    }

    //短接长物料曝光
    public static void sendShortWithXLog(String tag, String tab, String enter, ShortDataEntity shortDataEntity) {
        JSONObject json = new JSONObject();
        try {
            json.put("k", tag);
            json.put("v", enter);
            json.put("videotype", "video");
            json.put("tab", tab);
            // shortDataEntity is dereferenced without a check and must be non-null. A
            // NullPointerException is not a JSONException, so it would escape this method.
            json.put("author_id", shortDataEntity.authorId);
            json.put("vid", shortDataEntity.vid);
            // card_loc stays "" unless tab is "index" or "detail" and the position matches one of
            // the listed constants. The feed and detail positions are read from separate fields.
            String card_loc = "";
            if (TextUtils.equals(tab, "index")) {
                if (shortDataEntity.showPositionInFeedForLog == ShortToLongEntity.ShowPositionInFeed.BELOW_PLAYER) {
                    card_loc = "below_player";
                }
                if (shortDataEntity.showPositionInFeedForLog == ShortToLongEntity.ShowPositionInFeed.BELOW_AUTHOR) {
                    card_loc = "below_author";
                }
            }

            if (TextUtils.equals(tab, "detail")) {
                if (shortDataEntity.showPositionInDetailForLog == ShortToLongEntity.ShowPositionInDetail.BELOW_PLAYER) {
                    card_loc = "below_player";
                }
                if (shortDataEntity.showPositionInDetailForLog == ShortToLongEntity.ShowPositionInDetail.ABOVE_RECOMMEND) {
                    card_loc = "above_recommend";
                }
            }
            json.put("card_loc", card_loc);
            json.put("ext_data", shortDataEntity.extData);

            // The big card form sends no url, up_type or button_word. Only the button form adds
            // button_word.
            if (!TextUtils.equals(enter, "short_long_bigcard")) {
                json.put("url", UrlUtils.encodeUrl(shortDataEntity.cmd));
                json.put("up_type", shortDataEntity.upType);
                if (TextUtils.equals(enter, "short_long_button")) {
                    json.put("button_word", shortDataEntity.buttonText);
                }
            }
            StatsHub.KpiReporter.reportExpose(json);
        } catch (JSONException e) {
        }
    }

    //短接长登录打点
    public static void sendShortRecLongLoginLog(String tag, String tab, String tag1, String enter, String enter1) {
        JSONObject json = new JSONObject();
        try {
            json.put("k", tag);
            json.put("tab", tab);
            json.put("tag", tag1);
            json.put("v", enter);
            json.put("enter", enter1);
        } catch (JSONException e) {
        }
        StatsHub.KpiReporter.reportExpose(json);
    }

    //迷你视频首帧渲染
    public static void sendMiniVideoFirstFrameLog(String style, String entry, String duration, String vid, String type, String enter, String vtime) {
        JSONObject json = new JSONObject();
        try {
            json.put("k", "action");
            json.put("tab", enter);
            json.put("v", "playstart");
            json.put("vtime", vtime);
            json.put("vid", vid);
            json.put("type", type);
            json.put("entry", entry);
            // The duration argument is stored under the author key.
            json.put("author", duration);
            json.put("style", style);
            json.put("videotype", "mv");
        } catch (JSONException e) {
        }
        StatsHub.KpiReporter.reportExpose(json);
    }

    //迷你视频引导
    public static void sendMiniVideoGuideLog(String tag, String enter, String style, String entry, String duration, String vid, String cmd, String type, String fromtab, String vtime) {
        JSONObject json = new JSONObject();
        try {
            json.put("k", tag);
            json.put("v", enter);
            json.put("videotype", "mv");
            json.put("style", style);
            json.put("entry", entry);
            // The duration argument is stored under the author key, the same as in the first-frame
            // log.
            json.put("author", duration);
            json.put("url", UrlUtils.encodeUrl(cmd));
            json.put("vid", vid);
            json.put("type", type);
            json.put("tab", fromtab);
            json.put("vtime", vtime);
        } catch (JSONException e) {
        }
        StatsHub.KpiReporter.reportExpose(json);
    }

    //首页推荐流兴趣引导模板展示
    public static void sendInterestFeedTplShowLog(String tag) {
        // Here the report call is inside the try, so a JSONException means nothing is sent.
        try {
            JSONObject json = new JSONObject();
            json.put("videotype", "video");
            json.put("tab", "index");
            json.put("tag", tag);
            json.put("k", "display");
            json.put("v", "int_guide");
            StatsHub.KpiReporter.reportExpose(json);
        } catch (JSONException e) {
        }

    }

    //兴趣引导提交打点
    public static void sendInterestFeedTplSubmitLog(String tag) {
        try {
            JSONObject json = new JSONObject();
            json.put("videotype", "video");
            json.put("tab", "index");
            json.put("tag", tag);
            json.put("k", "click");
            json.put("v", "int_guide");
            StatsHub.KpiReporter.reportExpose(json);
        } catch (JSONException e) {
        }
    }

    //兴趣引导关闭打点
    public static void sendInterestFeedTplCloseLog(String tag) {
        try {
            JSONObject json = new JSONObject();
            json.put("videotype", "video");
            json.put("tab", "index");
            json.put("tag", tag);
            json.put("k", "click");
            json.put("v", "int_close");
            StatsHub.KpiReporter.reportExpose(json);
        } catch (JSONException e) {
        }

    }

    //首页推荐流兴趣引导模板滑动
    public static void sendInterestFeedTplScrollLog(String tag) {
        try {
            JSONObject json = new JSONObject();
            json.put("videotype", "video");
            json.put("tab", "index");
            json.put("tag", tag);
            json.put("k", "click");
            json.put("v", "int_left_guide");
            StatsHub.KpiReporter.reportExpose(json);
        } catch (JSONException e) {
        }
    }

    //金币提示打点
    public static void sendGoldAddToast(String videoType, String enter, String tag, String cmd, String vid, String type, String pagekey, String tasked) {
        try {
            JSONObject json = new JSONObject();
            json.put("videotype", "video");
            json.put("tab", videoType);
            json.put("tag", enter);
            json.put("k", tag);
            json.put("v", "feed_tooltip");
            // url is stored exactly as given, without encodeUrl.
            json.put("url", cmd);
            // ext is only added when vid is non-empty.
            if (!TextUtils.isEmpty(vid)) {
                json.put("ext", vid);
            }
            json.put("type", type);
            json.put("name", pagekey);
            json.put("taskid", tasked);
            StatsHub.KpiReporter.reportExpose(json);
        } catch (JSONException e) {
        }

    }

    /**
     * The arguments map to keys by position: tag goes to tag, enter to k, tag1 to url and vid to
     * ext. tab is always "detail".
     */
    public static void sendGoldAddToast(String tag, String enter, String tag1, String vid, String type) {
        try {
            JSONObject json = new JSONObject();
            json.put("videotype", "video");
            json.put("tab", "detail");
            json.put("tag", tag);
            json.put("k", enter);
            json.put("v", "feed_tooltip");
            json.put("url", tag1);
            json.put("ext", vid);
            json.put("type", type);
            StatsHub.KpiReporter.reportExpose(json);
        } catch (JSONException e) {
        }

    }

    //任务调起结果打点
    public static void sendLaunchResult(String appid, String from, String isShow) {
        try {
            JSONObject json = new JSONObject();
            json.put("k", "click");
            json.put("v", "task_tune_up");
            json.put("appid", appid);
            json.put("from", from);
            json.put("status", isShow);
            StatsHub.KpiReporter.reportExpose(json);
        } catch (JSONException e) {
        }

    }

    //新人红包首页打点
    public static void sendNewHandRedPacket(String videoType, String enter, String tag, String cmd, String vid) {
        try {
            JSONObject json = new JSONObject();
            json.put("videotype", "video");
            json.put("tab", "index");
            json.put("tag", videoType);
            json.put("k", enter);
            json.put("v", tag);
            json.put("title", cmd);
            json.put("vid", vid);
            StatsHub.KpiReporter.reportExpose(json);
        } catch (JSONException e) {
        }

    }

    /**
     * 登录点击日志
     */
    public static void sendLoginClick(String tag, String errorno) {

        try {
            JSONObject json = new JSONObject();
            json.put("k", "click");
            json.put("v", tag);
            json.put("loc", errorno);
            StatsHub.KpiReporter.reportExpose(json);
        } catch (JSONException e) {
        }
    }

    /**
     * The arguments map to keys by position: the first to tag, the second to v and the third to
     * type. tab is always "my".
     */
    public static void sendLoginClick(String videotype, String tab, String tag) {

        try {
            JSONObject json = new JSONObject();
            json.put("videotype", "video");
            json.put("tab", "my");
            json.put("tag", videotype);
            json.put("k", "click");
            json.put("v", tab);
            // type is left out when the third argument is empty or null.
            if (!TextUtils.isEmpty(tag)) {
                json.put("type", tag);
            }
            StatsHub.KpiReporter.reportExpose(json);
        } catch (JSONException e) {
        }
    }

    public static void sendResidentPushShowLog(CharSequence title, String url) {
        String timer = "";
        JSONObject json = new JSONObject();
        try {
            // The source is left as "" when the url is empty. Any exception while parsing is
            // swallowed, including the UnsupportedOperationException that getQueryParameter throws
            // for non-hierarchical URIs. The event is still reported after that.
            if (!TextUtils.isEmpty(url)) {
                timer = Uri.parse(url).getQueryParameter("source");
            }
        } catch (Exception e) {
        }
        try {
            json.put("k", "notice");
            json.put("v", "res_push");
            json.put("videotype", "video");
            // A null title is sent as "", never as null.
            setKeyValue(json, "title", title != null ? title.toString() : "");
            setKeyValue(json, "type", "2");
            setKeyValue(json, "scheme", url);
            setKeyValue(json, "source", timer);
        } catch (JSONException e) {
        }
        StatsHub.KpiReporter.reportExpose(json);
    }

    /**
     *     常驻推送通知点击日志 sendResidentPushClickLog
     */
    public static void sendResidentPushClickLog(CharSequence title, String url, String tag) {
        String operate = "";
        JSONObject json = new JSONObject();
        try {
            // This follows the same source extraction rule as the resident push show log. A parse
            // failure never stops the click report.
            if (!TextUtils.isEmpty(url)) {
                operate = Uri.parse(url).getQueryParameter("source");
            }
        } catch (Exception e) {
        }
        try {
            json.put("k", "click");
            json.put("v", "res_push");
            json.put("videotype", "video");
            setKeyValue(json, "title", title != null ? title.toString() : "");
            setKeyValue(json, "type", "2");
            setKeyValue(json, "scheme", url);
            setKeyValue(json, "source", operate);
            setKeyValue(json, "loc", tag);
        } catch (JSONException e) {
        }
        StatsHub.KpiReporter.reportExpose(json);
    }

    public static void sendEmotionCick(String vid, String enter, String emo, String videotype) {
        JSONObject json = new JSONObject();
        try {
            json.put("k", "click");
            json.put("v", enter);
            json.put("videotype", videotype);
            setKeyValue(json, "vid", vid);
            setKeyValue(json, "emo", emo);
        } catch (JSONException e) {
        }
        StatsHub.KpiReporter.reportExpose(json);
    }

    public static void sendNoWifiDialogLog(String tag, String enter, String type) {
        JSONObject json = new JSONObject();
        try {
            json.put("videotype", "video");
            json.put("k", tag);
            json.put("v", enter);
            // The third argument is stored under the vid key.
            json.put("vid", type);
        } catch (JSONException e) {
        }
        StatsHub.KpiReporter.reportExpose(json);
    }

    public static void sendNoWifiDialogLog(String tag, String enter, String type, boolean flag) {
        JSONObject json = new JSONObject();
        try {
            json.put("videotype", "video");
            json.put("k", tag);
            json.put("v", enter);
            json.put("vid", type);
            // The flag is sent as the string "1" or "0", not as a number.
            if (flag) {
                json.put("is_no_remind", "1");
            } else {
                json.put("is_no_remind", "0");
            }
        } catch (JSONException e) {
        }
        StatsHub.KpiReporter.reportExpose(json);
    }


    public static void sendDisplayLog(String value, String type, String tag, JSONObject param) {
        sendDisplayLog("video", value, type, tag, param);
    }

    public static void sendDisplayLog(String videoType, String value, String type, String tag, JSONObject param) {
        try {
            // With a null param a fresh object is used. Otherwise the caller's object is changed
            // in place, and any videotype, k, v or tab keys it holds are overwritten.
            if (param == null) {
                param = new JSONObject();
            }
            param.put("videotype", videoType);
            param.put("k", "display");
            param.put("v", value);
            param.put("tab", type);
            setKeyValue(param, "tag", tag);
            StatsHub.KpiReporter.reportExpose(param);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //开屏展示
    public static void sendSplashDisplayLog(String activity_id, String[] monUrls,
                                            long beginTime, long endTime,
                                            boolean isHot, boolean isAd, boolean isCpt) {
        // The monitor URLs are handled before the JSON is built, so that happens even if building
        // the event fails.
        reportUrls(monUrls);
        JSONObject json = new JSONObject();
        try {
            json.put("k", "display");
            json.put("v", "operating");
            json.put("tab", "splash");
            json.put("tag", "ad");
            json.put("activity_id", activity_id);
            json.put("begin_time", beginTime);
            json.put("end_time", endTime);
            // The value is in whole seconds, truncated. For example, 12345678 ms becomes 12345.
            json.put("cur_time", System.currentTimeMillis() / 1000);
            json.put("stype", isHot ? "hot" : "cold");
            json.put("style", isAd ? "ad" : "yunying");
            // isCpt is sent as the number 1 or 0, not as a boolean.
            json.put("type", isCpt ? 1 : 0);
        } catch (JSONException e) {
        }
        StatsHub.KpiReporter.reportExpose(json);
    }
}
