package com.baidu.haokan.external.kpi;

import android.text.TextUtils;

import com.baidu.haokan.app.context.ApiConstant;
import com.baidu.haokan.app.feature.index.entity.VideoDBEntity;
import com.baidu.haokan.app.feature.video.launch.VideoDetailLauncher;
import com.baidu.haokan.external.share.ShareMorePopupView;
import com.baidu.haokan.http.HttpPoolManager;
import com.baidu.haokan.stats.KpiReporter;
import com.baidu.rm.utils.UrlUtils;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.ubc.UbcAppLifecycle;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

public class KPILog {
    // Runtime patch hook; a non-null result from it replaces the method body.
    public static Interceptable $ic;

    /**
     * Generic click log with k fixed to click, reported through reportExpose.
     */
    public static void sendClickLog(String value, String name, String tab, String tag,
                                    List<AbstractMap.SimpleEntry<String, String>> ext) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeLLLLL(65607, null, value, name, tab, tag, ext) != null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("k", "click");
            jsonObject.put("v", value);
            setKeyValue(jsonObject, "name", name);
            setKeyValue(jsonObject, "tab", tab);
            setKeyValue(jsonObject, "tag", tag);
            // ext entries are applied after the fixed fields, in list order, so a key such as name
            // or tab in ext reaches setKeyValue last. Null entries and entries with empty keys are
            // skipped; values are passed on unchanged.
            if (ext != null && !ext.isEmpty()) {
                for (int i = 0; i < ext.size(); i++) {
                    Map.Entry<String, String> item = ext.get(i);
                    if (item != null && !TextUtils.isEmpty(item.getKey())) {
                        setKeyValue(jsonObject, item.getKey(), item.getValue());
                    }
                }
            }
        } catch (JSONException e) {
        }

        // Reported even if a JSONException stopped the build early, with whatever fields were set
        // by then.
        KpiReporter.reportExpose(jsonObject);
        // Only value reaches submitLogAsync, not the JSON object.
        KpiUtils.submitLogAsync(value);
    }

    /**
     * Same as the first sendClickLog, except the caller chooses k.
     */
    public static void sendPackageClickLog(String k, String value, String name, String tab, String tag, List<AbstractMap.SimpleEntry<String, String>> ext) {
        Interceptable interceptable = $ic;
        if (interceptable != null
                && interceptable.invokeCommon(65778, null, new Object[]{k, value, name, tab, tag, ext}) != null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("k", k);
            jsonObject.put("v", value);
            setKeyValue(jsonObject, "name", name);
            setKeyValue(jsonObject, "tab", tab);
            setKeyValue(jsonObject, "tag", tag);
            if (ext != null && !ext.isEmpty()) {
                for (int i = 0; i < ext.size(); i++) {
                    Map.Entry<String, String> item = ext.get(i);
                    if (item != null && !TextUtils.isEmpty(item.getKey())) {
                        setKeyValue(jsonObject, item.getKey(), item.getValue());
                    }
                }
            }
        } catch (JSONException e) {
        }

        KpiReporter.reportExpose(jsonObject);
        KpiUtils.submitLogAsync(value);
    }

    /**
     * Reports a share outcome as a click with v set to shareresult. pos is passed as null, and
     * videotype is added only when non-empty.
     */
    public static void sendShareResultLog(String name, String tab, String tag, String status, String vid, String loc,
                                          String videoType) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeCommon(65859, null,
                new Object[]{name, tab, tag, status, vid, loc, videoType}) != null) {
            return;
        }
        // Capacity 2 covers the most entries added here: status plus the optional videotype.
        List<AbstractMap.SimpleEntry<String, String>> list = new ArrayList<AbstractMap.SimpleEntry<String, String>>(2);
        list.add(new AbstractMap.SimpleEntry<String, String>("status", status));

        if(!TextUtils.isEmpty(videoType)){
            list.add(new AbstractMap.SimpleEntry<String, String>("videotype", videoType));
        }

        // loc is passed before vid to match the parameter order of the eight-argument
        // sendClickLog, which differs from this method's own order.
        sendClickLog("shareresult", name, tab, tag, loc, vid, null, list);
    }

    public static void sendClickLog(String value, String name, String tab, String tag, String loc, String vid, String pos,
                                    List<AbstractMap.SimpleEntry<String, String>> ext) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeCommon(65606, null,
                new Object[]{value, name, tab, tag, loc, vid, pos, ext}) != null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("k", "click");
            jsonObject.put("v", value);
            setKeyValue(jsonObject, "name", name);
            setKeyValue(jsonObject, "tab", tab);
            setKeyValue(jsonObject, "tag", tag);
            setKeyValue(jsonObject, "vid", vid);
            setKeyValue(jsonObject, "loc", loc);
            setKeyValue(jsonObject, "pos", pos);
            if (ext != null && !ext.isEmpty()) {
                for (int i = 0; i < ext.size(); i++) {
                    Map.Entry<String, String> item = ext.get(i);
                    if (item != null && !TextUtils.isEmpty(item.getKey())) {
                        setKeyValue(jsonObject, item.getKey(), item.getValue());
                    }
                }
            }
        } catch (JSONException e) {
        }

        KpiReporter.reportExpose(jsonObject);
        KpiUtils.submitLogAsync(value);

    }

    public static void sendRelateClickLog(String k, String pos, String tab, VideoDBEntity entity){
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeLLLL(65838, null, k, pos, tab, entity) != null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("k", k);
            jsonObject.put("pos", pos + "1");
            jsonObject.put("tab", tab);
            // A null entity leaves tag and vid out. videotype is always video on this path, and
            // nothing is passed to KpiUtils.
            if (entity != null) {
                jsonObject.put("tag", entity.tag);
                jsonObject.put("vid", entity.vid);
            }
            jsonObject.put("videotype", "video");
        } catch (JSONException e) {
        }

        KpiReporter.reportExpose(jsonObject);
    }

    public static void sendShareVideoClickLog(String value, String tab, String tag, String vid, String name, String loc,
                                              String src, String videoType,String timeStamp) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeCommon(65860, null,
                new Object[]{value, tab, tag, vid, name, loc, src, videoType, timeStamp}) != null) {
            return;
        }
        List<AbstractMap.SimpleEntry<String, String>> list = new ArrayList<AbstractMap.SimpleEntry<String, String>>();
        list.add(new AbstractMap.SimpleEntry<String, String>("refresh_timestamp_ms", timeStamp));

        // The detail-page default runs first, so the fallback below turns an empty type into video
        // only outside detail pages. On a detail tab an empty type reports long_video; elsewhere
        // it reports video.
        if (VideoDetailLauncher.isDetailPage(tab) && TextUtils.isEmpty(videoType)) {
            videoType = "long_video";
        }

        list.add(new AbstractMap.SimpleEntry<String, String>("videotype", TextUtils.isEmpty(videoType) ? "video" :
                videoType));

        // vid wins over src. src is sent as author_id only when vid is empty, and when both are
        // empty neither key is added.
        if(!TextUtils.isEmpty(vid)){
            list.add(new AbstractMap.SimpleEntry<String, String>("vid", vid));
        }else if(!TextUtils.isEmpty(src)){
            list.add(new AbstractMap.SimpleEntry<String, String>("author_id", src));
        }

        list.add(new AbstractMap.SimpleEntry<String, String>("name", name));
        list.add(new AbstractMap.SimpleEntry<String, String>("loc", loc));
        sendRealClickLog("share_click", value, tab, tag, list);
        //trackVideo
        sendVideoShareTrack(vid);
    }


    /**
     * This overload and the isDouble one taking relate both have eleven parameters. Resolution
     * depends on the tenth argument, a String here and a boolean there. This variant records
     * is_forward and entry, but not is_double or relate.
     */
    public static void sendShareVideoClickLog(String value, String tab, String tag, String vid, String name, String loc,
                                              String src, String videoType,String timeStamp,String isForward,String entry) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeCommon(65861, null,
                new Object[]{value, tab, tag, vid, name, loc, src, videoType, timeStamp, isForward, entry}) != null) {
            return;
        }
        List<AbstractMap.SimpleEntry<String, String>> list = new ArrayList<AbstractMap.SimpleEntry<String, String>>();
        list.add(new AbstractMap.SimpleEntry<String, String>("refresh_timestamp_ms", timeStamp));

        if (VideoDetailLauncher.isDetailPage(tab) && TextUtils.isEmpty(videoType)) {
            videoType = "long_video";
        }

        list.add(new AbstractMap.SimpleEntry<String, String>("videotype", TextUtils.isEmpty(videoType) ? "video" :
                videoType));

        if(!TextUtils.isEmpty(vid)){
            list.add(new AbstractMap.SimpleEntry<String, String>("vid", vid));
        }else if(!TextUtils.isEmpty(src)){
            list.add(new AbstractMap.SimpleEntry<String, String>("author_id", src));
        }
        list.add(new AbstractMap.SimpleEntry<String, String>("is_forward", isForward));
        list.add(new AbstractMap.SimpleEntry<String, String>("name", name));
        list.add(new AbstractMap.SimpleEntry<String, String>("loc", loc));
        list.add(new AbstractMap.SimpleEntry<String, String>("entry", entry));
        sendRealClickLog("share_click", value, tab, tag, list);
        //trackVideo
        sendVideoShareTrack(vid);
    }

    public static void sendVideoShareTrack(String vid){
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(65917, null, vid) != null) {
            return;
        }
        // Shares without a video id are not tracked. This includes share logs that sent author_id
        // in place of vid.
        if (TextUtils.isEmpty(vid)){
            return;
        }

        // The payload travels in a data header of a GET request. For example, vid "123" yields
        // "method=post&vid=123".
        String bodyStr = String.format("%s&vid=%s", "method=post", vid);

        Map<String, String> headers = new HashMap<String, String>();
        headers.put("data", bodyStr);
        HttpPoolManager.get(ApiConstant.getApiBase("video/v1/share"), headers, null);
    }

    public static void sendShareVideoClickLog(String value, String tab, String tag, String vid, String name, String loc,
                                              String src, String videoType, String timeStamp, boolean isDouble){
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeCommon(65862, null,
                new Object[]{value, tab, tag, vid, name, loc, src, videoType, timeStamp, isDouble}) != null) {
            return;
        }
        // Fills entry and relate with empty strings and forwards to the twelve-argument overload.
        sendShareVideoClickLog(value, tab, tag, vid, name, loc, src, videoType, timeStamp, isDouble, "", "");
    }

    public static void sendShareVideoClickLog(String value, String tab, String tag, String vid, String name, String loc,
                                              String src, String videoType, String refreshTimestamp,
                                              boolean isDouble, String relate) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeCommon(65863, null,
                new Object[]{value, tab, tag, vid, name, loc, src, videoType, refreshTimestamp, isDouble, relate}) != null) {
            return;
        }
        // Forwards to the same overload with only entry left empty.
        sendShareVideoClickLog(value, tab, tag, vid, name, loc, src, videoType, refreshTimestamp, isDouble, "", relate);

    }

    /**
     * Most complete share overload, and the target of the two isDouble overloads above. is_double
     * is sent as "1" or "0".
     */
    public static void sendShareVideoClickLog(String value, String tab, String tag, String vid,
                                              String name, String loc, String src, String videoType,
                                              String refreshTimestamp, boolean isDouble, String entry, String relate) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeCommon(65864, null,
                new Object[]{value, tab, tag, vid, name, loc, src, videoType, refreshTimestamp, isDouble, entry,
                        relate}) != null) {
            return;
        }
        List<AbstractMap.SimpleEntry<String, String>> list = new ArrayList<AbstractMap.SimpleEntry<String, String>>();
        list.add(new AbstractMap.SimpleEntry<String, String>("refresh_timestamp_ms", refreshTimestamp));

        if (VideoDetailLauncher.isDetailPage(tab) && TextUtils.isEmpty(videoType)) {
            videoType = "long_video";
        }

        list.add(new AbstractMap.SimpleEntry<String, String>("videotype", TextUtils.isEmpty(videoType) ? "video" :
                videoType));


        if (!TextUtils.isEmpty(vid)) {
            list.add(new AbstractMap.SimpleEntry<String, String>("vid", vid));
        } else if (!TextUtils.isEmpty(src)) {
            list.add(new AbstractMap.SimpleEntry<String, String>("author_id", src));
        }


        list.add(new AbstractMap.SimpleEntry<String, String>("name", name));
        list.add(new AbstractMap.SimpleEntry<String, String>("loc", loc));
        list.add(new AbstractMap.SimpleEntry<String, String>("is_double", isDouble ? "1" : "0"));
        list.add(new AbstractMap.SimpleEntry<String, String>("entry", entry));
        list.add(new AbstractMap.SimpleEntry<String, String>("relate", relate));
        sendRealClickLog("share_click", value, tab, tag, list);
        //trackVideo
        sendVideoShareTrack(vid);
    }

    //个人中心二次分享
    public static void sendCenterShareVideoClickLog(String value, String tab, int mode, String vid, String name,
                                                    String loc, String src, String videoType, String refreshTimeStamp) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeCommon(65598, null,
                new Object[]{value, tab, mode, vid, name, loc, src, videoType, refreshTimeStamp}) != null) {
            return;
        }
        List<AbstractMap.SimpleEntry<String, String>> list = new ArrayList<AbstractMap.SimpleEntry<String, String>>();
        // Starts as the caller's tab, and only the MODE_WORKS branch replaces it.
        String tabStr = tab;
        String tagStr = "";
        list.add(new AbstractMap.SimpleEntry<String, String>("refresh_timestamp_ms", refreshTimeStamp));
        // Only MODE_WORKS replaces the caller's tab; the other modes keep it and only set tag. A
        // mode matching none of the three leaves tag as the empty string.
        if (mode == ShareMorePopupView.MODE_WORKS) {
            tabStr = "works_manage";
            tagStr = "works";
        } else if (mode == ShareMorePopupView.MODE_WORKS_DELETE) {
            tagStr = "watch";
        } else if (mode == ShareMorePopupView.MODE_WORKS_COLLECT) {
            tagStr = "collection";
        }

        // Only the exact string "2" maps to mv. Null, empty and any other value are reported as
        // video.
        if ("2".equals(videoType)) {
            videoType = "mv";
        } else {
            videoType = "video";
        }
        list.add(new AbstractMap.SimpleEntry<String, String>("videotype", videoType));
        // Unlike the other share paths, vid is added even when empty, and there is no author_id
        // fallback.
        list.add(new AbstractMap.SimpleEntry<String, String>("vid", vid));
        list.add(new AbstractMap.SimpleEntry<String, String>("name", name));
        list.add(new AbstractMap.SimpleEntry<String, String>("loc", loc));
        sendRealClickLog("share_click", value, tabStr, tagStr, list);
        //trackVideo
        sendVideoShareTrack(vid);
    }


    /**
     * Shared sender for share, like and comment clicks. Unlike sendClickLog, the caller's name
     * goes into v, and the event goes through reportPlay plus a UBC event chosen from k.
     */
    public static void sendRealClickLog(String k, String name, String tab, String tag, List<AbstractMap
            .SimpleEntry<String, String>> ext) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeLLLLL(65826, null, k, name, tab, tag, ext) != null) {
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("k", k);
            jsonObject.put("v", name);
            // loc is fixed to inc_zone before the ext loop runs. Every share path adds an ext
            // entry keyed loc, and setKeyValue applies it afterwards, so that entry can replace
            // this value.
            jsonObject.put("loc", "inc_zone");
            setKeyValue(jsonObject, "tab", tab);
            setKeyValue(jsonObject, "tag", tag);
            if (ext != null && !ext.isEmpty()) {
                for (int i = 0; i < ext.size(); i++) {
                    Map.Entry<String, String> item = ext.get(i);
                    if (item != null && !TextUtils.isEmpty(item.getKey())) {
                        setKeyValue(jsonObject, item.getKey(), item.getValue());
                    }
                }
            }
        } catch (JSONException e) {
        }

        KpiReporter.reportPlay(jsonObject);
        KpiUtils.submitLogAsync(name);
        // This branch must stay ahead of the plain comment_click test below. Otherwise an icon
        // click, whose k is also comment_click, would report under 1958 instead of 1953. Any k not
        // matched here goes only to KpiReporter and KpiUtils.
        if ("comment_click".equals(k)&&"comment_icon_click".equals(name)){
            UbcAppLifecycle.reportEvent("1953", null, "clk", jsonObject);
        } else if ("like".equals(k)){
            UbcAppLifecycle.reportEvent("1954", null, "clk", jsonObject);
        } else if ("share_click".equals(k)) {
            UbcAppLifecycle.reportEvent("2661", null, "clk", jsonObject);
        } else if ("comment_click".equals(k)) {
            UbcAppLifecycle.reportEvent("1958", null, "clk", jsonObject);
        }
    }

    public static void sendSearchLog(String type, String query, String loc, String source, String from) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeLLLLL(65849, null, type, query, loc, source, from) != null) {
            return;
        }
        // Searches with an empty type are dropped. The fields are renamed on the way out: type
        // goes to tab, query to tag, source to title and from to type.
        if (TextUtils.isEmpty(type)) return;

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("k", "search");
            jsonObject.put("tab", type);
            setKeyValue(jsonObject, "tag", query);
            setKeyValue(jsonObject, "loc", loc);
            setKeyValue(jsonObject, "title", source);
            setKeyValue(jsonObject, "type", from);

        } catch (JSONException e) {
        }
        KpiReporter.reportPlay(jsonObject);
    }

    public static void sendLikeLog(String value, String tab, String tag, String vid, String source,
                                   List<AbstractMap.SimpleEntry<String, String>> ext) {
        Interceptable interceptable = $ic;
        if (interceptable != null
                && interceptable.invokeCommon(65720, null, new Object[]{value, tab, tag, vid, source, ext}) != null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("k", "like");
            jsonObject.put("v", value);
            setKeyValue(jsonObject, "tab", tab);
            setKeyValue(jsonObject, "tag", tag);
            setKeyValue(jsonObject, "vid", vid);
            setKeyValue(jsonObject, "source", source);
            if (ext != null && !ext.isEmpty()) {
                for (int i = 0; i < ext.size(); i++) {
                    Map.Entry<String, String> item = ext.get(i);
                    if (item != null && !TextUtils.isEmpty(item.getKey())) {
                        setKeyValue(jsonObject, item.getKey(), item.getValue());
                    }
                }
            }
        } catch (JSONException e) {
        }

        KpiReporter.reportPlay(jsonObject);
        // source is written into the JSON and is also passed as the second argument of the UBC
        // report.
        UbcAppLifecycle.reportEvent("1954", source, "clk", jsonObject);
    }

    public static void sendCancelLikeLog(String value, String tab, String tag, String vid, String source,
                                         List<AbstractMap.SimpleEntry<String, String>> ext) {
        Interceptable interceptable = $ic;
        if (interceptable != null
                && interceptable.invokeCommon(65590, null, new Object[]{value, tab, tag, vid, source, ext}) != null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("k", "cancel_like");
            jsonObject.put("v", value);
            setKeyValue(jsonObject, "tab", tab);
            setKeyValue(jsonObject, "tag", tag);
            setKeyValue(jsonObject, "vid", vid);
            setKeyValue(jsonObject, "source", source);
            if (ext != null && !ext.isEmpty()) {
                for (int i = 0; i < ext.size(); i++) {
                    Map.Entry<String, String> item = ext.get(i);
                    if (item != null && !TextUtils.isEmpty(item.getKey())) {
                        setKeyValue(jsonObject, item.getKey(), item.getValue());
                    }
                }
            }
        } catch (JSONException e) {
        }

        // No UBC event here, unlike sendLikeLog above.
        KpiReporter.reportPlay(jsonObject);
    }

    public static void sendLikeLog(String type, String from, String src, String url, String videoType, String tabType, int pos, String timeStamp) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeCommon(65718, null,
                new Object[]{type, from, src, url, videoType, tabType, pos, timeStamp}) != null) {
            return;
        }
        // Forwards with an empty entry.
        sendLikeLogWithEntry(type, from, src, url, videoType, tabType, pos, timeStamp, "");
    }

    public static void sendLikeLogWithEntry(String type, String from, String src, String url, String videoType,
                                            String tabType, int pos, String timeStamp, String entry) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeCommon(65722, null,
                new Object[]{type, from, src, url, videoType, tabType, pos, timeStamp, entry}) != null) {
            return;
        }
        // A like needs both a tab type and a url; if either is empty, nothing is logged. The
        // cancel variants below require only type.
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(url)) {
            return;
        }

        // The detail-page test here uses type, the value sent as tab, because these methods have
        // no separate tab argument.
        if (TextUtils.isEmpty(videoType) && VideoDetailLauncher.isDetailPage(type)) {
            videoType = "long_video";
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("k", "like");
            jsonObject.put("tab", type);
            // org.json's put removes the key when the value is null. A null videoType that is not
            // defaulted above therefore leaves videotype out, while an empty string is still sent.
            jsonObject.put("videotype", videoType);
            setKeyValue(jsonObject, "tag", from);
            setKeyValue(jsonObject, "vid", src);
            setKeyValue(jsonObject, "refresh_timestamp_ms", timeStamp);
            jsonObject.put("url", UrlUtils.encodeUrl(url));
            // -1 means no position, and the key is then absent. Other values go out as a 1-based
            // number, so pos 0 is sent as 1.
            if (pos != -1) {
                jsonObject.put("pos", pos + 1);
            }
            setKeyValue(jsonObject, "loc", tabType);
            setKeyValue(jsonObject, "entry", entry);
            // ext is sent as the literal string "{}", not as a nested JSON object.
            jsonObject.put("ext", "{}");
        } catch (JSONException e) {
        }

        KpiReporter.reportPlay(jsonObject);
        UbcAppLifecycle.reportEvent("1954", null, "clk", jsonObject);
    }

    /**
     * Same as sendLikeLogWithEntry but also sends relate; entryName goes under the entry key.
     */
    public static void sendLikeLogImmersive(String type, String from, String src, String url, String videoType,
                                            String tabType, int pos, String timeStamp,String relate,String entryName) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeCommon(65721, null,
                new Object[]{type, from, src, url, videoType, tabType, pos, timeStamp, relate, entryName}) != null) {
            return;
        }
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(url)) {
            return;
        }

        if (TextUtils.isEmpty(videoType) && VideoDetailLauncher.isDetailPage(type)) {
            videoType = "long_video";
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("k", "like");
            jsonObject.put("tab", type);
            jsonObject.put("videotype", videoType);
            setKeyValue(jsonObject, "tag", from);
            setKeyValue(jsonObject, "vid", src);
            setKeyValue(jsonObject, "relate", relate);
            setKeyValue(jsonObject, "refresh_timestamp_ms", timeStamp);
            jsonObject.put("url", UrlUtils.encodeUrl(url));
            if (pos != -1) {
                jsonObject.put("pos", pos + 1);
            }
            setKeyValue(jsonObject, "loc", tabType);
            setKeyValue(jsonObject, "entry", entryName);
            jsonObject.put("ext", "{}");
        } catch (JSONException e) {
        }

        KpiReporter.reportPlay(jsonObject);
        UbcAppLifecycle.reportEvent("1954", null, "clk", jsonObject);
    }

    public static void sendCancekLikeLog(String type, String from, String src, String url, String videoType,
                                         String tabType, int pos, String timeStamp) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeCommon(65587, null,
                new Object[]{type, from, src, url, videoType, tabType, pos, timeStamp}) != null) {
            return;
        }
        // Unlike the like path, an empty url does not stop a cancel; it is still passed to
        // UrlUtils.encodeUrl.
        if (TextUtils.isEmpty(type)) {
            return;
        }

        if (TextUtils.isEmpty(videoType) && VideoDetailLauncher.isDetailPage(type)) {
            videoType = "long_video";
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("k", "cancel_like");
            jsonObject.put("tab", type);
            setKeyValue(jsonObject, "tag", from);
            setKeyValue(jsonObject, "vid", src);
            jsonObject.put("url", UrlUtils.encodeUrl(url));
            setKeyValue(jsonObject, "refresh_timestamp_ms", timeStamp);
            jsonObject.put("videotype", videoType);
            if (pos != -1) {
                jsonObject.put("pos", pos + 1);
            }
            setKeyValue(jsonObject, "loc", tabType);
            jsonObject.put("ext", "{}");
        } catch (JSONException e) {
        }

        // Cancel-like logs go only to KpiReporter. No UBC event is reported, unlike the matching
        // like methods.
        KpiReporter.reportPlay(jsonObject);
    }

    /**
     * Immersive cancel variant; it adds relate and entry to the fields of sendCancekLikeLog.
     */
    public static void sendCancekLikeLogImmersive(String type, String from, String src, String url, String videoType,
                                                  String tabType, int pos, String timeStamp,String relate,String entry) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeCommon(65589, null,
                new Object[]{type, from, src, url, videoType, tabType, pos, timeStamp, relate, entry}) != null) {
            return;
        }
        if (TextUtils.isEmpty(type)) {
            return;
        }

        if (TextUtils.isEmpty(videoType) && VideoDetailLauncher.isDetailPage(type)) {
            videoType = "long_video";
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("k", "cancel_like");
            jsonObject.put("tab", type);
            setKeyValue(jsonObject, "tag", from);
            setKeyValue(jsonObject, "vid", src);
            jsonObject.put("url", UrlUtils.encodeUrl(url));
            setKeyValue(jsonObject, "relate", relate);
            setKeyValue(jsonObject, "refresh_timestamp_ms", timeStamp);
            jsonObject.put("videotype", videoType);
            if (pos != -1) {
                jsonObject.put("pos", pos + 1);
            }
            setKeyValue(jsonObject, "loc", tabType);
            setKeyValue(jsonObject, "entry", entry);
            jsonObject.put("ext", "{}");
        } catch (JSONException e) {
        }

        KpiReporter.reportPlay(jsonObject);
    }


}
