package com.baidu.haokan.external.kpi;

import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.video.StatisticsEntity;
import com.baidu.haokan.app.feature.youngmode.YoungModeManager;
import com.baidu.haokan.app.hkvideoplayer.HkVideoPlayer;
import com.baidu.haokan.app.hkvideoplayer.HkVideoView;
import com.baidu.haokan.newhaokan.view.column.model.ColumnEpisode;
import com.baidu.haokan.stats.KpiReporter;
import com.baidu.titan.sdk.runtime.Interceptable;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers that each build one flat JSONObject and hand it to one KpiReporter method
 * (reportExpose, reportPlay or reportTabEvent). Every method begins with the same gate: its body
 * runs only when $ic is null or the call on it returns null, and each method passes its own
 * distinct number.
 */
public class KPILog {
    public static Interceptable $ic;

    public static void sendCpuScoreLog(int score) {
        Interceptable interceptable = $ic;
        // When this call returns non-null, nothing is built or reported. Keep the number unique to
        // this method, as every other method in the class does.
        if (interceptable == null || interceptable.invokeI(65627, null, score) == null) {
            JSONObject object = new JSONObject();
            StringBuffer buffer = new StringBuffer();
            // This produces the three build fields joined by commas, in the order manufacturer,
            // hardware, board. A comma inside any field would make the split ambiguous.
            buffer.append(Build.MANUFACTURER).append(",").append(Build.HARDWARE).append(",").append(Build.BOARD);

            try {
                object.put("k", "notice");
                object.put("v", "cpu_info");
                object.put("cpu_score", score);
                object.put("name", buffer.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The report sits outside the try, so a caught JSONException still sends the object
            // with whatever fields were put before the failure. The same holds for every method
            // that reports after its catch block.
            KpiReporter.reportExpose(object);
        }
    }

    public static void sendSubscribeDynamicShowLog(String videoType, String vid) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLL(65894, null, videoType, vid) == null) {
            JSONObject object = new JSONObject();
            try {
                // With Android's org.json, putting a null value removes the key. A null videoType
                // or vid therefore leaves that field out rather than sending null.
                object.put("videotype", videoType);
                object.put("k", "subscribe_dynamic_show");
                object.put("tab", "index");
                object.put("tag", "subscribe");
                object.put("vid", vid);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            KpiReporter.reportPlay(object);
        }
    }

    public static void sendAuthorDetailDynamicShowLog(String videoType, String vid) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLL(65575, null, videoType, vid) == null) {
            JSONObject object = new JSONObject();
            try {
                object.put("videotype", videoType);
                object.put("k", "authordetail_dynamic_show");
                object.put("tab", "authordetail");
                object.put("tag", "dynamic");
                object.put("vid", vid);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            KpiReporter.reportPlay(object);
        }
    }

