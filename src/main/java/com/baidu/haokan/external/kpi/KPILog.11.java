package com.baidu.haokan.external.kpi;

import android.text.TextUtils;
import com.baidu.haokan.app.feature.minivideo.index.entity.MiniVideoEntity;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.stats.KpiReporter;
import com.baidu.titan.sdk.runtime.Interceptable;

import java.util.AbstractMap;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every method builds one JSONObject and hands it to exactly one KpiReporter call. A JSONException
 * from put is swallowed, so the object is still reported with whatever keys were set before the
 * failure.
 */
public class KPILog {
    /**
     * Hook checked at the top of every method. When it is set and its invoke call returns
     * non-null, the method returns before building or reporting anything. Each method passes an id
     * that no other method in this class uses. The invoke variant follows the argument types, e.g.
     * invokeZL for a boolean then a String, or invokeCommon with a boxed array for mixed lists.
     */
    public static Interceptable $ic;

    public static void sendJingPinDisplayLog(String who, String url) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeLL(65713, null, who, url) != null) {
            return;
        }

        // With Android's JSONObject, put with a null value drops the key, so a null who or url
        // leaves "tag" or "sub_tag" out of the payload. The same holds for null string arguments
        // in the other methods.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("k", "display");
            jsonObject.put("v", "tag");
            jsonObject.put("tab", "index");
            jsonObject.put("tag", who);
            jsonObject.put("sub_tag", url);
        } catch (JSONException e) {
        }
        KpiReporter.reportExpose(jsonObject);
    }

    public static void sendPayPromotionLog(boolean needLogin, boolean isLogin, String tab, String click, String vid, String videotype) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeCommon(65783, null, new Object[]{Boolean.valueOf(needLogin), Boolean.valueOf(isLogin), tab, click, vid, videotype}) != null) {
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            // Only "k" depends on needLogin: true sends "display", false sends "click". "is_login"
            // depends on isLogin alone.
            jsonObject.put("k", needLogin ? "display" : "click");
            jsonObject.put("tab", tab);
            // Login state is sent as the integer 1 or 0, not as a boolean.
            jsonObject.put("is_login", isLogin ? 1 : 0);
            jsonObject.put("v", "pay_promotion_btn");
            jsonObject.put("tag", click);
            jsonObject.put("loc", "more_zone");
            jsonObject.put("vid", vid);
            jsonObject.put("name", videotype);

        } catch (JSONException e) {
        }
        KpiReporter.reportExpose(jsonObject);
    }

    public static void sendMyPayPromotionLog(boolean isLogin, String v, String videotype) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeCommon(65765, null, new Object[]{Boolean.valueOf(isLogin), v, videotype}) != null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("k", "click");
            jsonObject.put("is_login", isLogin ? 1 : 0);
            jsonObject.put("tab", "my");
            jsonObject.put("v", v);
            jsonObject.put("name", videotype);
        } catch (JSONException e) {
        }
        KpiReporter.reportExpose(jsonObject);
    }

    public static void sendSetPayPromotionLog(boolean needLogin, boolean isLogin) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeCommon(65856, null, new Object[]{Boolean.valueOf(needLogin), Boolean.valueOf(isLogin)}) != null) {
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            // Same needLogin mapping as sendPayPromotionLog: true gives "display", false gives
            // "click".
            jsonObject.put("k", needLogin ? "display" : "click");
            jsonObject.put("is_login", isLogin ? 1 : 0);
            jsonObject.put("tab", "my");
            jsonObject.put("tag", "");
            jsonObject.put("v", "pay_promotion_set");
        } catch (JSONException e) {
        }
        KpiReporter.reportExpose(jsonObject);
    }

    /**
     * The arguments land under keys that differ from their names: setup as "v", time as "tab",
     * model as "tag", quest as "loc".
     */
    public static void sendYoungModeClickLog(String setup, String time, String model, String quest) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeLLLL(65928, null, setup, time, model, quest) != null) {
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("k", "click");
            jsonObject.put("v", setup);
            jsonObject.put("tab", time);
            jsonObject.put("tag", model);
            setKeyValue(jsonObject, "loc", quest);
        } catch (JSONException e) {}
        KpiReporter.reportExpose(jsonObject);
    }

    public static void sendBesSplashNoticeLog(String v, boolean success, long time) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeCommon(65584, null, new Object[]{v, Boolean.valueOf(success), time}) != null) {
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("k", "notice");
            jsonObject.put("v", v);
            // The clock is sent as a decimal string of epoch milliseconds, so 1234 ms becomes
            // "1234". limit_time below stays numeric.
            jsonObject.put("t", "" + System.currentTimeMillis());
            // In this method stype is a string, "request" or "time_out". sendBesSplashTimeLog
            // sends stype as the integer 1 or 0 instead.
            jsonObject.put("stype", success ? "request" : "time_out");
            jsonObject.put("limit_time", time);
        } catch (JSONException e) {
        }
        KpiReporter.reportExpose(jsonObject);
    }

    public static void sendBesSplashTimeLog(String v, long time, boolean success) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeCommon(65585, null, new Object[]{v, Long.valueOf(time), Boolean.valueOf(success)}) != null) {
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("k", "notice");
            jsonObject.put("v", v);
            jsonObject.put("tab", "splash");
            jsonObject.put("time", time);
            // 1 for success, 0 otherwise.
            jsonObject.put("stype", success ? 1 : 0);
        } catch (JSONException e) {
        }
        KpiReporter.reportExpose(jsonObject);
    }

    public static void sendNoticeLog(String k, List<AbstractMap.SimpleEntry<String, String>> plist) {


        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeLL(65771, null, k, plist) != null) {
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("k", "notice");
            jsonObject.put("v", k);

            // A null or empty list sends only k and v. Entries that are null, or whose key is null
            // or empty, are skipped; the value is passed on without a check.
            if (plist != null && !plist.isEmpty()) {
                for (int i = 0; i < plist.size(); i++) {
                    Map.Entry<String, String> entry = plist.get(i);
                    if (entry != null && !TextUtils.isEmpty(entry.getKey())) {
                        setKeyValue(jsonObject, entry.getKey(), entry.getValue());
                    }
                }
            }
        } catch (JSONException e) {
        }
        KpiReporter.reportExpose(jsonObject);
    }


    public static void sendStayLog(String k, String v, List<AbstractMap.SimpleEntry<String, String>> plist) {

        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeLLL(65891, null, k, v, plist) != null) {
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            // Unlike sendNoticeLog, k comes from the caller instead of being fixed to "notice".
            jsonObject.put("k", k);
            jsonObject.put("v", v);

            // Same filtering as sendNoticeLog: null entries and entries with a null or empty key
            // are skipped.
            if (plist != null && !plist.isEmpty()) {
                for (int i = 0; i < plist.size(); i++) {
                    Map.Entry<String, String> entry = plist.get(i);
                    if (entry != null && !TextUtils.isEmpty(entry.getKey())) {
                        setKeyValue(jsonObject, entry.getKey(), entry.getValue());
                    }
                }
            }
        } catch (JSONException e) {
        }
        KpiReporter.reportExpose(jsonObject);
    }

    /**
     * Takes no input; the payload is fixed.
     */
    public static void sendToSeeLog() {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(65900, null) != null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("k", "click");
            jsonObject.put("v", "works_gopub");
            jsonObject.put("tab", "my");
            jsonObject.put("tag", "");
        } catch (JSONException e) {
        }
        KpiReporter.reportExpose(jsonObject);
    }


    public static void sendShopEntryDisplayLog(String tag, String tab, String authorId) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeLLL(65868, null, tag, tab, authorId) != null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("k", "display");
            jsonObject.put("v", tag);
            jsonObject.put("tab", tab);
            jsonObject.put("author_id", authorId);
        } catch (JSONException e) {
        }
        KpiReporter.reportExpose(jsonObject);
    }

    public static void sendShopEntryClickLog(String tag, String tab, String authorId) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeLLL(65867, null, tag, tab, authorId) != null) {
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("k", "click");
            jsonObject.put("v", tag);
            jsonObject.put("tab", tab);
            jsonObject.put("author_id", authorId);
        } catch (JSONException e) {
        }
        KpiReporter.reportExpose(jsonObject);
    }

    /**
     * The k argument is sent under "v". The "k" key itself is fixed to "display".
     */
    public static void sendCurrencyDisplayLog(String k, String mEntrance_id, String authorId) {

        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeLLL(65636, null, k, mEntrance_id, authorId) != null) {
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("k", "display");
            jsonObject.put("v", k);
            jsonObject.put("entrance_id", mEntrance_id);
            jsonObject.put("tab", "authordetail");
            jsonObject.put("author_id", authorId);
        } catch (JSONException e) {
        }
        KpiReporter.reportExpose(jsonObject);
    }

    /**
     * As in the display log, k goes under "v" and "k" is fixed, here to "click".
     */
    public static void sendCurrencyClickLog(String k, String mEntrance_id, String authorId) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeLLL(65635, null, k, mEntrance_id, authorId) != null) {
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("k", "click");
            jsonObject.put("v", k);
            jsonObject.put("entrance_id", mEntrance_id);
            jsonObject.put("tab", "authordetail");
            jsonObject.put("author_id", authorId);
        } catch (JSONException e) {
        }
        KpiReporter.reportExpose(jsonObject);
    }

    public static void sendCommentSubscribeLog(boolean isExposed, boolean isCommentList, String author_id) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeCommon(65620, null, new Object[]{Boolean.valueOf(isExposed), Boolean.valueOf(isCommentList), author_id}) != null) {
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("k", isExposed ? "display" : "follow_click");
            jsonObject.put("tab", "detail");
            jsonObject.put("v", "follow");
            jsonObject.put("author_id", author_id);
            jsonObject.put("tag", isCommentList ? "comment_list" : "comment_detail");
            jsonObject.put("videotype", "video");
            jsonObject.put("loc", "comment_zone");
        } catch (JSONException e) {
        }

        // Both outcomes share one payload but go to different reporter calls: "display" to
        // reportExpose, "follow_click" to reportPlay.
        if (isExposed) {
            KpiReporter.reportExpose(jsonObject);
        } else {
            KpiReporter.reportPlay(jsonObject);
        }
    }

    /**
     * The arguments land under other keys: stype as "tag", loc as "videotype", ljb as "url", and
     * job_id as the integer "activeid".
     */
    public static void sendDetailFragmentActivityLog(String k, String v, String stype, String loc, int job_id, String ljb) {

        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeCommon(65638, null, new Object[]{k, v, stype, loc, Integer.valueOf(job_id), ljb}) != null) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("k", k);
            json.put("tab", "detail");
            json.put("v", v);
            json.put("tag", stype);
            json.put("videotype", loc);
            json.put("activeid", job_id);
            json.put("url", ljb);
        } catch (JSONException e) {
            // Unlike most methods here, the exception is printed. The partial object is still
            // reported.
            e.printStackTrace();
        }
        KpiReporter.reportExpose(json);
    }

    public static void sendSearchFoundHotSearchResult(String tab, String position, String tplName) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeLLL(65845, null, tab, position, tplName) != null) {
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("k", "search");
            jsonObject.put("tab", tab);
            setKeyValue(jsonObject, "loc", "rec");
            setKeyValue(jsonObject, "title", position);
            setKeyValue(jsonObject, "tplname", tplName);
        } catch (JSONException e) {
        }
        // Sent through reportPlay, not reportExpose like most methods here.
        KpiReporter.reportPlay(jsonObject);
    }

    /**
     * The arguments land under other keys: ljb as "tag", what as "url", time as "name", entry_name
     * as "activity_id".
     */
    public static void sendFloatBallLog(String k, String ljb, String what, String time, String entry_name) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeLLLLL(65676, null, k, ljb, what, time, entry_name) != null) {
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("k", k);
            jsonObject.put("tab", "index");
            jsonObject.put("tag", ljb);
            jsonObject.put("url", what);
            // loc is always the string "1", not a number.
            jsonObject.put("loc", "1");
            jsonObject.put("name", time);
            jsonObject.put("activity_id", entry_name);
        } catch (JSONException e) {
        }
        KpiReporter.reportExpose(jsonObject);
    }

    public static void sendSearchFoundTopicBannerShow(String tab, String url, String loc, String name) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeLLLL(65847, null, tab, url, loc, name) != null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("k", "advert_show");
            jsonObject.put("tab", tab);
            setKeyValue(jsonObject, "name", name);
            setKeyValue(jsonObject, "loc", loc);
            setKeyValue(jsonObject, "url", url);
        } catch (JSONException e) {
        }
        KpiReporter.reportExpose(jsonObject);
    }

    public static void sendSearchFoundTopicBannerClick(String tab, String url, String loc, String name) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeLLLL(65846, null, tab, url, loc, name) != null) {
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("k", "advert_read");
            jsonObject.put("tab", tab);
            setKeyValue(jsonObject, "name", name);
            setKeyValue(jsonObject, "loc", loc);
            setKeyValue(jsonObject, "url", url);
        } catch (JSONException e) {
        }
        KpiReporter.reportExpose(jsonObject);
    }

    public static void sendSearchFoundTopicShow(String tab, String url, String name) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeLLL(65848, null, tab, url, name) != null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("k", "display");
            jsonObject.put("v", "vlog_topic");
            jsonObject.put("tab", tab);
            setKeyValue(jsonObject, "name", name);
            setKeyValue(jsonObject, "url", url);
        } catch (JSONException e) {
        }
        KpiReporter.reportExpose(jsonObject);
    }

    public static void sendCenterPraiseClick(String item, boolean isLogin, String vvid) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeCommon(65597, null, new Object[]{item, Boolean.valueOf(isLogin), vvid}) != null) {
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("k", "click");
            jsonObject.put("tab", "my");
            jsonObject.put("tag", item);
            jsonObject.put("v", "appreciate");
            jsonObject.put("loc", "more_zone");
            jsonObject.put("is_login", isLogin ? 1 : 0);
            jsonObject.put("vid", vvid);
        } catch (JSONException e) {
        }
        KpiReporter.reportExpose(jsonObject);
    }

    public static void sendDetailKingKongClick(String v, boolean isLogin, String vvid) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeCommon(65639, null, new Object[]{v, Boolean.valueOf(isLogin), vvid}) != null) {
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("k", "click");
            jsonObject.put("tab", "detail");
            jsonObject.put("tag", "");
            jsonObject.put("v", v);
            jsonObject.put("loc", "inc_zone");
            jsonObject.put("is_login", isLogin ? 1 : 0);
            jsonObject.put("vid", vvid);
        } catch (JSONException e) {
        }
        KpiReporter.reportExpose(jsonObject);
    }

    public static void sendDetailPraiseBarClick(String v, boolean isLogin, String vvid) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeCommon(65640, null, new Object[]{v, Boolean.valueOf(isLogin), vvid}) != null) {
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("k", "click");
            jsonObject.put("tab", "detail");
            jsonObject.put("tag", "");
            jsonObject.put("v", v);
            jsonObject.put("is_login", isLogin ? 1 : 0);
            jsonObject.put("vid", vvid);
        } catch (JSONException e) {
        }
        KpiReporter.reportExpose(jsonObject);
    }

    public static void sendPlayZonePraiseClick(boolean isLogin, String vvid) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeZL(65801, null, isLogin, vvid) != null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("k", "click");
            jsonObject.put("tab", "detail");
            jsonObject.put("tag", "");
            jsonObject.put("v", "appreciate");
            jsonObject.put("loc", "play_zone");
            jsonObject.put("is_login", isLogin ? 1 : 0);
            jsonObject.put("vid", vvid);
        } catch (JSONException e) {
        }
        KpiReporter.reportExpose(jsonObject);
    }

    public static void sendPraiseClick(String tab, String who, boolean isLogin, String vvid) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeCommon(65802, null, new Object[]{tab, who, Boolean.valueOf(isLogin), vvid}) != null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("k", "click");
            jsonObject.put("tab", tab);
            jsonObject.put("tag", who);
            jsonObject.put("v", "appreciate");
            jsonObject.put("loc", "more_zone");
            jsonObject.put("is_login", isLogin ? 1 : 0);
            jsonObject.put("vid", vvid);
        } catch (JSONException e) {
        }
        KpiReporter.reportExpose(jsonObject);
    }

    public static void sendSetPraiseLog(boolean isLogin) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeZ(65857, null, isLogin) != null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("k", "click");
            jsonObject.put("tab", "set");
            jsonObject.put("tag", "");
            jsonObject.put("v", "my_appreciate");
            jsonObject.put("is_login", isLogin ? 1 : 0);
        } catch (JSONException e) {
        }
        KpiReporter.reportExpose(jsonObject);
    }

    /**
     * The from argument is sent as "author_id".
     */
    public static void sendAuthorRightsPopDisplay(String from) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(65576, null, from) != null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("k", "display");
            jsonObject.put("author_id", from);
            jsonObject.put("v", "author_inviolable_rights_pop");
        } catch (JSONException e) {
        }
        KpiReporter.reportExpose(jsonObject);
    }

    public static void sendFaceRecognizeResultLog(int faceType, String tab) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeIL(65659, null, faceType, tab) != null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("k", "face_recognition");
            jsonObject.put("tab", tab);
            jsonObject.put("type", faceType);
        } catch (JSONException e) {
        }
        KpiReporter.reportExpose(jsonObject);
    }

    /**
     * videoEntity must be non-null. Only JSONException is caught, so a null entity throws
     * NullPointerException to the caller and nothing is reported.
     */
    public static void sendFaceRecognizePersonListReadLog(VideoEntity videoEntity) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(65658, null, videoEntity) != null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("k", "read");
            jsonObject.put("author", videoEntity.author);
            jsonObject.put("is_bjh", videoEntity.isBaijia);
            jsonObject.put("pos", videoEntity.itemPosition);
            jsonObject.put("tab", "fullscreem");
            jsonObject.put("tag", "people_details_page");
            jsonObject.put("vid", videoEntity.vid);
            jsonObject.put("videotype", "video");
            jsonObject.put("entry", "index");
        } catch (JSONException e) {
        }
        KpiReporter.reportPlay(jsonObject);
    }

    public static void sendAutoPlayNextDiglogLog(String k, String v, String tab) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeLLL(65577, null, k, v, tab) != null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("k", k);
            jsonObject.put("v", v);
            jsonObject.put("tab", tab);
        } catch (JSONException e) {
        }
        KpiReporter.reportExpose(jsonObject);
    }

    /**
     * videoEntity and its authorEntity, videoEntity and mFte must all be non-null. Only
     * JSONException is caught, so a NullPointerException escapes to the caller before any report
     * is made. Unlike the read log, position goes under "index" and "postindex" rather than "pos",
     * and the event goes to reportTabEvent.
     */
    public static void sendMiniVideoSearchShowLog(MiniVideoEntity videoEntity) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(65760, null, videoEntity) != null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("videotype", "mv");
            jsonObject.put("index", videoEntity.pos);
            jsonObject.put("author", videoEntity.authorEntity.name);
            // With a null or empty clarity list, "style" and "url" are left out of the payload,
            // not sent empty.
            if (videoEntity.videoEntity.multiClarityEntities != null && videoEntity.videoEntity.multiClarityEntities.size() > 0) {
                jsonObject.put("style", videoEntity.videoEntity.multiClarityEntities.get(0).key);//取清晰度的第一个
                jsonObject.put("url", videoEntity.videoEntity.multiClarityEntities.get(0).videoPlayUrl);
            }

            jsonObject.put("vtime", videoEntity.videoEntity.duration);
            jsonObject.put("type", videoEntity.tplName);
            jsonObject.put("tag", videoEntity.mFte.tag);
            jsonObject.put("tab", videoEntity.mFte.tab);
            jsonObject.put("vid", videoEntity.videoEntity.vid);
            // rec_type is always an empty string, in both the show and the read log.
            jsonObject.put("rec_type", "");
            jsonObject.put("lid", videoEntity.lid);
            jsonObject.put("k", "show");
            jsonObject.put("ext", videoEntity.logExt);
            jsonObject.put("postindex", videoEntity.posIndex);
            setKeyValue(jsonObject, "from", videoEntity.mFte.searchFrom);
            setKeyValue(jsonObject, "entry", videoEntity.mFte.entry);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        KpiReporter.reportTabEvent(jsonObject);
    }

    /**
     * Same non-null requirements as the show log. Here position is sent as "pos" and the event
     * goes to reportPlay.
     */
    public static void sendMiniVideoSearchReadLog(MiniVideoEntity videoEntity) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(65759, null, videoEntity) != null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("videotype", "mv");
            jsonObject.put("author", videoEntity.authorEntity.name);
            if (videoEntity.videoEntity.multiClarityEntities != null && videoEntity.videoEntity.multiClarityEntities.size() > 0) {
                jsonObject.put("style", videoEntity.videoEntity.multiClarityEntities.get(0).key);//取清晰度的第一个
                jsonObject.put("url", videoEntity.videoEntity.multiClarityEntities.get(0).videoPlayUrl);
            }

            jsonObject.put("vtime", videoEntity.videoEntity.duration);
            jsonObject.put("type", videoEntity.tplName);
            jsonObject.put("tag", videoEntity.mFte.tag);
            jsonObject.put("tab", videoEntity.mFte.tab);
            jsonObject.put("vid", videoEntity.videoEntity.vid);
            jsonObject.put("rec_type", "");
            jsonObject.put("lid", videoEntity.lid);
            jsonObject.put("pos", videoEntity.pos);
            jsonObject.put("k", "read");
            jsonObject.put("ext", videoEntity.logExt);
            setKeyValue(jsonObject, "from", videoEntity.mFte.searchFrom);
            setKeyValue(jsonObject, "entry", videoEntity.mFte.entry);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        KpiReporter.reportPlay(jsonObject);
    }
}
