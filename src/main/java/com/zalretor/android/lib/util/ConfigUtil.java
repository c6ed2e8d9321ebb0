/*
 * Keeps a client configuration, delivered as a parsed JSON map, in one private SharedPreferences
 * file named CLIENT_CONFIG_SP, and reads it back one setting at a time. storeConfigInfo is the
 * only writer of individual values. It copies every known key into the file, using a built-in
 * default for each key that is absent. The many static getters each reopen the same file and
 * return the stored value, or their own default when the key was never written or the file was
 * cleared. The sidebar entries are held as a JSON string and are reparsed into SideBarConfig
 * objects on every lookup. clearConfigInfo wipes the file, so every getter falls back to its
 * default until the next store.
 */
package com.zalretor.android.lib.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.zalretor.android.lib.core.base.param.config.SideBarConfig;

import java.util.Arrays;
import java.util.List;

/**
 * Stateless holder of static helpers; it keeps no fields, so all shared state lives in the
 * preferences file, and any Context can be passed because only its getSharedPreferences is used.
 */
public class ConfigUtil {
    /**
     * Writes the whole config in a single commit. ob must be a LinkedTreeMap keyed by setting
     * name, with a nested LinkedTreeMap under "toast" for the message texts. Any exception raised
     * on the way, whether a bad cast, a missing toast map or an unparsable number, ends the method
     * before commit, so a partly valid input leaves the file exactly as it was.
     */
    public static void storeConfigInfo(Context context, Object ob) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CLIENT_CONFIG_SP", Context.MODE_PRIVATE);
        // Edits are only staged in this editor; none of them reaches the file until the commit at
        // the end of the try block.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        try {
            // Unchecked cast: a non-map argument throws ClassCastException here, which the catch
            // below swallows, so nothing is written.
            LinkedTreeMap<String, Object> map = (LinkedTreeMap<String, Object>) ob;
            // Numeric fields go through toString and Double.valueOf, because a map from Gson's
            // default Object parsing holds JSON numbers as Double. For example, 5 arrives as 5.0,
            // becomes "5.0", and is stored as 5; a fractional 2.9 is truncated to 2 by intValue. A
            // non-numeric string throws NumberFormatException and aborts the whole store.
            editor.putInt("badge_tips_times_limit", map.get("badge_tips_times_limit") == null ? 3 : Double.valueOf(map.get("badge_tips_times_limit").toString()).intValue());
            editor.putInt("badge_tips_internal_limit", map.get("badge_tips_internal_limit") == null ? 10 : Double.valueOf(map.get("badge_tips_internal_limit").toString()).intValue());
            // String fields are saved through toString. A JSON string is kept as is, but a JSON
            // number would be saved in its Double text form, so 1 would be stored as "1.0".
            editor.putString("ab_group_id", map.get("ab_group_id") == null ? "0" : map.get("ab_group_id").toString());
            editor.putString("focus_bar_is_show", map.get("focus_bar_is_show") == null ? "0" : map.get("focus_bar_is_show").toString());
            editor.putString("favorite_entry_is_show", map.get("favorite_entry_is_show") == null ? "0" : map.get("favorite_entry_is_show").toString());

            editor.putString("activity_is_show", map.get("activity_is_show") == null ? "0" : map.get("activity_is_show").toString());
            editor.putString("activity_url", map.get("activity_url") == null ? "0" : map.get("activity_url").toString());
            editor.putString("activity_icon", map.get("activity_icon") == null ? "0" : map.get("activity_icon").toString());

            editor.putInt("comment_length", map.get("comment_length") == null ? 100 : Double.valueOf(map.get("comment_length").toString()).intValue());
            // An absent open_tips_count is stored as -1.
            editor.putInt("open_tips_count", map.get("open_tips_count") == null ? -1 : Double.valueOf(map.get("open_tips_count").toString()).intValue());

            editor.putInt("comment_delay", map.get("comment_delay") == null ? 3 : Double.valueOf(map.get("comment_delay").toString()).intValue());

            // Parsed with Float.valueOf on the text form, so 0.5 arrives as Double 0.5, then
            // "0.5", then 0.5f. Text that does not parse throws and aborts the store.
            editor.putFloat("comment_speed", map.get("comment_speed") == null ? 0.4f : Float.valueOf(map.get("comment_speed").toString()).floatValue());

