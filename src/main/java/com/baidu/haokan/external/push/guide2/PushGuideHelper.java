/*
 * Static helpers for push notifications and the push-guide prompt, built on NotificationUtils.
 * Guide counts and the latest push id are stored in preferences as strings prefixed with the
 * current day, so values written on an earlier day read back as 0 or empty. Notification builders
 * call it for the status bar icon and text colors. Display callers pair onPushShown with
 * onPushDismissed on a shared in-memory counter. Availability checks combine a trial render of the
 * custom layout, the SDK level and the device type.
 */
package com.baidu.haokan.external.push.guide2;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;

import com.baidu.haokan.Application;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.kpi.VersionInfo;
import com.baidu.haokan.push.permission.NotificationUtils;
import com.baidu.haokan.stats.KpiReporter;
import com.baidu.rm.utils.NotchUtils;
import com.baidu.rm.utils.PreferenceUtils2;

import org.json.JSONObject;
import com.lorvidor.elvetor.R;

/**
 * 推送引导及通知相关辅助方法
 */
public class PushGuideHelper extends NotificationUtils {

    /**
     * Number of shown push notifications not yet dismissed; it lives only in memory, so it starts
     * at 0 in each process.
     */
    public static int pendingCount = 0;

    public static boolean canShowPushGuide(Context context) {
        // Passes the app name, and whether the device type equals 2, to the inherited
        // openNotificationSettings and returns its result unchanged.
        return openNotificationSettings(context, context.getString(R.string.app_name), NotchUtils.getDeviceType() == 2);
    }
    /**
     * 保存推送引导配置数据
     *
     */
    public static void setPushGuideData(String data) {
        PreferenceUtils2.putString("push_guide_data_config", data);
    }

    /**
     * 读取推送引导配置数据
     *
     * @return
     */
    public static String getPushGuideData() {
        return PreferenceUtils2.getString("push_guide_data_config", "");
    }

    /**
     * 记录今天推送引导的展示次数
     *
     * @param count
     */
    public static void setPushGuideShown(int count) {
        // Stored as day_count, e.g. day D and count 3 give "D_3", which getPushGuideShownCount
        // parses back.
        PreferenceUtils2.putString("push_guide_shown", getCurrentDay() + "_" + count);
    }

    /**
     * @return 今天已展示的次数
     */
    public static int getPushGuideShownCount() {
        String data = PreferenceUtils2.getString("push_guide_shown", "");
        if (TextUtils.isEmpty(data)) {
            return 0;
        }

        try {
            String[] values = data.split("_");

            //统计今天展示的次数
            String day = getCurrentDay();
            // A record from another day counts as 0; a malformed value, with no underscore or a
            // non-numeric count, throws and also yields 0.
            if (values[0].equals(day)) {
                return Integer.parseInt(values[1]);
            }
        } catch (Exception e) {
        }

        return 0;
    }

    /**
     * 记录某类引导的弹出时间
     *
     */
    public static void setPushGuideShowTime(String type, long time) {
        PreferenceUtils2.putLong("push_guide_showtime_" + type, time);
    }

    /**
     * 读取某类引导的弹出时间
     *
     * @return
     */
    public static long getPushGuideShowTime(String type) {
        // 0 means this guide type has never had a show time saved.
        return PreferenceUtils2.getLong("push_guide_showtime_" + type, 0);
    }

    /**
     * 记录升级引导展示版本
     *
     */
    public static void saveUpdateShowVersion() {
        PreferenceUtils2.putInt("push_update_show_version", VersionInfo.getVersionCode(Application.get()));
    }

    /**
     * 判断是否需要升级弹窗
     *
     * @return
     */
    public static boolean isUpdateShowNeeded() {
        int version = PreferenceUtils2.getInt("push_update_show_version");
        // This stays true until saveUpdateShowVersion records the installed version code.
        return VersionInfo.getVersionCode(Application.get()) > version;
    }

    /**
     * 判断push id 是否为新
     *
     * @param pushId
     * @return
     */
    public static boolean isPushIdNew(String pushIds, String pushId) {
        // Ids are matched with pipe delimiters so that "12" does not match inside "|123|"; e.g.
        // pushIds "|12|" with pushId "12" gives false.
        return !(pushIds.contains("|" + pushId + "|"));
    }

    /**
     * 记录最新收到的push_id
     *
     */
    public static void savePushId(String type, String pushId) {
        if (TextUtils.isEmpty(pushId))
            return;
        // This overwrites any earlier entry, so only the latest id is kept, e.g. type t and id 5
        // give DAY_t|5|, which getPushId returns as "t|5|".
        PreferenceUtils2.putString("push_id_list", getCurrentDay() + "_" + type + "|" + pushId + "|");
    }

    /**
     * 读取当前保存的push id
     *
     * @return 返回空白可能有两种情况：当天没收到过push，或日期过期
     */
    public static String getPushId() {
        String day = getCurrentDay();
        String ids = PreferenceUtils2.getString("push_id_list", "");
        if (!TextUtils.isEmpty(ids)) {
            try {
                String[] values = ids.split("_");
                if (values[0].equals(day)) {
                    return values[1];
                }
            } catch (Exception e) {
            }
        }
        return "";
    }

    public static Bitmap createLargeIcon(Context context, Bitmap original) {
        // Delegates to the inherited buildBigPicture, passing the play drawable as its resource
        // argument.
        return buildBigPicture(context, original, com.lorvidor.elvetor.R.drawable.notification_play);
    }