    public static void sendDynamicDetailShowLog(String videoType, String vid) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLL(65652, null, videoType, vid) == null) {
            JSONObject object = new JSONObject();
            try {
                object.put("videotype", videoType);
                object.put("k", "dynamic_detail_show");
                object.put("tab", "dynamic_detail");
                object.put("vid", vid);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            KpiReporter.reportPlay(object);
        }
    }

    public static void sendDynamicPicShowLog(String authorId, String tab, String tag) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLLL(65654, null, authorId, tab, tag) == null) {
            JSONObject object = new JSONObject();
            try {
                // The videotype is fixed for picture-and-text content. The author id is reported
                // under "vid", not under an author key.
                object.put("videotype", "pic_text");
                object.put("k", "dynamic_pic_show");
                object.put("tab", tab);
                setKeyValue(object, "tag", tag);
                object.put("vid", authorId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            KpiReporter.reportPlay(object);
        }
    }

    public static void sendOutsideSmallWindowStayTimeLog(String videoMode, String partPosition) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLL(65777, null, videoMode, partPosition) == null) {
            // The method only logs when VersionInfo.isDurationUnderOneDay accepts videoMode. The
            // same videoMode string is then sent as "time".
            if (!VersionInfo.isDurationUnderOneDay(videoMode)) {
                return;
            }
            JSONObject object = new JSONObject();
            try {
                object.put("k", "notice");
                object.put("v", "staytime");
                object.put("tab", "outside_window");
                object.put("tag", "recommend");
                setKeyValue(object, "time", videoMode);
                setKeyValue(object, "windows_type", partPosition);
            } catch (JSONException e) {
            }
            KpiReporter.reportPlay(object);
        }
    }

    public static void sendUgcBackDialogDisplayLog(String authorId) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(65906, null, authorId) == null) {
            JSONObject object = new JSONObject();
            try {
                object.put("k", "display");
                object.put("v", "detainment_pop");
                object.put("tab", "authordetail");
                object.put("author_id", authorId);
            } catch (JSONException e) {
            }

            KpiReporter.reportExpose(object);
        }
    }

    public static void sendUgcBackDialogLeaveClick(String authorId) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(65907, null, authorId) == null) {
            JSONObject object = new JSONObject();
            try {
                object.put("k", "click_leave");
                object.put("v", "detainment_pop");
                object.put("tab", "authordetail");
                object.put("author_id", authorId);
            } catch (JSONException e) {
            }

            KpiReporter.reportExpose(object);
        }
    }

    public static void sendPayColumnClickLog(String author, String vtime, int index,
                                             String id, boolean isFollowed, boolean isPay,
                                             String isBuy) {
        Interceptable interceptable = $ic;
        if (interceptable == null
                || interceptable.invokeCommon(65781, null, new Object[]{author, vtime, index, id, isFollowed, isPay, isBuy}) == null) {
            JSONObject object = new JSONObject();
            try {
                object.put("k", "read");
                object.put("type", "video");
                object.put("author", author);
                object.put("tab", "detail");
                object.put("tag", "pay_column");
                object.put("vtime", vtime);
                // "pos" and "index" both carry the same index.
                object.put("pos", index);
                object.put("index", index);
                object.put("vid", id);
                // The flags go out as the strings "1" and "0", whereas
                // sendColumnDetailVideoShowOrReadLog sends integers for the same keys.
                object.put("is_followed", isFollowed ? "1" : "0");
                object.put("is_pay", isPay ? "1" : "0");
                // Only the exact string "0" maps to "0". A null, empty or any other value, such as
                // "2", is reported as bought ("1").
                object.put("is_buy", "0".equals(isBuy) ? "0" : "1");
                object.put("modality", "normal_model");
            } catch (JSONException e) {
            }
            KpiReporter.reportPlay(object);
        }
    }

    // 详情页专栏展现
    public static void sendColumnShow(String columnId) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(65618, null, columnId) == null) {
            JSONObject object = new JSONObject();
            try {
                object.put("k", "display");
                object.put("v", columnId);
                object.put("tab", "detail");
                object.put("tag", "pay_column");
            } catch (JSONException e) {
            }

            KpiReporter.reportExpose(object);
        }
    }

    // 详情页专栏点击
    public static void sendColumnClick(String columnId) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(65615, null, columnId) == null) {
            JSONObject object = new JSONObject();
            try {
                object.put("k", "click");
                object.put("tab", "detail");
                object.put("v", columnId);
                object.put("tag", "pay_column");
            } catch (JSONException e) {
            }
            KpiReporter.reportExpose(object);
        }
    }

    // 专栏详情页视频展现和播放
    public static void sendColumnDetailVideoShowOrReadLog(String action, ColumnEpisode episode, int isPayIndex, int isBuyIndex, int isFollowIndex, String scene, int index) {
        Interceptable interceptable = $ic;
        if (interceptable == null
                || interceptable.invokeCommon(65616, null, new Object[]{action, episode, isPayIndex, isBuyIndex, isFollowIndex, scene, index}) == null) {
            JSONObject object = new JSONObject();
            try {
                object.put("k", action);
                object.put("tab", "column_detail");
                object.put("tag", "mulu");
                object.put("videotype", "video");
                object.put("author", scene);
                object.put("type", "video");
                // episode must not be null. Reading its fields would throw NullPointerException,
                // and the catch handles only JSONException.
                object.put("vtime", episode.duration);
                object.put("index", index);
                object.put("vid", episode.vid);
                // Unlike is_buy, these are passed through unchanged as integers, with no range
                // check.
                object.put("is_followed", isFollowIndex);
                object.put("is_pay", isPayIndex);
                // Only 1 and 2 count as bought. For example, 2 gives 1, while 0 or 3 give 0.
                object.put("is_buy", (isBuyIndex == 1 || isBuyIndex == 2) ? 1 : 0);
                object.put("modality", "normal_model");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Only the exact action "show" goes to reportTabEvent. Any other action, including
            // null, goes to reportPlay.
            if ("show".equals(action)) {
                KpiReporter.reportTabEvent(object);
            } else {
                KpiReporter.reportPlay(object);
            }
        }
    }

    // 专栏弹窗打点
    public static void sendPayVideoPop(String k, String v, String tab, String tag) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLLLL(65784, null, k, v, tab, tag) == null) {
            JSONObject object = new JSONObject();
            try {
                object.put("k", k);
                object.put("v", v);
                object.put("tab", tab);
                object.put("tag", tag);
            } catch (JSONException e) {
            }

            KpiReporter.reportExpose(object);
        }
    }

    public static void sendClickPersonalize(boolean isOn) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeZ(65609, null, isOn) == null) {
            JSONObject object = new JSONObject();
            try {
                object.put("k", "click");
                object.put("v", "personalized_strategy");
                object.put("tab", "set");
                object.put("type", isOn ? "open" : "close");
            } catch (JSONException e) {
            }

            KpiReporter.reportExpose(object);
        }
    }

    public static void sendDisplayPersonalize(boolean isOn) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeZ(65648, null, isOn) == null) {
            JSONObject object = new JSONObject();
            try {
                object.put("k", "display");
                object.put("v", "personalized_strategy");
                object.put("tab", "set");
                object.put("type", isOn ? "open" : "close");
            } catch (JSONException e) {
            }

            KpiReporter.reportExpose(object);
        }
    }

    public static void sendPublishStabilityLogForDebug(String tab, String tag, String protab,
                                                       String protag, String preloc, String kv,
                                                       String code, String message, String postData,
                                                       LinkedList<Pair<String, Object>> mapValues) {
        Interceptable interceptable = $ic;
        // All ten arguments are boxed in declaration order for the gate call.
        if (interceptable == null || interceptable.invokeCommon(65812, null,
                new Object[]{tab, tag, protab, protag, preloc, kv, code, message, postData, mapValues}) == null) {
            JSONObject object = new JSONObject();
            try {
                object.put("k", "perf_publish_debug");
                // The fixed "k" and "v" are put first. A mapValues entry with the same key
                // replaces them, because JSONObject.put overwrites existing keys.
                object.put("v", kv);

                setKeyValue(object, "tab", tab);
                setKeyValue(object, "tag", tag);
                setKeyValue(object, "protab", protab);
                setKeyValue(object, "protag", protag);
                setKeyValue(object, "preloc", preloc);
                // An entry is skipped when the pair is null, its key is null or empty, or its
                // value is null. A first element that is not a String throws ClassCastException,
                // which is not caught.
                if (mapValues != null && mapValues.size() > 0) {
                    for (Pair values : mapValues) {
                        if (values != null && !TextUtils.isEmpty((String) values.first) && values.second != null) {
                            object.put((String) values.first, values.second);
                        }
                    }
                }
                // These are put after the map entries, so a non-empty code, message or postData
                // overwrites a map entry with the same key. An empty or null value is simply
                // omitted.
                if (!TextUtils.isEmpty(code)) {
                    object.put("code", code);
                }
                if (!TextUtils.isEmpty(message)) {
                    object.put("message", message);
                }
                if (!TextUtils.isEmpty(postData)) {
                    object.put("postdata", postData);
                }
            } catch (JSONException e) {
            }

            KpiReporter.reportExpose(object);
        }
    }

    public static void sendShowPassTestLog(String loc) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(65875, null, loc) == null) {
            JSONObject object = new JSONObject();
            try {
                object.put("k", "display");
                object.put("v", "login_panel");
                // This is the wall-clock time in milliseconds, sent as a decimal string rather
                // than a number.
                object.put("t", System.currentTimeMillis() + "");
                object.put("loc", loc);
            } catch (JSONException e) {
            }

            KpiReporter.reportExpose(object);
        }
    }

    public static void sendPassLoninSucLog(String loc) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(65780, null, loc) == null) {
            JSONObject object = new JSONObject();
            try {
                object.put("k", "click");
                object.put("v", "login_suc");
                object.put("t", System.currentTimeMillis() + "");
                object.put("loc", loc);
            } catch (JSONException e) {
            }

            KpiReporter.reportExpose(object);
        }
    }

    public static void sendVolumeChangeLog(String tab, String tag, TabParamBuilder params, HkVideoView hkVideo) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLLLL(65922, null, tab, tag, params, hkVideo) == null) {
            boolean isMuting = false;
            boolean isFullscreen = false;
            boolean isMuted = false;

            // With no view, status is "unplaying", and the tab stays the caller's unless back-play
            // mode applies.
            if (hkVideo != null) {
                // status follows isPlaying(), despite the variable name.
                isMuting = hkVideo.isPlaying();
                isFullscreen = hkVideo.isFullscreen();
                isMuted = hkVideo.isMuted();
            }
            String status = isMuting ? "playing" : "unplaying";

            // The tab is chosen by precedence: back-play mode first, then fullscreen, then muted
            // ("detail"), and otherwise the caller's tab. The incoming tab is discarded in the
            // first three cases.
            if (HkVideoPlayer.isBackPlayMode()) {
                tab = "preview_windows";
            } else {
                tab = isFullscreen ? "full_screen" : isMuted ? "detail" : tab;
            }

            String action = "";

            // params and params.obj must be non-null, and obj must be an Integer. Otherwise the
            // cast or unboxing throws. Only 0 and 1 give a name; any other value leaves action as
            // "".
            if ((Integer) params.obj == 0) {
                action = "turn_down";
            } else if ((Integer) params.obj == 1) {
                action = "turn_up";
            }

            // The entries are handed to sendClickLog in this order, status first and then name.
            List<AbstractMap.SimpleEntry<String, String>> list = new ArrayList<>();
            list.add(new AbstractMap.SimpleEntry<>("status", status));
            list.add(new AbstractMap.SimpleEntry<>("name", action));
            sendClickLog("physical_volume", "", tab, tag, list);
        }
    }

    // UGC 专栏视频展现和播放打点
    public static void sendUgcColumnShowOrReadLog(String action, String tab, String tag, StatisticsEntity entity) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLLLL(65908, null, action, tab, tag, entity) == null) {

            // A null entity means nothing is reported. This check runs only after the gate call.
            if (entity == null) {
                return;
            }

            try {
                JSONObject object = new JSONObject();
                object.put("k", action);
                object.put("tab", tab);
                object.put("tag", tag);
                object.put("videotype", "video");
                object.put("index", entity.index);
                object.put("author", entity.author);
                object.put("vid", entity.vid);
                object.put("is_followed", entity.is_followed ? "1" : "0");
                object.put("is_buy", entity.is_buy ? "1" : "0");
                // Modality reflects young mode at the moment of the call. is_pay is always "1"
                // here.
                object.put("modality", YoungModeManager.getInstance().isYoungMode() ? "teenagers_model" : "normal_model");
                object.put("is_pay", "1");
                setKeyValue(object, "author_id", entity.authorId);
                // Reporting happens inside the try, so a JSONException on any field means nothing
                // is sent at all. The routing matches the column detail method: "show" goes to
                // reportTabEvent, and anything else goes to reportPlay.
                if ("show".equals(action)) {
                    KpiReporter.reportTabEvent(object);
                } else {
                    KpiReporter.reportPlay(object);
                }
            } catch (JSONException e) {
            }
        }
    }

    /**
     * 多视频卡片曝光
     */
    public static void sendMultiVideoCardDisplayLog(StatisticsEntity entity) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(65763, null, entity) == null) {
            // A null entity returns before any object is built, so nothing is reported.
            if (entity == null) return;
            JSONObject object = new JSONObject();
            try {
                object.put("k", "display");
                object.put("v", "wide_searchcard");
                object.put("tplname", entity.tplName);
                object.put("tab", entity.tab);
                object.put("tag", entity.tag);
            } catch (JSONException e) {
            }

            KpiReporter.reportExpose(object);
        }
    }

    /**
     * 多视频卡片more展现
     */
    public static void sendMultiMoreVideoShowLog(String tpl, String tag, String tab) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLLL(65762, null, tpl, tag, tab) == null) {
            JSONObject object = new JSONObject();
            try {
                object.put("k", "display");
                object.put("v", "see_all");
                // The show and click methods for the multi-video card differ only in "k". The
                // "loc" ties both to the same card kind.
                object.put("loc", "wide_searchcard");
                object.put("tplname", tpl);
                object.put("tab", tab);
                object.put("tag", tag);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            KpiReporter.reportExpose(object);
        }
    }

    /**
     * 多视频卡片more点击
     */
    public static void sendMultiMoreVideoClickLog(String tpl, String tag, String tab) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLLL(65761, null, tpl, tag, tab) == null) {
            JSONObject object = new JSONObject();
            try {
                object.put("k", "click");
                object.put("v", "see_all");
                object.put("loc", "wide_searchcard");
                object.put("tplname", tpl);
                object.put("tab", tab);
                object.put("tag", tag);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            KpiReporter.reportExpose(object);
        }
    }

    /**
     * 合集搜索卡片展示
     */
    public static void sendCollectionCardDisplayLog(StatisticsEntity entity) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(65610, null, entity) == null) {
            if (entity == null) return;
            JSONObject object = new JSONObject();
            try {
                object.put("k", "display");
                object.put("v", "album_searchcard");
                object.put("tplname", entity.tplName);
                object.put("tab", entity.tab);
                object.put("tag", entity.tag);
            } catch (JSONException e) {
            }
            KpiReporter.reportExpose(object);
        }
    }

    /**
     * 合集卡片more展现
     */
    public static void sendCollectionMoreShowLog(String tpl, String tag, String tab) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLLL(65613, null, tpl, tag, tab) == null) {
            JSONObject object = new JSONObject();
            try {
                object.put("k", "display");
                object.put("v", "see_all");
                // This matches the multi-video "see_all" events except for "loc", which keeps the
                // two card kinds apart.
                object.put("loc", "album_searchcard");
                object.put("tplname", tpl);
                object.put("tab", tab);
                object.put("tag", tag);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            KpiReporter.reportExpose(object);
        }
    }

    /**
     * 合集卡片more点击
     */
    public static void sendCollectionMoreClickLog(String tpl, String tag, String tab) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLLL(65612, null, tpl, tag, tab) == null) {
            JSONObject object = new JSONObject();
            try {
                object.put("k", "click");
                object.put("v", "see_all");
                object.put("loc", "album_searchcard");
                object.put("tplname", tpl);
                object.put("tab", tab);
                object.put("tag", tag);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            KpiReporter.reportExpose(object);
        }
    }

    /**
     * 投稿引导面板点击
     *
     * @param v
     * @param tab
     * @param vid
     */
    public static void sendPublisherPanelClickLog(String v, String tab, String vid) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLLL(65820, null, v, tab, vid) == null) {
            // The whole body, including reportExpose, is guarded by catch (Exception). Any failure
            // while reporting is swallowed here, unlike methods that catch only JSONException.
            try {
                JSONObject object = new JSONObject();
                object.put("k", "click");
                object.put("v", v);
                object.put("tab", tab);
                object.put("vid", vid);
                KpiReporter.reportExpose(object);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 点击面板上的发布成功按钮
     *
     * @param videoType
     * @param name
     * @param tab
     * @param vid
     */
    public static void sendPublishSuccessClickLog(String videoType, String name, String tab, String vid) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLLLL(65817, null, videoType, name, tab, vid) == null) {
            try {
                // Reporting happens inside a try that catches every Exception, so a failure at any
                // point drops the event silently.
                JSONObject object = new JSONObject();
                object.put("videotype", videoType);
                object.put("k", "click");
                object.put("v", name);
                object.put("tab", tab);
                object.put("vid", vid);
                KpiReporter.reportExpose(object);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 点击面板上的发布失败按钮
     *
     * @param videoType
     * @param name
     * @param tab
     * @param error
     */
    public static void sendPublishFailedClickLog(String videoType, String name, String tab, String error) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLLLL(65806, null, videoType, name, tab, error) == null) {
            try {
                JSONObject object = new JSONObject();
                object.put("videotype", videoType);
                // A failed publish is reported with "k" set to "notice", not "click", even though
                // it comes from a button on the same panel.
                object.put("k", "notice");
                object.put("v", name);
                object.put("tab", tab);
                object.put("error", error);
                KpiReporter.reportExpose(object);
            } catch (Exception e) {
            }
        }
    }


    /**
     * 一键登录面板展示
     *
     * @param loc
     */
    public static void sendOneKeyLoginDisplay(String loc) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(65773, null, loc) == null) {
            JSONObject object = new JSONObject();
            try {
                object.put("k", "display");
                object.put("v", "login_panel");
                object.put("style", "one_click_login");
                object.put("loc", loc);
                // This is reported inside the try, so a JSONException means no event is sent.
                KpiReporter.reportExpose(object);
            } catch (JSONException e) {
            }
        }
    }
    /**
     * 登录成功
     *
     * @param style 登录方式
     * @param loc   面板位置
     */
    public static void sendOneKeyLoginSuccess(String style, String loc) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLL(65774, null, style, loc) == null) {
            JSONObject object = new JSONObject();
            try {
                object.put("k", "click");
                // "v" matches sendPassLoninSucLog, but this event carries "style" instead of a
                // timestamp "t".
                object.put("v", "login_suc");
                object.put("style", style);
                object.put("loc", loc);

                KpiReporter.reportExpose(object);
            } catch (JSONException e) {

            }
        }
    }

    /**
     * 登录面板展示
     *
     * @param type 登录方式
     * @param loc  面板位置
     */
    public static void sendLoginDisplay(String type, String loc) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLL(65735, null, type, loc) == null) {
            JSONObject object = new JSONObject();
            try {
                object.put("k", "display");
                object.put("v", "login_panel");
                // The login type goes under "style", the same key that sendOneKeyLoginDisplay
                // fills with a fixed value.
                object.put("style", type);
                object.put("loc", loc);
                KpiReporter.reportExpose(object);
            } catch (JSONException e) {
            }
        }
    }


    /**
     * 登录卡片展示
     * @param style 登录内容类型
     * @param tab 卡片位置
     */
    public static void sendLoginCardDisplay(String style, String tab) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLL(65732, null, style, tab) == null) {
            JSONObject object = new JSONObject();
            try {
                object.put("k", "display");
                // This uses "tab" for the card's position, while the panel events use "loc".
                object.put("v", "login_card");
                object.put("tab", tab);
                object.put("style", style);
                KpiReporter.reportExpose(object);
            } catch (JSONException e) {
            }
        }
    }


    /**
     * 登录面板取消按钮点击
     * @param style 登录内容类型
     * @param loc 点击面板位置(保持与登录面板一致)
     */
    public static void sendLoginPopClose(String style, String loc) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLL(65736, null, style, loc) == null) {
            JSONObject object = new JSONObject();
            try {
                object.put("k", "click");
                object.put("v", "login_close");
                // "style" and "loc" should match the values sent with the panel display, so that
                // close clicks can be paired with displays.
                object.put("style", style);
                object.put("loc", loc);

                KpiReporter.reportExpose(object);
            } catch (JSONException e) {

            }
        }
    }
}