            // The direct Boolean cast accepts only a JSON true or false. The string "true" or the
            // number 1 throws ClassCastException, and none of the config is saved.
            editor.putBoolean("show_author_name", map.get("show_author_name") == null ? false : (Boolean) map.get("show_author_name"));
            editor.putBoolean("author_icon_clickable", map.get("author_icon_clickable") == null ? false : (Boolean) map.get("author_icon_clickable"));

            editor.putString("comment_is_show", map.get("comment_is_show") == null ? "0" : map.get("comment_is_show").toString());

            editor.putBoolean("category_clickable", map.get("category_clickable") == null ? false : (Boolean) map.get("category_clickable"));
            // The text default is written into the file whenever the server omits the key, so
            // afterwards the getter returns this stored text rather than its own default.
            editor.putString("comment_placeholder", map.get("comment_placeholder") == null ? "我说两句…" : map.get("comment_placeholder").toString());
            editor.putInt("comment_recycle_count", map.get("comment_recycle_count") == null ? 1 : Double.valueOf(map.get("comment_recycle_count").toString()).intValue());
            editor.putInt("comment_is_hover", map.get("comment_is_hover") == null ? 0 : Double.valueOf(map.get("comment_is_hover").toString()).intValue());
            editor.putInt("is_used_https", map.get("is_used_https") == null ? 1 : Double.valueOf(map.get("is_used_https").toString()).intValue());

            editor.putInt("play_num_exchange_logo", map.get("play_num_exchange_logo") == null ? 0 : Double.valueOf(map.get("play_num_exchange_logo").toString()).intValue());
            editor.putInt("wechat_login_enable", map.get("wechat_login_enable") == null ? 0 : Double.valueOf(map.get("wechat_login_enable").toString()).intValue());

            // The three init_*_enable flags default to 1 when absent. They are read back by the
            // three getInit…Enable getters below.
            editor.putInt("init_xiaomi_enable", map.get("init_xiaomi_enable") == null ? 1 : Double.valueOf(map.get("init_xiaomi_enable").toString()).intValue());
            editor.putInt("init_umeng_enable", map.get("init_umeng_enable") == null ? 1 : Double.valueOf(map.get("init_umeng_enable").toString()).intValue());
            editor.putInt("init_huawei_enable", map.get("init_huawei_enable") == null ? 1 : Double.valueOf(map.get("init_huawei_enable").toString()).intValue());

            // effective_play defaults to 3 and goes through the same Double-to-int truncation as
            // the other integers.
            editor.putInt("effective_play", map.get("effective_play") == null ? 3 : Double.valueOf(map.get("effective_play").toString()).intValue());

            editor.putString("category_level_title_description",map.get("category_level_title_description") == null ? "泡吧段位" : map.get("category_level_title_description").toString());


            // side_bar must arrive as a JSON string that itself contains JSON. If it arrives as an
            // array, the map holds a list, and this cast throws and aborts everything. An empty
            // string is stored when the key is absent, which makes getSideBar use its built-in
            // list.
            editor.putString("side_bar", map.get("side_bar") == null ? "" : (String) map.get("side_bar"));

            //login
            editor.putString("login_phone_placeholder",map.get("login_phone_placeholder") == null ? "请输入手机号码" : (String) map.get("login_phone_placeholder"));
            // From here on, each text uses a (String) cast instead of toString, so a non-string
            // value such as a number throws and aborts the store.
            editor.putString("login_captcha_placeholder",map.get("login_captcha_placeholder") == null ? "请输入短信验证码" : (String) map.get("login_captcha_placeholder"));
            editor.putString("login_prompt",map.get("login_prompt") == null ? "登录才能查看哦~" : (String) map.get("login_prompt"));


