/*
 * Builds the JSON start parameters for the capture screen and reads them back into a typed object.
 * structureStartData merges the cached capture config, the cached sync-publish config and the
 * caller's arguments into one JSON string, filling defaults for missing parts. Along the way it
 * overwrites the static limit, title and sync fields, which are shared process-wide and keep their
 * last values between calls. StartData.parseJSON and the static helpers it calls turn that string
 * back into a StartData using the same key constants. getMusicianGuideInfo reads the guide
 * entrance from the same cached capture config on its own.
 */
package com.baidu.minivideo.third.capture;

import android.text.TextUtils;

import com.baidu.rm.utils.PreferenceUtils;
import com.baidu.minivideo.app.model.ClipInfo;
import com.baidu.minivideo.handler.ImageSizeParser;
import com.baidu.minivideo.plugin.capture.UgcSharedPreferences;
import com.baidu.minivideo.plugin.capture.bean.TopicSelect;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UgcStartDataManager {
    /**
     * 200 * 1024 * 1024 = 209,715,200 bytes, which still fits in an int.
     */
    public static final int MIN_SD_AVALIABLE_SIZE = 200 * 1024 * 1024;

    public static final String SOURCE_TYPE_KEY = "source_type";
    public static final int SOURCE_TYPE_VALUE = 1;
    public static final String TOPIC_URL_KEY = "topic_pageurl";
    public static final String TOPIC_URL_VALUE = "bdminivideo://webview?params=%7B%22url_key%22%3A%22http%3A%2F%2Fsv.baidu.com%2Ffeedvideoui%2Fview%2Ftopiclist%22%7D";
    public static final String DURATION_INTERVAL = "duration";
    public static final String DELAY_TIME = "delaytime";
    public static final String DELAY_TIME_MIN = "3";
    public static final String DELAY_TIME_MAX = "5";
    public static final String FUNC_SWITCH = "camerabtns";
    public static final String HIDE_ALBUM = "hide_album";
    public static final String PUBLISH_HINT = "publish_hint";
    public static final String PRE_TAB = "pre_tab";
    public static final String PRE_LOC = "pre_loc";
    public static final String FOLLOW_TIME_PERM_SWITCH = "is_follow_time_perm_switch";
    public static final String MAX_TIME_LIMIT_DEFAULT = "20";
    public static final String MIN_TIME_LIMIT_DEFAULT = "3";
    /**
     * MIN_TIME_LIMIT and MAX_TIME_LIMIT are overwritten only when structureStartData finds a
     * parseable capture config; otherwise they keep whatever the previous call or the default set.
     */
    public static String MIN_TIME_LIMIT = MIN_TIME_LIMIT_DEFAULT;
    public static String MAX_TIME_LIMIT = MAX_TIME_LIMIT_DEFAULT;
    /**
     * Computed once from the default at class load; structureStartData does not update it.
     */
    public static int MIN_TIME_LIMIT_INT = Integer.valueOf(MIN_TIME_LIMIT_DEFAULT);
    public static final String MAX_TIME_LIMIT_PHOTO_DEFAULT = "600";
    public static final String MIN_TIME_LIMIT_PHOTO_DEFAULT = "3";
    public static String MAX_TIME_PHOTO_LIMIT = MAX_TIME_LIMIT_PHOTO_DEFAULT;
    public static String MIN_TIME_PHOTO_LIMIT = MIN_TIME_LIMIT_PHOTO_DEFAULT;
    public static final boolean IS_FOLLOW_TIME_PERM_SWITCH_DEFAULT = true;
    /**
     * Changed only when the capture config holds a "music" object, so it can carry a value from an
     * earlier call.
     */
    public static boolean isFollowTimePermSwitch = IS_FOLLOW_TIME_PERM_SWITCH_DEFAULT;
    public static final String MUSICIAN_IMAGE_WH = "musician_image_wh";
    public static final String MUSICIAN_IMAGE_URL = "musician_image_url";
    public static final String MUSICIAN_JUMP_URL = "musician_jump_url";
    public static final String MUSICIAN_GUIDE_ENTRANCE = "guide_entrance";

    public static final int DEFAULT_ENTER_FROM_CAPTURE = 1;
    public static final int DEFAULT_ENTER_FROM_DRAFT = 2;
    public static final int DEFAULT_ENTER_FROM_EXTERNAL_MEDIA = 3;

    public static final String CONFIG_SHOOT_FOR_CASH = "shootvideo4cash";

    public static final String COVER_CLARIFY = "cover_clarity_tip";
    /**
     * Set on every structureStartData call from its argument; the DEFAULT_ENTER_FROM_* constants
     * above are the values defined here for it.
     */
    public static int enterFrom;

    public static String PHOTO_TITLE = "";

    // 以下是同步发表悬浮窗口信息
    // 展示在哪几个位置
    public static final String SYNC_VIDEO_PUBLISH_SHOW_WHERE_DEFAULT = "3";
    // 发布后关注页展现次数
    public static final String SYNC_VIDEO_PUBLISH_FOLLOW_SHOW_TIMES_DEFAULT = "2";
    // 发布后首页展现次数
    public static final String SYNC_VIDEO_PUBLISH_INDEX_SHOW_TIMES_DEFAULT = "2";
    // 悬浮窗展示时长
    public static final String SYNC_VIDEO_PUBLISH_TOP_WINDOW_DUARATION_DEFAULT = "5";
    /**
     * These four sync fields are replaced only when the sync-publish config parses, and are then
     * copied into the start JSON as strings.
     */
    public static String SYNC_VIDEO_PUBLISH_SHOW_WHERE = SYNC_VIDEO_PUBLISH_SHOW_WHERE_DEFAULT;
    public static String SYNC_VIDEO_PUBLISH_FOLLOW_SHOWTIMES = SYNC_VIDEO_PUBLISH_FOLLOW_SHOW_TIMES_DEFAULT;
    public static String SYNC_VIDEO_PUBLISH_INDEX_SHOWTIMESS = SYNC_VIDEO_PUBLISH_INDEX_SHOW_TIMES_DEFAULT;
    public static String SYNC_VIDEO_PUBLISH_TOP_WINDOW_DUARATION = SYNC_VIDEO_PUBLISH_TOP_WINDOW_DUARATION_DEFAULT;

    /**
     * Returns the start JSON as a string; it never returns null, because every JSONException is
     * caught and the partly filled object is still serialized. Config values win over the
     * defaults, and the caller's arguments are always added last.
     */
    public static String structureStartData(boolean isHideAlbum, String mPublishHint,String mPreTab, String mPreLoc, int enterFrom) {
        UgcStartDataManager.enterFrom = enterFrom;
        JSONObject params = new JSONObject();
        String config = UgcSharedPreferences.getCaptureConfig();
        JSONObject obj = null;
        // 相机按钮或预览页配置任一存在时，不再填充默认相机按钮
        boolean hasCameraBtn = false;
        boolean hasDelayTime = false;
        boolean hasTopicUrl = false;
        if (!TextUtils.isEmpty(config)) {
            try {
                // A parse failure is swallowed and leaves obj null, so none of the capture config
                // is used and every default below applies.
                obj = new JSONObject(config);
            } catch (JSONException e) {
            }
            if (obj != null) {
                try {
                    // getJSONArray throws when the key is absent or not an array, so hasCameraBtn
                    // stays false and the four default buttons are filled in later.
                    params.put(FUNC_SWITCH, obj.getJSONArray("camera_page_btn"));
                    hasCameraBtn = true;
                } catch (JSONException e) {
                }

                try {
                    params.put("preview_page_config", obj.getJSONArray("preview_page_config"));
                    // Either key suppresses the default buttons; with only preview_page_config
                    // present, the result has no camerabtns key and StartData.getCameraBtns then
                    // returns null.
                    hasCameraBtn = true;
                } catch (JSONException e) {
                }

                try {
                    params.put(DELAY_TIME, obj.getJSONArray(DELAY_TIME));
                    hasDelayTime = true;
                } catch (JSONException e) {
                }
                try {
                    // getString throws on a missing key and an empty value is skipped, so both
                    // cases end with TOPIC_URL_VALUE.
                    String topicUrl = obj.getString(TOPIC_URL_KEY);
                    if (!TextUtils.isEmpty(topicUrl)) {
                        params.put(TOPIC_URL_KEY, topicUrl);
                        hasTopicUrl = true;
                    }

                } catch (JSONException e) {
                }
                try {
                    int maxlen = obj.getInt("title_max_length");
                    // Stored in preferences rather than in the returned JSON.
                    PreferenceUtils.putInt(UgcStartDataManager.PUBLISH_TITLE_LENGTH, maxlen);
                } catch (JSONException e) {
                }
                try {
                    if (obj.optJSONObject("music") != null) {// 不是拒返的字段，就不解析
                        // optInt gives 0 for an absent key, so the switch reads false; without a
                        // "music" object the key is left out entirely and parseJSON reads false.
                        isFollowTimePermSwitch = obj.optInt("follow_time_perm_switch") == 1;
                        params.put(FOLLOW_TIME_PERM_SWITCH, isFollowTimePermSwitch);
                    }

                } catch (JSONException e) {
                }
                try {
                    JSONObject coverClarityObj = obj.optJSONObject(COVER_CLARIFY);
                    if (coverClarityObj != null) {
                        params.put(COVER_CLARIFY, coverClarityObj);
                    }

                } catch (Exception e) {
                }
                try {
                    JSONObject shootvideo4cash = obj.optJSONObject(CONFIG_SHOOT_FOR_CASH);
                    if (shootvideo4cash != null) {
                        params.put(CONFIG_SHOOT_FOR_CASH, shootvideo4cash);
                    }
                } catch (Exception e) {

                }
                // The fallback literals equal the *_DEFAULT constants, so a config lacking these
                // keys resets the limits to 20, 3, 600 and 3 rather than keeping older values.
                MAX_TIME_LIMIT = obj.optString("duration_max", "20");
                MIN_TIME_LIMIT = obj.optString("camera_duration_min", "3");
                MAX_TIME_PHOTO_LIMIT = obj.optString("photo_duration_max", "600");
                MIN_TIME_PHOTO_LIMIT = obj.optString("photo_duration_min", "3");
                PHOTO_TITLE = obj.optString("photo_text", "");
            }
        }


        // 以下是同步发表悬浮窗口信息
        String syncVideoPublishConfig = UgcSharedPreferences.getSyncVideoPublishConfig();
        if(!TextUtils.isEmpty(syncVideoPublishConfig)){
            try {
                // Reuses obj for a different config; on a parse failure the four sync statics keep
                // their earlier values.
                obj = new JSONObject(syncVideoPublishConfig);
                SYNC_VIDEO_PUBLISH_SHOW_WHERE = obj.optString("groupType",SYNC_VIDEO_PUBLISH_SHOW_WHERE_DEFAULT);
                SYNC_VIDEO_PUBLISH_FOLLOW_SHOWTIMES = obj.optString("concernProgressShowTimes",SYNC_VIDEO_PUBLISH_FOLLOW_SHOW_TIMES_DEFAULT);
                SYNC_VIDEO_PUBLISH_INDEX_SHOWTIMESS = obj.optString("feedProgressShowTimes",SYNC_VIDEO_PUBLISH_INDEX_SHOW_TIMES_DEFAULT);
                SYNC_VIDEO_PUBLISH_TOP_WINDOW_DUARATION = obj.optString("duaration",SYNC_VIDEO_PUBLISH_TOP_WINDOW_DUARATION_DEFAULT);
            }catch (JSONException e){

            }
        }

        JSONObject duration = null;
        try {
            // Always 1, so setDurations sees a non-zero source type and its fallback maximum is 20
            // rather than 300.
            params.put(SOURCE_TYPE_KEY, SOURCE_TYPE_VALUE);
            if (!hasCameraBtn) {
                JSONArray cameraBtn = new JSONArray();
                // Indexes are filled in order 0 to 3, giving an array of exactly four names.
                cameraBtn.put(0, "timer");
                cameraBtn.put(1, "music");
                cameraBtn.put(2, "face");
                cameraBtn.put(3, "filter");
                params.put(FUNC_SWITCH, cameraBtn);
            }

            if (!hasDelayTime) {
                JSONArray delayTime = new JSONArray();
                delayTime.put(0, DELAY_TIME_MIN);
                delayTime.put(1, DELAY_TIME_MAX);
                params.put(DELAY_TIME, delayTime);
            }
            if (!hasTopicUrl) {
                params.put(TOPIC_URL_KEY, TOPIC_URL_VALUE);
            }
            // min and max are stored as strings, for example "3" and "20", which setDurations
            // parses back to ints.
            duration = new JSONObject();
            duration.put("min", MIN_TIME_LIMIT);
            duration.put("max", MAX_TIME_LIMIT);
            params.put(DURATION_INTERVAL, duration);
        } catch (JSONException e) {
        }

        try {
            params.put(HIDE_ALBUM, isHideAlbum);
            // In org.json, putting a null value removes the key, so a null hint, tab or location
            // is absent and parseJSON reads an empty string.
            params.put(PUBLISH_HINT, mPublishHint);
            params.put(PRE_TAB, mPreTab);
            params.put(PRE_LOC, mPreLoc);
        } catch (JSONException e) {
        }
        try {
            params.put("sync_show_where", SYNC_VIDEO_PUBLISH_SHOW_WHERE);
            params.put("follow_show_times", SYNC_VIDEO_PUBLISH_FOLLOW_SHOWTIMES);
            params.put("index_show_times", SYNC_VIDEO_PUBLISH_INDEX_SHOWTIMESS);
            params.put("top_window_show_duration", SYNC_VIDEO_PUBLISH_TOP_WINDOW_DUARATION);
        }catch (JSONException e){
            // Only this block logs its failure; the earlier ones are silent.
            e.printStackTrace();
        }
        return params.toString();
    }

    /**
     * Preference key under which structureStartData saves title_max_length.
     */
    public static final String PUBLISH_TITLE_LENGTH = "publish_title_length";

    /**
     * 构建启动数据
     */
    public static class StartData {

        /**
         * Fallback duration bounds used by setDurations when the parsed min or max is not
         * positive.
         */
        public static int MIN_DURATION = 3;
        public static int UGC_VIDEO_MAX_DURATION = 300;
        public static int SHORT_VIDEO_MAX_DURATION = 20;

        /**
         * Instance field, unrelated to the outer static of the same name; parseJSON fills it from
         * the JSON.
         */
        public boolean isFollowTimePermSwitch = false;

        public boolean isBaiduAR = false;

        public int maxDuration;
        public int minDuration;
        public int sourceType;
        public String camerabtns;
        public ArrayList<String> mCountDown;
        public ArrayList<String> mCameraBtns;
        public String topicPageUrl; //web端的话题列表页地址
        public boolean isHideAlbum;
        public String mPublishHint;
        public String mPreTab;
        public String mPreLoc;
        public String coverIconUrl;
        public String coverText;
        public String coverTailText;
        public String jumpUrl;
        public int popLimit = 0;
        public TopicSelect topicSelect = new TopicSelect();
        //以下是同步发表配置信息
        public int syncShowWhere;
        public int syncFollowShowTimes;
        public int syncIndexShowTimes;
        public int topWindowDuration;

        /**
         * Rebuilds mCameraBtns from the camerabtns JSON text on every call. For example,
         * ["timer","music"] gives a list of 2. An empty string or text that is not a JSON array
         * returns null, and the unparsed case leaves mCameraBtns as a fresh, empty list.
         */
        public ArrayList<String> getCameraBtns() {
            if (!TextUtils.isEmpty(camerabtns)) {
                mCameraBtns = new ArrayList<String>();
                try {
                    JSONArray tmpList = new JSONArray(camerabtns);
                    for (int i = 0; i < tmpList.length(); i++) {
                        mCameraBtns.add(tmpList.optString(i));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    return null;
                }
            } else {
                return null;
            }

            return mCameraBtns;
        }

        /**
         * Expects the string made by structureStartData. It returns null if the text is not a JSON
         * object; missing keys only leave defaults, because every read uses opt methods.
         */
        public static StartData parseJSON(String json) {
            try {
                StartData startData = new StartData();
                JSONObject jsonObject = new JSONObject(json);
                // The four helpers write disjoint fields, so their order does not affect the
                // result.
                setDurations(jsonObject, startData);
                setCoverTip(jsonObject, startData);
                parseShootDisplayLimit(jsonObject, startData);
                parseSyncPublish(jsonObject, startData);
                // optString on an array value returns its JSON text, which getCameraBtns parses
                // again on demand.
                startData.camerabtns = jsonObject.optString(FUNC_SWITCH);
                startData.topicPageUrl = jsonObject.optString(TOPIC_URL_KEY);
                startData.isHideAlbum = jsonObject.optBoolean(HIDE_ALBUM);
                startData.mPublishHint = jsonObject.optString(PUBLISH_HINT);
                startData.mPreTab = jsonObject.optString(PRE_TAB);
                startData.mPreLoc = jsonObject.optString(PRE_LOC);
                startData.isFollowTimePermSwitch = jsonObject.optBoolean(FOLLOW_TIME_PERM_SWITCH);
                return startData;
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }

        /**
         * Reads the four sync values as strings and converts them with ImageSizeParser.toInt. The
         * show-where and window-duration fallbacks come from the outer defaults, and the literal 3
         * is passed for both show-time counts.
         */
        public static void parseSyncPublish(JSONObject jsonObject, StartData startData) {
            String showWhere = jsonObject.optString("sync_show_where");
            String followShowTimes = jsonObject.optString("follow_show_times");
            String indexShowTimes = jsonObject.optString("index_show_times");
            String topWindowShowDuration = jsonObject.optString("top_window_show_duration");
            startData.syncShowWhere = ImageSizeParser.toInt(showWhere, Integer.parseInt(SYNC_VIDEO_PUBLISH_SHOW_WHERE_DEFAULT));
            startData.syncFollowShowTimes = ImageSizeParser.toInt(followShowTimes, 3);
            startData.syncIndexShowTimes = ImageSizeParser.toInt(indexShowTimes, 3);
            startData.topWindowDuration = ImageSizeParser.toInt(topWindowShowDuration, Integer.parseInt(SYNC_VIDEO_PUBLISH_TOP_WINDOW_DUARATION_DEFAULT));

        }
    }

    /**
     * optString on the nested duration object returns its JSON text, which is parsed again here. A
     * missing or non-numeric min or max throws inside the try, and the exception is only logged.
     */
    public static void setDurations(JSONObject jsonObject, StartData startData) {
        try {
            startData.sourceType = jsonObject.optInt(SOURCE_TYPE_KEY);
            String durationJson = jsonObject.optString(DURATION_INTERVAL);
            if (!TextUtils.isEmpty(durationJson)) {
                JSONObject duration = new JSONObject(durationJson);
                // min is assigned before max is parsed, so a bad max can leave min set while max
                // stays 0; the check below then resets both.
                startData.minDuration = Integer.parseInt(duration.optString("min"));
                startData.maxDuration = Integer.parseInt(duration.optString("max"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Example: with duration {"min":"3","max":"abc"}, parseInt fails on max, which stays 0, so
        // min becomes 3 and, because sourceType is 1, max becomes 20. A sourceType of 0 or absent
        // gives 300 instead.
        if (startData.minDuration <= 0 || startData.maxDuration <= 0) {
            startData.minDuration = StartData.MIN_DURATION;
            if (startData.sourceType == 0) {
                startData.maxDuration = StartData.UGC_VIDEO_MAX_DURATION;
            } else {
                startData.maxDuration = StartData.SHORT_VIDEO_MAX_DURATION;
            }
        }
    }

    public static void parseShootDisplayLimit(JSONObject jsonObject, StartData startData) {
        try {
            JSONObject shootvideo4cash = jsonObject.optJSONObject(CONFIG_SHOOT_FOR_CASH);
            if (shootvideo4cash != null) {
                // optInt gives 0 when winDisplayTimes is absent, matching the field's initial
                // value.
                startData.popLimit = shootvideo4cash.optInt("winDisplayTimes");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Copies the four cover-tip strings only when the object exists; otherwise the fields stay
     * null.
     */
    public static void setCoverTip(JSONObject jsonObject, StartData startData) {
        try {
            JSONObject coverClarityObj = jsonObject.optJSONObject(COVER_CLARIFY);
            if (coverClarityObj != null) {//防止后端还没返回该字段，报错
                startData.coverIconUrl = coverClarityObj.optString("image_url");
                startData.coverText = coverClarityObj.optString("middle_text");
                startData.coverTailText = coverClarityObj.optString("tail_text");
                startData.jumpUrl = coverClarityObj.optString("jump_url");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads guide_entrance from the cached capture config. optString turns a nested object into
     * its JSON text, and that text is parsed again. The image URL is stored in path, the jump URL
     * in title and the width-height value in duration.
     */
    public static ClipInfo getMusicianGuideInfo(){
        String config = UgcSharedPreferences.getCaptureConfig();
        JSONObject obj = null;
        ClipInfo cInfo = new ClipInfo();
        if(!TextUtils.isEmpty(config))
        {
            try {
                obj = new JSONObject(config);
            }catch (JSONException e) {
            }
            if (obj != null) {
                String guide_entrance = obj.optString(MUSICIAN_GUIDE_ENTRANCE);
                if (!TextUtils.isEmpty(guide_entrance)) {
                    try {
                        obj = new JSONObject(guide_entrance);
                        cInfo.path = obj.optString(MUSICIAN_IMAGE_URL);
                        cInfo.title = obj.optString(MUSICIAN_JUMP_URL);
                        // optDouble yields NaN when the key is missing or not numeric.
                        cInfo.duration = obj.optDouble(MUSICIAN_IMAGE_WH);
                    } catch (JSONException e) {
                    }
                }
            }
        }

        // Never null: on an empty config or any parse failure the caller gets a ClipInfo whose
        // fields were not filled here.
        return cInfo;
    }
}
