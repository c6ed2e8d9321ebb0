/*
 * Builds the settings for young mode (the teen mode) from a JSON config string, with a built-in
 * default for every value. The constructor seeds only the day-limit and alert-day numbers, so the
 * text and layout fields stay null until parse runs. parse reads each key with a default, so
 * missing keys fall back one at a time. If the input cannot be read as a JSON object, every field
 * is reset to its default. Both the constructor and parse first offer the call to the static
 * interceptor, if one is set.
 */
package com.baidu.haokan.app.feature.youngmode.config;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import org.json.JSONArray;
import org.json.JSONObject;

public class YoungModeConfig {
    /**
     * Shared by every instance; when non-null, both the constructor and parse offer their work to
     * it first.
     */
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * Holds the raw JSON array text as given, not a parsed structure, and likewise for profileTag.
     */
    public String bottomBarConfig;
    public int dayLimitMinute;
    public String dayLimitText;
    /**
     * Stays -1 whenever the config gives no alert_limit_day.
     */
    public int alertLimitDay;
    public String profileTag;
    public String[] settingTexts;
    public String useableTimeText;
    public String youngModeCloseTip;
    public String youngModeCloseSubTip;
    public String youngModeMyOpenTip;
    public String youngModeSubscribeOpenTip;
    public String youngModeChangedTip;
    public String youngModeOpenedTip;

    /**
     * Only these two ints get defaults here; each String field and settingTexts stay null until
     * parse runs.
     */
    public YoungModeConfig() {
        // Titan hotfix hook: a patch may replace the constructor body
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            // Bit 1 means the interceptor ran the body itself, so the return skips the default
            // assignments below.
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.alertLimitDay = -1;
        this.dayLimitMinute = 40;
    }