            //video
            editor.putString("video_record_prompt",map.get("video_record_prompt") == null ? "单击开始拍摄" : (String) map.get("video_record_prompt"));
            editor.putString("video_publish_button",map.get("video_publish_button") == null ? "发布" : (String) map.get("video_publish_button"));
            // The default is 200 * 1024 = 204800. A supplied value is truncated to int like the
            // other numbers.
            editor.putInt("video_size",map.get("video_size") == null ? 200 * 1024 : Double.valueOf(map.get("video_size").toString()).intValue());
            // Kept as the raw comma-separated text, for example "2,60". No splitting or validation
            // is done here.
            editor.putString("video_duration",map.get("video_duration") == null ? "2,60" : (String) map.get("video_duration"));

            //share
            editor.putString("category_index_share_text", map.get("category_index_share_text") == null ? "【{}】| 精彩视频都在这儿" : (String) map.get("category_index_share_text"));
            // A supplied share type goes through the same Double-to-int truncation as the other
            // numeric keys, and defaults to 0 when absent.
            editor.putInt("category_index_share_type", map.get("category_index_share_type") == null ? 0 : Double.valueOf(map.get("category_index_share_type").toString()).intValue());
            editor.putInt("unlogin_is_follow_category", map.get("unlogin_is_follow_category") == null ? 0 : Double.valueOf(map.get("unlogin_is_follow_category").toString()).intValue());

            // If "toast" is missing, messageMap is null and the next line throws
            // NullPointerException. That skips the commit, so even the settings already staged
            // above are lost.
            LinkedTreeMap<String, Object> messageMap = (LinkedTreeMap<String, Object>) map.get("toast");
            editor.putString("comment_length_over",messageMap.get("comment_length_over") == null ? "评论已超出最大字数，精简一下吧~" : (String) messageMap.get("comment_length_over"));
            editor.putString("comment_add_succ",messageMap.get("comment_add_succ") == null ? "回复成功！" : (String) messageMap.get("comment_add_succ"));
            editor.putString("comment_add_fail",messageMap.get("comment_add_fail") == null ? "回复失败，请重试" : (String) messageMap.get("comment_add_fail"));
            editor.putString("comment_delete_succ",messageMap.get("comment_delete_succ") == null ? "删除成功！" : (String) messageMap.get("comment_delete_succ"));
            editor.putString("comment_delete_fail",messageMap.get("comment_delete_fail") == null ? "删除失败，请重试" : (String) messageMap.get("comment_delete_fail"));
            editor.putString("unlock_category_toast",messageMap.get("unlock_category_toast") == null ? "观看本吧满10分钟才可以点亮哦~" : (String) messageMap.get("unlock_category_toast"));

            // The default keeps its leading space in the stored text.
            editor.putString("user_login_succ",messageMap.get("user_login_succ") == null ? " 登录成功！" : (String) messageMap.get("user_login_succ"));
            editor.putString("user_login_fail",messageMap.get("user_login_fail") == null ? " 登录失败，请重试" : (String) messageMap.get("user_login_fail"));
            editor.putString("user_nickname_fail",messageMap.get("user_nickname_fail") == null ? "昵称已存在，换一个更独特的吧" : (String) messageMap.get("user_nickname_fail"));

            editor.putString("video_publish_succ", messageMap.get("video_publish_succ") == null ? "发布成功！" : (String) messageMap.get("video_publish_succ"));
            editor.putString("video_publish_fail", messageMap.get("video_publish_fail") == null ? "发布失败，请重试" : (String) messageMap.get("video_publish_fail"));
            // Both getVideoTooLarge and getVideoTooLargeV1 read this key, so once it is stored
            // they return the same text.
            editor.putString("video_too_large", messageMap.get("video_too_large") == null ? "上传视频不得超过200MB哦~~" : (String) messageMap.get("video_too_large"));
            // Both getVideoTooLong and getVideoTooLongV1 read this key, so once it is stored their
            // different defaults no longer matter.
            editor.putString("video_too_long", messageMap.get("video_too_long") == null ? "”2秒-5分钟内的视频才可以上传哦~~" : (String) messageMap.get("video_too_long"));
            editor.putString("video_delete_succ", messageMap.get("video_delete_succ") == null ? "删除成功！" : (String) messageMap.get("video_delete_succ"));
            editor.putString("video_delete_fail", messageMap.get("video_delete_fail") == null ? "”删除失败，请重试" : (String) messageMap.get("video_delete_fail"));
            editor.putString("video_right_none", messageMap.get("video_right_none") == null ? "向右查看更多相似内容~" : (String) messageMap.get("video_right_none"));
            editor.putString("video_left_none", messageMap.get("video_left_none") == null ? "向下查看更多精彩内容~" : (String) messageMap.get("video_left_none"));
            editor.putString("video_top_none", messageMap.get("video_top_none") == null ? "向下查看更多精彩内容~" : (String) messageMap.get("video_top_none"));
            editor.putString("video_bottom_none", messageMap.get("video_bottom_none") == null ? "向上查看更多精彩内容~" : (String) messageMap.get("video_bottom_none"));

