/*
 * Tracks each dialog's display history in a private SharedPreferences file and decides whether a
 * configured dialog may be shown. The gate methods (isDialogEligible, hasRemainingShows or
 * isUnderTotalLimit, isShowIntervalPassed and isVersionInRange) read these counters.
 * recordDialogShown updates them after a display: the total count, the same-day count, the
 * last-day timestamp and the last-show time. Every per-dialog key comes from buildKey with a
 * record type and dialog id, so readers and writers must use the same type strings. requestDialog
 * fetches dialog details through DialogManager and hands the results to ShowDialogCallback.
 */
package com.baidu.haokan.widget.dialog;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.index.IndexAct;
import com.baidu.haokan.app.feature.privacy.PrivacyManager;
import com.baidu.haokan.app.feature.splash.SplashTopViewManager;
import com.baidu.haokan.app.feature.youngmode.YoungModeManager;
import com.baidu.haokan.external.kpi.VersionInfo;
import com.baidu.haokan.external.login.LoginController;
import com.baidu.haokan.external.login.OneKeyLoginPrefs;
import com.baidu.haokan.newhaokan.view.index.uiutils.AutoPlayHelper;
import com.baidu.haokan.widget.dialog.event.DialogManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class DialogShowHelper {
    /**
     * Returns false for a null model; otherwise it always writes the four counters and returns
     * true.
     */
    public static boolean recordDialogShown(Context context, DialogActionModel model) {
        if (model == null) {
            return false;
        }
        int totalCount = model.getTotalCount();
        int localShowTimes = getLocalShowTimes(context, model.getId());
        String currentDay = formatDate(System.currentTimeMillis());
        int dialogShowDayCount = getLocalShowDaycount(context, model.getId());
        // The same-day count grows only when the stored last-show day matches today; otherwise it
        // restarts at 1. A dialog that was never shown has a stored day of 0, which formats to a
        // day far in the past, so it starts at 1.
        int setDayCount = formatDate(getLocalShowCurrentday(context, model.getId())).equals(currentDay) ? dialogShowDayCount + 1 : 1;
        int setTotalCount = localShowTimes + 1;
        // Marks the dialog as finished when this display reaches the configured total exactly. For
        // example, a total of 3 with 2 recorded shows gives 3, and the model JSON is stored under
        // DialogOver_<id>. A total of -1 is not matched by counts written here.
        if (setTotalCount == totalCount) {
            String dialogOverInfo = DialogActionModel.toJson(model);
            if (!TextUtils.isEmpty(dialogOverInfo)) {
                saveDialogOver(context, model.getId(), dialogOverInfo);
            }
        }
        // With a daily limit of 0 this holds on every call. The JSON goes to one shared key, so
        // the latest dialog to reach its daily limit overwrites any earlier one.
        if (setDayCount >= model.getDayCount()) {
            saveLocalShowDaycountOnline(context, DialogActionModel.toJson(model));
        }
        // These writes come after the comparison above, which needs the previous day's value;
        // apply updates memory at once and the disk later.
        saveLocalShowDaycount(context, model.getId(), setDayCount);
        saveLocalShowCurrentday(context, model.getId(), System.currentTimeMillis());
        saveLocalShowTimes(context, model.getId(), setTotalCount);
        saveLocalShowTime(context, model.getId(), System.currentTimeMillis());
        return true;
    }

    /**
     * Produces a day string in the device's default time zone, used only for same-day comparisons.
     */
    public static String formatDate(long time) {
        Date temp = new Date(time);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(temp);
    }

    /**
     * Returns 0 when the text does not parse.
     */
    public static long parseDateTime(String time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long temp = 0;
        try {
            temp = format.parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return temp;
    }

    /**
     * 弹窗总计展示次数是否小于配置总次数
     */
    public static boolean isUnderTotalLimit(Context context, DialogActionModel model) {
        int configTotalCount = model.getTotalCount();
        // A total of -1 lifts the limit.
        if (configTotalCount == -1) {
            return true;
        }
        int hasShowTimes = getLocalShowTimes(context, model.getId());
        return hasShowTimes < configTotalCount;
    }

    public static void saveDialogCanShow(Context context, String value) {
        if (value == null || "".equals(value)) {
            return;
        }
        // Stored under one fixed key, DialogCanShow_0, that does not depend on any dialog id; a
        // null or empty value leaves the earlier value in place.
        String key = buildKey("DialogCanShow", 0);
        getRecorderPreferences(context).edit().putString(key, value).apply();
    }

    public static String getDialogOver(Context context, int id) {
        String key = buildKey("DialogOver", id);
        SharedPreferences preferences = getRecorderPreferences(context);
        // A null result tells apart a dialog that never reached its total from one whose
        // finished-state JSON is stored.
        if (preferences.contains(key)) {
            return preferences.getString(key, "");
        }
        return null;
    }

    public static void saveDialogOver(Context context, int id, String value) {
        if (value == null || "".equals(value)) {
            return;
        }
        String key = buildKey("DialogOver", id);
        getRecorderPreferences(context).edit().putString(key, value).apply();
    }

    public static int getLocalShowTimes(Context context, int id) {
        return getRecorderPreferences(context).getInt(buildKey("LocalShowTimes", id), 0);
    }

    public static void saveLocalShowTimes(Context context, int id, int value) {
        getRecorderPreferences(context).edit().putInt(buildKey("LocalShowTimes", id), value).apply();
    }

    public static void saveLocalShowTime(Context context, int id, long value) {
        getRecorderPreferences(context).edit().putLong(buildKey("LocalShowTime", id), value).apply();
    }

    public static void saveLocalShowCurrentday(Context context, int id, long value) {
        getRecorderPreferences(context).edit().putLong(buildKey("LocalShowCurrentday", id), value).apply();
    }

    public static Long getLocalShowCurrentday(Context context, int id) {
        // Returns 0 when no day has been recorded for this id.
        return getRecorderPreferences(context).getLong(buildKey("LocalShowCurrentday", id), 0);
    }

    public static void saveLocalShowDaycount(Context context, int id, int value) {
        getRecorderPreferences(context).edit().putInt(buildKey("LocalShowDaycount", id), value).apply();
    }

    public static int getLocalShowDaycount(Context context, int id) {
        return getRecorderPreferences(context).getInt(buildKey("LocalShowDaycount", id), 0);
    }

    public static void saveLocalShowDaycountOnline(Context context, String jsonValue) {
        // Not built with buildKey, so one key is shared by all dialogs.
        getRecorderPreferences(context).edit().putString("LocalShowDaycountOnline", jsonValue).apply();
    }

    public static String getLocalShowDaycountOnline(Context context) {
        return getRecorderPreferences(context).getString("LocalShowDaycountOnline", "");
    }

    public static void saveDisplayedDialogId(Context context, int id) {
        SharedPreferences preferences = getRecorderPreferences(context);
        StringBuilder ids = new StringBuilder(preferences.getString("save_displayed_dialog_id", ""));
        // Ids are kept as a comma-separated list. Wrapping both the list and the id in commas
        // makes the check match whole entries only, so the list 3,15 does not match id 5.
        if (("," + ids + ",").contains("," + id + ",")) {
            return;
        }
        if (ids.length() != 0) {
            ids.append(",");
        }
        ids.append(id);
        preferences.edit().putString("save_displayed_dialog_id", ids.toString()).apply();
    }

    public static String getDisplayedDialogIds(Context context) {
        return getRecorderPreferences(context).getString("save_displayed_dialog_id", "");
    }

    public static SharedPreferences getRecorderPreferences(Context context) {
        // All display records live in this single private file.
        return context.getSharedPreferences("dialog_show_recorder", Context.MODE_PRIVATE);
    }

    /**
     * @param type 弹窗记录类型
     * @param id 弹窗id
     * @return String 键值 */
    public static String buildKey(String type, int id) {
        // For example, type LocalShowTimes with id 12 gives LocalShowTimes_12.
        return new StringBuffer().append(type).append("_").append(id).toString();
    }

    /**
     * 发送弹窗事件
     */
    public static void postDialogEvent(boolean isAutoPlay) {
        // Nothing is posted unless auto-play is requested.
        if (!isAutoPlay) {
            return;
        }
        EventBus.getDefault().post(new TabParamBuilder().setType(10100));
    }

    /**
     * 开屏页面或开屏广告是否未在展示
     */
    public static boolean isSplashNotShowing() {
        return !SplashTopViewManager.getInstance().isShowing();
    }

    /**
     * 判断是否满足弹框的基本条件（全局判断）
     */
    public static boolean isDialogEligible(DialogActionModel model) {
        // The checks run in order, and the first matching dialog id decides; id 50002 returns
        // before the style exemption below applies.
        try {
            if (model.getId() == 50002) {
                JSONObject jsStr = new JSONObject(model.getExt());
                return YoungModeManager.getInstance().shouldShowGuide(jsStr.optInt("isNewUserTip") == 1);
            }
            //样式 5 和 6 不考虑全局判断
            if (model.getStyle() == 5 || model.getStyle() == 6) {
                return true;
            }
            //54101 只在关注页展示
            if (model.getId() == 54101 && !TextUtils.equals(IndexAct.currentTabTag, "subscribe")) {
                return false;
            }
            if (model.getId() == 47510) {
                boolean isLogin = LoginController.isLogin();
                if (isLogin) {
                    return false;
                }
                boolean isEnable = OneKeyLoginPrefs.getOneKeyLoginEnable();
                if (!isEnable) {
                    return false;
                }
                if (!IndexAct.canShowOneKeyLogin) {
                    return false;
                }
            }
            // condition 为 1 时需满足自动播放条件
            if ((model.getId() == 59003 || model.getId() == 59001)
                    && !TextUtils.isEmpty(model.getExt())) {
                JSONObject dialogExt = new JSONObject(model.getExt());
                // getInt throws when condition is missing. That exception, like bad ext JSON
                // anywhere in this block, is caught below and leaves the dialog eligible.
                int type = dialogExt.getInt("condition");
                if (type == 1 && !AutoPlayHelper.isAutoPlayTypeFour()) {
                    return false;
                }
            }
            // 隐私弹窗仅在未点击时展示
            if (model.getId() == 41101) {
                return !PrivacyManager.isClicked();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 弹窗是否剩余展示次数
     */
    public static boolean hasRemainingShows(Context context, DialogActionModel model) {
        // Gives the same result as isUnderTotalLimit, with -1 meaning no total limit.
        boolean isUnderTotalLimit = getLocalShowTimes(context, model.getId()) < model.getTotalCount();
        return model.getTotalCount() != -1 ? isUnderTotalLimit : true;
    }

    /**
     * 检查是否满足最小展示时间间隔
     *
     * @param model 弹窗模型
     * @return 是否满足展示条件
     * @des 根据配置的每日展示次数和展示间隔集进行判断
     * */
    public static boolean isShowIntervalPassed(Context context, DialogActionModel model) {
        String CurrentDayTime = formatDate(System.currentTimeMillis());
        int currentDayShownTimes = getLocalShowDaycount(context, model.getId());
        long lastShowTime = getLocalShowCurrentday(context, model.getId());
        String lastShowDayTime = formatDate(lastShowTime);
        // A daily limit of 0 turns off this per-day cap.
        if (lastShowDayTime.equals(CurrentDayTime) && model.getDayCount() != 0 && currentDayShownTimes >= model.getDayCount()) {
            return false;
        }
        // Steps are whole 24-hour periods counted from this base time, which falls just after
        // local midnight.
        long baseTime = parseDateTime("2000-01-01 00:00:01");
        int currentStepNum = (int) ((System.currentTimeMillis() - baseTime) / (1000 * 60 * 60 * 24)) + 1;
        int showStepNum = (int) ((lastShowTime - baseTime) / (1000 * 60 * 60 * 24)) + 1;

        // Repeat displays on the same day pass here once they are under the daily cap.
        if (CurrentDayTime.equals(lastShowDayTime)) {
            return true;
        }
        // The gap counts the full days between the last display and today. Shown on step 100 with
        // today at step 103 gives 2, which passes when showStepNum is at most 2. A dialog never
        // shown (time 0) lies before the base, which gives a large gap.
        return (currentStepNum - showStepNum - 1) >= model.getShowStepNum();
    }

    /**
     * 检查app版本是否在配置区间
     */
    public static boolean isVersionInRange(Context context, DialogActionModel model) {
        // If either bound is empty, no version limit applies. Both bounds are inclusive: the begin
        // check needs current >= begin, and the end check needs current not > end.
        if (!TextUtils.isEmpty(model.getBeginVersion())
                && !TextUtils.isEmpty(model.getEndVersion())) {
            String currentVersion = VersionInfo.getVersionName(context);
            boolean isCurrentGTMinVersion = isVersionMatch(currentVersion,
                    model.getBeginVersion(), true);
            boolean isCurrentLTMaxVersion = !isVersionMatch(currentVersion,
                    model.getEndVersion(), false);

            return isCurrentGTMinVersion && isCurrentLTMaxVersion;
        }
        return true;
    }

    /**
     * 版本比较核心逻辑
     * @return true: version1 >= version2（equalResult=true）或 version1 > version2（equalResult=false）
     */
    public static boolean isVersionMatch(String version1, String version2, boolean equalResult) {
        // Empty input gives false, and so does any non-numeric segment, whose parse failure is
        // caught below.
        if (TextUtils.isEmpty(version1) || TextUtils.isEmpty(version2)) {
            return false;
        }

        try {
            String[] ver1Parts = version1.split("\\.");
            String[] ver2Parts = version2.split("\\.");

            // 统一版本长度（短的补0）
            int diff = ver1Parts.length - ver2Parts.length;
            int maxLen = Math.max(ver1Parts.length, ver2Parts.length);
            int minLen = Math.min(ver1Parts.length, ver2Parts.length);
            String[] tempVer1 = new String[maxLen];
            String[] tempVer2 = new String[maxLen];

            // Pads the shorter list with 0. When version2 is longer, the lists are swapped so the
            // longer one comes first, and diff < 0 later inverts the comparison.
            if (diff > 0) {
                // 补第二个版本
                for (int i = 0; i < maxLen; i++) {
                    tempVer1[i] = ver1Parts[i];
                    if (i < minLen) tempVer2[i] = ver2Parts[i];
                    else tempVer2[i] = "0";
                }
                ver1Parts = tempVer1;
                ver2Parts = tempVer2;
            } else if (diff < 0) {
                // 补第一个版本，并交换两个版本的位置
                for (int i = 0; i < maxLen; i++) {
                    tempVer1[i] = ver2Parts[i];
                    if (i < minLen) tempVer2[i] = ver1Parts[i];
                    else tempVer2[i] = "0";
                }
                ver1Parts = tempVer1;
                ver2Parts = tempVer2;
            }

            // 比较每个部分
            for (int i = 0; i < maxLen; i++) {
                // Example: 1.2 vs 1.2.1 is swapped to [1,2,1] vs [1,2,0]. At the third part 1 > 0,
                // which is inverted to false, so 1.2 is not above 1.2.1.
                int v1 = Integer.parseInt(ver1Parts[i]);
                int v2 = Integer.parseInt(ver2Parts[i]);
                if (v1 != v2) {
                    boolean result = v1 > v2;
                    return diff >= 0 ? result : !result;
                }
            }

            // 版本相等时，根据equalResult返回
            return equalResult;

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void requestDialog(Context context, int targetType, int multiTargetType, String appVer, String multiTargetParam) {
        // Any result goes to a ShowDialogCallback bound to this context; exceptions from the
        // request are printed and dropped.
        try {
            //获取弹框详细数据
            DialogManager.getInstance().requestTaskDialogDetail(targetType, multiTargetType, appVer,
                    multiTargetParam, 1, "", new ShowDialogCallback(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
