package com.baidu.haokan.external.kpi;

import android.net.Uri;
import android.text.TextUtils;
import com.baidu.haokan.Application;
import com.baidu.haokan.app.feature.basefunctions.active.PushWakeHelper;
import com.baidu.haokan.app.feature.basefunctions.autopush.PushMessage;
import com.baidu.haokan.app.feature.video.launch.VideoDetailLauncher;
import com.baidu.haokan.app.hkvideoplayer.utils.VideoTypeUtils;
import com.baidu.haokan.external.push.entity.PushEntity;
import com.baidu.haokan.external.push.guide2.PushGuideHelper;
import com.baidu.haokan.stats.KpiReporter;
import com.baidu.rm.utils.UrlUtils;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.ubc.UbcEventReporter;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds one KPI event per call as a JSONObject with "k" (action) and "v" (target) keys, then
 * hands it to KpiReporter. Each method first offers its arguments to $ic. The body runs only when
 * $ic is null or its invoke call returns null, so a non-null result suppresses the event entirely.
 */
public class KPILog {
    public static Interceptable $ic;

    public static void sendCommonPushShow(String title, String body, String feature) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLLL(65623, null, title, body, feature) == null) {
            JSONObject object = new JSONObject();
            try {
                object.put("k", "notice");
                object.put("v", "common_push");
                setKeyValue(object, "title", title);
                setKeyValue(object, "content", body);
                // style records whether notifications are enabled at the moment of reporting, as
                // "1" or "0". It does not reflect the state when the push was created.
                object.put("style", PushGuideHelper.areNotificationsEnabled2(Application.get()) ? "1" : "0");
                // A non-empty feature must be a JSON object string. If parsing throws, the catch
                // skips both vid and pull_alive_from, but the event is still reported with title,
                // content and style.
                if (!TextUtils.isEmpty(feature)) {
                    setKeyValue(object, "vid", new JSONObject(feature).optString("vid"));
                }
                setKeyValue(object, "pull_alive_from", PushWakeHelper.getInstance().getPushId());
            } catch (JSONException e) {
            }
            KpiReporter.reportPlay(object);
        }
    }

    public static void sendCommonPushClick(String title, String body, String feature) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLLL(65622, null, title, body, feature) == null) {
            JSONObject object = new JSONObject();
            try {
                object.put("k", "click");
                object.put("v", "common_push");
                setKeyValue(object, "title", title);
                setKeyValue(object, "content", body);
                // Same parsing as the show event. A malformed feature string drops vid and
                // pull_alive_from but not the click itself.
                if (!TextUtils.isEmpty(feature)) {
                    setKeyValue(object, "vid", new JSONObject(feature).optString("vid"));
                }
                setKeyValue(object, "pull_alive_from", PushWakeHelper.getInstance().getPushId());
            } catch (JSONException e) {
            }
            KpiReporter.reportExpose(object);
        }
    }

    /**
     * pushEntity must be non-null. A NullPointerException from its getters is not caught here and
     * propagates before anything is reported.
     */
    public static void sendServerPushArrived(PushEntity pushEntity, boolean isCache) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLZ(65853, null, pushEntity, isCache) == null) {
            JSONObject object = new JSONObject();
            try {
                object.put("k", "notice");
                object.put("v", "server_push");
                setKeyValue(object, "title", pushEntity.getNotiTitle());
                setKeyValue(object, "content", pushEntity.getNotiMessage());
                setKeyValue(object, "push_id", pushEntity.getPushId());
                setKeyValue(object, "scheme", pushEntity.getNotiScheme());
                setKeyValue(object, "type", "noti_style");
                setKeyValue(object, "vid", pushEntity.getVid());
                setKeyValue(object, "notiSound", pushEntity.getNotiSound());
                object.put("notiStyle", pushEntity.getNotiStyle());
                object.put("notiPriority", pushEntity.getNotiPriority());
                // Same notification-enabled flag as the common push, read at report time.
                object.put("style", PushGuideHelper.areNotificationsEnabled2(Application.get()) ? "1" : "0");
                // is_cache is encoded as "1"/"0" from the caller's flag. It marks pushes replayed
                // from a cache rather than freshly received.
                setKeyValue(object, "is_cache", isCache ? "1" : "0");
                setKeyValue(object, "pull_alive_from", PushWakeHelper.getInstance().getPushId());
            } catch (JSONException e) {
            }
            KpiReporter.reportPlay(object);
        }
    }

    public static void sendServerPushClick(String title, String content, String pushId, boolean isSelfPush) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeCommon(65854, null, new Object[]{title, content, pushId, isSelfPush}) == null) {
            JSONObject object = new JSONObject();
            try {
                object.put("k", "click");
                // isSelfPush only switches the "v" value. The other fields are the same for self
                // and server pushes.
                if (isSelfPush) {
                    object.put("v", "self_push");
                } else {
                    object.put("v", "server_push");
                }
                setKeyValue(object, "title", title);
                setKeyValue(object, "content", content);
                setKeyValue(object, "push_id", pushId);
                setKeyValue(object, "pull_alive_from", PushWakeHelper.getInstance().getPushId());
            } catch (JSONException e) {
            }
            KpiReporter.reportExpose(object);
        }
    }

    /**
     * pushEntity must be non-null. Only JSONException is caught, so a null entity throws before
     * reporting.
     */
    public static void sendServerPushFromDb(PushEntity pushEntity) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(65855, null, pushEntity) == null) {
            JSONObject object = new JSONObject();
            try {
                object.put("k", "display");
                object.put("v", "cache_push");
                setKeyValue(object, "title", pushEntity.getNotiTitle());
                setKeyValue(object, "content", pushEntity.getNotiMessage());
                setKeyValue(object, "push_id", pushEntity.getPushId());
            } catch (JSONException e) {
            }
            KpiReporter.reportExpose(object);
        }
    }

    public static void sendSelfPushFetchDatas(String via, boolean isSuc, boolean hasData, String errCode) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeCommon(65851, null, new Object[]{via, isSuc, hasData, errCode}) == null) {
            JSONObject object = new JSONObject();
            try {
                object.put("k", "notice");
                object.put("v", "self_push_pull");
                setKeyValue(object, "is_suc", isSuc ? "1" : "0");
                setKeyValue(object, "is_data", hasData ? "1" : "0");
                // errorcode is attached only for failed pulls. UbcEventReporter below receives
                // errCode regardless of isSuc.
                if (!isSuc) {
                    setKeyValue(object, "errorcode", errCode);
                }
                // Maps the init source to trigger_time. A via outside these five values, including
                // null, sends the event with no trigger_time.
                if ("screenOnInit".equals(via)) {
                    setKeyValue(object, "trigger_time", "bright_screen");
                } else if ("personalPushInit".equals(via)) {
                    setKeyValue(object, "trigger_time", "pull_alive");
                } else if ("netConnectedInit".equals(via)) {
                    setKeyValue(object, "trigger_time", "net_connect");
                } else if ("pullNotiInit".equals(via)) {
                    setKeyValue(object, "trigger_time", "pull_noti");
                } else if ("loopInit".equals(via)) {
                    setKeyValue(object, "trigger_time", "loop");
                }
                // The push channel state is stringified, so any value, including null, is sent as
                // text.
                setKeyValue(object, "binding_device", String.valueOf(PushGuideHelper.getPushChannelState()));
                setKeyValue(object, "pull_alive_from", PushWakeHelper.getInstance().getPushId());
            } catch (JSONException e) {
            }
            KpiReporter.reportExpose(object);
            // This runs after the KPI report. It fires even if building the JSON object failed
            // part way.
            UbcEventReporter.reportPushPull(isSuc, hasData, errCode);
        }
    }

    /**
     * message must be non-null. Only the scheme parsing is guarded against other exceptions.
     */
    public static void sendSelfPushShowLog(PushMessage message) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(65852, null, message) == null) {
            JSONObject object = new JSONObject();
            String via = "";
            // The scheme is parsed in its own try so a null or unparseable scheme cannot abort the
            // whole event. In that case "source" stays "". With no "source" query parameter,
            // getQueryParameter returns null instead.
            try {
                via = Uri.parse(message.getScheme()).getQueryParameter("source");
            } catch (Exception e) {
            }
            try {
                object.put("k", "notice");
                object.put("v", "self_push");
                setKeyValue(object, "title", message.getTitle());
                setKeyValue(object, "content", message.getContent());
                // The numeric id is sent as a string to match push_id in the server push events.
                setKeyValue(object, "push_id", String.valueOf(message.getId()));
                setKeyValue(object, "scheme", message.getScheme());
                setKeyValue(object, "source", via);
                setKeyValue(object, "notiSound", message.getSound());
                setKeyValue(object, "vid", message.getVid());
                object.put("notiStyle", message.getStyle());
                // Notification-enabled flag read at report time, as "1" or "0".
                object.put("style", PushGuideHelper.areNotificationsEnabled2(Application.get()) ? "1" : "0");
                setKeyValue(object, "is_cache", message.isEnabled() ? "1" : "0");
                setKeyValue(object, "pull_alive_from", PushWakeHelper.getInstance().getPushId());
            } catch (JSONException e) {
            }
            KpiReporter.reportPlay(object);
            // This runs after the KPI report, whether or not every field was added.
            UbcEventReporter.reportSelfPushShow();
        }
    }

    /**
     * kind is sent as the "k" value, so the caller picks the action name.
     */
    public static void sendLiveTipsLog(String kind, String name) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLL(65729, null, kind, name) == null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("k", kind);
                jsonObject.put("v", "bar_live_pop");
                jsonObject.put("tab", "live");
                jsonObject.put("name", name);
            } catch (JSONException e) {
            }
            KpiReporter.reportExpose(jsonObject);
        }
    }

    /**
     * Every argument is put directly, so null arguments leave their keys out rather than sending
     * empty values.
     */
    public static void sendRecommedOneToNShow(String vid, String tab, String tag, String authorId, String needPack, String status) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeCommon(65828, null, new Object[]{vid, tab, tag, authorId, needPack, status}) == null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("vid", vid);
                jsonObject.put("k", "display");
                jsonObject.put("v", "1_n_panel");
                jsonObject.put("tab", tab);
                jsonObject.put("tag", tag);
                jsonObject.put("loc", "rec_zone");
                jsonObject.put("author_id", authorId);
                jsonObject.put("needPack", needPack);
                jsonObject.put("status", status);
            } catch (JSONException e) {
            }
            KpiReporter.reportExpose(jsonObject);
        }
    }

    /**
     * authorList must be non-null. It is read for both the array and author_num, so the two always
     * agree, e.g. three ids give author_num 3.
     */
    public static void sendRecommedOneToNShowTwo(ArrayList<String> authorList, String tab, String tag, String name) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLLLL(65829, null, authorList, tab, tag, name) == null) {
            JSONObject jsonObject = new JSONObject();
            JSONArray array = new JSONArray();
            try {
                // An empty list still reports the event, with an empty author_id array and
                // author_num 0.
                if (authorList.size() > 0) {
                    Iterator it = authorList.iterator();
                    while (it.hasNext()) {
                        array.put((String) it.next());
                    }
                }
                jsonObject.put("author_id", array);
                jsonObject.put("k", "display");
                jsonObject.put("tab", tab);
                jsonObject.put("tag", tag);
                jsonObject.put("v", "1_n_panel");
                jsonObject.put("author_num", authorList.size());
                jsonObject.put("name", name);
                jsonObject.put("loc", "rec_zone");
            } catch (JSONException e) {
            }
            KpiReporter.reportExpose(jsonObject);
        }
    }

    public static void sendRecommedOneToNMoreAnchorClick(String tab, String tag) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLL(65827, null, tab, tag) == null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("v", "view_more_author");
                jsonObject.put("k", "click");
                jsonObject.put("tab", tab);
                jsonObject.put("tag", tag);
                jsonObject.put("loc", "rec_zone");
            } catch (JSONException e) {
            }
            KpiReporter.reportExpose(jsonObject);
        }
    }

    /**
     * authorList must be non-null. An empty list reports an empty array with author_num 0.
     */
    public static void sendRecommedOneToNSubscribeAllAuthorsClick(ArrayList<String> authorList, String tab, String tag, boolean isAllSub) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeCommon(65830, null, new Object[]{authorList, tab, tag, Boolean.valueOf(isAllSub)}) == null) {
            JSONObject jsonObject = new JSONObject();
            JSONArray array = new JSONArray();
            try {
                if (authorList.size() > 0) {
                    Iterator it = authorList.iterator();
                    while (it.hasNext()) {
                        array.put((String) it.next());
                    }
                }
                jsonObject.put("k", "follow_click");
                jsonObject.put("author_id", array);
                jsonObject.put("tab", tab);
                jsonObject.put("tag", tag);
                // isAllSub selects between "follow" and "cancel_follow". Both are sent under the
                // same "follow_click" key.
                if (isAllSub) {
                    jsonObject.put("v", "follow");
                } else {
                    jsonObject.put("v", "cancel_follow");
                }
                jsonObject.put("loc", "rec_zone");
                jsonObject.put("name", "\u5173\u6ce8");
                jsonObject.put("author_num", authorList.size());
            } catch (JSONException e) {
            }
            KpiReporter.reportPlay(jsonObject);
        }
    }

    /**
     * This event carries no "v" key. The "0_rec_zone" loc is what separates it from the 1_n_panel
     * events.
     */
    public static void sendRecommendZeroToNShow(String tab, String tag) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLL(65835, null, tab, tag) == null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("k", "display");
                jsonObject.put("tab", tab);
                jsonObject.put("tag", tag);
                jsonObject.put("loc", "0_rec_zone");
            } catch (JSONException e) {
            }
            KpiReporter.reportExpose(jsonObject);
        }
    }

    public static void sendRecommedZeroToNMoreAnchorClick(String tab, String tag) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLL(65831, null, tab, tag) == null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("v", "view_more_author");
                jsonObject.put("k", "click");
                jsonObject.put("tab", tab);
                jsonObject.put("tag", tag);
                jsonObject.put("loc", "0_rec_zone");
            } catch (JSONException e) {
            }
            KpiReporter.reportExpose(jsonObject);
        }
    }

    public static void sendTVAllChannelClick(String tab, String list) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLL(65897, null, tab, list) == null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("k", "click");
                jsonObject.put("v", "all_channel");
                jsonObject.put("videotype", "tv");
                jsonObject.put("tab", tab);
            } catch (JSONException e) {
            }
            KpiReporter.reportExpose(jsonObject);
        }
    }

    /**
     * The list argument is sent as "tag".
     */
    public static void sendTVFullScreenClick(String tab, String list) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLL(65898, null, tab, list) == null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("k", "click");
                jsonObject.put("v", "fullscreen");
                jsonObject.put("videotype", "tv");
                jsonObject.put("tab", tab);
                jsonObject.put("tag", list);
            } catch (JSONException e) {
            }
            KpiReporter.reportExpose(jsonObject);
        }
    }

    /**
     * tab and tag go through setKeyValue, unlike the other recommendation events, which put them
     * directly.
     */
    public static void sendWantAuthorClick(String tab, String tag) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLL(65925, null, tab, tag) == null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("k", "click");
                jsonObject.put("v", "want_author");
                setKeyValue(jsonObject, "tab", tab);
                setKeyValue(jsonObject, "tag", tag);
            } catch (JSONException e) {
            }
            KpiReporter.reportExpose(jsonObject);
        }
    }

    public static void sendMiniDetailCrbtShareClick(String vid, String get_url, String name, String search_keyword, int pos) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeCommon(65750, null, new Object[]{vid, get_url, name, search_keyword, Integer.valueOf(pos)}) == null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("k", "share_click");
                jsonObject.put("v", "shareto");
                jsonObject.put("loc", "share_zone");
                jsonObject.put("videotype", "mv");
                jsonObject.put("vid", vid);
                jsonObject.put("tab", "mini_detail");
                jsonObject.put("entry", "mini_index");
                // -1 means no position, and the key is omitted. Other values are sent 1-based,
                // e.g. pos 0 is reported as 1.
                if (pos != -1) {
                    jsonObject.put("pos", pos + 1);
                }
                // The "name" field carries search_keyword, not the name argument.
                setKeyValue(jsonObject, "name", search_keyword);
            } catch (JSONException e) {
            }
            KpiReporter.reportPlay(jsonObject);
        }
    }

    /**
     * The display and share click for the share zone use loc "share_zone". The menu variants below
     * use "more_zone".
     */
    public static void sendMiniDetailCrbtShareShow(String vid) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(65751, null, vid) == null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("k", "display");
                jsonObject.put("v", "crbt_icon");
                jsonObject.put("loc", "share_zone");
                jsonObject.put("videotype", "mv");
                jsonObject.put("tab", "mini_detail");
                jsonObject.put("vid", vid);
            } catch (JSONException e) {
            }
            KpiReporter.reportExpose(jsonObject);
        }
    }

    public static void sendMiniDetailCrbtMenuClick(String vid, String get_url, String name, String search_keyword, int pos) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeCommon(65748, null, new Object[]{vid, get_url, name, search_keyword, Integer.valueOf(pos)}) == null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("k", "share_click");
                jsonObject.put("v", "shareto");
                jsonObject.put("loc", "more_zone");
                jsonObject.put("videotype", "mv");
                jsonObject.put("vid", vid);
                jsonObject.put("tab", "mini_detail");
                jsonObject.put("entry", "mini_index");
                // Same position rule as the share click: -1 omits "pos", and otherwise index 0 is
                // reported as 1.
                if (pos != -1) {
                    jsonObject.put("pos", pos + 1);
                }
                // As in the share click, "name" is filled from search_keyword.
                setKeyValue(jsonObject, "name", search_keyword);
            } catch (JSONException e) {
            }
            KpiReporter.reportPlay(jsonObject);
        }
    }

    /**
     * This is the menu counterpart of the share-zone display. Only loc differs.
     */
    public static void sendMiniDetailCrbtMenuShow(String vid) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(65749, null, vid) == null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("k", "display");
                jsonObject.put("v", "crbt_icon");
                jsonObject.put("loc", "more_zone");
                jsonObject.put("videotype", "mv");
                jsonObject.put("tab", "mini_detail");
                jsonObject.put("vid", vid);
            } catch (JSONException e) {
            }
            KpiReporter.reportExpose(jsonObject);
        }
    }

    public static void sendLongConnection(int type) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeI(65739, null, type) == null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("k", "notice");
                jsonObject.put("v", "trigger_long_connection");
                // Only types 0 to 5 map to a trigger_time. Any other value still reports the
                // event, just without trigger_time.
                switch (type) {
                    case 0:
                        setKeyValue(jsonObject, "trigger_time", "open_app");
                        break;
                    case 1:
                        setKeyValue(jsonObject, "trigger_time", "pull_alive");
                        break;
                    case 2:
                        setKeyValue(jsonObject, "trigger_time", "bright_screen");
                        break;
                    case 3:
                        setKeyValue(jsonObject, "trigger_time", "exit_page");
                        break;
                    case 4:
                        setKeyValue(jsonObject, "trigger_time", "home");
                        break;
                    case 5:
                        setKeyValue(jsonObject, "trigger_time", "exit_app");
                        break;
                }
            } catch (JSONException e) {
            }
            KpiReporter.reportExpose(jsonObject);
        }
    }

    public static void sendPlayLoadingLog(String _tab, String _tag, String videoUrl, String vid, String authorID, String authorName, String videoKind, String style, String source, String isAuto, String entry, String tagOverride, String vTime, String publishTime, String rectype, String orig, String protoplName, String onlyId, String pos, String gaV, String fromApp, String disting_type, String refreshTimestampMs, String videoType, String liveCategory) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeCommon(65792, null, new Object[]{_tab, _tag, videoUrl, vid, authorID, authorName, videoKind, style, source, isAuto, entry, tagOverride, vTime, publishTime, rectype, orig, protoplName, onlyId, pos, gaV, fromApp, disting_type, refreshTimestampMs, videoType, liveCategory}) == null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("k", "notice");
                jsonObject.put("v", "playloading");
                jsonObject.put("tab", _tab);
                // A non-empty tagOverride replaces _tag. Otherwise _tag is sent, even if it is
                // empty or null.
                if (TextUtils.isEmpty(tagOverride)) {
                    jsonObject.put("tag", _tag);
                } else {
                    jsonObject.put("tag", tagOverride);
                }
                jsonObject.put("vid", vid);
                // The encoded url is sent only as a fallback identifier when vid is empty. With a
                // vid present, only the vid identifies the video.
                if (TextUtils.isEmpty(vid)) {
                    jsonObject.put("url", UrlUtils.encodeUrl(videoUrl));
                }
                jsonObject.put("author_id", authorID);
                jsonObject.put("author", authorName);
                jsonObject.put("type", videoKind);
                jsonObject.put("style", style);
                jsonObject.put("source", source);
                jsonObject.put("ishand", isAuto);
                jsonObject.put("entry", entry);
                jsonObject.put("vtime", vTime);
                jsonObject.put("time", publishTime);
                jsonObject.put("rec_type", rectype);
                jsonObject.put("original", orig);
                // The refresh timestamp goes through setKeyValue, while the neighbouring fields
                // are put directly.
                setKeyValue(jsonObject, "refresh_timestamp_ms", refreshTimestampMs);
                // The optional fields below are added only when non-empty, so empty strings never
                // appear in the event.
                if (!TextUtils.isEmpty(protoplName)) {
                    jsonObject.put("protplname", protoplName);
                }
                if (!TextUtils.isEmpty(onlyId)) {
                    jsonObject.put("only_id", onlyId);
                }
                if (!TextUtils.isEmpty(pos)) {
                    jsonObject.put("pos", pos);
                }
                if (!TextUtils.isEmpty(gaV)) {
                    jsonObject.put("from_vid", gaV);
                }
                // "from" is attached only alongside a non-empty disting_type. A fromApp given
                // without disting_type is dropped.
                if (!TextUtils.isEmpty(disting_type)) {
                    jsonObject.put("disting_type", disting_type);
                    if (!TextUtils.isEmpty(fromApp)) {
                        jsonObject.put("from", fromApp);
                    }
                }
                // The videotype precedence is: a recognised live category (also sets livetype),
                // then an explicit videoType, then "long_video" when videoKind is a long video
                // type. If none applies, no videotype is sent. mapLiveCategory is called again on
                // the next line, so it must return the same value for the same input.
                if (VideoTypeUtils.mapLiveCategory(liveCategory) != null) {
                    jsonObject.put("livetype", VideoTypeUtils.mapLiveCategory(liveCategory));
                    jsonObject.put("videotype", "live");
                } else if (!TextUtils.isEmpty(videoType)) {
                    jsonObject.put("videotype", videoType);
                } else if (VideoDetailLauncher.isLongVideoType(videoKind)) {
                    jsonObject.put("videotype", "long_video");
                }
            } catch (JSONException e) {
            }
            KpiReporter.reportExpose(jsonObject);
        }
    }

    /**
     * vid and the time limit gate the whole event, including the JSONObject allocation.
     */
    public static void sendPlayShowLoadingLog(String vid, String url, long playShowLoadingTime) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeCommon(65793, null, new Object[]{vid, url, Long.valueOf(playShowLoadingTime)}) == null) {
            // Events without a vid, or with a loading time above 30000, are dropped without
            // reporting. The bound is inclusive, so exactly 30000 is still sent. Negative times
            // are not filtered. loading_time is sent as a string, e.g. 1250 becomes "1250".
            if (!TextUtils.isEmpty(vid) && playShowLoadingTime <= 30000) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("k", "notice");
                    jsonObject.put("v", "play_show_loading");
                    jsonObject.put("vid", vid);
                    jsonObject.put("url", UrlUtils.encodeUrl(url));
                    jsonObject.put("loading_time", String.valueOf(playShowLoadingTime));
                } catch (JSONException ex) {
                }
                KpiReporter.reportExpose(jsonObject);
            }
        }
    }

    /**
     * Events without a vid are dropped. The url is always encoded, even when vid is present.
     */
    public static void sendPlayCarltonLog(String vid, String url) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLL(65791, null, vid, url) == null) {
            if (!TextUtils.isEmpty(vid)) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("k", "notice");
                    jsonObject.put("v", "play_carlton");
                    jsonObject.put("vid", vid);
                    jsonObject.put("url", UrlUtils.encodeUrl(url));
                } catch (JSONException ex) {
                }
                KpiReporter.reportExpose(jsonObject);
            }
        }
    }

    public static void sendTopicLogshow(String videoType, String vid, String name, String tab) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLLLL(65904, null, videoType, vid, name, tab) == null) {
            // Unlike the other methods, the report call sits inside the try. If any put throws,
            // nothing is reported for this event.
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("videotype", videoType);
                jsonObject.put("k", "display");
                jsonObject.put("v", "topic");
                jsonObject.put("vid", vid);
                jsonObject.put("name", name);
                jsonObject.put("tab", tab);
                KpiReporter.reportExpose(jsonObject);
            } catch (JSONException e) {
            }
        }
    }
}