            // commit writes synchronously on the calling thread and returns a success flag, which
            // is ignored here. It is reached only when every step above succeeded.
            editor.commit();
        } catch (Exception e) {
            // The failure is only printed. The caller gets no signal, and the file keeps whatever
            // config it held before this call.
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Each getter repeats one pattern. It opens the file by name, since Android caches the
     * SharedPreferences instance per name, then returns the stored value or the literal default.
     * getInt, like the other typed getters, throws ClassCastException if the key holds a different
     * type.
     */
    public static int getInitBadgeTipsTimesLimit(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CLIENT_CONFIG_SP", Context.MODE_PRIVATE);
        return sharedPreferences.getInt("badge_tips_times_limit", 3);
    }

    public static int getInitBadgeTipsInternalLimit(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CLIENT_CONFIG_SP", Context.MODE_PRIVATE);
        return sharedPreferences.getInt("badge_tips_internal_limit", 10);
    }

    /**
     * Returns the id as text; the default is "0" when nothing is stored.
     */
    public static String getABGroupId(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CLIENT_CONFIG_SP", Context.MODE_PRIVATE);
        return sharedPreferences.getString("ab_group_id", "0");
    }

    /**
     * Returns 1 both before any store and when the server omitted the flag, because
     * storeConfigInfo also writes 1 in that case.
     */
    public static int getInitHuaweiEnable(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CLIENT_CONFIG_SP", Context.MODE_PRIVATE);
        return sharedPreferences.getInt("init_huawei_enable", 1);
    }

    public static int getInitXiaomiEnable(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CLIENT_CONFIG_SP", Context.MODE_PRIVATE);
        return sharedPreferences.getInt("init_xiaomi_enable", 1);
    }

    public static int getInitUmengEnable(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CLIENT_CONFIG_SP", Context.MODE_PRIVATE);
        return sharedPreferences.getInt("init_umeng_enable", 1);
    }


    /**
     * Returns the stored flag as a String, not as a number or boolean, so callers compare text
     * such as "0".
     */
    public static String getFocusBarIsShow(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CLIENT_CONFIG_SP", Context.MODE_PRIVATE);
        return sharedPreferences.getString("focus_bar_is_show", "0");
    }

    public static String getFavoriteEntryIsShow(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CLIENT_CONFIG_SP", Context.MODE_PRIVATE);
        return sharedPreferences.getString("favorite_entry_is_show", "0");
    }

    public static String getActivityIsShow(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CLIENT_CONFIG_SP", Context.MODE_PRIVATE);
        return sharedPreferences.getString("activity_is_show", "0");
    }

    /**
     * The default here is the empty string.
     */
    public static String getActivityUrl(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CLIENT_CONFIG_SP", Context.MODE_PRIVATE);
        return sharedPreferences.getString("activity_url", "");
    }

    public static String getActivityIcon(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CLIENT_CONFIG_SP", Context.MODE_PRIVATE);
        return sharedPreferences.getString("activity_icon", "");
    }

    /**
     * Returns -1 when the count was never stored or was omitted by the server.
     */
    public static int getOpenTipsCount(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CLIENT_CONFIG_SP", Context.MODE_PRIVATE);
        return sharedPreferences.getInt("open_tips_count", -1);
    }

    public static int getCommentLength(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CLIENT_CONFIG_SP", Context.MODE_PRIVATE);
        return sharedPreferences.getInt("comment_length", 100);
    }

    public static int getCommentDelay(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CLIENT_CONFIG_SP", Context.MODE_PRIVATE);
        return sharedPreferences.getInt("comment_delay", 3);
    }

    /**
     * The float value was written with putFloat, so it is read with getFloat and keeps fractions
     * such as 0.4.
     */
    public static float getCommentSpeed(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CLIENT_CONFIG_SP", Context.MODE_PRIVATE);
        return sharedPreferences.getFloat("comment_speed", 0.4f);

    }

    /**
     * Reads a value written with putBoolean, so the stored value is always a real boolean and
     * never text.
     */
    public static boolean getShowAuthorName(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CLIENT_CONFIG_SP", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("show_author_name", false);
    }

    /**
     * The stored integer comes from the truncated Double conversion in storeConfigInfo; it
     * defaults to 0.
     */
    public static int getWechatLoginEnabel(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("CLIENT_CONFIG_SP", Context.MODE_PRIVATE);
        return sharedPreferences.getInt("wechat_login_enable", 0);
    }

    public static boolean getAuthorIconClickable(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CLIENT_CONFIG_SP", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("author_icon_clickable", false);
    }

    public static boolean getCategoryClickable(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CLIENT_CONFIG_SP", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("category_clickable", false);
    }

    /**
     * Returns the server text if one was stored, or the literal default before any store.
     */
    public static String getCommentPlaceholder(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CLIENT_CONFIG_SP", Context.MODE_PRIVATE);
        return sharedPreferences.getString("comment_placeholder", "我说两句…");
    }


    public static String getCategoryLevelTitleDescription(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CLIENT_CONFIG_SP", Context.MODE_PRIVATE);
        return sharedPreferences.getString("category_level_title_description", "泡吧段位");
    }



    /**
     * The recycle count defaults to 1.
     */
    public static int getCommentRecycleCount(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CLIENT_CONFIG_SP", Context.MODE_PRIVATE);
        return sharedPreferences.getInt("comment_recycle_count", 1);
    }
    public static int getCommentIsHover(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CLIENT_CONFIG_SP", Context.MODE_PRIVATE);
        return sharedPreferences.getInt("comment_is_hover", 0);
    }

    /**
     * This flag is an int, not a boolean; it defaults to 1.
     */
    public static int getIsUsedHttps(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CLIENT_CONFIG_SP", Context.MODE_PRIVATE);
        return sharedPreferences.getInt("is_used_https", 1);
    }

    /**
     * The default is 0 when nothing has been stored yet.
     */
    public static int getPlayNumExchangeLogo(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CLIENT_CONFIG_SP", Context.MODE_PRIVATE);
        return sharedPreferences.getInt("play_num_exchange_logo", 0);
    }


    /**
     * Returns the stored value, or 3 by default.
     */
    public static int getEffectivePlay(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("CLIENT_CONFIG_SP", Context.MODE_PRIVATE);
        return sharedPreferences.getInt("effective_play", 3);
    }



    /**
     * Returns every sidebar entry, parsed afresh from JSON on each call. The result is null only
     * when parsing fails. Gson maps each JSON object in the array onto a SideBarConfig.
     */
    public static List<SideBarConfig> getSideBar(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("CLIENT_CONFIG_SP", Context.MODE_PRIVATE);
        List<SideBarConfig> sbConfig = null;
        Gson gs = new Gson();
        String data = sharedPreferences.getString("side_bar", "");
        // Both an absent key and the empty string stored for a missing server value lead to the
        // built-in list.
        if (TextUtils.isEmpty(data)) {
            data = "[{\"text\": \"\\u6211\\u7684\\u6d88\\u606f\", \"key\": \"my_message\"}, {\"text\": \"\\u6211\\u7684\\u6536\\u76ca\", \"key\": \"my_expert\"},{\"text\": \"\\u6211\\u7684\\u89c6\\u9891\", \"config\": [{\"text\": \"\\u6211\\u7684\\u89c6\\u9891\", \"key\": \"my_post\"}, {\"text\": \"\\u6211\\u7684\\u56de\\u590d\", \"key\": \"my_reply\"}], \"key\": \"my_activity\"}, {\"text\": \"\\u559c\\u6b22\\u7684\\u89c6\\u9891\", \"key\": \"my_favorite\"}, {\"text\": \"\\u53cd\\u9988\", \"key\": \"feedback\"}, {\"text\": \"\\u8bbe\\u7f6e\", \"key\": \"settings\"}, {\"text\": \"\\u6d3b\\u52a8\", \"key\": \"my_move\"}]";
        }
        try {
            // Arrays.asList wraps the parsed array in a fixed-size list, so add or remove on the
            // result throws UnsupportedOperationException. An element may still be replaced with
            // set.
            List<SideBarConfig> configs = Arrays.asList(gs.fromJson(data, SideBarConfig[].class));
            sbConfig = configs;
        }catch (Exception e) {
            // Malformed JSON lands here, and sbConfig stays null.
            ThrowableExtension.printStackTrace(e);
        }
        return sbConfig;
    }

    /**
     * Finds the entry keyed my_message, or returns null when there is none or parsing failed. The
     * loop has no break, so with duplicate keys the last match wins. The seven lookups below share
     * this shape and differ only in the key they match.
     */
    public static SideBarConfig getMyMsg(Context context) {
        SideBarConfig item = null;
        List<SideBarConfig> list = getSideBar(context);
        if (list != null) {
            for (SideBarConfig sideBarConfig : list) {
                // The literal is the receiver of equals, so an entry whose key is null is skipped
                // instead of throwing.
                if ("my_message".equals(sideBarConfig.getKey())) {
                    item = sideBarConfig;
                }
            }
        }
        return item;
    }

    /**
     * Matches my_activity. The nested config entries are left inside the returned object rather
     * than searched.
     */
    public static SideBarConfig getMyActivity(Context context) {
        SideBarConfig item = null;
        List<SideBarConfig> list = getSideBar(context);
        if (list != null) {
            for (SideBarConfig sideBarConfig : list) {
                if ("my_activity".equals(sideBarConfig.getKey())) {
                    item = sideBarConfig;
                }
            }
        }
        return item;
    }

    /**
     * Matches the entry keyed my_favorite. Returns null when the list is null or no entry matches.
     */
    public static SideBarConfig getMyFavorite(Context context) {
        SideBarConfig item = null;
        List<SideBarConfig> list = getSideBar(context);
        if (list != null) {
            for (SideBarConfig sideBarConfig : list) {
                if ("my_favorite".equals(sideBarConfig.getKey())) {
                    item = sideBarConfig;
                }
            }
        }
        return item;
    }

    /**
     * Matches the entry keyed my_expert. A later duplicate key overrides an earlier one.
     */
    public static SideBarConfig getMyExpert(Context context) {
        SideBarConfig item = null;
        List<SideBarConfig> list = getSideBar(context);
        if (list != null) {
            for (SideBarConfig sideBarConfig : list) {
                if ("my_expert".equals(sideBarConfig.getKey())) {
                    item = sideBarConfig;
                }
            }
        }
        return item;
    }

    /**
     * Matches the key "feedback", which has no my_ prefix.
     */
    public static SideBarConfig getMyFeedback(Context context) {
        SideBarConfig item = null;
        List<SideBarConfig> list = getSideBar(context);
        if (list != null) {
            for (SideBarConfig sideBarConfig : list) {
                if ("feedback".equals(sideBarConfig.getKey())) {
                    item = sideBarConfig;
                }
            }
        }
        return item;
    }

    /**
     * Matches the key "settings", also without a my_ prefix.
     */
    public static SideBarConfig getMySetting(Context context) {
        SideBarConfig item = null;
        List<SideBarConfig> list = getSideBar(context);
        if (list != null) {
            for (SideBarConfig sideBarConfig : list) {
                if ("settings".equals(sideBarConfig.getKey())) {
                    item = sideBarConfig;
                }
            }
        }
        return item;
    }

    /**
     * Matches my_move. Like the other lookups, this one reparses the whole JSON on every call.
     */
    public static SideBarConfig getMyMove(Context context) {
        SideBarConfig item = null;
        List<SideBarConfig> list = getSideBar(context);
        if (list != null) {
            for (SideBarConfig sideBarConfig : list) {
                if ("my_move".equals(sideBarConfig.getKey())) {
                    item = sideBarConfig;
                }
            }
        }
        return item;
    }


    /**
     * The login texts are read the same way, falling back to the defaults also used by
     * storeConfigInfo.
     */
    public static String getLoginPhonePlaceholder(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CLIENT_CONFIG_SP", Context.MODE_PRIVATE);
        return sharedPreferences.getString("login_phone_placeholder", "请输入手机号码");
    }

    public static String getLoginCaptchaPlaceholder(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CLIENT_CONFIG_SP", Context.MODE_PRIVATE);
        return sharedPreferences.getString("login_captcha_placeholder", "请输入短信验证码");
    }

    public static String getlogin_prompt(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CLIENT_CONFIG_SP", Context.MODE_PRIVATE);
        return sharedPreferences.getString("login_prompt", "登录才能查看哦~");
    }


    public static String getVideoRecordPrompt(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CLIENT_CONFIG_SP", Context.MODE_PRIVATE);
        return sharedPreferences.getString("video_record_prompt", "单击开始拍摄");
    }

    public static String getVideoPublishButton(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CLIENT_CONFIG_SP", Context.MODE_PRIVATE);
        return sharedPreferences.getString("video_publish_button", "发布");
    }

    /**
     * Returns an int, 204800 by default. The value is returned exactly as stored, with no unit
     * conversion.
     */
    public static int getVideoSize(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CLIENT_CONFIG_SP", Context.MODE_PRIVATE);
        return sharedPreferences.getInt("video_size", 200 * 1024);
    }

    /**
     * Returns the raw text, for example "2,60". Parsing the parts is left to the caller.
     */
    public static String getVideoDuration(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CLIENT_CONFIG_SP", Context.MODE_PRIVATE);
        return sharedPreferences.getString("video_duration", "2,60");
    }

    /**
     * The toast texts below come from the nested "toast" map. They are in the file only after a
     * store that included that map.
     */
    public static String getCommentLengthOver(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CLIENT_CONFIG_SP", Context.MODE_PRIVATE);
        return sharedPreferences.getString("comment_length_over", "评论已超出最大字数，精简一下吧~");
    }

    public static String getCommentAddSucc(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CLIENT_CONFIG_SP", Context.MODE_PRIVATE);
        return sharedPreferences.getString("comment_add_succ", "回复成功！");
    }

    public static String getCommentAddFail(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CLIENT_CONFIG_SP", Context.MODE_PRIVATE);
        return sharedPreferences.getString("comment_add_fail", "回复失败，请重试");
    }

    public static String getCommentDeleteSucc(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CLIENT_CONFIG_SP", Context.MODE_PRIVATE);
        return sharedPreferences.getString("comment_delete_succ", "删除成功！");
    }

    public static String getCommentDeleteFail(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CLIENT_CONFIG_SP", Context.MODE_PRIVATE);
        return sharedPreferences.getString("comment_delete_fail", "删除失败，请重试");
    }

    /**
     * Returns the stored text unchanged, leading space included.
     */
    public static String getUserLoginSucc(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CLIENT_CONFIG_SP", Context.MODE_PRIVATE);
        return sharedPreferences.getString("user_login_succ", " 登录成功！");
    }

    public static String getUserLoginFail(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CLIENT_CONFIG_SP", Context.MODE_PRIVATE);
        return sharedPreferences.getString("user_login_fail", " 登录失败，请重试");
    }

    public static String getUserNicknameFail(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CLIENT_CONFIG_SP", Context.MODE_PRIVATE);
        return sharedPreferences.getString("user_nickname_fail", " 昵称已存在，换一个更独特的吧");
    }


    public static String getVideoPublishSucc(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CLIENT_CONFIG_SP", Context.MODE_PRIVATE);
        return sharedPreferences.getString("video_publish_succ", "发布成功！");
    }
    public static String getVideoPublishFail(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CLIENT_CONFIG_SP", Context.MODE_PRIVATE);
        return sharedPreferences.getString("video_publish_fail", "发布失败，请重试");
    }
    /**
     * Reads video_too_large and falls back to this default when the key is absent.
     */
    public static String getVideoTooLarge(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CLIENT_CONFIG_SP", Context.MODE_PRIVATE);
        return sharedPreferences.getString("video_too_large", "上传视频不得超过200MB哦~~");
    }
    /**
     * Reads the same key as getVideoTooLarge and differs only in the default, so the two return
     * different text only when nothing is stored.
     */
    public static String getVideoTooLargeV1(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CLIENT_CONFIG_SP", Context.MODE_PRIVATE);
        return sharedPreferences.getString("video_too_large", "编辑视频不得超过200MB哦~~");
    }
    /**
     * Reads video_too_long, and otherwise returns this default.
     */
    public static String getVideoTooLong(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CLIENT_CONFIG_SP", Context.MODE_PRIVATE);
        return sharedPreferences.getString("video_too_long", "2秒-5分钟内的视频才可以上传哦~");
    }
    /**
     * Shares the video_too_long key with getVideoTooLong and has its own default.
     */
    public static String getVideoTooLongV1(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CLIENT_CONFIG_SP", Context.MODE_PRIVATE);
        return sharedPreferences.getString("video_too_long", "2秒-5分钟内的视频才可以编辑哦~");
    }

    public static String getVideoDeleteSucc(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CLIENT_CONFIG_SP", Context.MODE_PRIVATE);
        return sharedPreferences.getString("video_delete_succ", "删除成功！");
    }
    public static String getVideoDeleteFail(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CLIENT_CONFIG_SP", Context.MODE_PRIVATE);
        return sharedPreferences.getString("video_delete_fail", "删除失败，请重试");
    }
    /**
     * The four *_none getters each read their own key and have their own default.
     */
    public static String getVideoRightNone(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CLIENT_CONFIG_SP", Context.MODE_PRIVATE);
        return sharedPreferences.getString("video_right_none", "此处没有更多视频了，向下查看更多~");
    }
    public static String getVideoLeftNone(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CLIENT_CONFIG_SP", Context.MODE_PRIVATE);
        return sharedPreferences.getString("video_left_none", "向下或向右看更多内容~");
    }
    public static String getVideoTopNone(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CLIENT_CONFIG_SP", Context.MODE_PRIVATE);
        return sharedPreferences.getString("video_top_none", "向下查看更多精彩内容~");
    }
    public static String getVideoBottomNone(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CLIENT_CONFIG_SP", Context.MODE_PRIVATE);
        return sharedPreferences.getString("video_bottom_none", "向上查看更多精彩内容~");
    }

    /**
     * Reads the key unlock_category_toast, which differs from this method's name.
     */
    public static String getBulbBarToast(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CLIENT_CONFIG_SP", Context.MODE_PRIVATE);
        return sharedPreferences.getString("unlock_category_toast", "观看本吧满10分钟才可以点亮哦~");
    }

    /**
     * Reads category_index_share_text. The "{}" marker is returned unreplaced.
     */
    public static String getMainBarShareText(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CLIENT_CONFIG_SP", Context.MODE_PRIVATE);
        return sharedPreferences.getString("category_index_share_text", "{} | 精彩视频都在这儿");
    }


    /**
     * Reads category_index_share_type as an int, 0 by default.
     */
    public static int getMainBarShareType(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CLIENT_CONFIG_SP", Context.MODE_PRIVATE);
        return sharedPreferences.getInt("category_index_share_type", 0);
    }


    /**
     * Defaults to 0 when nothing has been stored.
     */
    public static int getUnloginIsfollowCategory(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CLIENT_CONFIG_SP", Context.MODE_PRIVATE);
        return sharedPreferences.getInt("unlogin_is_follow_category", 0);
    }

    /**
     * Returns text, not a number; the default is "-1" when nothing is stored.
     */
    public static String getCommentIsShow(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CLIENT_CONFIG_SP", Context.MODE_PRIVATE);
        return sharedPreferences.getString("comment_is_show", "-1");
    }

    /**
     * Deletes every key in CLIENT_CONFIG_SP, so each getter returns its own default and getSideBar
     * returns the built-in list until storeConfigInfo runs again.
     */
    public static void clearConfigInfo(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CLIENT_CONFIG_SP", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        // clear() only stages the removal; this synchronous commit applies it, and its success
        // flag is ignored.
        editor.commit();
    }
}