    public void parse(String hkConfigData) {
        Interceptable interceptable = $ic;
        // The normal parse body runs only when there is no interceptor or invokeL returns null; a
        // non-null result means the call was handled.
        if (interceptable == null || interceptable.invokeL(1048576, this, hkConfigData) == null) {
            try {
                JSONObject jobj = new JSONObject(hkConfigData);
                // The opt methods do not throw on a missing key; they return the given default, so
                // keys fall back one at a time.
                this.bottomBarConfig = jobj.optString("bottombar_config", "[{\"tabId\":\"index\",\"titleOn\":\"刷新\",\"titleOff\":\"首页\",\"magicStyle\":0},{\"tabId\":\"follow\",\"titleOn\":\"关注\",\"titleOff\":\"关注\",\"magicStyle\":0},{\"tabId\":\"my\",\"titleOn\":\"我的\",\"titleOff\":\"我的\",\"magicStyle\":0}]");
                this.profileTag = jobj.optString("profile_tag", "[{\"tip\":0,\"title\":\"推荐\",\"pos\":0}]");
                this.alertLimitDay = jobj.optInt("alert_limit_day", -1);
                this.dayLimitMinute = jobj.optInt("day_limit_minute", 40);
                JSONArray settingTextArr = jobj.optJSONArray("setting_text");
                // A fresh three-slot array is always assigned, so callers can index 0 to 2 after
                // any successful parse.
                this.settingTexts = new String[3];
                // Only an array of exactly three entries is used: with two or four entries, all
                // three built-in texts are used and the config's entries are ignored. Within a
                // three-entry array, a null or missing slot falls back on its own.
                if (settingTextArr != null && settingTextArr.length() == 3) {
                    this.settingTexts[0] = settingTextArr.optString(0, "在青少年模式中，可观看我们精选的青少年内容，且无法进行充值、打赏等操作，每日晚22点至次日早6点期间无法使用好看视频");
                    this.settingTexts[1] = settingTextArr.optString(1, "开启青少年模式后，单日的使用时长不超过40分钟，单日使用时长超过默认时长后，需输入密码才能继续使用");
                    this.settingTexts[2] = settingTextArr.optString(2, "开启青少年模式，需先设置独立密码，如忘记密码可通过手机验证码找回");
                } else {
                    this.settingTexts[0] = "在青少年模式中，可观看我们精选的青少年内容，且无法进行充值、打赏等操作，每日晚22点至次日早6点期间无法使用好看视频";
                    this.settingTexts[1] = "开启青少年模式后，单日的使用时长不超过40分钟，单日使用时长超过默认时长后，需输入密码才能继续使用";
                    this.settingTexts[2] = "开启青少年模式，需先设置独立密码，如忘记密码可通过手机验证码找回";
                }
                this.dayLimitText = jobj.optString("day_limit_text", "今日您已累计使用 40 分钟。 根据青少年模式规则， 今日无法继续使用， 或由监护人输入密码后继续使用。 请合理安排使用时间。");
                this.useableTimeText = jobj.optString("useable_time_text", "为了保障充足的休息时间， 您在每日晚22 时至次日早 6 时期间无法使用好看视频， 或由监护人输入密码后继续使用。");
                this.youngModeCloseTip = jobj.optString("youngmode_close_tip", "青少年模式开启中 ");
                this.youngModeCloseSubTip = jobj.optString("youngmode_close_sub_tip", "点击关闭");
                this.youngModeSubscribeOpenTip = jobj.optString("youngmode_subscribe_open_tip", "在开启状态下，搜索、关注、发布等功能受限");
                this.youngModeMyOpenTip = jobj.optString("youngmode_my_open_tip", "在开启状态下，搜索、关注、发布等功能受限");
                this.youngModeChangedTip = jobj.optString("youngmode_changed_tip", "检测到当前登录账号已开启青少年模式，请使用当前登录账号的青少年模式密码");
                this.youngModeOpenedTip = jobj.optString("youngmode_opened_tip", "检测当前登录账号已开启青少年模式");
            } catch (Exception e) {
                this.bottomBarConfig = "[{\"tabId\":\"index\",\"titleOn\":\"刷新\",\"titleOff\":\"首页\",\"magicStyle\":0},{\"tabId\":\"follow\",\"titleOn\":\"关注\",\"titleOff\":\"关注\",\"magicStyle\":0},{\"tabId\":\"my\",\"titleOn\":\"我的\",\"titleOff\":\"我的\",\"magicStyle\":0}]";
                this.profileTag = "[{\"tip\":0,\"title\":\"推荐\",\"pos\":0,\"force\":0,\"name\":\"recommend_young\",\"type\":\"\"}]";
                this.alertLimitDay = -1;
                this.dayLimitMinute = 40;
                this.settingTexts = new String[3];
                this.settingTexts[0] = "在青少年模式中，可观看我们精选的青少年内容，且无法进行充值、打赏等操作，每日晚22点至次日早6点期间无法使用好看视频";
                this.settingTexts[1] = "开启青少年模式后，单日的使用时长不超过40分钟，单日使用时长超过默认时长后，需输入密码才能继续使用";
                this.settingTexts[2] = "开启青少年模式，需先设置独立密码，如忘记密码可通过手机验证码找回";
                this.dayLimitText = "今日您已累计使用 40 分钟。 根据青少年模式规则， 今日无法继续使用， 或由监护人输入密码后继续使用。 请合理安排使用时间。";
                this.useableTimeText = "为了保障充足的休息时间， 您在每日晚22 时至次日早 6 时期间无法使用好看视频， 或由监护人输入密码后继续使用。";
                this.youngModeCloseTip = "青少年模式开启中 ";
                this.youngModeCloseSubTip = "点击关闭";
                this.youngModeSubscribeOpenTip = "在开启状态下，搜索、关注、发布等功能受限";
                this.youngModeMyOpenTip = "在开启状态下，搜索、关注、发布等功能受限";
                this.youngModeChangedTip = "检测到当前登录账号已开启青少年模式，请使用当前登录账号的青少年模式密码";
                this.youngModeOpenedTip = "检测当前登录账号已开启青少年模式";
            }
        }
    }
}