    public static int getPushTitleColor() {
        // Both colors are derived from the app icon drawable through inherited methods;
        // MultiContentPushNotificationBuilder treats 0 as no color.
        return NotificationUtils.getTitleColor(Application.get(), com.lorvidor.elvetor.R.drawable.app_icon);
    }

    public static int getDescColor() {
        return NotificationUtils.getContentColor(Application.get(), com.lorvidor.elvetor.R.drawable.app_icon);
    }

    /**
     * 判断push是否可用
     *
     * @return
     */
    public static boolean checkPushAvailable(int type) {
        // Any Throwable from either check is swallowed and reported as unavailable.
        try {
            // 1. 判断是否可以正常解析自定义布局
            boolean canBuild = canBuildRemoteView(Application.get(), type);
            if (canBuild) {
                // 2. 判断系统是否支持
                canBuild = isSdkVersionSupported();
            }

            return canBuild;
        } catch (Throwable th) {
        }
        return false;
    }
    
    /**
     * Android 8.0 及以上且设备类型为 4 时不支持
     * @return
     */
    public static boolean isSdkVersionSupported() {
        return !(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && NotchUtils.getDeviceType() == 4);
    }
    
    public static boolean isNotTvDevice() {
        return NotchUtils.getDeviceType() != 5;
    }

    public static boolean canBuildRemoteView(Context context, int type) {
        try {
            // Renders the layout once as a trial. Any Throwable is logged as a remote_views page
            // error with its message, and the layout counts as unusable.
            previewNotificationLayout(context, type, com.lorvidor.elvetor.R.drawable.app_icon);
            return true;
        } catch (Throwable th) {
            KPILog.sendPageErrorLog("remote_views", "push", "1", "check", "1", th.getMessage());
            return false;
        }
    }
    
    /** Registers the push notification channel: building its manager creates the channel. */
    public static void registerChannel(Context context) {
        new com.baidu.haokan.external.push.PushNotificationHolder.ChannelNotification(context).createNotificationManager();
    }

    public static int getStatusbarIconRes() {
        // The resident video icon is used on Lollipop and later when the bind type is at most 1;
        // otherwise the app icon is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && getPushChannelState() <= 1) {
            return com.lorvidor.elvetor.R.drawable.resident_video_icon;
        }
        return com.lorvidor.elvetor.R.drawable.app_icon;
    }

    public static int getWifiDisableIcon() {
        return com.lorvidor.elvetor.R.drawable.resident_wifi_disable;
    }

    public static void onPushShown() {
        PushPrefs.setPushLastShowTime(System.currentTimeMillis());
        // The show time is persisted, but the pending count is kept only in memory.
        pendingCount++;
    }

    public static void onPushDismissed() {
        // The guard keeps unmatched dismiss calls from taking the count below 0.
        if (pendingCount > 0) {
            pendingCount--;
        }
    }

    public static boolean isPushShowing() {
        return pendingCount > 0;
    }

    public static int getPushChannelState() {
        return getBindType(Application.get());
    }

    public static boolean isPushSupported() {

        // Any release after Android 9 (P) is unsupported, whatever the device type.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            return false;
        }

        return NotchUtils.getDeviceType() != 4;
    }

    /**
     * 记录通知栏展示出错时的详细数据并上报, 只捕获异常
     * @param tag 错误信息
     */
    public static void reportNotificationShowError(CharSequence title, CharSequence content, String image, String bigImage, boolean isBigImage, String tag) {
        try {
            // All fields go into one JSON object for the exposure reporter; a null image or
            // bigImage leaves that key out, because JSONObject.put removes the key for a null
            // value.
            JSONObject ext = new JSONObject();
            ext.put("k", "perf_notification_show_error");
            ext.put("title", title);
            ext.put("content", content);
            ext.put("image", image);
            ext.put("bigImage", bigImage);
            // 1 for big-image notifications, 0 otherwise.
            ext.put("type", isBigImage?1:0);
            ext.put("error", tag);
            KpiReporter.reportExpose(ext);
        } catch (Throwable me) {
            // do nothing
        }
    }

    // 获取push_client_self_info.xml 内存储的push类型的token
    public static Object[] getPushToken(Context context, int type) {
        Object[] result = null;
        String key = null;

        try {
            SharedPreferences sp = context.getSharedPreferences("push_client_self_info", 4);
            // Maps the push channel type to its token key; any type other than 3, 6, 2 or 4 leaves
            // the key null and returns null.
            switch(type) {
                case 3:
                    key = "bd_use_xiaomi_regid";
                    break;
                case 6:
                    key = "bd_use_vivo_regid";
                    break;
                case 2:
                    key = "bd_use_huawei_token";
                    break;
                case 4:
                    key = "bd_use_meizu_pushid";
                    break;
                default:
            }

            if (TextUtils.isEmpty(key)) {
                return null;
            }

            String token = sp.getString(key, null);
            // The result is {token, saveTime}, with saveTime 0 when none was stored; the save time
            // key is the same for every type. An empty token or any Throwable returns null.
            long time = sp.getLong("token_save_time", 0);
            if (!TextUtils.isEmpty(token)) {
                result = new Object[] {
                        token, time
                };
            }
        } catch(Throwable th) {}

        return result;
    }

}
